/*
 * Form for one courier's name, ID card number and phone. It adds a new courier or, when a
 * "courier" extra is passed, updates or deletes that courier. Saving checks the three fields in
 * order, then queue posts shop/addCourier, adding cid when editing; deleting posts shop/delCourier
 * with only cid. On a "100" result the screen shows a success message and finishes, returning to
 * the courier list, which reloads when it resumes.
 */
package com.zj.foot_citymer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zj.foot_citymer.model.CourierInfo;
import com.zj.foot_citymer.model.UrlObj;
import com.zj.foot_citymer.model.UserObj;
import com.zj.foot_citymer.util.Constant;
import com.zj.foot_citymer.util.DialogUtil;
import com.zj.foot_citymer.util.LoadDataListener;
import com.zj.foot_citymer.util.PostDateloadTask;
import com.zj.foot_citymer.util.UrlMake;
import com.zj.foot_citymer.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 编辑快递员信息
 * 
 */
public class CourierEditActivity extends Activity {
	private EditText etName;
	private EditText etIDcard;
	private EditText etTel;
	private TextView tvCourier;
	private TextView tvMoney;
	private CourierInfo info;
	/**
	 * Courier being edited, read once from the intent. Null means add mode; when set, it decides
	 * the extra cid, the delete button and which success message is shown.
	 */
	private CourierInfo courier;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.courier_edit);
		initView();
	}

	private void initView() {
		Button btnBlank = (Button) findViewById(R.id.btn_Left);
		Button btnQueue = (Button) findViewById(R.id.courier_edit_btnQueue);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		etName = (EditText) findViewById(R.id.courier_edit_etName);
		etIDcard = (EditText) findViewById(R.id.courier_edit_etIDcard);
		etTel = (EditText) findViewById(R.id.courier_edit_etTel);
		btnBlank.setBackgroundResource(R.drawable.btn_black);
		tvTitle.setText(getResources().getString(R.string.myorder_courier));
		// A non-null courier switches to edit mode. The right button becomes delete, and the fields
		// are filled from the passed courier.
		courier = (CourierInfo) getIntent().getSerializableExtra("courier");
		if (courier != null) {
			Button btnRight = (Button) findViewById(R.id.btn_right);
			btnRight.setText(getResources().getString(
					R.string.myorder_courier_del));
			btnRight.setOnClickListener(new btnClick());
			etName.setText(courier.getName());
			etIDcard.setText(courier.getIdcard());
			etTel.setText(courier.getTel());
		}
		btnQueue.setOnClickListener(new btnClick());
		btnBlank.setOnClickListener(new btnClick());
	}

	class btnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_Left:
				finish();
				break;
			case R.id.btn_right:
				queue(true);
				break;
			case R.id.courier_edit_btnQueue:
				// Checks stop at the first failure: an empty name, then an ID card number for
				// which IDCardValidate returns a non-empty message, then a phone number that
				// checkIsTelphone rejects. The request is sent only when all three pass.
				if (etName.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.toast_name_notnull), Toast.LENGTH_LONG).show();
				}else if(!"".equals(Util.IDCardValidate(etIDcard.getText().toString()))){
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.toast_idcard_nottrue), Toast.LENGTH_LONG).show();
				}else if(!Util.checkIsTelphone(etTel.getText().toString())){
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.toast_tel_nottrue), Toast.LENGTH_LONG).show();
				}else{
					queue(false);
				}
				break;
			}
		}
	}

	private void queue(final boolean isDel) {
		// Offline, the tap does nothing: no dialog, no request and no message.
		if (Util.isConnectionInterNet(getApplicationContext())) {
			DialogUtil.showLoadDialog(this, R.string.dialog_str);
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			Map<String, Object> map = new HashMap<String, Object>();
			UrlObj urls;
			if (isDel) {
				// Delete is reached only from the right button, whose listener is set only when
				// courier exists, so courier is non-null here.
				map.put("cid", courier.getId());
				urls = new UrlObj("shop", "delCourier", map);
			} else {
				map.put("userId", UserObj.getInstance().getUserId());
				map.put("name", etName.getText().toString());
				map.put("idCard", etIDcard.getText().toString());
				map.put("phone", etTel.getText().toString());
				// When editing, cid is added so the request names the existing courier; in add
				// mode the map holds only the user id and the field values.
				if(courier!=null){
					map.put("cid", courier.getId());
				}
				
				urls = new UrlObj("shop", "addCourier", map);
			}
			String url = UrlMake.UrlMake(urls);
			parameters.add(new BasicNameValuePair("command", url));
			PostDateloadTask task = new PostDateloadTask(Constant.URLMAIN,
					parameters, new LoadDataListener() {
						@Override
						public void onLoadJsonListener(String result) {
							DialogUtil.dismissProgressDialog();
							if (result != null && !"".equals(result)) {
								try {
									JSONObject jsonObject = new JSONObject(
											result);
									String resultStr = jsonObject
											.optString("result");
									// Only "100" counts as success. Any other result shows a
									// failure toast and keeps the form open for another try, while
									// an empty reply or unparsable JSON just closes the dialog.
									if ("100".equals(resultStr)) {
										if (isDel) {
											Toast.makeText(CourierEditActivity.this,
													"删除成功", Toast.LENGTH_LONG).show();
											finish();
										} else {
											// Edit mode reports that the courier was saved and add
											// mode reports that it was added; both then finish.
											if(courier!=null){
												Toast.makeText(CourierEditActivity.this,
														"保存成功", Toast.LENGTH_LONG).show();
											}else{
												Toast.makeText(CourierEditActivity.this,
														"添加成功", Toast.LENGTH_LONG).show();
											}
											
											finish();
										}
									} else{
										Toast.makeText(CourierEditActivity.this,
												"操作失败", Toast.LENGTH_LONG).show();
									}
								} catch (Exception e) {
								}
							}
						}
					});
			task.execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without an Intent are ignored. Request code 0 carries a "money" string and code
		// 1 a serialized "courier".
		if(data!=null){
			switch (requestCode) {
			case 0:
				tvMoney.setText(data.getStringExtra("money"));
				break;
			case 1:
				info = (CourierInfo) data.getSerializableExtra("courier");
				tvCourier.setText(data.getStringExtra(info.getName()));
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		// Dismissing here keeps the loading dialog from staying up after the screen goes to the
		// background.
		DialogUtil.dismissProgressDialog();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		DialogUtil.dismissProgressDialog();
		super.onDestroy();
	}

}
