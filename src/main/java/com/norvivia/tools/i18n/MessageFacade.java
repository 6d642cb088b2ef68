/*
 * Fourteen static getters, each forwarding straight to the correspondingly numbered TextSource
 * method and returning its result unchanged. They add no locale selection, caching, fallback or
 * error handling of their own, so a null or an exception from TextSource reaches the caller as is,
 * unlike in LocalizedMessages.
 */
package com.norvivia.tools.i18n;

import com.norvivia.tools.sdk.core.TextSource;

public class MessageFacade {

	public static String getMessage01() {
		return TextSource.message01();
	}

	public static String getMessage02() {
		return TextSource.message02();
	}

	public static String getMessage03() {
		return TextSource.message03();
	}

	public static String getMessage04() {
		return TextSource.message04();
	}

	public static String getMessage05() {
		return TextSource.message05();
	}

	public static String getMessage06() {
		return TextSource.message06();
	}

	public static String getMessage07() {
		return TextSource.message07();
	}

	public static String getMessage08() {
		return TextSource.message08();
	}

	public static String getMessage09() {
		return TextSource.message09();
	}

    public static String getMessage10() {
        return TextSource.message10();
    }

    public static String getMessage11() {
        return TextSource.message11();
    }

    public static String getMessage12() {
        return TextSource.message12();
    }

    public static String getMessage13() {
        return TextSource.message13();
    }

    public static String getMessage14() {
        return TextSource.message14();
    }
	
}
