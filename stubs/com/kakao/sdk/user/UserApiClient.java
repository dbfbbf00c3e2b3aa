// Stand-in for the Kakao SDK v2 UserApiClient (com.kakao.sdk:v2-user, not served). Kakao's
// servers can't be had, so a login signs this device's Kakao account in locally: its id is
// made from the device's ANDROID_ID, the same on every login, and me() hands that account back.
package com.kakao.sdk.user;

import android.content.Context;
import android.provider.Settings;

import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;
import com.kakao.sdk.user.model.User;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Kakao login and the signed-in account.
 */
public class UserApiClient {
	private static final UserApiClient instance = new UserApiClient();

	private OAuthToken token;
	private Long accountId;

	public static UserApiClient getInstance() {
		return instance;
	}

	/** True when the KakaoTalk app is installed. */
	public boolean isKakaoTalkLoginAvailable(Context context) {
		return context.getPackageManager().getLaunchIntentForPackage("com.kakao.talk") != null;
	}

	public void loginWithKakaoTalk(Context context, Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
		// Same local login as loginWithKakaoAccount: KakaoTalk is never opened, even when it is
		// installed.
		login(context, callback);
	}

	public void loginWithKakaoAccount(Context context, Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
		login(context, callback);
	}

	/** Hands the signed-in account to the callback, or a TokenNotFound error before any login. */
	public void me(Function2<? super User, ? super Throwable, Unit> callback) {
		if (token == null) {
			callback.invoke(null, new ClientError(ClientErrorCause.TokenNotFound, "authentication tokens don't exist."));
		} else {
			callback.invoke(new User(accountId), null);
		}
	}

	private void login(Context context, Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		byte[] seed = ("kakao:" + androidId).getBytes(StandardCharsets.UTF_8);
		// The id is a fixed function of ANDROID_ID, from 0 to 2^40 − 1, not one that Kakao's
		// servers assign.
		accountId = UUID.nameUUIDFromBytes(seed).getMostSignificantBits() & 0xFFFFFFFFFFL;
		token = new OAuthToken(UUID.randomUUID().toString(), UUID.randomUUID().toString());
		callback.invoke(token, null);
	}
}
