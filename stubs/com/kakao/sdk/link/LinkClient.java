// Stand-in for the Kakao SDK v2 LinkClient (com.kakao.sdk:v2-link, not served): Kakao's
// template check can't be had, so the template goes straight into a KakaoTalk share intent;
// without KakaoTalk the callback gets a NotSupported error.
package com.kakao.sdk.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;
import com.kakao.sdk.link.model.LinkResult;
import com.kakao.sdk.template.model.DefaultTemplate;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Kakao share through the KakaoTalk app.
 */
public class LinkClient {
	private static final LinkClient instance = new LinkClient();

	public static LinkClient getInstance() {
		return instance;
	}

	/** Gives the callback the intent that shares the template in KakaoTalk. */
	public void defaultTemplate(Context context, DefaultTemplate template,
			Function2<? super LinkResult, ? super Throwable, Unit> callback) {
		Uri uri = new Uri.Builder().scheme("kakaolink").authority("send")
				.appendQueryParameter("template_json", WebSharerClient.validationParams(template)).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage("com.kakao.talk");
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			callback.invoke(null, new ClientError(ClientErrorCause.NotSupported, "KakaoTalk not installed"));
		} else {
			callback.invoke(new LinkResult(intent), null);
		}
	}
}
