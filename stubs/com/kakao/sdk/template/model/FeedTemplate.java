// Stand-in for the Kakao SDK v2 FeedTemplate (com.kakao.sdk:v2-template, not served): a plain
// data holder.
package com.kakao.sdk.template.model;

import java.util.List;

/**
 * The feed message template: content, optional items and social counts, buttons.
 */
public class FeedTemplate implements DefaultTemplate {
	public final Content content;
	public final ItemContent itemContent;
	public final Social social;
	public final List<Button> buttons;
	public final String buttonTitle;
	public final String objectType = "feed";

	public FeedTemplate(Content content, ItemContent itemContent, Social social, List<Button> buttons,
			String buttonTitle) {
		this.content = content;
		this.itemContent = itemContent;
		this.social = social;
		this.buttons = buttons;
		this.buttonTitle = buttonTitle;
	}
}
