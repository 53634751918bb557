package com.zj.foot_citymer;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void loginWithEmptyPhoneAsksForIt() {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((Button) activity.findViewById(R.id.btn_Login)).performClick();
		assertEquals(activity.getString(R.string.toast_input_username), ShadowToast.getTextOfLatestToast());
	}
}
