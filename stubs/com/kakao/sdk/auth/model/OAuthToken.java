// Stand-in for the Kakao SDK v2 OAuthToken (com.kakao.sdk:v2-auth, not served): the token of a
// Kakao sign-in, here made on the device by the stand-in UserApiClient.
package com.kakao.sdk.auth.model;

/**
 * Tokens of a signed-in Kakao account.
 */
public class OAuthToken {
	public final String accessToken;
	public final String refreshToken;

	/**
	 * Has no expiry times or scopes, unlike the SDK's token.
	 */
	public OAuthToken(String accessToken, String refreshToken) {
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
	}
}
