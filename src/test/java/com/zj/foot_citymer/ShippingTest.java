/*
 * Drives the ship-an-order flow in Robolectric. setUp opens the orders screen on its to-be-shipped
 * tab. The test opens the shipping screen for order 1, fills in the courier and the freight
 * through two child screens, and ships the order. It then checks the order stored in ShopBackend
 * and the orders screen it returns to. Robolectric only records started activities, so pick builds
 * each child screen itself and hands its result back by hand.
 */
package com.zj.foot_citymer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zj.foot_citymer.model.OrderItemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import shopbackend.ShopBackend;

@RunWith(RobolectricTestRunner.class)
public class ShippingTest {
	private ActivityController<MainActivity> mainController;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		mainController = Jobs.ordersScreen();
		main = mainController.get();
		main.findViewById(R.id.myorder_rb_tobe_shipped).performClick();
		Jobs.awaitServer();
	}

	/** Opens the screen that shipping asked a result of, lets act on it, and hands its result back. */
	private static <T extends Activity> T pick(Activity shipping, int fieldId, Class<T> type, Act<T> act) throws Exception {
		shipping.findViewById(fieldId).performClick();
		// Robolectric keeps the startActivityForResult call as a record. This is null if the click
		// started nothing for a result, and then request.intent throws.
		ShadowActivity.IntentForResult request = shadowOf(shipping).getNextStartedActivityForResult();
		T child = Robolectric.buildActivity(type, request.intent).setup().get();
		Jobs.awaitServer();
		act.on(child);
		// Delivers the child's result code and data to shipping's onActivityResult. Robolectric
		// finds the request code by this same intent object, and the call comes after act so that
		// a result set on confirm is included.
		shadowOf(shipping).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		return child;
	}

	/**
	 * Lets the lambdas throw checked exceptions, which java.util.function.Consumer does not allow.
	 */
	interface Act<T> {
		void on(T activity) throws Exception;
	}

	private static String ship(Activity shipping) throws Exception {
		shipping.findViewById(R.id.courier_shipping_btnQueue).performClick();
		Jobs.awaitServer();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Lays a list out, so that its rows are views that a tap can reach. */
	static ListView laidOut(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.lv_data);
		// A ListView creates no row views until it is measured and laid out, so getChildAt would
		// return null without these two calls.
		list.measure(480, 1600);
		list.layout(0, 0, 480, 1600);
		return list;
	}

	@Test
	public void shippingTakesACourierAndFreight() throws Exception {
		Jobs.row(Jobs.orders(main), 0).findViewById(R.id.myorder_btn2).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("1", intent.getStringExtra("orderId"));
		CourierShippingActivity shipping = Robolectric.buildActivity(CourierShippingActivity.class, intent).setup().get();
		assertEquals("请选择快递员", ship(shipping));

		pick(shipping, R.id.courier_shipping_ly_courier, CourierActivity.class, couriers -> {
			ListView list = laidOut(couriers);
			// Taps row 0, then row 1. Laying the list out again rebinds the rows, so the checks
			// below read the state after both taps: the choice is single, with row 0 unticked and
			// row 1 ticked.
			list.performItemClick(list.getChildAt(0), 0, 0);
			list.performItemClick(list.getChildAt(1), 1, 1);
			laidOut(couriers);
			assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.order_kuaidi_cb_check)).isChecked());
			assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.order_kuaidi_cb_check)).isChecked());
			couriers.findViewById(R.id.btn_right).performClick();
		});
		assertEquals("钱七", ((TextView) shipping.findViewById(R.id.courier_shipping_tv_courier)).getText().toString());
		assertEquals("请输入运费", ship(shipping));

		pick(shipping, R.id.courier_shipping_ly_money, CourierShippingMoneyActivity.class, money -> {
			((EditText) money.findViewById(R.id.courier_shipping_money_etmoney)).setText("12");
			money.findViewById(R.id.btn_right).performClick();
		});
		assertEquals("12元", ((TextView) shipping.findViewById(R.id.courier_shipping_tv_money)).getText().toString());
		assertEquals("发货成功", ship(shipping));
		// confirmSendGood moved order 1 from TO_SHIP to TO_RECEIVE and stored the courier's name
		// and the money as sent, so epMoney stays the String "12".
		assertEquals(ShopBackend.TO_RECEIVE, ShopBackend.order(1).getInt("status"));
		assertEquals("钱七", ShopBackend.order(1).getString("courier"));
		assertEquals("12", ShopBackend.order(1).getString("epMoney"));

		// On success the shipping screen starts MainActivity. newIntent delivers that intent to
		// the existing main instead of building another one, and after the reload order 2 heads
		// the list in place of order 1.
		Intent back = shadowOf(shipping).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		mainController.newIntent(back);
		Jobs.awaitServer();
		assertEquals(2, ((OrderItemInfo) Jobs.orders(main).getItem(0)).getId());
	}
}
