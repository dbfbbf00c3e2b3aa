// Stand-in for the Kakao SDK v2 ClientError (com.kakao.sdk:v2-common, not served).
package com.kakao.sdk.common.model;

/**
 * A Kakao SDK failure on the device side, with its cause.
 */
public class ClientError extends RuntimeException {
	public final ClientErrorCause reason;

	public ClientError(ClientErrorCause reason, String msg) {
		super(msg);
		this.reason = reason;
	}
}
