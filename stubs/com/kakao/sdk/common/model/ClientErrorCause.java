// Stand-in for the Kakao SDK v2 ClientErrorCause (com.kakao.sdk:v2-common, not served).
package com.kakao.sdk.common.model;

/**
 * Why a Kakao SDK call failed on the device side.
 */
public enum ClientErrorCause {
	/**
	 * Lacks Cancelled and the SDK's other causes.
	 */
	NotSupported,
	TokenNotFound
}
