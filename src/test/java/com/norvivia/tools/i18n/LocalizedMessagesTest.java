/*
 * Checks that LocalizedMessages picks its text from the JVM default locale. Simplified and
 * traditional Chinese each get their own text, German falls back to English, and getAaText returns
 * an empty string.
 */
package com.norvivia.tools.i18n;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.Locale;

public class LocalizedMessagesTest {
	/**
	 * Captured before any test changes it, because Locale.setDefault is process-wide.
	 */
	private final Locale saved = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(saved);
	}

	@Test
	public void textOfTheDefaultLocaleAndEmptyForTextSourceKeys() {
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		assertEquals("连接服务器中...", LocalizedMessages.getConnectingText());
		Locale.setDefault(Locale.TRADITIONAL_CHINESE);
		assertEquals("連接服務器中...", LocalizedMessages.getConnectingText());
		Locale.setDefault(Locale.GERMANY);
		assertEquals("Connecting to server...", LocalizedMessages.getConnectingText());
		assertEquals("", LocalizedMessages.getAaText());
	}
}
