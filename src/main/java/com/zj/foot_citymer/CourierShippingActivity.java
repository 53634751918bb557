/*
 * Ship-goods screen for one order: the user picks a freight amount and a courier, then confirms.
 * Tapping the money row opens CourierShippingMoneyActivity with request code 0, and tapping the
 * courier row opens CourierActivity in picker mode with request code 1. onActivityResult stores
 * and shows what each screen returns. The confirm button requires both values, then queue posts
 * shop/confirmSendGood with the user id, the orderId extra from the launching intent, the money
 * and the courier id, and on success jumps to MainActivity.
 */
package com.zj.foot_citymer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zj.foot_citymer.model.CourierInfo;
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

/**
 * 快递员发货
 * 
 */
public class CourierShippingActivity extends Activity {
	private TextView tvMoney;
	private TextView tvCourier;
	/**
	 * Courier returned by the picker. It is set together with the courier label, so a non-empty
	 * label means it holds a selection.
	 */
	private CourierInfo info;
	/**
	 * Raw amount as typed. It is kept apart from the label so the "元" suffix shown on screen is
	 * never sent.
	 */
	private String money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.courier_shipping);
		initView();
		initdata();
	}

	private void initdata() {
	}

	private void initView() {
		Button btnBlank = (Button) findViewById(R.id.btn_Left);
		Button btnQueue = (Button) findViewById(R.id.btn_right);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		RelativeLayout rlMoney = (RelativeLayout) findViewById(R.id.courier_shipping_ly_money);
		RelativeLayout rlCourier = (RelativeLayout) findViewById(R.id.courier_shipping_ly_courier);
		tvMoney = (TextView) findViewById(R.id.courier_shipping_tv_money);
		tvCourier = (TextView) findViewById(R.id.courier_shipping_tv_courier);
		Button btnShou = (Button) findViewById(R.id.courier_shipping_btnQueue);
		btnBlank.setBackgroundResource(R.drawable.btn_black);
		tvTitle.setText(getResources().getString(R.string.myorder_fahuo));
		btnQueue.setOnClickListener(new btnClick());
		btnBlank.setOnClickListener(new btnClick());
		rlMoney.setOnClickListener(new btnClick());
		rlCourier.setOnClickListener(new btnClick());
		btnShou.setOnClickListener(new btnClick());
	}

	class btnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.courier_shipping_ly_money:
				Intent moneyIntent = new Intent(CourierShippingActivity.this,
						CourierShippingMoneyActivity.class);
				startActivityForResult(moneyIntent, 0);
				break;
			case R.id.courier_shipping_ly_courier:
				Intent intent = new Intent(CourierShippingActivity.this,
						CourierActivity.class);
				// This marker puts CourierActivity into picker mode, where its right button
				// returns the chosen courier.
				intent.putExtra("actName", "CourierShippingActivity");
				startActivityForResult(intent, 1);
				break;
			case R.id.courier_shipping_btnQueue:
				// The courier is checked through its label and the amount through the money field.
				// If either is missing, a prompt is shown instead of sending.
				if("".equals(tvCourier.getText().toString())){
					Toast.makeText(getApplicationContext(),
							"请选择快递员", Toast.LENGTH_LONG).show();
				}else if(money == null || "".equals(money)){
					Toast.makeText(getApplicationContext(),
							"请输入运费", Toast.LENGTH_LONG).show();
				}else{
					queue();
				}
				
				break;
			case R.id.btn_Left:
				finish();
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen closed with its back button sets no result, so data is null and the
		// earlier choices stay. Example: entering 12 gives the label "12元" and the money value
		// "12".
		if (data != null) {
			switch (requestCode) {
			case 0:
				tvMoney.setText(data.getStringExtra("money") + "元");
				money = data.getStringExtra("money");
				break;
			case 1:
				info = (CourierInfo) data.getSerializableExtra("courier");
				tvCourier.setText(info.getName());
				break;
			default:
				break;
			}
		}
	}

	private void queue() {
		if (Util.isConnectionInterNet(getApplicationContext())) {
			DialogUtil.showLoadDialog(this, R.string.dialog_str);
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userId", UserObj.getInstance().getUserId());
			map.put("orderId", getIntent().getStringExtra("orderId"));
			map.put("money", money);
			// info is non-null here because the courier label, checked before queue is called, is
			// only filled from it.
			map.put("cid", info.getId());
			UrlObj urls = new UrlObj("shop", "confirmSendGood", map);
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
									// On "100" a success toast shows and the app jumps to
									// MainActivity. Other results show a failure toast and leave
									// this screen open.
									if ("100".equals(resultStr)) {
										Toast.makeText(CourierShippingActivity.this,
												"发货成功", Toast.LENGTH_LONG).show();
										ScreenManager.getInstance()
												.jumpNoValueActivity(
														CourierShippingActivity.this,
														MainActivity.class);
									} else {
										Toast.makeText(CourierShippingActivity.this,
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
	protected void onPause() {
		// Closing the dialog on pause and destroy keeps it from outliving the screen while a
		// request is pending.
		DialogUtil.dismissProgressDialog();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		DialogUtil.dismissProgressDialog();
		super.onDestroy();
	}

}
