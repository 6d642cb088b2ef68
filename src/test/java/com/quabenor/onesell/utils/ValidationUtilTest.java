/*
 * Gives ValidationUtil boundary cases. Mobile numbers must be exactly eleven digits with an
 * accepted prefix, so ten or twelve digits, a country code, a letter or a 12 prefix all fail.
 * Passwords pass at six and at twenty letters or digits, and fail at five, at twenty-one, with a
 * space, or with non-ASCII characters.
 */
package com.quabenor.onesell.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The phone and password rules of change-password and forgotten-password. */
public class ValidationUtilTest {

	@Test
	public void mobileIsAnElevenDigitChineseNumber() {
		assertTrue(ValidationUtil.checkMobile("13800138000"));
		assertTrue(ValidationUtil.checkMobile("19912345678"));
		// A second digit of 2 is rejected, while 3 and 9 above pass.
		assertFalse(ValidationUtil.checkMobile("12800138000"));
		assertFalse(ValidationUtil.checkMobile("1380013800"));
		assertFalse(ValidationUtil.checkMobile("138001380001"));
		assertFalse(ValidationUtil.checkMobile("+8613800138000"));
		assertFalse(ValidationUtil.checkMobile("1380013800a"));
	}

	@Test
	public void passwordIsSixToTwentyLettersOrDigits() {
		assertTrue(ValidationUtil.checkPassword("abc123"));
		// Twenty characters is the upper bound that still passes; the twenty-one-character case
		// two lines below fails.
		assertTrue(ValidationUtil.checkPassword("A1234567890123456789"));
		assertFalse(ValidationUtil.checkPassword("abc12"));
		assertFalse(ValidationUtil.checkPassword("A12345678901234567890"));
		assertFalse(ValidationUtil.checkPassword("abc 123"));
		assertFalse(ValidationUtil.checkPassword("密码abc123"));
	}
}
