package com.zj.foot_citymer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zj.foot_citymer.model.UserObj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		Jobs.signedIn();
		main = Robolectric.setupActivity(MainActivity.class);
		Jobs.awaitServer();
	}

	private PromotionNoticeActivity notices() {
		main.findViewById(R.id.btn_Left).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(PromotionNoticeActivity.class, intent).setup().get();
	}

	@Test
	public void signingOutClearsTheUserAndOpensLogin() {
		PromotionNoticeActivity notices = notices();
		notices.findViewById(R.id.btn_right).performClick();
		assertEquals("", UserObj.getInstance().getUserId());
		assertTrue(main.isFinishing());
		assertTrue(notices.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(notices).getNextStartedActivity().getComponent().getClassName());
	}
}
