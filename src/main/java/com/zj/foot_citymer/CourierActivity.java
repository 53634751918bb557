/*
 * Shows the current user's couriers, fetched with the server's shop/getCourier command, in one of
 * two modes chosen by the actName extra. When actName is "CourierShippingActivity" the screen is a
 * picker: tapping a row marks a single courier, and the right button returns that courier to the
 * caller as the "courier" result. Otherwise the screen manages couriers: the right button opens
 * CourierEditActivity empty to add a courier, and tapping a row opens it with that courier to edit
 * or delete. The list reloads in every onResume, so changes made on the edit screen show up on
 * return.
 */
package com.zj.foot_citymer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zj.foot_citymer.adapter.CourierListAdapter;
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 快递员列表
 * 
 */
public class CourierActivity extends Activity implements AdapterView.OnItemClickListener {
	private ListView lvData;
	private List<CourierInfo> lists;
	private CourierListAdapter adapter;
	/**
	 * Mode marker from the caller. It is only compared with "CourierShippingActivity"; any other
	 * value, or no extra at all, selects management mode.
	 */
	private String actName;
	/**
	 * Courier chosen in picker mode. It stays null until a row is tapped, and the right button
	 * checks it before returning a result.
	 */
	private CourierInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.listview);
		actName = getIntent().getStringExtra("actName");
		initView();
	}

	private void initView() {
		Button btnBlank = (Button) findViewById(R.id.btn_Left);
		Button btnQueue = (Button) findViewById(R.id.btn_right);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		lvData = (ListView) findViewById(R.id.lv_data);
		if("CourierShippingActivity".equals(actName)){
			btnQueue.setText(getResources().getString(R.string.myorder_courier_queue));
		}else{
			btnQueue.setText(getResources().getString(R.string.myorder_courier_insert));
		}
		btnBlank.setBackgroundResource(R.drawable.btn_black);
		tvTitle.setText(getResources().getString(R.string.myorder_courier));
		btnQueue.setOnClickListener(new btnClick());
		btnBlank.setOnClickListener(new btnClick());
		lvData.setOnItemClickListener(this);
	}

	/**
	 * Posts the command with the user id. On a "100" result it builds a fresh list and a fresh
	 * adapter and replaces both. Any other result, an empty reply or a parse failure keeps the old
	 * list and shows no message.
	 */
	private void getData() {
		DialogUtil.showLoadDialog(this, R.string.dialog_str);
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", UserObj.getInstance().getUserId());
		UrlObj urls = new UrlObj("shop", "getCourier", map);
		String url = UrlMake.UrlMake(urls);
		parameters.add(new BasicNameValuePair("command", url));
		PostDateloadTask task = new PostDateloadTask(Constant.URLMAIN,
				parameters, new LoadDataListener() {
					@Override
					public void onLoadJsonListener(String result) {
						DialogUtil.dismissProgressDialog();
						if (result != null && !"".equals(result)) {
							List<CourierInfo> loaded = new ArrayList<CourierInfo>();
							try {
								JSONObject jsonObject = new JSONObject(result);
								String resultStr = jsonObject
										.optString("result");
								if ("100".equals(resultStr)) {
									JSONArray arr = jsonObject.optJSONObject(
											"params").optJSONArray(
											"courierList");
									// Each JSON entry becomes a CourierInfo that starts unchecked,
									// so no row is selected after a reload.
									for (int i = 0; i < arr.length(); i++) {
										JSONObject obj = arr.getJSONObject(i);
										CourierInfo info = new CourierInfo(
												obj.optInt("id"), obj
														.optString("name"),
												obj.optString("idCard"),
												obj.optString("phone"),
												obj.optString("pic"),false);
										loaded.add(info);
									}
									lists = loaded;
									adapter = new CourierListAdapter(
											CourierActivity.this, lists,actName);
									lvData.setAdapter(adapter);
								}
							} catch (Exception e) {
							}
						}
					}
				});
		task.execute();

	}

	class btnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_Left:
				finish();
				break;
			case R.id.btn_right:
				if("CourierShippingActivity".equals(actName)){
					if(info!=null){
						Intent intent = new Intent();  
						intent.setClass(CourierActivity.this, CourierShippingActivity.class);
						Bundle mBundle = new Bundle();  
						mBundle.putSerializable("courier",info); 
						intent.putExtras(mBundle);  
						// The caller reads this bundle's "courier" entry in its onActivityResult
						// for request code 1.
						setResult(RESULT_OK,intent);
						finish();  
					}else{
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.courier_shipping_courier_sel), Toast.LENGTH_LONG).show();
					}
				}else{
					ScreenManager.getInstance().jumpNoValueActivity(
							CourierActivity.this, CourierEditActivity.class);
				}
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if("CourierShippingActivity".equals(actName)){
			// Clearing every flag before setting one keeps at most one courier selected. The
			// tapped row's checkbox is also set directly so that row updates at once.
			for (int i = 0; i < lists.size(); i++) {
				lists.get(i).setCheck(false);
			}
			lists.get(position).setCheck(true);
			adapter.notifyDataSetChanged();
			CheckBox cb = (CheckBox) view
					.findViewById(R.id.order_kuaidi_cb_check);
			cb.setChecked(true);
			info = lists.get(position);
		}else{
			Intent intent = new Intent(this, CourierEditActivity.class);
			Bundle mBundle = new Bundle();  
			mBundle.putSerializable("courier",lists.get(position)); 
			intent.putExtras(mBundle);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Data loads only when a connection is present; offline, the screen keeps whatever list it
		// already shows.
		if (Util.isConnectionInterNet(getApplicationContext())) {
			getData();
		}
	}

	@Override
	protected void onPause() {
		// Closing the loading dialog here keeps it from outliving the screen if a request is still
		// running when the user leaves.
		DialogUtil.dismissProgressDialog();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		DialogUtil.dismissProgressDialog();
		super.onDestroy();
	}

}
