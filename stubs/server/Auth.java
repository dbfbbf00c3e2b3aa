/*
 * Signing in by refresh token, by SNS id, or by id and password each ends in loggedIn, which
 * stamps the login time, issues fresh tokens and counts the member's running ads. The version
 * check compares versions as decimals.
 */
package server;

import com.google.gson.JsonObject;

/** The backend stand-in's start-up and login calls (/auth/...). */
final class Auth {

	static void register(Backend backend) {
		backend.routes.put("/auth/AccessLoginCheck", call -> {
			if (Double.parseDouble(call.get("app_version")) < Double.parseDouble(backend.minVersion)) {
				Backend.Fail update = new Backend.Fail("NG_APP_UPDATE", "새 버전으로 업데이트가 필요합니다.");
				update.url = string(backend.settings, "update_url");
				throw update;
			}
			JsonObject settings = backend.settings.deepCopy();
			for (String link : new String[] {"certi_link", "payment_link", "aos_address_link"}) {
				settings.addProperty(link, backend.url + string(settings, link));
			}
			return settings;
		});
		backend.routes.put("/auth/auto_login", call -> {
			String memUid = backend.refreshTokens.get(String.valueOf(call.exchange.getRequestHeaders().getFirst("refresh_token")));
			if (memUid == null || !backend.members.containsKey(memUid)) {
				throw new Backend.Fail("NG_empty_token", "다시 로그인해주세요.");
			}
			return loggedIn(backend, backend.members.get(memUid));
		});
		backend.routes.put("/auth/login", call -> {
			boolean kakao = call.get("mem_connect_sns").equals("Y");
			for (JsonObject member : backend.members.values()) {
				if (kakao ? call.get("login_id").equals(string(member, "mem_sns_id"))
						: call.get("login_id").equals(string(member, "mem_id")) && call.get("login_pw").equals(string(member, "mem_pw"))) {
					return loggedIn(backend, member);
				}
			}
			throw kakao ? new Backend.Fail("NG_not_member", "가입되지 않은 카카오 계정입니다. 회원가입을 해주세요.")
					: new Backend.Fail("NG_login", "아이디 또는 비밀번호가 일치하지 않습니다.");
		});
	}

	static JsonObject loggedIn(Backend backend, JsonObject member) {
		member.addProperty("last_login_date", Backend.now());
		JsonObject data = backend.issueTokens(member.get("mem_uid").getAsString());
		JsonObject open = Backend.open(member);
		int running = Home.running(backend, member.get("mem_uid").getAsString()).size();
		open.addProperty("adv_length", String.valueOf(running));
		data.add("member", open);
		JsonObject advertise = new JsonObject();
		advertise.addProperty("use_status", running > 0 ? "Y" : "N");
		data.add("advertise", advertise);
		return data;
	}

	static String string(JsonObject object, String name) {
		return object.has(name) ? object.get(name).getAsString() : "";
	}
}
