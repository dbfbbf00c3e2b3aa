// Stand-in for the Kakao SDK v2 LinkResult (com.kakao.sdk:v2-link, not served).
package com.kakao.sdk.link.model;

import android.content.Intent;

/**
 * The result of a Kakao share: the intent that hands the message to KakaoTalk.
 */
public class LinkResult {
	private final Intent intent;

	/**
	 * Lacks the SDK's warning and argument messages.
	 */
	public LinkResult(Intent intent) {
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent;
	}
}
