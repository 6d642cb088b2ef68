/*
 * Resolves short string keys to display texts for the current default locale. Each public getter
 * passes its own static override field and a key to lookup. A non-null override is returned as is;
 * otherwise selectMap picks the simplified-Chinese, traditional-Chinese or English table by exact
 * Locale equality, and the key is read from that table. The three tables are built lazily, once
 * each, inside synchronized builders and then cached in static fields, with some entries supplied
 * by TextSource. A missing key or a thrown error yields an empty string rather than null or an
 * exception.
 */
package com.norvivia.tools.i18n;

import com.norvivia.tools.sdk.core.TextSource;

import java.util.HashMap;
import java.util.Locale;

/**
 * UI texts looked up by short keys. A non-null static text wins; otherwise the
 * table for the default locale (simplified Chinese, traditional Chinese or
 * English) is used.
 */
public class LocalizedMessages {

	/**
	 * Static override, one per getter. A non-null value here is returned instead of the table
	 * entry for that getter's key. While it is null, the getter reads the locale table. The other
	 * text fields below work the same way.
	 */
	private static String reloadText;
	private static String connectFailedText;
	private static String loadingText;
	private static String pullToRefreshText;
	private static String releaseRefreshText;
	private static String gentleHintText;
	private static String aaText;
	private static String abText;
	private static String acText;
	private static String adText;
	private static String afText;
	private static String unfinishedTasksText;
	private static String aiText;
	private static String pointsText;
	private static String testModeText;

	/**
	 * Per-locale key-to-text tables, each created on first use by its synchronized builder and
	 * kept for the life of the class. They are raw HashMaps, so lookups cast the values to String.
	 */
	private static HashMap simplifiedMap;
	private static HashMap traditionalMap;
	private static HashMap englishMap;
	/**
	 * Overrides for the download, install and network texts, checked first by their getters in the
	 * same way as the fields above.
	 */
	private static String connectingText;
	private static String downloadStartingText;
	private static String startDownloadText;
	private static String startAppDownloadText;
	private static String downloadingText;
	private static String downloadingAppText;
	private static String finishedText;
	private static String downloadSpeedText;
	private static String downloadSuccessText;
	private static String downloadFailedText;
	private static String downloadAppFailedText;
	private static String connectFailedDownloadText;
	private static String storageFailedText;
	private static String networkFailedText;
	private static String downloadStoppedText;
	private static String openModeText;
	private static String clickInstallText;
	private static String downloadSuccessfulText;
	private static String installSuccessText;
	private static String installStatusHintText;
	private static String installStateText;
	private static String setNetworkText;

	/**
	 * Key for the Ad text, used both by getAdText and when filling each of the three tables, so
	 * reader and writer share one value. "a1".trim() is "a1", giving "a1d".
	 */
	public static final String fallbackKey = "a1".trim() + "d";

	public static String getReleaseRefreshText() {
		return lookup(releaseRefreshText, "ng");
	}

	/**
	 * The table values for this key begin with a space, and nothing trims them on the way out. In
	 * the English table the result is " Gentle hint", with the leading space kept.
	 */
	public static String getGentleHintText() {
		return lookup(gentleHintText, "pd");
	}

	public static String getAaText() {
		return lookup(aaText, "aa");
	}

	public static String getAbText() {
		return lookup(abText, "ab");
	}

	public static String getAcText() {
		return lookup(acText, "ac");
	}

	/**
	 * Unlike the other getters, this one takes its key from fallbackKey rather than from a
	 * literal.
	 */
	public static String getAdText() {
		return lookup(adText, fallbackKey);
	}

	public static String getAfText() {
		return lookup(afText, "af");
	}

	public static String getUnfinishedTasksText() {
		return lookup(unfinishedTasksText, "ah");
	}

	public static String getAiText() {
		return lookup(aiText, "ai");
	}

	public static String getPointsText() {
		return lookup(pointsText, "aj");
	}

	public static String getTestModeText() {
		return lookup(testModeText, "ak");
	}

	/**
	 * Builds the simplified-Chinese table on the first call and returns the cached instance
	 * afterwards. It is synchronized on the class, so two threads cannot both see null and fill
	 * separate maps. Keys are spelled as Unicode escapes, some passed through trim, but HashMap
	 * matches on the resulting string value, so only that value matters to lookup.
	 */
	private static synchronized HashMap getSimplifiedMap() {
		try {
			if (simplifiedMap == null) {
				// The field is assigned before any entries are added. If a later put or TextSource
				// call throws, the catch below leaves a partly filled map that is never rebuilt,
				// and keys not yet added then resolve to the empty string.
				simplifiedMap = new HashMap();
				String name = "\u0064\u0061";
				simplifiedMap.put(name, "\u8FDE\u63A5\u670D\u52A1\u5668\u4E2D...");
				name = "\u0064\u0062";
				simplifiedMap.put(name, "\u4E0B\u8F7D\u5373\u5C06\u5F00\u59CB");
				name = "\u0064\u0063";
				simplifiedMap.put(name, "\u5F00\u59CB\u4E0B\u8F7D");
				name = "\u0064\u0064";
				// Entries containing %s are templates for String.format with one argument. The
				// same keys in the traditional and English tables also carry exactly one %s.
				simplifiedMap.put(name, "\u5F00\u59CB\u4E3A\u60A8\u4E0B\u8F7D\u5E94\u7528"
						+ "\u300A%s\u300B");
				name = "\u0064\u0065";
				simplifiedMap.put(name, "\u6B63\u5728\u4E0B\u8F7D ");
				name = "\u0064\u0066";
				simplifiedMap.put(name, "\u6B63\u5728\u4E0B\u8F7D" + "\u300A%s\u300B");
				name = "\u0064\u0067";
				simplifiedMap.put(name, "\u5DF2\u5B8C\u6210: ");
				name = "\u0064\u0068";
				simplifiedMap.put(name, "\u4E0B\u8F7D\u901F\u5EA6: ");
				name = "\u0064\u0069".trim();
				simplifiedMap.put(name, "\u6210\u529F\u4E0B\u8F7D\u300A%s\u300B");
				name = "\u0064\u006A";
				simplifiedMap.put(name, "\u4E0B\u8F7D\u5931\u8D25");
				name = "\u0064\u006B";
				simplifiedMap.put(name, "\u4E0B\u8F7D\u300A%s\u300B\u5931\u8D25");
				name = "\u0064\u006C".trim();
				simplifiedMap
						.put(name,
								"\u4E0B\u8F7D\u5931\u8D25\uFF0C\u65E0\u6CD5\u8FDE\u63A5\u670D\u52A1\u5668");
				name = "\u0064\u006D".trim();
				simplifiedMap
						.put(name,
								"\u4E0B\u8F7D\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u5B58\u50A8\u7A7A\u95F4\u662F\u5426\u8DB3\u591F");

				name = "\u0064\u006E";
				simplifiedMap.put(name, "\u4E0B\u8F7D\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E");
				name = "\u0064\u006F".trim();
				simplifiedMap.put(name, "\u4E0B\u8F7D\u4EFB\u52A1\u505C\u6B62");
				name = "\u0064\u0070".trim();
				simplifiedMap.put(name, "\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E"
						+ "\u5E76\u4E14\u91CD\u65B0\u4E0B\u8F7D!");
				name = "\u0064\u0071";
				simplifiedMap
						.put(name,
								"\u5B58\u50A8\u7A7A\u95F4\u4E0D\u8DB3\uFF0C\u8BF7\u786E\u4FDD\u5B58\u50A8\u5361\u6709\u8DB3\u591F\u7A7A\u95F4!");
				name = "\u0064\u0072".trim();
				simplifiedMap.put(name, "\u9009\u62E9\u6253\u5F00\u65B9\u5F0F");
				name = "\u0064\u0073";
				simplifiedMap.put(name, "\u786E\u5B9A");
				name = "\u0064\u0074";
				simplifiedMap.put(name, "\u70B9\u51FB\u5B89\u88C5");
				name = "\u0064\u0075";
				simplifiedMap.put(name, "\u4E0B\u8F7D\u6210\u529F");
				name = "\u0064\u0076";
				simplifiedMap.put(name, "\u5B89\u88C5\u6210\u529F");
				name = "\u0064\u0077".trim();
				simplifiedMap.put(name, "\u5B89\u88C5\u72B6\u6001\u63D0\u793A");
				name = "\u0064\u0078";
				simplifiedMap.put(name, TextSource.chineseInstallStateText());
				name = "\u006E\u0061";
				simplifiedMap.put(name, "\u8BBE\u7F6E\u7F51\u7EDC");
				name = "\u006E\u0062";
				simplifiedMap.put(name, "\u91CD\u65B0\u52A0\u8F7D");
				name = "\u006E\u0063";
				simplifiedMap.put(name, "\u52A0\u8F7D\u5931\u8D25\uFF0C\u8BF7\u9009"
						+ "\u62E9\u4EE5\u4E0B\u64CD\u4F5C\uFF1A");
				name = "\u006E\u0064";
				simplifiedMap.put(name, "\u8FDE\u63A5\u670D\u52A1\u5668\u5931\u8D25"
						+ "\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5");
				name = "\u006E\u0065";
				simplifiedMap.put(name, "\u6B63\u5728\u52AA\u529B\u52A0\u8F7D");
				name = "\u006E\u0066";
				simplifiedMap.put(name, "\u4E0B\u62C9\u5237\u65B0");
				name = "\u006E\u0067";
				simplifiedMap.put(name, "\u91CA\u653E\u5237\u65B0");
				name = "\u0070\u0062";
				// trim only strips characters up to U+0020 from both ends, so it changes the
				// stored text only if the literal starts or ends with such characters. The
				// concatenated result is what gets stored.
				simplifiedMap.put(name, "\u5956\u52B1\u79EF".trim() + "\u5206\u5931\u8D25");
				name = "\u0070\u0061";
				simplifiedMap.put(name, "\u65E0\u6CD5\u66F4\u65B0\u79EF".trim() + "\u5206");
				name = "\u0070\u0063";
				simplifiedMap.put(name, "\u6D88\u8D39\u79EF".trim() + "\u5206\u5931\u8D25");
				name = "\u0070\u0064";
				simplifiedMap.put(name, " \u6E29\u99A8\u63d0\u793a");
				// From here on the keys are plain ASCII literals, the same literals the getters
				// pass to lookup, and several values come from TextSource.
				simplifiedMap.put("aa", TextSource.simplifiedAaText());
				simplifiedMap.put("ab", TextSource.simplifiedAbText());
				simplifiedMap.put("ac", TextSource.simplifiedAcText());
				simplifiedMap.put(fallbackKey, TextSource.simplifiedAdText());
				simplifiedMap.put("ae", TextSource.simplifiedAeText());
				simplifiedMap.put("af", TextSource.simplifiedAfText());
				simplifiedMap
						.put("ag",
								"\u60A8\u5DF2\u7ECF\u8FBE\u5230\u4ECA\u5929"
										+ "\u7684\u4E0B\u8F7D\u4E0A\u9650\u5566\uFF0C"
										+ "\u4E0D\u80FD\u7EE7\u7EED\u4E0B\u8F7D\u4E86\uFF0C"
										+ "\u660E\u5929\u518D\u6765\u5427");
				// In both Chinese tables the unfinished-tasks text comes from TextSource, while
				// the English table stores a literal for it.
				simplifiedMap.put("ah", TextSource.simplifiedUnfinishedTasksText());
				simplifiedMap.put("ai", TextSource.simplifiedAiText());
				simplifiedMap.put("aj", "\u79EF".trim() + "\u5206");
				simplifiedMap.put("ak", "\u6D4B\u8BD5\u6A21\u5F0F");
			}
		} catch (Throwable ignore) {

		}

		// Returns whatever is cached, including a partly filled map after a failure. The result is
		// null only if the HashMap constructor itself failed; the caller's get then throws, and
		// lookupWithDefault falls back to the empty string.
		return simplifiedMap;
	}

	/**
	 * Same lazy, synchronized, build-once pattern as the simplified table, for the
	 * traditional-Chinese texts. Keys mixing escapes with concatenation still produce plain string
	 * values, matched by equality.
	 */
	private static synchronized HashMap getTraditionalMap() {
		try {
			if (traditionalMap == null) {
				traditionalMap = new HashMap();
				String name = "\u0064" + "a";
				traditionalMap.put(name, "\u9023\u63A5\u670D\u52D9\u5668\u4E2D...");
				name = "\u0064\u0062";
				traditionalMap.put(name, "\u4E0B\u8F09\u5373\u5C07\u958B\u59CB");
				name = "\u0064\u0063";
				traditionalMap.put(name, "\u958B\u59CB\u4E0B\u8F09");
				name = "\u0064\u0064";
				traditionalMap.put(name, "\u958B\u59CB\u70BA\u60A8\u4E0B\u8F09\u61C9"
						+ "\u7528" + "\u300A%s\u300B");
				name = "\u0064" + "\u0065";
				traditionalMap.put(name, "\u6B63\u5728\u4E0B\u8F09 ");
				name = "\u0064" + "\u0066";
				traditionalMap.put(name, "\u6B63\u5728\u4E0B\u8F09" + "\u300A%s\u300B");
				name = "\u0064" + "\u0067";
				traditionalMap.put(name, "\u5DF2\u5B8C\u6210\uFF1A ");
				name = "\u0064\u0068";
				traditionalMap.put(name, "\u4E0B\u8F09\u901F\u5EA6\uFF1A ");
				name = "\u0064\u0069";
				traditionalMap.put(name, "\u6210\u529F" + "\u4E0B\u8F09" + "\u300A%s\u300B");
				name = "\u0064\u006A";
				traditionalMap.put(name, "\u4E0B\u8F09\u5931\u6557");
				name = "\u0064\u006B";
				traditionalMap.put(name, "\u4E0B\u8F09" + "\u300A%s\u300B\u5931\u6557");
				name = "\u0064\u006C";
				traditionalMap
						.put(name,
								"\u4E0B\u8F09\u5931\u6557\uFF0C\u7121"
										+ "\u6CD5\u9023\u63A5\u670D\u52D9\u5668");
				name = "\u0064\u006D".trim();
				traditionalMap
						.put(name,
								"\u4E0B\u8F09\u5931\u6557\uFF0C\u8ACB"
										+ "\u6AA2\u67E5\u5B58\u5132"
										+ "\u7A7A\u9593\u662F\u5426"
										+ "\u8DB3\u5920");
				name = "\u0064\u006E";
				traditionalMap.put(name, "\u4E0B\u8F09\u5931\u6557\uFF0C"
						+ "\u8ACB\u6AA2\u67E5\u7DB2\u7D61\u8A2D\u7F6E");
				name = "\u0064" + "\u006F";
				traditionalMap.put(name, "\u4E0B\u8F09\u4EFB\u52D9\u505C\u6B62");
				name = "\u0064\u0070";
				traditionalMap.put(name, "\u8ACB\u6AA2\u67E5\u7DB2\u7D61\u8A2D"
						+ "\u7F6E\u4E26\u4E14\u91CD\u65B0\u4E0B\u8F09\uFF01");
				name = "\u0064\u0071";
				traditionalMap
						.put(name,
								"\u5B58\u5132\u7A7A\u9593\u4E0D\u8DB3"
										+ "\uFF0C\u8ACB\u78BA\u4FDD"
										+ "\u5B58\u5132\u5361\u6709"
										+ "\u8DB3\u5920\u7A7A\u9593"
										+ "\uFF01");
				name = "\u0064\u0072";
				traditionalMap
						.put(name,
								"\u9078\u64C7\u6253\u958B\u65B9\u5F0F");
				name = "\u0064" + "\u0073";
				traditionalMap.put(name,
						"\u78BA\u5B9A");
				name = "\u0064" + "\u0074";
				traditionalMap
						.put(name,
								"\u9EDE\u64CA\u5B89\u88DD");
				name = "\u0064\u0075";
				traditionalMap
						.put(name,
								"\u4E0B\u8F09\u6210\u529F");
				name = "\u0064\u0076";
				traditionalMap
						.put(name,
								"\u5B89\u88DD\u6210\u529F");
				name = "\u0064" + "\u0077";
				traditionalMap
						.put(name,
								"\u5B89\u88DD\u72C0\u614B\u63D0\u793A");
				name = "\u0064" + "\u0078";
				// Both Chinese tables take this entry from the same TextSource method, so they
				// return identical text for the install-state key.
				traditionalMap.put(name, TextSource.chineseInstallStateText());
				name = "\u006E\u0061";
				traditionalMap
						.put(name,
								"\u8A2D\u7F6E\u7DB2\u7D61");
				name = "\u006E" + "\u0062";
				traditionalMap.put(name,
						"\u91CD\u65B0\u52A0\u8F09");
				name = "\u006E\u0063";
				traditionalMap
						.put(name,
								"\u52A0\u8F09\u5931\u6557,"
										+ "\u8ACB\u9078\u64C7"
										+ "\u4EE5\u4E0B\u64CD"
										+ "\u4F5C\uFF1A");
				name = "\u006E\u0064";
				traditionalMap
						.put(name,
								"\u9023\u63A5\u4F3A\u670D\u5668\u5931\u6557"
										+ "\uFF0C\u8ACB\u7A0D\u5F8C\u91CD\u8A66");
				name = "\u006E\u0065";
				traditionalMap
						.put(name,
								"\u6B63\u5728\u52AA\u529B\u52A0\u8F09");
				name = "\u006E\u0066";
				traditionalMap
						.put(name,
								"\u4E0B\u62C9\u5237\u65B0");
				name = "\u006E" + "\u0067";
				traditionalMap
						.put(name,
								"\u91CB\u653E\u5237\u65B0");
				name = "p" + "b";
				traditionalMap.put(name, "\u734E\u52F5\u7A4D".trim() + "\u5206\u5931\u6557");
				name = "p" + "a";
				traditionalMap.put(name, "\u7121\u6CD5\u66F4\u65B0\u7A4D".trim() + "\u5206");
				name = "p\u0063";
				traditionalMap.put(name, "\u6D88\u8CBB\u7A4D".trim() + "\u5206\u5931\u6557");
				name = "p" + "\u0064";
				traditionalMap.put(name, " \u6EAB\u99A8\u63D0\u793A");
				traditionalMap.put("aa", TextSource.traditionalAaText());
				traditionalMap.put("ab", TextSource.traditionalAbText());
				traditionalMap.put("ac", TextSource.traditionalAcText());
				// Stored under fallbackKey, as in the other two tables, so getAdText finds its
				// entry in any locale, provided the build got this far.
				traditionalMap.put(fallbackKey, TextSource.traditionalAdText());
				traditionalMap.put("ae", TextSource.traditionalAeText());
				traditionalMap.put("af",
						TextSource.traditionalAfText());
				traditionalMap.put("ag", "\u5DF2\u7D93\u9054\u5230"
						+ "\u4ECA\u5929\u7684\u4E0B\u8F09"
						+ "\u4E0A\u9650\u5566\uFF0C"
						+ "\u4E0D\u80FD\u7E7C\u7E8C"
						+ "\u4E0B\u8F09\u4E86\uFF0C"
						+ "\u660E\u5929\u518D\u4F86\u5427");
				traditionalMap
						.put("ah", TextSource.traditionalUnfinishedTasksText());
				traditionalMap
						.put("ai", TextSource.traditionalAiText());
				traditionalMap
						.put("aj", "\u7A4D".trim() + "\u5206");
				traditionalMap
						.put("ak", "\u6E2C\u8A66\u6A21\u5F0F");
			}
		} catch (Throwable ignore) {

		}
		return traditionalMap;
	}

	/**
	 * English table, which also serves as the fallback for any default locale that is not exactly
	 * one of the two Chinese constants. It is built lazily under the same lock and with the same
	 * partial-failure behaviour.
	 */
	private static synchronized HashMap getEnglishMap() {
		try {
			if (englishMap == null) {
				englishMap = new HashMap();
				String name = "da";
				englishMap.put(name, "Connecting to server...");
				name = "db";
				englishMap.put(name, "Downloading about to begin");
				name = "dc";
				englishMap.put(name, "Start downloading");
				name = "d" + "d";
				englishMap.put(name, "Start to download app " + "\u300A%s\u300B");
				name = "de";
				englishMap.put(name, "Downloading: ");
				name = "d\u0066";
				englishMap.put(name, "Downloading \u300A%s\u300B");
				name = "dg";
				englishMap.put(name, "Finished: ");
				name = "d" + "\u0068";
				englishMap.put(name, "Download speed:");
				name = "d" + "\u0069";
				englishMap.put(name, "Success to download \u300A%s\u300B");
				name = "d" + "\u006A";
				englishMap.put(name, "Download failed");
				name = "dk";
				englishMap.put(name, "Fail to download " + "\u300A%s\u300B");
				name = "\u0064\u006C";
				englishMap.put(name, "Fail to download, couldn't connect to " +
						"server");
				name = "d" + "\u006D";
				englishMap.put(name, "Fail to download, please check if there " +
						"is " +
						"enough storage space");
				name = "dn";
				englishMap.put(name, "Fail to download, please check network " +
						"setting");
				name = "do";
				englishMap.put(name, "Download task stoped");
				name = "\u0064\u0070";
				englishMap.put(name, "Please check your network setting and " +
						"download again!");
				name = "\u0064\u0071";
				englishMap.put(name, "Not enough storage space. Please make " +
						"sure memory card has enough memory!");
				name = "\u0064\u0072";
				englishMap.put(name, "Select the open way");
				name = "ds";
				englishMap.put(name, "Confirm");
				name = "dt";
				englishMap.put(name, "Click to install");
				name = "d" + "u";
				englishMap.put(name, "Successfully download");
				name = "d\u0076";
				englishMap.put(name, "Successfully install");
				name = "\u0064\u0077";
				englishMap.put(name, "Installation status hint");
				name = "dx";
				// The install-state entry comes from TextSource, unlike the neighbouring literal
				// English texts.
				englishMap.put(name, TextSource.englishInstallStateText());
				name = "\u006E\u0061";
				englishMap.put(name, "Setting network");
				name = "\u006E".trim() + "b";
				englishMap.put(name, "Reload");
				name = "n" + "c";
				englishMap.put(name, "Fail to load, please select the below " +
						"operations:");
				name = "nd";
				englishMap.put(name, "Fail to connect to server, please try " +
						"later.");
				name = "n\u0065";
				englishMap.put(name, "Loading");
				name = "\u006E" + "\u0066";
				englishMap.put(name, "Pull to Refresh");
				name = "ng";
				englishMap.put(name, "Release to Refresh");
				name = "p" + "a";
				englishMap.put(name, "Unable to update po".trim() + "ints");
				name = "p" + "b";
				englishMap.put(name, "Fail to reward po".trim() + "ints");
				name = "p" + "\u0063";
				englishMap.put(name, "Fail to consume po".trim() + "ints");
				englishMap.put("pd", " Gentle hint");
				englishMap.put("aa", TextSource.englishAaText());
				englishMap.put("ab", TextSource.englishAbText());
				englishMap.put("ac", TextSource.englishAcText());
				englishMap.put(fallbackKey, TextSource.englishAdText());
				englishMap.put("ae", TextSource.englishAeText());
				englishMap.put("af", TextSource.englishAfText());
				englishMap.put("ag", TextSource.englishDailyLimitText());
				englishMap.put("ah", "You still have some unfinished tasks");
				englishMap.put("ai", TextSource.englishAiText());
				englishMap.put("aj", "Po".trim() + "ints");
				englishMap.put("ak", "Test Model");
			}
		} catch (Throwable ignore) {

		}
		return englishMap;
	}

	/**
	 * Chooses the table on every call from the current default locale. A change to the default
	 * therefore takes effect on the next lookup, while each table, once built, stays cached.
	 */
	private static HashMap selectMap() {
		try {
			Locale locale = Locale.getDefault();
			if (locale != null) {
				// Locale.equals compares language, country, script, variant and extensions, so
				// only an exact zh_CN match selects this table. A default of zh_HK or plain zh
				// falls through to English.
				if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
					return getSimplifiedMap();
				}
				// Only an exact zh_TW match lands here. A zh_TW locale with an added script or
				// variant is not equal to it and ends up with the English table.
				if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
					return getTraditionalMap();
				}
			}
		} catch (Throwable ignore) {

		}

		// Reached for any other locale, a null default, or an exception while reading or comparing
		// the locale.
		return getEnglishMap();
	}

	public static String getConnectingText() {
		return lookup(connectingText, "da");
	}

	/**
	 * Shorthand used by every getter. An unresolvable key yields the empty string, so a getter
	 * never returns null.
	 */
	private static String lookup(String text, String key) {
		return lookupWithDefault(text, key, "");
	}

	/**
	 * Resolves the text in this order: the override argument if non-null, else the selected
	 * table's value for key, else def. Example: with a null override and default locale en_US, key
	 * "ng" gives "Release to Refresh", while a key absent from the table gives def.
	 */
	private static String lookupWithDefault(String text, String key, String def) {
		try {
			if (text == null) {
				// The cast relies on every table value being a String. A missing key makes get
				// return null, which leaves text null so def is kept.
				text = (String) selectMap().get(key);
			}
			if (text != null) {
				def = text;
			}
		} catch (Throwable ignore) {

		}
		// def is replaced only after text is known to be non-null, so an exception thrown at any
		// point above still returns the empty string.
		return def;
	}

	public static String getDownloadStartingText() {
		return lookup(downloadStartingText, "db");
	}

	public static String getStartDownloadText() {
		return lookup(startDownloadText, "dc");
	}

	/**
	 * Returns a template holding one %s that callers format before display. If the override field
	 * is set, that value is returned instead and is not checked for a placeholder.
	 */
	public static String getStartAppDownloadText() {
		return lookup(startAppDownloadText, "dd");
	}

	public static String getDownloadingText() {
		return lookup(downloadingText, "de");
	}

	public static String getDownloadingAppText() {
		return lookup(downloadingAppText, "df");
	}

	public static String getFinishedText() {
		return lookup(finishedText, "dg");
	}

	public static String getDownloadSpeedText() {
		return lookup(downloadSpeedText, "dh");
	}

	/**
	 * Also a one-%s template, as are the texts returned by getDownloadingAppText and
	 * getDownloadAppFailedText.
	 */
	public static String getDownloadSuccessText() {
		return lookup(downloadSuccessText, "di");
	}

	public static String getDownloadFailedText() {
		return lookup(downloadFailedText, "dj");
	}

	public static String getDownloadAppFailedText() {
		return lookup(downloadAppFailedText, "dk");
	}

	public static String getConnectFailedDownloadText() {
		return lookup(connectFailedDownloadText, "dl");
	}

	public static String getStorageFailedText() {
		return lookup(storageFailedText, "dm");
	}

	public static String getNetworkFailedText() {
		return lookup(networkFailedText, "dn");
	}

	public static String getDownloadStoppedText() {
		return lookup(downloadStoppedText, "do");
	}

	public static String getOpenModeText() {
		return lookup(openModeText, "dr");
	}

	public static String getClickInstallText() {
		return lookup(clickInstallText, "dt");
	}

	public static String getDownloadSuccessfulText() {
		return lookup(downloadSuccessfulText, "du");
	}

	public static String getInstallSuccessText() {
		return lookup(installSuccessText, "dv");
	}

	public static String getInstallStatusHintText() {
		return lookup(installStatusHintText, "dw");
	}

	/**
	 * The English result is the value TextSource.englishInstallStateText returned when the English
	 * table was built. Because the table is cached, later calls do not consult TextSource again.
	 */
	public static String getInstallStateText() {
		return lookup(installStateText, "dx");
	}

	public static String getSetNetworkText() {
		return lookup(setNetworkText, "na");
	}

	public static String getReloadText() {
		return lookup(reloadText, "nb");
	}

	public static String getConnectFailedText() {
		return lookup(connectFailedText, "nd");
	}

	public static String getLoadingText() {
		return lookup(loadingText, "ne");
	}

	public static String getPullToRefreshText() {
		return lookup(pullToRefreshText, "nf");
	}

}
