/*
 * Robolectric tests of the courier list and edit screens, opened from the signed-in order screen.
 * Each test checks validation toasts, adding, editing and deleting, both through the list adapter
 * and through the couriers that ShopBackend holds. Every save or reload is followed by
 * Jobs.awaitServer, so background requests and their main-thread callbacks finish before any
 * assertion.
 */
package com.zj.foot_citymer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zj.foot_citymer.model.UserObj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopbackend.ShopBackend;

@RunWith(RobolectricTestRunner.class)
public class CouriersTest {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// ordersScreen restarts the backend from its seed data and signs in, so every test begins
		// with the same two couriers.
		main = Jobs.ordersScreen().get();
	}

	/**
	 * Fills the three fields, taps confirm, and waits for any request. It then returns the latest
	 * toast, which is either a validation message or the reply to the save.
	 */
	private static String save(CourierEditActivity edit, String name, String idCard, String tel) throws Exception {
		((EditText) edit.findViewById(R.id.courier_edit_etName)).setText(name);
		((EditText) edit.findViewById(R.id.courier_edit_etIDcard)).setText(idCard);
		((EditText) edit.findViewById(R.id.courier_edit_etTel)).setText(tel);
		edit.findViewById(R.id.courier_edit_btnQueue).performClick();
		Jobs.awaitServer();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void couriersAreListedAddedEditedAndDeleted() throws Exception {
		// Robolectric only records started activities, so the recorded intent is replayed into a
		// real CourierActivity.
		main.findViewById(R.id.btn_right).performClick();
		Intent listIntent = shadowOf(main).getNextStartedActivity();
		ActivityController<CourierActivity> controller = Robolectric.buildActivity(CourierActivity.class, listIntent).setup();
		CourierActivity couriers = controller.get();
		Jobs.awaitServer();
		ListView list = (ListView) couriers.findViewById(R.id.lv_data);
		assertEquals(2, list.getAdapter().getCount());

		couriers.findViewById(R.id.btn_right).performClick();
		CourierEditActivity add = Jobs.next(couriers, CourierEditActivity.class);
		// The first save, with every field empty, fails on the name. The second fails the ID check
		// character, and the third has a ten-digit phone.
		assertEquals(couriers.getString(R.string.toast_name_notnull), save(add, "", "", ""));
		assertEquals(couriers.getString(R.string.toast_idcard_nottrue), save(add, "孙八", "310101199003074561", "13700003333"));
		assertEquals(couriers.getString(R.string.toast_tel_nottrue), save(add, "孙八", "310101199003074562", "1370000333"));
		// None of the refused saves reached the backend.
		assertEquals(2, ShopBackend.couriers().length());
		assertEquals("添加成功", save(add, "孙八", "310101199003074562", "13700003333"));
		// A successful add finishes the edit screen.
		assertTrue(add.isFinishing());
		assertEquals(3, ShopBackend.couriers().length());

		// A pause and resume makes the list load again, and the new courier then appears as the
		// third row.
		controller.pause().resume();
		Jobs.awaitServer();
		assertEquals(3, list.getAdapter().getCount());

		// Position 2 is the added courier. Saving a new phone for it changes the backend's entry
		// at index 2.
		list.performItemClick(null, 2, 2);
		CourierEditActivity edit = Jobs.next(couriers, CourierEditActivity.class);
		assertEquals("孙八", ((EditText) edit.findViewById(R.id.courier_edit_etName)).getText().toString());
		assertEquals("保存成功", save(edit, "孙八", "310101199003074562", "13700004444"));
		assertEquals("13700004444", ShopBackend.couriers().getJSONObject(2).getString("phone"));

		// Reopening the same row and pressing the edit screen's right button deletes it, leaving
		// two couriers again.
		list.performItemClick(null, 2, 2);
		CourierEditActivity delete = Jobs.next(couriers, CourierEditActivity.class);
		delete.findViewById(R.id.btn_right).performClick();
		Jobs.awaitServer();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShopBackend.couriers().length());
	}

	@Test
	public void aRefusedReloadKeepsTheListedCouriersUsable() throws Exception {
		ActivityController<CourierActivity> controller = Robolectric.buildActivity(CourierActivity.class).setup();
		Jobs.awaitServer();
		// Blanking the user before the reload makes it fail. The rows already listed must still
		// open the second seeded courier.
		UserObj.getInstance().settingData("", "", "", "", "");
		controller.pause().resume();
		Jobs.awaitServer();
		ListView list = (ListView) controller.get().findViewById(R.id.lv_data);
		list.performItemClick(null, 1, 1);
		CourierEditActivity edit = Jobs.next(controller.get(), CourierEditActivity.class);
		assertEquals("钱七", ((EditText) edit.findViewById(R.id.courier_edit_etName)).getText().toString());
	}
}
