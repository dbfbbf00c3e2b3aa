// Stand-in for the Kakao SDK v2 User (com.kakao.sdk:v2-user, not served): the signed-in account.
package com.kakao.sdk.user.model;

/**
 * A Kakao account, known by its member id.
 */
public class User {
	private final Long id;

	public User(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}
}
