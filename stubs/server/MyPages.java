package server;

import com.google.gson.JsonObject;

import java.util.List;

/** The backend stand-in's my-page calls: the member's own info, its edit, and leaving. */
final class MyPages {

	/** The fields /member/update stores as sent; mem_pw only when a new one is sent. */
	static final String[] FIELDS = {"mem_nickname", "mem_email", "show_name", "mem_name", "mem_sex", "show_age", "mem_age",
			"mem_business_name", "mem_business_type", "mem_business_category", "mem_business_num", "mem_business_zonecode",
			"mem_business_postcode", "mem_business_roadAddress", "mem_business_jibunAddress", "mem_business_lnt",
			"mem_business_lot", "mem_business_address", "mem_user_business_type", "mem_user_location", "mem_user_contents"};

	static void register(Backend backend) {
		backend.routes.put("/member/get_my_info", call -> {
			JsonObject member = call.member();
			String uid = member.get("mem_uid").getAsString();
			JsonObject data = new JsonObject();
			JsonObject open = Backend.open(member);
			int ads = 0;
			for (JsonObject ad : backend.table("ads")) {
				if (ad.get("reg_mem_uid").getAsString().equals(uid)) {
					ads++;
					JsonObject advertise = new JsonObject();
					advertise.addProperty("adv_uid", Auth.string(ad, "adv_uid"));
					advertise.addProperty("adv_title", Auth.string(ad, "adv_title"));
					advertise.addProperty("limit_text", Auth.string(ad, "adv_limit_date"));
					advertise.addProperty("use_status", Auth.string(ad, "adv_use"));
					data.add("advertise", advertise);
				}
			}
			open.addProperty("adv_length", String.valueOf(ads));
			data.add("member", open);
			return data;
		});
		backend.routes.put("/member/update", call -> {
			JsonObject member = call.member();
			String nickname = call.get("mem_nickname");
			for (JsonObject other : backend.members.values()) {
				if (other != member && nickname.equals(Auth.string(other, "mem_nickname"))) {
					throw new Backend.Fail("NG_dup_nickname", "중복된 닉네임이 존재 합니다.");
				}
			}
			if (nickname.isEmpty() || call.get("mem_email").isEmpty()) {
				throw new Backend.Fail("NG_empty", "필수 정보를 입력해주세요.");
			}
			if (!call.get("mem_pw").isEmpty()) {
				member.addProperty("mem_pw", call.get("mem_pw"));
			}
			for (String field : FIELDS) {
				if (call.fields.containsKey(field)) {
					member.addProperty(field, call.get(field));
				}
			}
			List<String> profile = call.saveFiles("profile");
			if (!profile.isEmpty()) {
				member.addProperty("mem_profile", profile.get(0));
			}
			List<String> businessFile = call.saveFiles("business_file");
			if (!businessFile.isEmpty()) {
				member.addProperty("mem_business_file_url", businessFile.get(0));
			}
			return null;
		});
		backend.routes.put("/auth/leave", call -> {
			String uid = call.member().get("mem_uid").getAsString();
			backend.members.remove(uid);
			backend.accessTokens.values().removeIf(uid::equals);
			backend.refreshTokens.values().removeIf(uid::equals);
			for (List<JsonObject> rows : backend.tables.values()) {
				rows.removeIf(row -> row.has("reg_mem_uid") && row.get("reg_mem_uid").getAsString().equals(uid));
			}
			return null;
		});
	}
}
