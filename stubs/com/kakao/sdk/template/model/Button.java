// Stand-in for the Kakao SDK v2 template Button (com.kakao.sdk:v2-template, not served): a plain
// data holder.
package com.kakao.sdk.template.model;

/**
 * A button under a template, with its title and link.
 */
public class Button {
	public final String title;
	public final Link link;

	public Button(String title, Link link) {
		this.title = title;
		this.link = link;
	}
}
