// Stand-in for the Kakao SDK v2 KakaoCustomTabsClient (com.kakao.sdk:v2-common, not served):
// opens an address in a browser with an ACTION_VIEW intent.
package com.kakao.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * Opens Kakao pages in the browser.
 */
public class KakaoCustomTabsClient {
	public static final KakaoCustomTabsClient INSTANCE = new KakaoCustomTabsClient();

	/**
	 * Opens the address in a browser that supports custom tabs.
	 *
	 * @throws UnsupportedOperationException when no browser supports them
	 */
	public void openWithDefault(Context context, Uri uri) {
		List<ResolveInfo> browsers = context.getPackageManager()
				.queryIntentServices(new Intent("android.support.customtabs.action.CustomTabsService"), 0);
		if (browsers.isEmpty()) {
			throw new UnsupportedOperationException("No browser supports custom tabs protocol on this device.");
		}
		// Starts a plain ACTION_VIEW intent in the first package found, not a Custom Tab as the
		// SDK does.
		context.startActivity(viewIntent(context, uri).setPackage(browsers.get(0).serviceInfo.packageName));
	}

	/**
	 * Opens the address in any browser.
	 *
	 * @throws android.content.ActivityNotFoundException when there is none
	 */
	public void open(Context context, Uri uri) {
		context.startActivity(viewIntent(context, uri));
	}

	private static Intent viewIntent(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}
}
