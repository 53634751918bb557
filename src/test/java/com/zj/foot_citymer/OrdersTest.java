/*
 * Exercises the order screen against the seeded backend. It covers the status tabs, paging by
 * pulling up and reloading by pulling down, row recycling, and the fields and buttons of the
 * details screen. It also covers the list and details actions that confirm receipt, send a red
 * packet or cancel an order. After an action, tests check the toast, the adapter's row count, and
 * the status ShopBackend.order reports for the order.
 */
package com.zj.foot_citymer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.foot_citymer.model.OrderItemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopbackend.ShopBackend;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		main = Jobs.ordersScreen().get();
	}

	/**
	 * Taps a status tab, waits for its request, and returns the adapter as refilled for that tab.
	 */
	private ListAdapter tab(int tabId) throws Exception {
		main.findViewById(tabId).performClick();
		Jobs.awaitServer();
		// Jobs.orders strips the header and footer wrapper that the pull-to-refresh list adds, so
		// positions and counts are the app's own.
		return Jobs.orders(main);
	}

	private static String status(ListAdapter orders, int position) {
		return ((OrderItemInfo) orders.getItem(position)).getOrderStatu();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Presses a button in the most recent dialog and waits for any request it starts.
	 */
	private static void confirm(int buttonId) throws Exception {
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
		Jobs.awaitServer();
	}

	@Test
	public void tabsListTheirStatusAndPullsPage() throws Exception {
		// The first load fills one page. On the to-ship tab, pulling up adds the rest for 6 rows
		// in all, and pulling down reloads a single page.
		assertEquals(ShopBackend.PAGE_SIZE, Jobs.orders(main).getCount());
		ListAdapter toShip = tab(R.id.myorder_rb_tobe_shipped);
		assertEquals(ShopBackend.PAGE_SIZE, toShip.getCount());
		// Position 4 is checked so that a row deep in the page, not only the first, carries the
		// tab's status text.
		assertEquals(main.getString(R.string.myorder_tobe_shipped), status(toShip, 4));
		Jobs.pull(main, false);
		assertEquals(6, Jobs.orders(main).getCount());
		Jobs.pull(main, true);
		assertEquals(ShopBackend.PAGE_SIZE, Jobs.orders(main).getCount());
		// Each of the other three tabs holds two seeded orders, and row 1 shows that tab's status
		// text.
		int[] tabs = { R.id.myorder_rb_toreceive_the_goods, R.id.myorder_rb_pending_qianshou, R.id.myorder_rb_pending_ok };
		int[] texts = { R.string.myorder_toreceive_the_goods, R.string.myorder_pending_qianshou, R.string.myorder_pending_ok };
		for (int i = 0; i < tabs.length; i++) {
			ListAdapter orders = tab(tabs[i]);
			assertEquals(2, orders.getCount());
			assertEquals(main.getString(texts[i]), status(orders, 1));
		}
	}

	@Test
	public void anOfflinePullEndsItsRefreshAndSkipsNoPage() throws Exception {
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.myorder_lv_order);
		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, a pull-up must still end the refresh indicator that
		// setRefreshing started.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		list.setRefreshing(false);
		Jobs.pull(main, false);
		assertFalse(list.isRefreshing());
		// With the network back, one pull brings the count to two full pages, so the offline pull
		// did not advance the page.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		Jobs.pull(main, false);
		assertEquals(2 * ShopBackend.PAGE_SIZE, Jobs.orders(main).getCount());
	}

	@Test
	public void aRecycledRowShowsOnlyItsOwnOrder() throws Exception {
		// Two pull-ups load enough rows for positions 6 and 10.
		Jobs.pull(main, false);
		Jobs.pull(main, false);
		ListAdapter orders = Jobs.orders(main);
		// Row 0 is built fresh, then the same view is passed back as convertView for rows 6 and
		// 10. Each bind must reset what the previous order had set.
		View row = Jobs.row(orders, 0);
		assertEquals(View.GONE, row.findViewById(R.id.myorder_ly_courier).getVisibility());
		orders.getView(6, row, null);
		assertEquals(main.getString(R.string.myorder_toreceive_the_goods), status(orders, 6));
		// Row 6 awaits receipt and shows the courier block that row 0 hid.
		assertEquals(View.VISIBLE, row.findViewById(R.id.myorder_ly_courier).getVisibility());
		orders.getView(10, row, null);
		assertEquals(main.getString(R.string.myorder_pending_ok), status(orders, 10));
		// On row 10, a finished order, pressing the first button must open no dialog, so the
		// latest dialog stays the same object.
		Dialog before = ShadowDialog.getLatestDialog();
		row.findViewById(R.id.myorder_btn1).performClick();
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	/**
	 * Opens the details screen through a row's more button.
	 */
	private MyOrderDetailsActivity details(ListAdapter orders, int position) {
		Jobs.row(orders, position).findViewById(R.id.myorder_btn_more).performClick();
		return Jobs.next(main, MyOrderDetailsActivity.class);
	}

	@Test
	public void detailsShowTheOrderAndItsButtons() throws Exception {
		ListAdapter orders = tab(R.id.myorder_rb_toreceive_the_goods);
		// Row 1 of the awaiting-receipt tab is compared with its seeded order, with money shown as
		// ￥ and two decimals.
		MyOrderDetailsActivity details = details(orders, 1);
		assertEquals("李四", text(details, R.id.myorder_details_tv_username));
		assertEquals("上海市浦东新区世纪大道2号", text(details, R.id.myorder_details_tv_useraddress));
		assertEquals("13698765432", text(details, R.id.myorder_details_tv_userTel));
		assertEquals("足下小店", text(details, R.id.myorder_detail_tv_merchantname));
		assertEquals("￥132.00", text(details, R.id.myorder_detail_tv_money));
		assertEquals("￥5.00", text(details, R.id.myorder_detail_tv_rednum));
		assertEquals("20261200008", text(details, R.id.myorder_detail_tv_code));
		assertEquals("2026-12-08 10:07:00", text(details, R.id.myorder_detail_tv_time));
		assertEquals(2, ((ListView) details.findViewById(R.id.shoppingcar_lv_product)).getAdapter().getCount());
		// An order awaiting receipt hides the first button and labels the second as confirm
		// receipt. A to-ship order shows cancel and ship instead, and shows the no-red-packet
		// text.
		assertEquals(View.GONE, details.findViewById(R.id.myorder_detail_btn).getVisibility());
		assertEquals(main.getString(R.string.myorder_queue_shouhuo), text(details, R.id.myorder_detail_btn2));

		MyOrderDetailsActivity toShip = details(tab(R.id.myorder_rb_tobe_shipped), 0);
		assertEquals("未使用红包", text(toShip, R.id.myorder_detail_tv_rednum));
		assertEquals(main.getString(R.string.myorder_cancle_order), text(toShip, R.id.myorder_detail_btn));
		assertEquals(main.getString(R.string.myorder_fahuo), text(toShip, R.id.myorder_detail_btn2));
	}

	@Test
	public void confirmingReceiptInTheListSignsTheOrder() throws Exception {
		ListAdapter orders = tab(R.id.myorder_rb_toreceive_the_goods);
		// The id is read first because the row leaves the adapter after the action.
		int orderId = ((OrderItemInfo) orders.getItem(0)).getId();
		Jobs.row(orders, 0).findViewById(R.id.myorder_btn2).performClick();
		confirm(R.id.myorder_alert_btnQueue);
		assertEquals(main.getString(R.string.toast_queue_sucess), ShadowToast.getTextOfLatestToast());
		// Confirming drops the tab from two rows to one, and the backend marks the order SIGNED.
		assertEquals(1, orders.getCount());
		assertEquals(ShopBackend.SIGNED, ShopBackend.order(orderId).getInt("status"));
	}

	@Test
	public void aRedPacketFromTheDetailsFinishesTheOrder() throws Exception {
		MyOrderDetailsActivity details = details(tab(R.id.myorder_rb_pending_qianshou), 0);
		details.findViewById(R.id.myorder_detail_btn2).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.send_red_etMoney)).setText("100");
		confirm(R.id.send_red_btnQueue);
		assertEquals(main.getString(R.string.toast_rednumm_notmore), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.send_red_etMoney)).setText("8");
		// An amount of 8 is accepted. The details button then shows the sent text, and the backend
		// marks order 9 DONE.
		confirm(R.id.send_red_btnQueue);
		assertEquals(main.getString(R.string.toast_sendred_sucess), ShadowToast.getTextOfLatestToast());
		assertEquals(main.getString(R.string.myorder_send_redok), text(details, R.id.myorder_detail_btn));
		assertEquals(ShopBackend.DONE, ShopBackend.order(9).getInt("status"));
	}

	@Test
	public void aRedPacketOnTheSignedTabRemovesTheRowThere() throws Exception {
		ListAdapter signed = tab(R.id.myorder_rb_pending_qianshou);
		// Sending from a list row removes it from the signed tab, so two rows become one, and the
		// remaining row keeps the signed status.
		Jobs.row(signed, 0).findViewById(R.id.myorder_btn2).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.send_red_etMoney)).setText("8");
		confirm(R.id.send_red_btnQueue);
		assertEquals(main.getString(R.string.toast_sendred_sucess), ShadowToast.getTextOfLatestToast());
		assertEquals(1, signed.getCount());
		assertEquals(main.getString(R.string.myorder_pending_qianshou), status(signed, 0));
	}

	@Test
	public void cancellingAnOrderInTheListRemovesIt() throws Exception {
		ListAdapter orders = tab(R.id.myorder_rb_tobe_shipped);
		// Cancelling the first to-ship order, id 1, drops one row locally. Reopening the tab fills
		// a full page again from the to-ship orders that remain.
		Jobs.row(orders, 0).findViewById(R.id.myorder_btn1).performClick();
		confirm(R.id.myorder_alert_btnQueue);
		assertEquals(main.getString(R.string.toast_delete_sucess), ShadowToast.getTextOfLatestToast());
		assertEquals(ShopBackend.PAGE_SIZE - 1, orders.getCount());
		assertEquals(ShopBackend.CANCELLED, ShopBackend.order(1).getInt("status"));
		assertEquals(ShopBackend.PAGE_SIZE, tab(R.id.myorder_rb_tobe_shipped).getCount());
	}
}
