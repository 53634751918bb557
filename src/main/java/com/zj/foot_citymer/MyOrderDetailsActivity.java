/*
 * Shows one order passed in the launching Intent and offers the actions that fit its status:
 * cancelling, shipping, confirming receipt and sending a red-packet amount. onCreate binds views
 * in initview, then initData reads the order, fills the fields and wires btn1 and btn2 with
 * BtnClick objects whose type string picks the action. Dialog buttons go through BtnSendClick,
 * which calls httpUtil with a request type. httpUtil posts to the server and, on result code 100,
 * updates the order status and buttons in place. The shared dlg field holds whichever dialog was
 * opened last, and order must be set by initData before any request is built.
 */
package com.zj.foot_citymer;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zj.foot_citymer.adapter.ShoppingProductAdapter;
import com.zj.foot_citymer.model.OrderItemInfo;
import com.zj.foot_citymer.model.UrlObj;
import com.zj.foot_citymer.model.UserObj;
import com.zj.foot_citymer.util.Constant;
import com.zj.foot_citymer.util.DialogUtil;
import com.zj.foot_citymer.util.LoadDataListener;
import com.zj.foot_citymer.util.PostDateloadTask;
import com.zj.foot_citymer.util.ScreenManager;
import com.zj.foot_citymer.util.ScrollDisabledListView;
import com.zj.foot_citymer.util.UrlMake;
import com.zj.foot_citymer.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MyOrderDetailsActivity extends Activity {
	
	private Button btn1,btn2;
	/**
	 * Holds the most recently shown dialog; each new dialog overwrites it, and BtnSendClick
	 * dismisses whatever it points to.
	 */
	private AlertDialog dlg;
	/**
	 * Money field of the send-red dialog, set each time showSendRedAlert runs and read by
	 * BtnSendClick when its confirm button is pressed.
	 */
	private EditText etContent;
	private RelativeLayout lyAddress;
	private TextView tvUserName,tvTel,tvAddress,tvShopName,tvRedNum,tvMoney,tvOrderCode,tvOrderTime;
	private ScrollDisabledListView lvData;
	/**
	 * Order read from the Intent extra Myorder; if the extra is absent it stays null and initData
	 * gives neither button an action.
	 */
	private OrderItemInfo order;
	private ShoppingProductAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder_details);
		// Views must be bound before initData, which writes into them.
		initview();
		initData();
	}
	
	private void initview(){
		Button btnBlank = (Button)findViewById(R.id.btn_Left);
		TextView tvTitle = (TextView)findViewById(R.id.tv_title);
		tvUserName = (TextView)findViewById(R.id.myorder_details_tv_username);
		tvTel = (TextView)findViewById(R.id.myorder_details_tv_userTel);
		tvAddress = (TextView)findViewById(R.id.myorder_details_tv_useraddress);
		tvShopName = (TextView)findViewById(R.id.myorder_detail_tv_merchantname);
		tvRedNum = (TextView)findViewById(R.id.myorder_detail_tv_rednum);
		tvMoney = (TextView)findViewById(R.id.myorder_detail_tv_money);
		tvOrderCode = (TextView)findViewById(R.id.myorder_detail_tv_code);
		tvOrderTime = (TextView)findViewById(R.id.myorder_detail_tv_time);
		lvData = (ScrollDisabledListView)findViewById(R.id.shoppingcar_lv_product);
		btn1 = (Button)findViewById(R.id.myorder_detail_btn);
		btn2 = (Button)findViewById(R.id.myorder_detail_btn2);
		
		btnBlank.setBackgroundResource(R.drawable.btn_black);
		tvTitle.setText(getResources().getString(R.string.details));
		// The back button can take an empty type because BtnClick finishes for btn_Left whatever
		// the type.
		btnBlank.setOnClickListener(new BtnClick(""));
	}
	
	/**
	 * Builds a command for the given request type, posts it to Constant.URLMAIN in a background
	 * task and handles the reply in the callback. The money argument is only sent for send_red;
	 * the other callers pass "0". Without a network connection the method returns with no dialog,
	 * request or message. The loading dialog opened here is closed in the callback, or by onPause
	 * and onDestroy if the screen goes away first.
	 */
	private void httpUtil(final String type,String money){
		if(Util.isConnectionInterNet(this)){
			DialogUtil.showLoadDialog(this, R.string.dialog_str);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			UrlObj urls = null;
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Each branch names a server module and action; userId comes from the logged-in user
			// and orderId from the displayed order.
			if("send_red".equals(type)){
				map.put("userId", UserObj.getInstance().getUserId());
				map.put("orderId", order.getId());
				map.put("money", money);
				urls = new UrlObj("shop","sendGift",map);
			}else if("queue_shou".equals(type)){
				map.put("userId", UserObj.getInstance().getUserId());
				map.put("orderId", order.getId());
				urls = new UrlObj("user","confirmReGood",map);
			}else if("cancle_order".equals(type)){//取消订单
				map.put("userId", UserObj.getInstance().getUserId());
				map.put("orderId", order.getId());
				urls = new UrlObj("user","confirmReGood",map);
			}
			// The encoded command string is sent as the single form field named command.
			String url = UrlMake.UrlMake(urls);
			nvps.add(new BasicNameValuePair("command",url));
			PostDateloadTask task = new PostDateloadTask(Constant.URLMAIN,nvps,
					new LoadDataListener() {
						@Override
						public void onLoadJsonListener(String result) {
							DialogUtil.dismissProgressDialog();
							// A null or empty reply leaves the screen unchanged and shows no
							// message.
							if(result!=null && !"".equals(result)){
								String resultStr;
								try {
									resultStr = new JSONObject(result)
											.optString("result");
									// Only result code 100 counts as success; any other code shows
									// the failure toast for that request type.
									if("100".equals(resultStr)){
										if("send_red".equals(type)){
											Toast.makeText(MyOrderDetailsActivity.this, 
													getResources().getString(R.string.toast_sendred_sucess), 
													Toast.LENGTH_LONG).show();
											// The local order object and buttons are changed
											// directly, so the screen shows the new status without
											// reloading.
											order.setOrderStatu(getResources().getString(R.string.myorder_pending_ok));
											btn1.setVisibility(View.VISIBLE);
											btn2.setVisibility(View.GONE);
											btn1.setText(getResources().getString(R.string.myorder_send_redok));
										}else if("queue_shou".equals(type)){
											Toast.makeText(MyOrderDetailsActivity.this, 
													getResources().getString(R.string.toast_queue_sucess), 
													Toast.LENGTH_LONG).show();
											order.setOrderStatu(getResources().getString(R.string.myorder_pending_qianshou));
											btn2.setText(getResources().getString(R.string.myorder_send_red));
											// After receipt is confirmed, btn2 is rewired to open
											// the send-red dialog, the same setup initData gives
											// that status.
											btn2.setOnClickListener(new BtnClick("sendRed"));
										}else if("cancle_order".equals(type)){
											Toast.makeText(MyOrderDetailsActivity.this, 
													getResources().getString(R.string.toast_delete_sucess), 
													Toast.LENGTH_LONG).show();
											// A successful cancellation closes the details screen.
											finish();
										}
									}else if("send_red".equals(type)){
										Toast.makeText(MyOrderDetailsActivity.this, 
												getResources().getString(R.string.toast_sendred_bad), 
												Toast.LENGTH_LONG).show();
									}else if("queue_shou".equals(type)){
										Toast.makeText(MyOrderDetailsActivity.this, 
												getResources().getString(R.string.toast_queue_bad), 
												Toast.LENGTH_LONG).show();
									}else if("cancle_order".equals(type)){
										Toast.makeText(MyOrderDetailsActivity.this, 
												getResources().getString(R.string.toast_delete_bad), 
												Toast.LENGTH_LONG).show();
									}
								} catch (Exception e) {}
							}
						}
			});
			task.execute();
		}
	}
	
	private void initData(){
		order = (OrderItemInfo)getIntent().getSerializableExtra("Myorder");
		if(order != null){
			tvUserName.setText(order.getAddName());
			tvAddress.setText(order.getAddress());
			tvTel.setText(order.getAddTel());
			tvShopName.setText(order.getShopName());
			// Amount paid is the total minus the gift money, with two decimals: allPrice 25.5 and
			// gfMoney 5 give ￥20.50.
			tvMoney.setText("￥"+(new DecimalFormat("0.00")).format(order.getAllPrice()-order.getGfMoney()));
			tvOrderCode.setText(order.getOrderCode());
			tvOrderTime.setText(order.getOrderTiem());
			// A gift amount of exactly zero shows a fixed text instead of a price.
			tvRedNum.setText(order.getGfMoney()==0?"未使用红包":"￥"+(new DecimalFormat("0.00")).format(order.getGfMoney()));
			// The status is compared with display strings from resources, so only a status equal
			// to one of these texts gets a button layout; any other status leaves both buttons as
			// the layout defines them.
			if(getResources().getString(R.string.myorder_pending_ok).equals(order.getOrderStatu())){
				btn1.setVisibility(View.VISIBLE);
				btn2.setVisibility(View.GONE);
				btn1.setText(getResources().getString(R.string.myorder_send_redok));
			}else if(getResources().getString(R.string.myorder_tobe_shipped).equals(order.getOrderStatu())){
				btn1.setVisibility(View.VISIBLE);
				btn2.setVisibility(View.VISIBLE);
				btn1.setText(getResources().getString(R.string.myorder_cancle_order));
				btn2.setText(getResources().getString(R.string.myorder_fahuo));
				// Both buttons get type fahuo, but BtnClick reads the type only for btn2; btn1
				// opens the cancel confirmation by its id alone.
				btn1.setOnClickListener(new BtnClick("fahuo"));
				btn2.setOnClickListener(new BtnClick("fahuo"));
			}else if(getResources().getString(R.string.myorder_toreceive_the_goods).equals(order.getOrderStatu())){
				btn1.setVisibility(View.GONE);
				btn2.setVisibility(View.VISIBLE);
				btn2.setText(getResources().getString(R.string.myorder_queue_shouhuo));
				btn2.setOnClickListener(new BtnClick("queueShouhuo"));
			}else if(getResources().getString(R.string.myorder_pending_qianshou).equals(order.getOrderStatu())){
				btn1.setVisibility(View.GONE);
				btn2.setVisibility(View.VISIBLE);
				btn2.setText(getResources().getString(R.string.myorder_send_red));
				btn2.setOnClickListener(new BtnClick("sendRed"));
			}
			// The product list is built from the order's own items; no request is made to load
			// them.
			adapter = new ShoppingProductAdapter(getApplicationContext(),order.getProducts());
			lvData.setAdapter(adapter);
		}
	}
	
	/*
	 * 输入框弹窗
	 */
	private void showSendRedAlert(){
		// The screen width in pixels sets the dialog width below.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		//构建自定义
		dlg =  new AlertDialog.Builder(this).create();
		dlg.setView(getLayoutInflater().inflate(R.layout.send_red, null));
		dlg.show();
		dlg.getWindow().setGravity(Gravity.CENTER);
		// The dialog is 80 px narrower than the screen, and its height wraps its content.
		dlg.getWindow().setLayout(width-80, WindowManager.LayoutParams.WRAP_CONTENT);
		// The money field and buttons are looked up after this call, because findViewById searches
		// the view now set on the window.
		dlg.getWindow().setContentView(getLayoutInflater().inflate(R.layout.send_red, null));
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the money field bring up the soft keyboard inside
		// the dialog.
		dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		etContent = (EditText)dlg.findViewById(R.id.send_red_etMoney);
		Button btnCancle = (Button)dlg.findViewById(R.id.send_red_btnCancle);
		Button btnQueue = (Button)dlg.findViewById(R.id.send_red_btnQueue);
		btnCancle.setOnClickListener(new BtnSendClick(""));
		btnQueue.setOnClickListener(new BtnSendClick("send_red"));//send_red是请求类型
	}

	/*
	 * 确认弹窗
	 */
	private void showConfirmAlert(boolean isQueue){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		//构建自定义
		dlg =  new AlertDialog.Builder(this).create();
		dlg.show();
		dlg.setView(getLayoutInflater().inflate(R.layout.myorder_alert_dialog, null));
		dlg.getWindow().setGravity(Gravity.CENTER);
		dlg.getWindow().setLayout(width-80, WindowManager.LayoutParams.WRAP_CONTENT);
		dlg.getWindow().setContentView(getLayoutInflater().inflate(R.layout.myorder_alert_dialog, null));
		TextView etTitle = (TextView)dlg.findViewById(R.id.myorder_alert_tvTitle);
		TextView etContent = (TextView)dlg.findViewById(R.id.myorder_alert_tvContent);
		Button btnCancle = (Button)dlg.findViewById(R.id.myorder_alert_btnCancle);
		Button btnQueue = (Button)dlg.findViewById(R.id.myorder_alert_btnQueue);
		btnCancle.setOnClickListener(new BtnSendClick(""));
		if(isQueue){
			etTitle.setText(getResources().getString(R.string.myorder_alert_title));
			etContent.setText(getResources().getString(R.string.myorder_alert_content));
			btnQueue.setOnClickListener(new BtnSendClick("queue_shou"));
		}else{
			etTitle.setText(getResources().getString(R.string.myorder_alert_cancletitle));
			etContent.setText(getResources().getString(R.string.myorder_alert_canclecontent));
			btnCancle.setText(getResources().getString(R.string.myorder_alert_blank));
			btnQueue.setOnClickListener(new BtnSendClick("cancle_order"));
		}
		
	}
	
	
	/**
	 * Click handler for the back button and the two order buttons; the type is read only for btn2,
	 * where sendRed, queueShouhuo and fahuo pick what opens, and any other type does nothing.
	 */
	class BtnClick implements View.OnClickListener{

		String type;
		public BtnClick(String type){
			this.type = type;
		}
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.btn_Left:
					finish();
					break;
				case R.id.myorder_detail_btn2:
					if("sendRed".equals(type)){
						showSendRedAlert();
					}else if("queueShouhuo".equals(type)){
						showConfirmAlert(true);
						
					}else if("fahuo".equals(type)){
						HashMap<String,String> map = new HashMap<String,String>();
						// The courier screen receives the order id as a string extra named
						// orderId.
						map.put("orderId", String.valueOf(order.getId()));//订单ID
						ScreenManager.getInstance().jumpHasValueActivity(MyOrderDetailsActivity.this, 
								CourierShippingActivity.class, map);
					}
					break;
				case R.id.myorder_detail_btn:
					showConfirmAlert(false);
					break;
			}
		}
	}
	
	/**
	 * Click handler for dialog buttons, dispatched by view id; a confirm press whose type does not
	 * match its dialog sends nothing.
	 */
	class BtnSendClick implements View.OnClickListener{

		String type;
		public BtnSendClick(String type){
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.send_red_btnQueue:
					if("send_red".equals(type)){
						// Input longer than two characters is refused and the dialog stays open:
						// "50" is sent, "100" shows the too-much toast. Length is the only check
						// made here.
						if(etContent.getText().toString().length()>2){
							Toast.makeText(getApplicationContext(), 
									getResources().getString(R.string.toast_rednumm_notmore), Toast.LENGTH_LONG).show();
						}else{
							dlg.dismiss();
							httpUtil("send_red",etContent.getText().toString());
						}
					}
					break;
				case R.id.myorder_alert_btnQueue:
					if("queue_shou".equals(type)){
						// These requests carry no amount, so "0" is passed.
						httpUtil("queue_shou","0");
					}else if("cancle_order".equals(type)){
						httpUtil("cancle_order","0");
					}
					// The confirmation dialog closes right after the request starts, before any
					// reply arrives.
					dlg.dismiss();
					break;
				case R.id.send_red_btnCancle:
				case R.id.myorder_alert_btnCancle:
					dlg.dismiss();
					break;
			}
		}
	}

	@Override
	protected void onPause() {
		// Closes a loading dialog left open by a pending request so it does not outlive the
		// screen.
		DialogUtil.dismissProgressDialog();
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		DialogUtil.dismissProgressDialog();
		super.onDestroy();
	}
}
