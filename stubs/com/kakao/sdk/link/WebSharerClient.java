// Stand-in for the Kakao SDK v2 WebSharerClient (com.kakao.sdk:v2-link, not served): builds the
// Kakao web sharer address of a template, the template going in as JSON like the SDK sends it
// (no app key or KA header: the app sets up no Kakao SDK key).
package com.kakao.sdk.link;

import android.net.Uri;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.kakao.sdk.template.model.DefaultTemplate;

/**
 * Kakao share through the web page, for devices without KakaoTalk.
 */
public class WebSharerClient {
	private static final WebSharerClient instance = new WebSharerClient();
	private static final Gson gson = new GsonBuilder()
			.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

	public static WebSharerClient getInstance() {
		return instance;
	}

	/** The web sharer page that shares this template. */
	public Uri defaultTemplateUri(DefaultTemplate template) {
		return new Uri.Builder().scheme("https").authority("sharer.kakao.com")
				.path("talk/friends/picker/easylink")
				.appendQueryParameter("validation_action", "default")
				.appendQueryParameter("validation_params", validationParams(template))
				.build();
	}

	/** {"template_object":{...},"link_ver":"4.0"}, as the SDK sends a template. */
	static String validationParams(DefaultTemplate template) {
		JsonObject params = new JsonObject();
		params.add("template_object", gson.toJsonTree(template));
		params.addProperty("link_ver", "4.0");
		return params.toString();
	}
}
