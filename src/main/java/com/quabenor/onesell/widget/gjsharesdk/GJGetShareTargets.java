/*
 * Builds an ordered list of installed activities that can receive a plain-text share. It asks the
 * package manager for every activity that accepts a SEND intent and indexes the results by their
 * application class name. It then picks entries from a fixed list of names in the order given,
 * skipping any that are missing.
 */
package com.quabenor.onesell.widget.gjsharesdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GJGetShareTargets {

	public static List<ResolveInfo> getShareTargets(Context context) {
		List<ResolveInfo> shareTargets = new ArrayList<ResolveInfo>();
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		// Returns each activity whose intent filter accepts the SEND intent built above.
		List<ResolveInfo> mApps = context.getPackageManager().queryIntentActivities(intent, 0);
		// Keyed by the owning application's class, so when one app exposes several matching
		// activities, put keeps only the last one the query returned.
		Map<String, ResolveInfo> targetMap = new HashMap<String, ResolveInfo>();
		for (int i = 0; i < mApps.size(); i++) {
			targetMap.put(mApps.get(i).activityInfo.applicationInfo.className,mApps.get(i));
		}
		//按固定顺序挑选已安装的分享目标：短信，QQ，微信，qq空间，腾讯微博，新浪，易信，蓝牙，email
		if (targetMap.get("com.android.mms.MmsApp") != null) {
			shareTargets.add(targetMap.get("com.android.mms.MmsApp"));
		}

		if (targetMap.get("com.tencent.mobileqq.activity.JumpActivity") != null) {
			shareTargets.add(targetMap.get("com.tencent.mobileqq.activity.JumpActivity"));
		}

		if (targetMap.get("com.tencent.common.app.BaseApplicationImpl") != null) {
			shareTargets.add(targetMap.get("com.tencent.common.app.BaseApplicationImpl"));
		}
		
		if (targetMap.get("com.tencent.mm.app.MMApplication") != null) {
			shareTargets.add(targetMap
					.get("com.tencent.mm.app.MMApplication"));
		}

		if (targetMap.get("com.qzonex.app.QZoneRealApplication") != null) {
			shareTargets.add(targetMap
					.get("com.qzonex.app.QZoneRealApplication"));
		}

		if (targetMap.get("com.tencent.WBlog.MicroblogApp") != null) {
			shareTargets.add(targetMap.get("com.tencent.WBlog.MicroblogApp"));
		}

		if (targetMap.get("com.sina.weibo.WeiboApplication") != null) {
			shareTargets.add(targetMap.get("com.sina.weibo.WeiboApplication"));
		}

		if (targetMap.get("im.yixin.application.YXApplication") != null) {
			shareTargets.add(targetMap.get("im.yixin.application.YXApplication"));
		}

		if (targetMap.get("com.android.bluetooth.btservice.AdapterApp") != null) {
			shareTargets.add(targetMap.get("com.android.bluetooth.btservice.AdapterApp"));
		}

		if (targetMap.get("com.android.email.EmailApplication") != null) {
			shareTargets.add(targetMap.get("com.android.email.EmailApplication"));
		}
		
		// Activities not named in the list are left out, so the result is empty when none of the
		// listed apps is installed; callers get the fixed order, not the query's order.
		return shareTargets;
	}
	
	
}
