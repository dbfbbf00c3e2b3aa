package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The backend stand-in's calls about other members: the profile list and detail (/user/...), blocks
 * (/block/..., also called from ads, the blog and chats), reports (/main/insert_report) and the first
 * message that opens a chat room (/chat/chat_list_send).
 */
final class People {

	static final int PAGE_SIZE = 10;

	static void register(Backend backend) {
		// Job seekers' profiles, without the caller and members blocked either way; filtered by region
		// (sido: a local uid) and business type (job: a category uid); order "N" newest members,
		// "0" latest login, "1" nearest.
		backend.routes.put("/user/user_list", call -> {
			JsonObject me = call.member();
			String sido = call.get("sido");
			String job = call.get("job");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject member : backend.members.values()) {
				String uid = member.get("mem_uid").getAsString();
				if (uid.equals(uid(me)) || Auth.string(member, "mem_is_client").equals("Y") || hidden(backend, uid(me), uid)
						|| !sido.isEmpty() && !sido.equals(Auth.string(member, "mem_user_location"))
						|| !job.isEmpty() && !job.equals(Auth.string(member, "mem_user_business_type"))) {
					continue;
				}
				rows.add(profile(backend, me, member));
			}
			// Backend.page answers the last row first, so the rows go in from the last wanted.
			if (call.get("order").equals("0")) {
				rows.sort(Comparator.comparing(row -> Auth.string(row, "last_login_date")));
			} else if (call.get("order").equals("1")) {
				rows.sort(Comparator.comparingDouble(row -> -km(me, backend.members.get(uid(row)))));
			}
			return Backend.page(rows, row -> true, call.get("page"), PAGE_SIZE);
		});
		backend.routes.put("/user/user_detail", call -> {
			JsonObject me = call.member();
			JsonObject member = backend.members.get(call.get("mem_uid"));
			if (member == null) {
				throw new Backend.Fail("NG_not_found", "회원 정보를 찾을 수 없습니다.");
			}
			if (hidden(backend, uid(me), uid(member))) {
				throw new Backend.Fail("NG_block_member", "차단된 회원입니다.");
			}
			return profile(backend, me, member);
		});

		backend.routes.put("/block/block_reg", call -> {
			String me = uid(call.member());
			String target = call.get("target_mem_uid");
			if (!backend.members.containsKey(target)) {
				throw new Backend.Fail("NG_not_found", "회원 정보를 찾을 수 없습니다.");
			}
			if (target.equals(me)) {
				throw new Backend.Fail("NG_block_self", "자신을 차단할 수 없습니다.");
			}
			if (backend.blocked(me, target)) {
				throw new Backend.Fail("NG_block_already", "이미 차단된 회원입니다.");
			}
			JsonObject block = stamped(backend, "bl_uid", me);
			block.addProperty("target_mem_uid", target);
			backend.table("blocks").add(block);
			return null;
		});
		backend.routes.put("/block/block_list", call -> {
			String me = uid(call.member());
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject block : backend.table("blocks")) {
				JsonObject target = backend.members.get(block.get("target_mem_uid").getAsString());
				if (block.get("reg_mem_uid").getAsString().equals(me) && target != null) {
					JsonObject row = block.deepCopy();
					row.addProperty("target_mem_nickname", Auth.string(target, "mem_nickname"));
					row.addProperty("target_show_age", Auth.string(target, "show_age"));
					row.addProperty("target_mem_age", Auth.string(target, "mem_age"));
					rows.add(row);
				}
			}
			return Backend.page(rows, row -> true, call.get("page"), PAGE_SIZE);
		});
		backend.routes.put("/block/block_del", call -> {
			String me = uid(call.member());
			String target = call.get("target_mem_uid");
			if (!backend.table("blocks").removeIf(block -> block.get("reg_mem_uid").getAsString().equals(me)
					&& block.get("target_mem_uid").getAsString().equals(target))) {
				throw new Backend.Fail("NG_not_found", "차단 정보가 없습니다.");
			}
			return null;
		});

		// A report of a blog post, comment, ad, chat room or member: a known type, a text, a target; once
		// per member and target.
		backend.routes.put("/main/insert_report", call -> {
			String me = uid(call.member());
			String category = call.get("rp_category");
			String target = call.get("category_uid");
			if (!List.of("blog", "comment", "advertise", "chat", "user").contains(category) || target.isEmpty()) {
				throw new Backend.Fail("NG_report_target", "신고 대상이 올바르지 않습니다.");
			}
			if (category.equals("user") && !backend.members.containsKey(target)) {
				throw new Backend.Fail("NG_not_found", "회원 정보를 찾을 수 없습니다.");
			}
			boolean known = false;
			for (JsonElement type : backend.settings.getAsJsonArray("report_category")) {
				known |= type.getAsJsonObject().get("uid").getAsString().equals(call.get("rp_type"));
			}
			if (!known) {
				throw new Backend.Fail("NG_report_type", "신고 유형을 선택하세요.");
			}
			if (call.get("rp_memo").trim().isEmpty()) {
				throw new Backend.Fail("NG_report_memo", "신고 내용을 입력하세요.");
			}
			for (JsonObject report : backend.table("reports")) {
				if (report.get("reg_mem_uid").getAsString().equals(me) && report.get("rp_category").getAsString().equals(category)
						&& report.get("category_uid").getAsString().equals(target)) {
					throw new Backend.Fail("NG_report_already", "이미 신고한 대상입니다.");
				}
			}
			JsonObject report = stamped(backend, "rp_uid", me);
			for (String field : new String[] {"rp_category", "rp_type", "category_uid", "rp_memo"}) {
				report.addProperty(field, call.get(field));
			}
			backend.table("reports").add(report);
			return null;
		});

		// The first message to a member: opens a room for the two (or goes on in their open one) with the
		// message as its first chat. A company pays the chat points and needs an ad in use.
		backend.routes.put("/chat/chat_list_send", call -> {
			JsonObject me = call.member();
			String to = call.get("to_uid");
			String text = call.get("chat_contents");
			if (!backend.members.containsKey(to) || to.equals(uid(me))) {
				throw new Backend.Fail("NG_not_found", "회원 정보를 찾을 수 없습니다.");
			}
			if (hidden(backend, uid(me), to)) {
				throw new Backend.Fail("NG_block_member", "차단된 회원입니다.");
			}
			if (text.trim().isEmpty()) {
				throw new Backend.Fail("NG_chat_contents", "첫마디를 입력해주세요.");
			}
			if (Auth.string(me, "mem_is_client").equals("Y")) {
				boolean advertising = false;
				for (JsonObject ad : backend.table("ads")) {
					advertising |= Auth.string(ad, "reg_mem_uid").equals(uid(me)) && Auth.string(ad, "adv_use").equals("Y")
							&& Auth.string(ad, "adv_limit_date").compareTo(Backend.now().substring(0, 10)) >= 0;
				}
				if (!advertising) {
					throw new Backend.Fail("NG_adv_use", "광고 등록 혹은 광고 진행중일때 사용이 가능합니다.");
				}
				int cost = Integer.parseInt(backend.settings.getAsJsonObject("use_point").getAsJsonObject("chat").get("point").getAsString());
				int points = Integer.parseInt(me.get("mem_point").getAsString());
				if (points < cost) {
					throw new Backend.Fail("NG_point", "포인트가 부족합니다. 충전 후 이용해주세요.");
				}
				me.addProperty("mem_point", String.valueOf(points - cost));
			}
			JsonObject room = null;
			for (JsonObject open : backend.table("rooms")) {
				List<String> pair = List.of(open.get("reg_mem_uid").getAsString(), open.get("target_mem_uid").getAsString());
				if (pair.contains(uid(me)) && pair.contains(to) && open.getAsJsonArray("cr_del").size() == 0) {
					room = open;
				}
			}
			if (room == null) {
				room = stamped(backend, "cr_uid", uid(me));
				room.addProperty("target_mem_uid", to);
				room.add("cr_del", new JsonArray());
				backend.table("rooms").add(room);
			}
			JsonObject chat = stamped(backend, "chat_uid", uid(me));
			chat.addProperty("chatrooms_uid", room.get("cr_uid").getAsString());
			chat.addProperty("chat_type", "cmt");
			chat.addProperty("chat_contents", text);
			chat.addProperty("chat_lat", "");
			chat.addProperty("chat_lng", "");
			chat.addProperty("chat_image", "");
			chat.addProperty("chat_read", "N");
			backend.table("chats").add(chat);
			room.addProperty("cr_update_datetime", chat.get("reg_date").getAsString() + " " + chat.get("reg_time").getAsString());
			room.addProperty("last_chat_text", text);
			JsonObject data = new JsonObject();
			data.addProperty("cr_uid", room.get("cr_uid").getAsString());
			return data;
		});
	}

	static String uid(JsonObject member) {
		return member.get("mem_uid").getAsString();
	}

	/** Whether either member blocked the other. */
	static boolean hidden(Backend backend, String memUid, String otherUid) {
		return backend.blocked(memUid, otherUid) || backend.blocked(otherUid, memUid);
	}

	/** A new row with a new uid under the key given, its owner and the time now. */
	static JsonObject stamped(Backend backend, String uidField, String memUid) {
		String[] now = Backend.now().split(" ");
		JsonObject row = new JsonObject();
		row.addProperty(uidField, backend.newUid());
		row.addProperty("reg_mem_uid", memUid);
		row.addProperty("reg_date", now[0]);
		row.addProperty("reg_time", now[1]);
		return row;
	}

	/**
	 * The member as the profile list and detail read it: region and business type by name, the distance
	 * from the caller, and the last login as a coloured label.
	 */
	static JsonObject profile(Backend backend, JsonObject me, JsonObject member) {
		JsonObject row = Backend.open(member);
		row.addProperty("mem_user_location", name(backend.settings.getAsJsonArray("local"), Auth.string(member, "mem_user_location")));
		row.addProperty("mem_user_business_type", name(backend.settings.getAsJsonArray("category"), Auth.string(member, "mem_user_business_type")));
		double km = km(me, member);
		row.addProperty("distance", km == Double.MAX_VALUE ? "" : String.format(Locale.US, "%.1fkm", km));
		long days = Long.MAX_VALUE;
		try {
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
			String last = Auth.string(member, "last_login_date");
			days = (day.parse(Backend.now()).getTime() - day.parse(last).getTime()) / 86400000L;
		} catch (ParseException e) {
			// never logged in
		}
		row.addProperty("last_login_text", days == 0 ? "오늘 접속" : days <= 7 ? days + "일 전 접속" : "장기 미접속");
		row.addProperty("last_login_text_color", days == 0 ? "#FD0054" : days <= 7 ? "#FF8800" : "#999999");
		if (!row.has("is_test")) {
			row.addProperty("is_test", "N");
		}
		return row;
	}

	static String name(JsonArray items, String uid) {
		for (JsonElement item : items) {
			if (item.getAsJsonObject().get("uid").getAsString().equals(uid)) {
				return item.getAsJsonObject().get("name").getAsString();
			}
		}
		return uid;
	}

	/** Kilometres between the two members' last sent locations (mem_lat, mem_lng), or MAX_VALUE. */
	static double km(JsonObject a, JsonObject b) {
		try {
			double lat1 = Math.toRadians(Double.parseDouble(Auth.string(a, "mem_lat")));
			double lat2 = Math.toRadians(Double.parseDouble(Auth.string(b, "mem_lat")));
			double dLng = Math.toRadians(Double.parseDouble(Auth.string(b, "mem_lng")) - Double.parseDouble(Auth.string(a, "mem_lng")));
			double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
			return 6371 * 2 * Math.asin(Math.sqrt(h));
		} catch (NumberFormatException e) {
			return Double.MAX_VALUE;
		}
	}
}
