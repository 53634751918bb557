/*
 * Handles the login screen: it checks for a network connection and a non-empty phone and password,
 * then posts them as a single "command" parameter built by UrlMake from a "user"/"shopLogin"
 * UrlObj to Constant.URLMAIN through PostDateloadTask. The response callback closes the progress
 * dialog and rejects an empty response or one starting with "<html>". It parses the rest as JSON.
 * A result of "100" fills the UserObj singleton, initializes PushManager, opens MainActivity and
 * finishes this screen, and any other result shows a failure toast. The exit button kills the
 * app's process.
 */
package com.zj.foot_citymer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.zj.foot_citymer.model.UrlObj;
import com.zj.foot_citymer.model.UserObj;
import com.zj.foot_citymer.util.Constant;
import com.zj.foot_citymer.util.DialogUtil;
import com.zj.foot_citymer.util.LoadDataListener;
import com.zj.foot_citymer.util.PostDateloadTask;
import com.zj.foot_citymer.util.ScreenManager;
import com.zj.foot_citymer.util.UrlMake;
import com.zj.foot_citymer.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginActivity extends Activity{

	/**
	 * Assigned in initView and read only when the login button is clicked, so both are set before
	 * any click can reach them.
	 */
	private EditText et_userName;
	private EditText et_pwd;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Must follow setContentView, because findViewById searches the layout just set; called
		// earlier, every view lookup would return null.
		initView();
		
	}

	private void initView() {
		Button btnExit = (Button) findViewById(R.id.btn_Left);
		Button btnLogin = (Button) findViewById(R.id.btn_Login);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		et_userName = (EditText) findViewById(R.id.login_et_username);
		et_pwd = (EditText) findViewById(R.id.login_et_pwd);
		
		btnExit.setText(getResources().getString(R.string.exit));
		tv_title.setText(getResources().getString(R.string.login));
		
		// Both buttons get their own ButtonClick instance, but it holds no state and only
		// dispatches on the clicked view's id.
		btnExit.setOnClickListener(new ButtonClick());
		btnLogin.setOnClickListener(new ButtonClick());
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onPause() {
		// Closes a progress dialog left open by a login still waiting for its response, so it is
		// not left showing while this screen is in the background.
		DialogUtil.dismissProgressDialog();
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		DialogUtil.dismissProgressDialog();
		super.onDestroy();
	}

	/** 按钮点击 */
	private class ButtonClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_Left:
				//退出应用
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
				break;
			case R.id.btn_Login:
				// Without a connection the click stops here: no dialog is shown and no request is
				// sent.
				if (!Util.isConnectionInterNet(getApplicationContext())) {
					return;
				}
				// Only an exactly empty string is rejected, so input made of spaces passes both
				// checks.
				if ("".equals(et_userName.getText().toString())) {
					Toast.makeText(LoginActivity.this, getResources().getString(R.string.toast_input_username), Toast.LENGTH_LONG).show();
					return;
				}
				if ("".equals(et_pwd.getText().toString())) {
					Toast.makeText(LoginActivity.this, getResources().getString(R.string.toast_input_userpwd), Toast.LENGTH_LONG).show();
					return;
				}
				// Shown only after every check has passed, so the early returns above never leave
				// it open; the response callback dismisses it first.
				DialogUtil.showLoadDialog(LoginActivity.this, R.string.dialog_str);
				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("phone", et_userName.getText().toString());
				map.put("password", et_pwd.getText().toString());
				// The phone and password map goes into a UrlObj with "user" and "shopLogin", and
				// UrlMake turns that into the one string sent as the "command" form field.
				UrlObj urls = new UrlObj("user", "shopLogin", map);
				String url = UrlMake.UrlMake(urls);
				BasicNameValuePair pair = new BasicNameValuePair("command", url);
				parameters.add(pair);
				PostDateloadTask task = new PostDateloadTask(Constant.URLMAIN, parameters, new LoadDataListener() {
					@Override
					public void onLoadJsonListener(String result) {
						DialogUtil.dismissProgressDialog();
						// A null or empty response is treated as a failed connection.
						if (result == null || "".equals(result)) {
							Toast.makeText(LoginActivity.this, "服务器连接异常", Toast.LENGTH_LONG).show();
							return;
						}
						// A response beginning with "<html>" is taken as a server error page
						// rather than JSON; the check is case-sensitive and looks only at the very
						// start.
						if (result.startsWith("<html>")) {
							Toast.makeText(LoginActivity.this, getResources().getString(R.string.toast_service_error), Toast.LENGTH_LONG).show();
							return;
						}
						String resultStr;
						try {
							JSONObject jsonObject = new JSONObject(result);
							// optString yields an empty string when "result" is absent, so a reply
							// without it goes to the failure toast.
							resultStr = jsonObject.optString("result");
							if ("100".equals(resultStr)) {
								JSONObject obj = jsonObject.optJSONObject("params");
								// The five user fields are stored in the UserObj singleton before
								// MainActivity opens, because MainActivity reads the user id from
								// it for its first order request.
								UserObj.getInstance().settingData(obj.optString("userId"), obj.optString("isCommon"), obj.optString("nickName"), obj.optString("phone"), obj.optString("headImg"));
								//为个推推送初始化
								PushManager.getInstance().initialize(getApplicationContext());
								//跳转到首页
								ScreenManager.getInstance().jumpNoValueActivity(LoginActivity.this, MainActivity.class);
								//finish登录页面
								LoginActivity.this.finish();
							}else{
								Toast.makeText(LoginActivity.this, "登陆失败，用户名或密码错误", Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
						}

					}
				});
				// Sends the request built above; what happens next depends on the response passed
				// to onLoadJsonListener.
				task.execute();
				break;
				
			default:
				break;
			}
		}
		
	}

	

	

	
}
