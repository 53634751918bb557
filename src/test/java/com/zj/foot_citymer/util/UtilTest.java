/*
 * Checks Util's identity-card and mobile-number validators against valid and broken inputs.
 */
package com.zj.foot_citymer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilTest {

	@Test
	public void idCardNumbersPassOnlyWithAreaDateAndCheckDigitRight() {
		// A valid number gives an empty string and an invalid one a non-empty message. The
		// 18-digit form takes X or x as its check character; the 15-digit form writes the year in
		// two digits and has no check character.
		assertEquals("", Util.IDCardValidate("11010519491231002X"));
		assertEquals("", Util.IDCardValidate("11010519491231002x"));
		assertEquals("", Util.IDCardValidate("110105491231002"));
		// The rejected cases cover length, check character, area 99, February 30, birth year 2999
		// and the empty string.
		assertNotEquals("", Util.IDCardValidate("1101051949123100"));
		assertNotEquals("", Util.IDCardValidate("11010519491231002Y"));
		assertNotEquals("", Util.IDCardValidate("110105194912310021"));
		assertNotEquals("", Util.IDCardValidate("990105194912310021"));
		assertNotEquals("", Util.IDCardValidate("110105194902300029"));
		assertNotEquals("", Util.IDCardValidate("110105299901010014"));
		assertNotEquals("", Util.IDCardValidate(""));
	}

	@Test
	public void phoneNumbersAreElevenDigitMobiles() {
		assertTrue(Util.checkIsTelphone("13800138000"));
		assertTrue(Util.checkIsTelphone("19912345678"));
		assertFalse(Util.checkIsTelphone("12800138000"));
		assertFalse(Util.checkIsTelphone("1380013800"));
		assertFalse(Util.checkIsTelphone("138001380001"));
		assertFalse(Util.checkIsTelphone("1380013800a"));
		assertFalse(Util.checkIsTelphone(""));
	}
}
