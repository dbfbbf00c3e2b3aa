// Stand-in for the Kakao SDK v2 template Content (com.kakao.sdk:v2-template, not served): a
// plain data holder.
package com.kakao.sdk.template.model;

/**
 * The main part of a feed template: title, image, link and description.
 */
public class Content {
	public final String title;
	public final String imageUrl;
	public final Link link;
	public final String description;
	public final Integer imageWidth;
	public final Integer imageHeight;

	public Content(String title, String imageUrl, Link link, String description, Integer imageWidth,
			Integer imageHeight) {
		this.title = title;
		this.imageUrl = imageUrl;
		this.link = link;
		this.description = description;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}
}
