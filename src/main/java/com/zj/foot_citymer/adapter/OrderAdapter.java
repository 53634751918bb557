/*
 * Renders orders as list rows and drives the action each order allows. getView fills a row from
 * the order's first product and totals, then chooses button visibility, labels and click handlers
 * by comparing the status text with string resources. A button click goes through BtnClick, which
 * opens a send-red or confirm dialog or jumps to CourierShippingActivity. The dialog's buttons go
 * through BtnSendClick to httpUtil, which posts a command and, on result "100", removes the order
 * or rewrites its status before refreshing the list. The dialog and its money field live in shared
 * fields, so only the latest dialog is tracked.
 */
package com.zj.foot_citymer.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zj.foot_citymer.CourierShippingActivity;
import com.zj.foot_citymer.MyOrderDetailsActivity;
import com.zj.foot_citymer.R;
import com.zj.foot_citymer.model.OrderItemInfo;
import com.zj.foot_citymer.model.OrderProduct;
import com.zj.foot_citymer.model.UrlObj;
import com.zj.foot_citymer.model.UserObj;
import com.zj.foot_citymer.util.AnimateFirstDisplayListener;
import com.zj.foot_citymer.util.Constant;
import com.zj.foot_citymer.util.DialogUtil;
import com.zj.foot_citymer.util.LoadDataListener;
import com.zj.foot_citymer.util.PostDateloadTask;
import com.zj.foot_citymer.util.ScreenManager;
import com.zj.foot_citymer.util.UrlMake;
import com.zj.foot_citymer.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class OrderAdapter extends BaseAdapter {

	private Activity context;
	private List<OrderItemInfo> orders;
	private LayoutInflater inflater;
	/**
	 * Holds the most recently built dialog; each show method overwrites it and BtnSendClick
	 * dismisses whichever one is current.
	 */
	private AlertDialog dlg;
	/**
	 * Assigned only by showSendRedAlert and read by BtnSendClick for a send_red request.
	 */
	private EditText etContent;
	/**
	 * On a successful send_red or queue_shou, true updates the order's status in place and false
	 * removes the order from the list.
	 */
	private boolean isAll;
	private DecimalFormat ds;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public OrderAdapter(Activity context, List<OrderItemInfo> orders, boolean isAll) {
		this.context = context;
		this.orders = orders;
		this.isAll = isAll;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Always two decimals: 12.5 becomes "12.50" and 3 becomes "3.00".
		ds = new DecimalFormat("0.00");
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_stub)
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(5))
		.build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem and getView are not reached for it.
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders == null ? "" : orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return orders == null ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.myorder_order_item, null);
			holder.tvShopName = (TextView) convertView
					.findViewById(R.id.myorder_item_tv_proname);
			holder.tvShopName1 = (TextView) convertView
					.findViewById(R.id.tv_shopnaem);
			holder.tvStatu = (TextView) convertView
					.findViewById(R.id.myorder_item_tv_status);
			holder.tvOrderNum = (TextView) convertView
					.findViewById(R.id.myorder_item_tvOrderNum);
			holder.tvOrderTime = (TextView) convertView
					.findViewById(R.id.myorder_item_tvOrderTime);
			holder.tvProName = (TextView) convertView
					.findViewById(R.id.myorder_item_tv_proname);
			holder.tvShopPrice = (TextView) convertView
					.findViewById(R.id.myorder_item_tv_allMoney);
			holder.tvNum = (TextView) convertView
					.findViewById(R.id.myorder_item_tv_num);
			holder.tvNumAndUtil = (TextView) convertView
					.findViewById(R.id.myorder_item_tv_numandunit);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.myorder_item_tv_price);
			holder.tvShopProNum = (TextView) convertView
					.findViewById(R.id.myorder_item_tv_proNum);
			holder.ivPro = (ImageView) convertView
					.findViewById(R.id.myorder_item_iv_img);
			holder.btnCancle = (Button) convertView
					.findViewById(R.id.myorder_btn1);
			holder.btnQueueSh = (Button) convertView
					.findViewById(R.id.myorder_btn2);
			holder.tvCourier = (TextView) convertView
					.findViewById(R.id.myorder_tv_courier);
			holder.tvCourier_money = (TextView) convertView
					.findViewById(R.id.myorder_tv_courier_Money);
			holder.tvCourMoney = (TextView) convertView
					.findViewById(R.id.myorder_tv_courierMoney);
			holder.lyCourier = (LinearLayout) convertView
					.findViewById(R.id.myorder_ly_courier);
			holder.btnMore = (Button) convertView.findViewById(R.id.myorder_btn_more);
			holder.kuaidi = (TextView) convertView.findViewById(R.id.order_kuaidi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvShopName.setText(orders.get(position).getShopName());
		holder.tvShopName1.setText(orders.get(position).getShopName());
		holder.tvStatu.setText(orders.get(position).getOrderStatu());
		holder.tvOrderNum.setText(orders.get(position).getOrderCode());
		holder.tvOrderTime.setText(orders.get(position).getOrderTiem());
		// Each order needs at least one product; an empty product list makes get(0) throw
		// IndexOutOfBoundsException.
		holder.tvProName.setText(orders.get(position).getProducts().get(0).getProName());
		holder.tvPrice.setText("￥"+ds.format(orders.get(position).getProducts().get(0).getProPrice()));
		holder.tvNum.setText("x"+orders.get(position).getProducts().get(0).getProNum());
		// Joins quantity and unit with a slash, so quantity 2 and unit "box" show as "2/box".
		holder.tvNumAndUtil.setText(orders.get(position).getProducts().get(0).getProNum()+"/"+orders.get(position).getProducts().get(0).getProUtil());
		//商品实际金额=商品总价-购物券
		double outOfpocket = orders.get(position).getAllPrice()-orders.get(position).getGfMoney();
		holder.tvShopPrice.setText("￥"+ds.format(outOfpocket));
		// Counts product entries, not the summed quantity.
		holder.tvShopProNum.setText(orders.get(position).getProducts().size()+"");
		holder.tvCourier.setText(orders.get(position).getCourier());
		// Unlike the prices above, this value is not passed through ds.
		holder.tvCourier_money.setText("￥"+orders.get(position).getCourierMoney());
		// Only the first product's image is shown.
		imageLoader.displayImage(orders.get(position).getProducts().get(0).getProImg(), holder.ivPro,
				options, animateFirstListener);
		
		// Only a to-be-shipped order hides the courier views, so a recycled row shows them again.
		holder.lyCourier.setVisibility(View.VISIBLE);
		holder.kuaidi.setVisibility(View.VISIBLE);
		holder.tvCourier_money.setVisibility(View.VISIBLE);
		holder.tvCourMoney.setVisibility(View.VISIBLE);
		// The status text is matched against four localized strings. If none matches, the buttons
		// keep the visibility, text and listeners the view had before.
		if (context.getResources().getString(R.string.myorder_pending_ok).equals(orders.get(position).getOrderStatu())) {
			holder.btnCancle.setVisibility(View.VISIBLE);
			holder.btnQueueSh.setVisibility(View.GONE);
			holder.btnCancle.setText(context.getResources().getString(R.string.myorder_send_redok));
			// Clearing the listener stops a handler left from a recycled row from firing on what
			// is now only a label.
			holder.btnCancle.setOnClickListener(null);
		} else if (context.getResources().getString(R.string.myorder_pending_qianshou).equals(orders.get(position).getOrderStatu())) {
			holder.btnCancle.setVisibility(View.GONE);
			holder.btnQueueSh.setVisibility(View.VISIBLE);
			holder.btnQueueSh.setText(context.getResources().getString(R.string.myorder_send_red));
			// The handler captures this row's position at bind time, and httpUtil later uses it as
			// the list index.
			holder.btnQueueSh.setOnClickListener(new BtnClick(position, "sendRed"));
		} else if (context.getResources().getString(R.string.myorder_toreceive_the_goods).equals(orders.get(position).getOrderStatu())) {
			holder.btnCancle.setVisibility(View.GONE);
			holder.btnQueueSh.setVisibility(View.VISIBLE);
			holder.btnQueueSh.setText(context.getResources().getString(R.string.myorder_queue_shouhuo));
			holder.btnQueueSh.setOnClickListener(new BtnClick(position, "queueShouhuo"));
		} else if (context.getResources().getString(R.string.myorder_tobe_shipped).equals(orders.get(position).getOrderStatu())) {
			holder.btnCancle.setVisibility(View.VISIBLE);
			holder.btnQueueSh.setVisibility(View.VISIBLE);
			holder.lyCourier.setVisibility(View.GONE); 
			holder.kuaidi.setVisibility(View.GONE); 
			holder.tvCourier_money.setVisibility(View.GONE);
			holder.tvCourMoney.setVisibility(View.GONE);
			holder.btnCancle.setText(context.getResources().getString(R.string.myorder_cancle_order));
			holder.btnQueueSh.setText(context.getResources().getString(R.string.myorder_fahuo));
			// Both buttons get "fahuo", but BtnClick dispatches on view id first. myorder_btn1
			// therefore opens the cancel confirmation, and only myorder_btn2 uses the type to open
			// CourierShippingActivity.
			holder.btnCancle.setOnClickListener(new BtnClick(position, "fahuo"));
			holder.btnQueueSh.setOnClickListener(new BtnClick(position, "fahuo"));
		} 
		// A new listener is created on every bind, and the order goes to MyOrderDetailsActivity as
		// a Serializable extra under "Myorder".
		holder.btnMore.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyOrderDetailsActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("Myorder", orders.get(position));
				intent.putExtras(mBundle);
				context.startActivity(intent);
			}});
		return convertView;
	}
	
	/**
	 * The window exists only after show(), so layout, gravity and content are set afterwards. The
	 * content view is replaced by a fresh inflate of send_red, which is what findViewById then
	 * searches.
	 */
	private void showSendRedAlert(int position) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		dlg.setView(context.getLayoutInflater().inflate(
				R.layout.send_red, null));
		dlg.getWindow().setGravity(Gravity.CENTER);
		// The dialog is 80 pixels narrower than the screen; a 1080-pixel display gives 1000.
		dlg.getWindow().setLayout(width - 80, LayoutParams.WRAP_CONTENT);
		dlg.getWindow().setContentView(
				context.getLayoutInflater().inflate(R.layout.send_red, null));
		// Clearing this flag lets the money EditText bring up the soft keyboard inside the
		// AlertDialog.
		dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		
		etContent = (EditText) dlg.findViewById(R.id.send_red_etMoney);
		Button btnCancle = (Button) dlg.findViewById(R.id.send_red_btnCancle);
		Button btnQueue = (Button) dlg.findViewById(R.id.send_red_btnQueue);

		// The empty type does no harm, because BtnSendClick only dismisses on the cancel id.
		btnCancle.setOnClickListener(new BtnSendClick(position, ""));
		btnQueue.setOnClickListener(new BtnSendClick(position, "send_red"));
	}
	
	/**
	 * With isQueue true the dialog uses confirm-receipt wording and sends queue_shou. With false
	 * it uses cancel wording, relabels the cancel button and sends cancle_order.
	 */
	private void showConfirmAlert(int position, boolean isQueue) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		dlg.setView(context.getLayoutInflater().inflate(
				R.layout.myorder_alert_dialog, null));
		dlg.getWindow().setGravity(Gravity.CENTER);
		dlg.getWindow().setLayout(width - 80, LayoutParams.WRAP_CONTENT);
		dlg.getWindow().setContentView(
				context.getLayoutInflater().inflate(R.layout.myorder_alert_dialog, null));
		TextView etTitle = (TextView) dlg.findViewById(R.id.myorder_alert_tvTitle);
		// This local variable shadows the field of the same name, so the field keeps the send-red
		// EditText.
		TextView etContent = (TextView) dlg.findViewById(R.id.myorder_alert_tvContent);
		Button btnCancle = (Button) dlg.findViewById(R.id.myorder_alert_btnCancle);
		Button btnQueue = (Button) dlg.findViewById(R.id.myorder_alert_btnQueue);
		
		btnCancle.setOnClickListener(new BtnSendClick(position, ""));
		if (isQueue) {
			etTitle.setText(context.getResources().getString(R.string.myorder_alert_title));
			etContent.setText(context.getResources().getString(R.string.myorder_alert_content));
			btnQueue.setOnClickListener(new BtnSendClick(position, "queue_shou"));
		} else {
			etTitle.setText(context.getResources().getString(R.string.myorder_alert_cancletitle));
			etContent.setText(context.getResources().getString(R.string.myorder_alert_canclecontent));
			btnCancle.setText(context.getResources().getString(R.string.myorder_alert_blank));
			btnQueue.setOnClickListener(new BtnSendClick(position, "cancle_order"));
		}		
	}
	/**
	 * Without a connection it returns silently, with no loading dialog. Otherwise it turns the
	 * type's parameters into a UrlObj, renders it with UrlMake, and posts that string as the
	 * single "command" parameter to Constant.URLMAIN.
	 */
	private void httpUtil(final String type, final int position, final String money) {
		if (Util.isConnectionInterNet(context)) {
			DialogUtil.showLoadDialog(context, R.string.dialog_str);
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			UrlObj urls = null;
			Map<String, Object> map = new HashMap<String, Object>();
			if ("send_red".equals(type)) {//发送红包
				map.put("userId", UserObj.getInstance().getUserId());
				map.put("orderId", orders.get(position).getId());
				map.put("money", money);
				urls = new UrlObj("shop","sendGift", map);
			} else if ("queue_shou".equals(type)) {//确认收货
				map.put("userId", UserObj.getInstance().getUserId());
				map.put("orderId", orders.get(position).getId());
				urls = new UrlObj("user","confirmReGood", map);
			} else if ("cancle_order".equals(type)) {//删除订单
				map.put("userId", UserObj.getInstance().getUserId());
				map.put("orderId", orders.get(position).getId());
				urls = new UrlObj("user","confirmReGood", map);
			}
			String url = UrlMake.UrlMake(urls);
			parameters.add(new BasicNameValuePair("command", url));

			PostDateloadTask task = new PostDateloadTask(
					Constant.URLMAIN, parameters, new LoadDataListener() {
						@Override
						public void onLoadJsonListener(String result) {
							// The loading dialog is dismissed before any check, so a null or empty
							// result ends with no toast.
							DialogUtil.dismissProgressDialog();
							if (result != null && !"".equals(result)) {
								try {
									JSONObject obj = new JSONObject(result);
									String resultStr = obj.optString("result");
									// "100" is the success code. Any other code only shows the
									// failure toast for the type, and the list is left unchanged.
									if ("100".equals(resultStr)) {
										if ("send_red".equals(type)) {
											Toast.makeText(context, context.getResources().getString(R.string.toast_sendred_sucess), Toast.LENGTH_LONG).show();
											if (!isAll) {
												// Removing at the captured position shifts every
												// later order down by one, so listeners bound before
												// the refresh point one row off.
												orders.remove(position);
											} else {
												orders.get(position).setOrderStatu(context.getResources().getString(R.string.myorder_pending_ok));
											}
										} else if ("queue_shou".equals(type)) {
											Toast.makeText(context, context.getResources().getString(R.string.toast_queue_sucess), Toast.LENGTH_LONG).show();
											if (!isAll) {
												orders.remove(position);
											} else {
												orders.get(position).setOrderStatu(context.getResources().getString(R.string.myorder_pending_qianshou));
											}
										} else if ("cancle_order".equals(type)) {
											Toast.makeText(context, context.getResources().getString(R.string.toast_delete_sucess), Toast.LENGTH_LONG).show();
											orders.remove(position);
										} 
										// The refresh makes getView rebind every row, so a changed
										// status picks its new buttons.
										OrderAdapter.this.notifyDataSetChanged();
									} else {
										if ("send_red".equals(type)) {
											Toast.makeText(context, context.getResources().getString(R.string.toast_sendred_bad), Toast.LENGTH_LONG).show();
										} else if ("queue_shou".equals(type)) {
											Toast.makeText(context, context.getResources().getString(R.string.toast_queue_bad), Toast.LENGTH_LONG).show();
										} else if ("cancle_order".equals(type)) {
											Toast.makeText(context, context.getResources().getString(R.string.toast_delete_bad), Toast.LENGTH_LONG).show();
										} 
									}
								} catch (Exception e) {
								}
							}
						}
					});
			// The callback above runs only when this task completes.
			task.execute();
		}
	}
	
	class ViewHolder {
		private TextView tvShopName;
		private TextView tvShopName1;
		private TextView tvProName;//商品名称
		private TextView tvPrice;
		private TextView tvNum;
		private TextView tvNumAndUtil;
		private TextView tvOrderNum;
		private TextView tvStatu;
		private TextView tvOrderTime;
		private ImageView ivPro;
		private TextView tvShopPrice;//商品实付款
		private TextView tvShopProNum;//商品数量
		private TextView tvCourier;//物流
		private TextView tvCourier_money;//物流价格
		private TextView tvCourMoney;//物流总价
		private LinearLayout lyCourier;
		private Button btnCancle;//取消订单
		private Button btnQueueSh;//确认收货
		private Button btnMore;
		private TextView kuaidi;
	}
	
	/**
	 * Routes a row-button click first by view id, then by the type given at bind time.
	 */
	class BtnClick implements OnClickListener {
		int position;
		String type;
		
		public BtnClick(int position, String type) {
			this.position = position;
			this.type = type;
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.myorder_btn1:
				showConfirmAlert(position, false);
				break;
			case R.id.myorder_btn2:
				if ("sendRed".equals(type)) {
					showSendRedAlert(position);
				} else if ("queueShouhuo".equals(type)) {
					showConfirmAlert(position, true);
				} else if ("fahuo".equals(type)) {
					HashMap<String, String> map = new HashMap<String, String>();
					// The order id travels as a String extra through ScreenManager.
					map.put("orderId", orders.get(position).getId()+"");
					ScreenManager.getInstance().jumpHasValueActivity(context,
							CourierShippingActivity.class, map);
				}
				
				break;
			}
		}	
	}
	
	/**
	 * Handles the buttons of both dialog layouts, telling them apart by view id and acting on the
	 * shared dlg field.
	 */
	class BtnSendClick implements OnClickListener {
		int position;
		String type;
		
		public BtnSendClick(int position, String type) {
			this.position = position;
			this.type = type;
		}
	
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.send_red_btnCancle:
				dlg.dismiss();
				break;
			case R.id.myorder_alert_btnCancle:
				dlg.dismiss();
				break;
			case R.id.send_red_btnQueue:
				if ("send_red".equals(type)) {
					// Only the character count is checked. "99" is accepted, while "100" is
					// rejected with a toast and the dialog stays open.
					if (etContent.getText().toString().length() > 2) {
						Toast.makeText(context, context.getResources().getString(R.string.toast_rednumm_notmore), Toast.LENGTH_LONG).show();
					} else {
						dlg.dismiss();
						httpUtil("send_red", position, etContent.getText().toString());
					}					
				}
				
				break;
			case R.id.myorder_alert_btnQueue:
				if ("queue_shou".equals(type)) {
					dlg.dismiss();
					// "0" fills the money argument, which httpUtil reads only for send_red.
					httpUtil("queue_shou", position, "0");
				} else if ("cancle_order".equals(type)) {
					dlg.dismiss();
					httpUtil("cancle_order", position, "0");
				}
				break;
			}
		}		
	}
}
