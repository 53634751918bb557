/*
 * Finds the launcher through the package manager's launch intent instead of a fixed class, so the
 * output follows whatever activity the manifest marks as launcher. The screen is walked
 * depth-first from the content view, two spaces of indent per level.
 */
package com.zj.foot_citymer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopbackend.ShopBackend;

/**
 * The host's part, run by the README's start command: starts the stand-in backend, then the
 * manifest's launcher activity under Robolectric, and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		ShopBackend.start();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Throws a NullPointerException if the manifest declares no launcher, and asSubclass
		// throws if the class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("== " + launcher.getSimpleName() + " ==");
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		// A view that is invisible or gone is skipped together with its whole subtree, because the
		// return comes before the recursion.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// TextView subclasses such as Button and EditText print too. A view with no id prints
			// no name, and the hint is added only when one is set.
			String name = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
			System.out.println(indent + view.getClass().getSimpleName() + name + ": \"" + text.getText()
					+ "\"" + (text.getHint() == null ? "" : " hint \"" + text.getHint() + "\""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
