package com.norvivia.tools.sdk.core;

/**
 * Stand-in for the outside SDK core that holds this SDK's own texts, which can't be had: no text
 * is given in its place, every method returns null (LocalizedMessages then shows "",
 * MessageFacade passes the null on).
 */
public class TextSource {
	public static String chineseInstallStateText() { return null; }
	public static String englishAaText() { return null; }
	public static String englishAbText() { return null; }
	public static String englishAcText() { return null; }
	public static String englishAdText() { return null; }
	public static String englishAeText() { return null; }
	public static String englishAfText() { return null; }
	public static String englishAiText() { return null; }
	public static String englishDailyLimitText() { return null; }
	public static String englishInstallStateText() { return null; }
	public static String message01() { return null; }
	public static String message02() { return null; }
	public static String message03() { return null; }
	public static String message04() { return null; }
	public static String message05() { return null; }
	public static String message06() { return null; }
	public static String message07() { return null; }
	public static String message08() { return null; }
	public static String message09() { return null; }
	public static String message10() { return null; }
	public static String message11() { return null; }
	public static String message12() { return null; }
	public static String message13() { return null; }
	public static String message14() { return null; }
	public static String simplifiedAaText() { return null; }
	public static String simplifiedAbText() { return null; }
	public static String simplifiedAcText() { return null; }
	public static String simplifiedAdText() { return null; }
	public static String simplifiedAeText() { return null; }
	public static String simplifiedAfText() { return null; }
	public static String simplifiedAiText() { return null; }
	public static String simplifiedUnfinishedTasksText() { return null; }
	public static String traditionalAaText() { return null; }
	public static String traditionalAbText() { return null; }
	public static String traditionalAcText() { return null; }
	public static String traditionalAdText() { return null; }
	public static String traditionalAeText() { return null; }
	public static String traditionalAfText() { return null; }
	public static String traditionalAiText() { return null; }
	public static String traditionalUnfinishedTasksText() { return null; }
}
