/*
 * Shows the logged-in shop's orders in a pull-to-refresh list, filtered by five tabs that send
 * status 0 (all) or 1 to 4. httpUtil posts a "shop"/"getOrderByStatus" command with the user id
 * from UserObj, the status and pageNum. Its callback parses "orderList" into OrderItemInfo
 * objects, each with its OrderProduct list, adds them to the shared list, and binds a new
 * OrderAdapter. Tab clicks and pull-down reset pageNum to 1, and pull-up moves to the next page.
 * The callback reads pageNum, statu and lastStatu when the response arrives, not when the request
 * was sent. onResume picks the left button's icon from the unread check in DBManager, and two back
 * presses within 2 seconds kill the process.
 */
package com.zj.foot_citymer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.foot_citymer.adapter.OrderAdapter;
import com.zj.foot_citymer.db.DBManager;
import com.zj.foot_citymer.model.OrderItemInfo;
import com.zj.foot_citymer.model.OrderProduct;
import com.zj.foot_citymer.model.UrlObj;
import com.zj.foot_citymer.model.UserObj;
import com.zj.foot_citymer.util.Constant;
import com.zj.foot_citymer.util.DialogUtil;
import com.zj.foot_citymer.util.FinishRefresh;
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

public class MainActivity extends Activity implements View.OnClickListener{
	/**
	 * The tab currently drawn as selected; onClick recolors it before choosing the new one. It
	 * starts as allBtn to match the status-0 load that initView starts.
	 */
	private Button lastBtn;
	private Button allBtn;
	private Button fhBtn;
	private Button shBtn;
	private Button okBtn;
	private Button cancleBtn;

	private RadioGroup group;
	private Button btnBlank;
	private PullToRefreshListView lvData;
	/**
	 * 1-based page sent as "pageNo". Tab clicks and pull-down reset it to 1; pull-up raises it
	 * only when a connection is present.
	 */
	private int pageNum = 1;
	/**
	 * Status code of the current tab (0 for all, 1 to 4 for the others), sent again on pull-down,
	 * pull-up and onNewIntent.
	 */
	private int statu = 0;
	/**
	 * Status of the last response that was handled, starting equal to statu (0). The callback
	 * compares it with statu to decide whether to clear the list for pages after the first.
	 */
	private int lastStatu = statu;
	// 上次按下back键毫秒时间
	private long exitTime = 0;
	// 是否获取全部数据标识
	private boolean isAll = true;
	/**
	 * Rebuilt on every httpUtil call, so each request carries only its own "command" pair.
	 */
	List<NameValuePair> parameters;
	/**
	 * Orders gathered across pages; the same list object is handed to each new OrderAdapter.
	 */
	List<OrderItemInfo> list = new ArrayList<OrderItemInfo>();
	
	/**
	 * Set at the end of onCreate, so it stays null until the first MainActivity has been created;
	 * initView's first request starts before this assignment.
	 */
	public static MainActivity instance = null;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder);
		initView();
		instance = this;
	}

	private void initView() {
		btnBlank = (Button) findViewById(R.id.btn_Left);
		Button btnQueue = (Button) findViewById(R.id.btn_right);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		lvData = (PullToRefreshListView) findViewById(R.id.myorder_lv_order);
		// BOTH turns on pull-down (reload page 1) and pull-up (next page), which lvRefershListener
		// handles.
		lvData.setMode(PullToRefreshBase.Mode.BOTH);
		lvData.setOnRefreshListener(new lvRefershListener());
		btnQueue.setBackgroundResource(R.drawable.btn_courier);
		tvTitle.setText(getResources().getString(R.string.myorder_title));
		btnQueue.setOnClickListener(new btnClick());
		btnBlank.setOnClickListener(new btnClick());
		allBtn = (Button)findViewById(R.id.myorder_rb_all);
		fhBtn = (Button)findViewById(R.id.myorder_rb_tobe_shipped);
		shBtn =  (Button)findViewById(R.id.myorder_rb_toreceive_the_goods);
		okBtn =  (Button)findViewById(R.id.myorder_rb_pending_qianshou);
		cancleBtn =  (Button)findViewById(R.id.myorder_rb_pending_ok);
		lastBtn = allBtn;
		allBtn.setOnClickListener(this);
		fhBtn.setOnClickListener(this);
		shBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		cancleBtn.setOnClickListener(this);
		//获取第一页数据
		httpUtil(0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//判断个推推送来的公告是否已读
		if (CheckHasNewNotic()) {
			// Checked on every resume, so coming back from the notice screen updates the icon when
			// notices have been read.
			btnBlank.setBackgroundResource(R.drawable.btn_notice_has_new);
		}else{
			btnBlank.setBackgroundResource(R.drawable.btn_notice);
		}
	}

	/**
	 * 检查是否有新公告
	 */
	private boolean CheckHasNewNotic() {
	// A new DBManager is created for every check.
	DBManager db = new DBManager(getApplicationContext());
	return db.isHasNoRead();
}

	/**
	 * 初始化数据
	 */
	@SuppressLint("SimpleDateFormat")
	private void httpUtil(final int status) {
		// Offline, only FinishRefresh runs to stop the pull indicator; no dialog is shown and the
		// list is left as it was.
		if (!Util.isConnectionInterNet(getApplicationContext())) {
			new FinishRefresh(lvData).execute();
			return;
		}
		DialogUtil.showLoadDialog(this, R.string.dialog_str);
		parameters = new ArrayList<NameValuePair>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", UserObj.getInstance().getUserId());
		map.put("status", status);
		// pageNum is read from the field here; status comes from the argument, which every caller
		// passes as 0 or statu.
		map.put("pageNo", pageNum);
		UrlObj urls = new UrlObj("shop", "getOrderByStatus", map);
		String url = UrlMake.UrlMake(urls);
		BasicNameValuePair pair = new BasicNameValuePair("command", url);
		parameters.add(pair);
		PostDateloadTask task = new PostDateloadTask(Constant.URLMAIN, parameters, new LoadDataListener() {
			private JSONArray orderArray;
			@Override
			public void onLoadJsonListener(String result) {
				Log.i("test_i", "result   "+result);
				//不管成功或失败都关闭加载框
				DialogUtil.dismissProgressDialog();
				//下拉刷新控件自动隐藏
				new FinishRefresh(lvData).execute();
				// An empty response returns after the dialog is closed and the refresh has ended,
				// leaving the list and the adapter unchanged.
				if (result == null || "".equals(result)) {
					return;
				}
				//如果是在第一页，每次都要clear清空集合
				if (pageNum == 1) {
					// Page 1 always starts from an empty list, so pull-down and tab changes
					// replace the list instead of adding to it.
					list.clear();
				}else{
					//判断上次加载的数据与这次加载的数据类型是否相同    我不相等就不清除
					if (lastStatu != statu) {
						list.clear();
					}
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					String resultStr = jsonObject.optString("result");
					// Only "100" adds orders; any other result still rebinds the adapter below
					// with the list as it stands, which may already be cleared.
					if ("100".equals(resultStr)) {
						JSONObject parObj = jsonObject.optJSONObject("params");
						orderArray = parObj.optJSONArray("orderList");
						// optJSONArray gives null when "orderList" is missing, and the loop is
						// skipped.
						if (orderArray != null && orderArray.length() > 0) {
							for (int i = 0; i <orderArray.length(); i++) {
								JSONObject obj = orderArray.optJSONObject(i);
								// Missing keys take the org.json defaults: 0 from optInt, an empty
								// string from optString and NaN from optDouble.
								OrderItemInfo orderInfo = new OrderItemInfo(obj.optInt("orderId"), obj.optString("shopName"), obj.optString("orderNum"), obj.optString("dealTime"), obj.optString("status"), obj.optString("courier"), obj.optString("epMoney"), obj.optDouble("totalMoney"), obj.optString("address"), obj.optString("name"), obj.optString("phone"), obj.optDouble("gfMoney"));
								JSONArray proArray = obj.optJSONArray("goodList");
								List<OrderProduct> products = new ArrayList<OrderProduct>();
								if (proArray != null && proArray.length() >0) {
									for (int j = 0; j < proArray.length(); j++) {
										JSONObject proObj = proArray.optJSONObject(j);
										OrderProduct pro = new OrderProduct(proObj.optInt("gid"), proObj.optString("gName"), proObj.optDouble("price"), proObj.optInt("count"), proObj.optString("unit"), proObj.optString("pic"));
										products.add(pro);
									}
								}
								// Every order gets a product list, which is empty when "goodList"
								// is missing or empty.
								orderInfo.setProducts(products);
								list.add(orderInfo);
							}
						}
						
					}
				} catch (Exception e) {
				}				
				
				// A fresh adapter is built on each response; isAll is read at this moment, so it
				// follows the tab selected most recently.
				OrderAdapter adapter = new OrderAdapter(MainActivity.this, list, isAll);
				lvData.setAdapter(adapter);
				//记录上上次加载的数据类型
				lastStatu = statu;
				 // orderArray is this listener's own field, so count is the number of orders in
				 // this response only, or 0 if none were parsed. Example: 20 orders shown plus a
				 // page of 10 gives a list of 30, and the selection of 20 puts the first new order
				 // at the top.
				 int count = orderArray == null?0:orderArray.length();
				 lvData.getRefreshableView().setSelection(list.size() - count);
			}
		});
		task.execute();

	}

	@Override
	public void onClick(View v) {
		// color_off (main_green) goes on the newly chosen tab, and color_on on the tab being left.
		int color_off = getResources().getColor(R.color.main_green);
		int color_on = getResources().getColor(R.color.forget_pwd_color);
		// The previous tab is reset first, so tapping the same tab again resets it and then colors
		// it as selected again.
		lastBtn.setTextColor(color_on);
		switch (v.getId()) {
		// Each case selects its button, resets to page 1, sets status 0 to 4 and reloads; only the
		// all tab sets isAll to true.
		case R.id.myorder_rb_all:
			allBtn.setTextColor(color_off);
			lastBtn = allBtn;
			pageNum = 1;
			statu = 0;
			isAll = true;
			httpUtil(statu);
			break;
		case R.id.myorder_rb_tobe_shipped:
			fhBtn.setTextColor(color_off);
			lastBtn = fhBtn;
			pageNum = 1;
			statu = 1;
			isAll = false;
			httpUtil(statu);
			break;
		case R.id.myorder_rb_toreceive_the_goods:
			shBtn.setTextColor(color_off);
			lastBtn = shBtn;
			pageNum = 1;
			statu = 2;
			isAll = false;
			httpUtil(statu);
			break;
		case R.id.myorder_rb_pending_qianshou:
			okBtn.setTextColor(color_off);
			lastBtn = okBtn;
			pageNum = 1;
			statu = 3;
			isAll = false;
			httpUtil(statu);
			break;
		case R.id.myorder_rb_pending_ok:
			cancleBtn.setTextColor(color_off);
			lastBtn = cancleBtn;
			pageNum = 1;
			statu = 4;
			isAll = false;
			httpUtil(statu);
			break;

		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// pageNum is not reset here, so if the list is on page 3 it fetches page 3 again and, with
		// the status unchanged, adds those orders to the list again.
		httpUtil(statu);
	}

	@Override
	public void onBackPressed() {
		// The first press, or any press more than 2000 ms after the last recorded one, shows a
		// toast and records the time; a second press within that time kills the process.
		if (System.currentTimeMillis() - exitTime > 2000) {
			Toast.makeText(this, getResources().getString(R.string.toast_blank), Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		}else{
			//退出应用
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	@Override
	protected void onPause() {
		DialogUtil.dismissProgressDialog();
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		DialogUtil.dismissProgressDialog();
		super.onDestroy();
	}


	class btnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_Left:
				// The left button opens the notice screen whose unread state onResume shows; the
				// right button opens the courier screen.
				ScreenManager.getInstance().jumpNoValueActivity(MainActivity.this, PromotionNoticeActivity.class);
				break;
			case R.id.btn_right:
				ScreenManager.getInstance().jumpNoValueActivity(MainActivity.this, CourierActivity.class);
				break;
			}

		}

	}

	class lvRefershListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Back to page 1, so the callback clears the list before adding the fresh orders.
			pageNum = 1;
			httpUtil(statu);
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Without a connection nothing loads, so the page number stays.
				if (Util.isConnectionInterNet(getApplicationContext())) {
					pageNum++;
				}
				// Called even when offline, so that httpUtil's own check can run FinishRefresh and
				// end the pull animation.
				httpUtil(statu);
		}
	}

}
