package com.zj.foot_citymer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zj.foot_citymer.model.UserObj;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import shopbackend.ShopBackend;

/** What the job tests share: the stand-in backend, its seed user, and waiting for its answers. */
final class Jobs {

	/** Requests the app has handed to AsyncTask and that have not finished yet. */
	private static final AtomicInteger pending = new AtomicInteger();

	/**
	 * Starts the stand-in backend afresh from its seed data, and counts the app's background
	 * tasks (still run in order by AsyncTask's own executor) so that a test can wait for them.
	 */
	static void backend() throws Exception {
		ShopBackend.start();
		// Every background task passes through this counter. SERIAL_EXECUTOR still runs them one
		// at a time, in order.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			pending.incrementAndGet();
			AsyncTask.SERIAL_EXECUTOR.execute(() -> {
				try {
					task.run();
				} finally {
					// Decremented in finally, so a task that throws still counts as finished.
					// Otherwise awaitServer would keep waiting on it.
					pending.decrementAndGet();
				}
			});
		});
	}

	/** The backend, with its shop user signed in. */
	static void signedIn() throws Exception {
		backend();
		// User id "1" is the shop user the backend holds orders and couriers for.
		UserObj.getInstance().settingData("1", "0", "足下小店", "13800138000", "");
	}

	/** The signed-in shop user's order screen, with its first page loaded. */
	static ActivityController<MainActivity> ordersScreen() throws Exception {
		signedIn();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		awaitServer();
		return controller;
	}

	/** The screen that an activity started last, started as the system would. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup drives the new screen through create, start and resume, as a real start would.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Lets the app's requests to the backend finish and their answers reach the screen. */
	static void awaitServer() throws InterruptedException {
		do {
			// Each round waits up to 10 s for the running tasks, then idles the main looper so
			// their results reach the screen. Results can start new tasks, so the loop repeats
			// until none are pending.
			for (long end = System.currentTimeMillis() + 10000; pending.get() > 0 && System.currentTimeMillis() < end;) {
				Thread.sleep(2);
			}
			shadowOf(Looper.getMainLooper()).idle();
		} while (pending.get() > 0);
	}

	/** The adapter behind a list, without the header and footer a pull-to-refresh list adds. */
	static ListAdapter adapter(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// A pull-to-refresh list wraps its adapter with a header. Unwrapping it keeps positions
		// aligned with the orders.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static ListAdapter orders(Activity main) {
		return adapter(((PullToRefreshListView) main.findViewById(R.id.myorder_lv_order)).getRefreshableView());
	}

	/** A row as the list's adapter builds it. */
	static View row(ListAdapter adapter, int position) {
		// A null convertView makes the adapter build a fresh row.
		return adapter.getView(position, null, null);
	}

	/** Pulls the order list down (reload) or up (next page), through the listener the screen set. */
	@SuppressWarnings("unchecked")
	static void pull(Activity main, boolean down) throws Exception {
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.myorder_lv_order);
		// The screen's listener is only reachable through this private field. Renaming it in the
		// library breaks pull.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list);
		if (down) {
			listener.onPullDownToRefresh(list);
		} else {
			listener.onPullUpToRefresh(list);
		}
		awaitServer();
	}
}
