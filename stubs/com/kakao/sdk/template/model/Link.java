// Stand-in for the Kakao SDK v2 template Link (com.kakao.sdk:v2-template, not served): a plain
// data holder.
package com.kakao.sdk.template.model;

import java.util.Map;

/**
 * Where a tap on a template part leads: web, mobile web and app parameters.
 */
public class Link {
	public final String webUrl;
	public final String mobileWebUrl;
	public final Map<String, String> androidExecutionParams;
	public final Map<String, String> iosExecutionParams;

	public Link(String webUrl, String mobileWebUrl, Map<String, String> androidExecutionParams,
			Map<String, String> iosExecutionParams) {
		this.webUrl = webUrl;
		this.mobileWebUrl = mobileWebUrl;
		this.androidExecutionParams = androidExecutionParams;
		this.iosExecutionParams = iosExecutionParams;
	}
}
