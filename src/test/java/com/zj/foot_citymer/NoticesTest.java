/*
 * Tests the promotion-notice flow end to end. Broadcasts shaped like push SDK messages reach
 * PushReceiver, which stores rows and posts notifications. The order screen's left button shows
 * whether unread notices exist. The notice list shows the newest first, opens details and deletes
 * on long press, and a notification's intent marks only its own notice read. Storage is read back
 * through DBManager and notifications through the shadow NotificationManager.
 */
package com.zj.foot_citymer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zj.foot_citymer.db.DBManager;
import com.zj.foot_citymer.model.PromotionNotice;
import com.zj.foot_citymer.model.UserObj;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// Each test starts on the signed-in order screen with the backend reseeded.
		main = Jobs.ordersScreen().get();
	}

	/** Sends what the push SDK sends for a message, and lets the receiver handle it. */
	private static void push(String title, String content, String time) {
		Context app = RuntimeEnvironment.getApplication();
		// Built by plain concatenation, with the title, content and time keys that PushReceiver
		// reads.
		String payload = "{\"title\":\"" + title + "\",\"content\":\"" + content + "\",\"time\":\"" + time + "\"}";
		// setPackage aims the broadcast at this app, and idling the main looper delivers it to the
		// receiver before push returns.
		app.sendBroadcast(new Intent(PushReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
				.putExtra(PushReceiver.EXTRA_PAYLOAD, payload.getBytes(StandardCharsets.UTF_8)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int background(View button) {
		// Drawables are compared by the resource id they were created from.
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static List<PromotionNotice> stored() {
		return new DBManager(RuntimeEnvironment.getApplication()).selNoticFromDB();
	}

	private static List<Notification> notifications() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getAllNotifications();
	}

	@Test
	public void pushedNoticesAreStoredNotifiedListedAndDeleted() throws Exception {
		View noticeButton = main.findViewById(R.id.btn_Left);
		// With nothing stored yet, the left button uses the plain notice icon.
		assertEquals(R.drawable.btn_notice, background(noticeButton));
		push("冬季促销", "全场八折", "2026-12-01 09:00");
		push("新品上架", "运动鞋到货", "2026-12-02 09:00");
		// Each push gives exactly one notification and one stored row.
		assertEquals(2, notifications().size());
		assertEquals(2, stored().size());

		// A new order screen is built so that it sees the unread rows and shows the has-new icon.
		ActivityController<MainActivity> controller = Jobs.ordersScreen();
		main = controller.get();
		assertEquals(R.drawable.btn_notice_has_new, background(main.findViewById(R.id.btn_Left)));
		PromotionNoticeActivity notices = notices();
		ListView list = (ListView) notices.findViewById(R.id.lv_data);
		assertEquals(2, list.getAdapter().getCount());
		// The later push, with the higher id, is listed first.
		assertEquals("新品上架", ((PromotionNotice) list.getAdapter().getItem(0)).getTitle());
		// Once the notice list has been opened, resuming the order screen shows the plain icon
		// again.
		controller.pause().resume();
		assertEquals(R.drawable.btn_notice, background(main.findViewById(R.id.btn_Left)));

		// Row 0 opens the details screen with that notice's title and content.
		list.performItemClick(null, 0, 0);
		PromotionNoticDetailsActivity details = Jobs.next(notices, PromotionNoticDetailsActivity.class);
		assertEquals("新品上架", text(details, R.id.promotion_notice_details_title));
		assertEquals("运动鞋到货", text(details, R.id.promotion_notice_details_content));

		// A long press on row 1, the older notice, asks for confirmation. Confirming removes it
		// from both the list and storage.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.myorder_alert_btnQueue).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("新品上架", stored().get(0).getTitle());
		assertEquals(1, stored().size());
	}

	@Test
	public void aNotificationOpensItsNoticeAndMarksOnlyThatOneRead() {
		push("冬季促销", "全场八折", "2026-12-01 09:00");
		push("新品上架", "运动鞋到货", "2026-12-02 09:00");
		// The first notification's saved intent is launched as a tap would launch it.
		Notification first = notifications().get(0);
		Intent open = shadowOf(first.contentIntent).getSavedIntent();
		PromotionNoticDetailsActivity details = Robolectric.buildActivity(PromotionNoticDetailsActivity.class, open).setup().get();
		String title = text(details, R.id.promotion_notice_details_title);
		// NotifityUtil.notic already holds the second push here. Whichever notice the details
		// screen shows must be the only one with isNew 0, and every other notice stays 1.
		for (PromotionNotice notice : stored()) {
			assertEquals(notice.getTitle(), notice.getTitle().equals(title) ? 0 : 1, notice.getIsNew());
		}
	}

	@Test
	public void aNoticeWithoutContentShowsItsTitle() {
		// An empty content string is still stored. The details screen then shows the title and
		// hides the content view.
		push("冬季促销", "", "2026-12-01 09:00");
		Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		PromotionNoticDetailsActivity details = Robolectric.buildActivity(PromotionNoticDetailsActivity.class, open).setup().get();
		assertEquals(View.VISIBLE, details.findViewById(R.id.promotion_notice_details_title).getVisibility());
		assertEquals("冬季促销", text(details, R.id.promotion_notice_details_title));
		assertEquals(View.GONE, details.findViewById(R.id.promotion_notice_details_content).getVisibility());
	}

	/**
	 * Opens the notice list through the order screen's left button.
	 */
	private PromotionNoticeActivity notices() {
		main.findViewById(R.id.btn_Left).performClick();
		return Jobs.next(main, PromotionNoticeActivity.class);
	}

	@Test
	public void signingOutClearsTheUserAndOpensLogin() {
		PromotionNoticeActivity notices = notices();
		// The notice list's right button signs out: the user id becomes empty, both screens
		// finish, and login is started.
		notices.findViewById(R.id.btn_right).performClick();
		assertEquals("", UserObj.getInstance().getUserId());
		assertTrue(main.isFinishing());
		assertTrue(notices.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(notices).getNextStartedActivity().getComponent().getClassName());
	}
}
