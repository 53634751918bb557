/*
 * Drives the login screen against a freshly started backend. Empty fields, a wrong password and a
 * stopped server each end in a toast and start no screen. Correct credentials fill UserObj, open
 * the order screen and finish login.
 */
package com.zj.foot_citymer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;

import com.zj.foot_citymer.model.UserObj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopbackend.ShopBackend;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private LoginActivity activity;

	@Before
	public void setUp() throws Exception {
		// Only the backend is started; signing in is what these tests exercise.
		Jobs.backend();
		activity = Robolectric.setupActivity(LoginActivity.class);
	}

	/**
	 * Types both fields, taps login, waits for any request, and returns the latest toast.
	 */
	private String login(String phone, String password) throws Exception {
		((EditText) activity.findViewById(R.id.login_et_username)).setText(phone);
		((EditText) activity.findViewById(R.id.login_et_pwd)).setText(password);
		((Button) activity.findViewById(R.id.btn_Login)).performClick();
		Jobs.awaitServer();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginRefusesEmptyFieldsAWrongPasswordAndNoServer() throws Exception {
		// Each attempt leaves a different toast: a missing phone, a missing password, then a
		// refused password.
		assertEquals(activity.getString(R.string.toast_input_username), login("", "123456"));
		assertEquals(activity.getString(R.string.toast_input_userpwd), login("13800138000", ""));
		assertEquals("登陆失败，用户名或密码错误", login("13800138000", "654321"));
		ShopBackend.stop();
		assertEquals("服务器连接异常", login("13800138000", "123456"));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void loginKeepsTheUserAndOpensTheOrders() throws Exception {
		login("13800138000", "123456");
		assertEquals("1", UserObj.getInstance().getUserId());
		assertEquals("足下小店", UserObj.getInstance().getNickName());
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// A successful login finishes its own screen as well as opening the orders.
		assertTrue(activity.isFinishing());
	}
}
