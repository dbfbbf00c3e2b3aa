package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The backend stand-in's calls of the main screen: the home ad list (and the my-ads list), the
 * ranking, attendance points, the member's location and points, moving an ad to the top, and the
 * push token.
 */
final class Home {

	static final int PAGE_SIZE = 10;

	static void register(Backend backend) {
		backend.routes.put("/advertise/adv_list", call -> {
			JsonObject me = call.member();
			String memUid = me.get("mem_uid").getAsString();
			if (call.get("is_mine").equals("Y")) {
				return Backend.page(rows(backend, me, backend.table("ads")), ad -> string(ad, "reg_mem_uid").equals(memUid), call.get("page"), PAGE_SIZE);
			}
			String sido = call.get("sido");
			String cate = call.get("cate");
			String keyword = call.get("keyword");
			List<JsonObject> shown = new ArrayList<>();
			for (JsonObject ad : backend.table("ads")) {
				if (running(ad) && !backend.blocked(memUid, string(ad, "reg_mem_uid"))
						&& (sido.isEmpty() || sido.equals(string(ad, "adv_sido")))
						&& (cate.isEmpty() || cate.equals(string(ad, "adv_business_category")))
						&& (keyword.isEmpty() || (string(ad, "adv_title") + " " + string(ad, "adv_summary") + " "
								+ string(ad, "adv_contents") + " " + string(ad, "adv_address")).contains(keyword))) {
					shown.add(ad);
				}
			}
			// page() answers the last of the list first: newest (or moved to the top) last, nearest last.
			if (call.get("order").equals("1")) {
				shown.sort(Comparator.comparingDouble((JsonObject ad) -> km(me, ad)).reversed());
			} else {
				shown.sort(Comparator.comparing(Home::shownSince));
			}
			return Backend.page(rows(backend, me, shown), ad -> true, call.get("page"), PAGE_SIZE);
		});
		backend.routes.put("/advertise/rank_list", call -> {
			JsonObject me = call.member();
			String memUid = me.get("mem_uid").getAsString();
			List<JsonObject> ranked = new ArrayList<>();
			for (JsonObject ad : backend.table("ads")) {
				if (running(ad) && !backend.blocked(memUid, string(ad, "reg_mem_uid"))) {
					ranked.add(ad);
				}
			}
			// Best first: the advertiser's score, then the newest.
			ranked.sort(Comparator.comparingInt((JsonObject ad) -> number(backend.members.get(string(ad, "reg_mem_uid")), "mem_score"))
					.thenComparing(Home::shownSince).reversed());
			List<JsonObject> rows = rows(backend, me, ranked);
			for (int i = 0; i < rows.size(); i++) {
				rows.get(i).addProperty("rank", String.valueOf(i + 1));
				rows.get(i).addProperty("view_type", i < 3 ? "2" : "1");
			}
			List<JsonObject> worstFirst = new ArrayList<>(rows);
			Collections.reverse(worstFirst);
			return Backend.page(worstFirst, ad -> true, call.get("page"), PAGE_SIZE);
		});
		backend.routes.put("/main/click_point", call -> {
			JsonObject me = call.member();
			String today = LocalDate.now().toString();
			if (today.equals(string(me, "click_point_date"))) {
				throw new Backend.Fail("NG_already_click", "오늘은 이미 출석 포인트를 받으셨습니다.");
			}
			me.addProperty("click_point_date", today);
			int point = number(backend.settings.getAsJsonObject("daily_point"), "point");
			me.addProperty("mem_point", String.valueOf(number(me, "mem_point") + point));
			return resultPoint(me);
		});
		backend.routes.put("/main/location", call -> {
			JsonObject me = call.member();
			Double.parseDouble(call.get("mem_lat"));
			Double.parseDouble(call.get("mem_lng"));
			me.addProperty("mem_lat", call.get("mem_lat"));
			me.addProperty("mem_lng", call.get("mem_lng"));
			return null;
		});
		backend.routes.put("/member/mem_point", call -> {
			JsonObject me = call.member();
			JsonObject data = new JsonObject();
			data.addProperty("mem_point", number(me, "mem_point") + "");
			data.addProperty("adv_use", running(backend, me.get("mem_uid").getAsString()).isEmpty() ? "N" : "Y");
			return data;
		});
		backend.routes.put("/advertise/adv_top", call -> {
			JsonObject me = call.member();
			List<JsonObject> mine = running(backend, me.get("mem_uid").getAsString());
			if (mine.isEmpty()) {
				throw new Backend.Fail("NG_not_adv", "진행중인 광고가 없습니다.");
			}
			int cost = number(backend.settings.getAsJsonObject("use_point").getAsJsonObject("advertise_top"), "point");
			int point = number(me, "mem_point");
			if (point < cost) {
				throw new Backend.Fail("NG_point", "포인트가 부족합니다. 충전 후 이용해주세요.");
			}
			me.addProperty("mem_point", String.valueOf(point - cost));
			// The main ad moves up when there is one; otherwise every running ad does.
			List<JsonObject> moved = new ArrayList<>();
			for (JsonObject ad : mine) {
				if (string(ad, "adv_main").equals("Y")) {
					moved.add(ad);
				}
			}
			for (JsonObject ad : moved.isEmpty() ? mine : moved) {
				ad.addProperty("adv_top_datetime", Backend.now());
			}
			return resultPoint(me);
		});
		backend.routes.put("/auth/updatePUSH", call -> {
			if (call.get("push_id").isEmpty() || call.get("device_id").isEmpty()) {
				throw new Backend.Fail("NG_empty_push", "푸시 정보가 없습니다.");
			}
			JsonObject device = null;
			for (JsonObject row : backend.table("devices")) {
				if (string(row, "device_id").equals(call.get("device_id"))) {
					device = row;
				}
			}
			if (device == null) {
				device = new JsonObject();
				device.addProperty("device_id", call.get("device_id"));
				backend.table("devices").add(device);
			}
			device.addProperty("push_id", call.get("push_id"));
			device.addProperty("os_type", call.get("os_type"));
			device.addProperty("reg_date", Backend.now());
			return null;
		});
	}

	/** The member's running ads (in use and not past their end date). */
	static List<JsonObject> running(Backend backend, String memUid) {
		List<JsonObject> mine = new ArrayList<>();
		for (JsonObject ad : backend.table("ads")) {
			if (running(ad) && string(ad, "reg_mem_uid").equals(memUid)) {
				mine.add(ad);
			}
		}
		return mine;
	}

	static boolean running(JsonObject ad) {
		String limit = string(ad, "adv_limit_date");
		return string(ad, "adv_use").equals("Y") && (limit.isEmpty() || limit.compareTo(LocalDate.now().toString()) >= 0);
	}

	/** The time the ad went up: moved to the top, or else registered. */
	static String shownSince(JsonObject ad) {
		return string(ad, "adv_top_datetime").compareTo(string(ad, "reg_date")) > 0 ? string(ad, "adv_top_datetime") : string(ad, "reg_date");
	}

	/** The list rows as the app reads them: names for the codes, the writer's public fields, the first image. */
	static List<JsonObject> rows(Backend backend, JsonObject me, List<JsonObject> ads) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject ad : ads) {
			JsonObject row = backend.withMember(ad, "reg_mem_uid");
			JsonObject writer = backend.members.get(string(ad, "reg_mem_uid"));
			row.addProperty("adv_business_category", name(backend.settings.getAsJsonArray("category"), string(ad, "adv_business_category")));
			JsonObject sido = find(backend.settings.getAsJsonArray("local"), string(ad, "adv_sido"));
			row.addProperty("adv_sido", sido == null ? "" : string(sido, "name"));
			row.addProperty("adv_gungu", sido == null ? "" : name(sido.getAsJsonArray("gu"), string(ad, "adv_gungu")));
			List<String> options = new ArrayList<>();
			if (ad.has("adv_option")) {
				for (JsonElement uid : ad.getAsJsonArray("adv_option")) {
					options.add(name(backend.settings.getAsJsonArray("business_options"), uid.getAsString()));
				}
			}
			row.addProperty("adv_option", String.join(", ", options));
			JsonArray images = ad.has("adv_image") ? ad.getAsJsonArray("adv_image") : new JsonArray();
			row.addProperty("file", images.size() == 0 ? "" : string(images.get(0).getAsJsonObject(), "file_url"));
			row.addProperty("adv_business_name", writer == null ? "" : string(writer, "mem_business_name"));
			row.addProperty("mem_score", writer == null ? "0" : number(writer, "mem_score") + "");
			row.addProperty("map_lat", string(ad, "adv_lat"));
			row.addProperty("map_lng", string(ad, "adv_lng"));
			double km = km(me, ad);
			row.addProperty("distance", km == Double.MAX_VALUE ? "" : String.format(Locale.US, "%.1fkm", km));
			row.addProperty("is_mine", string(ad, "reg_mem_uid").equals(string(me, "mem_uid")) ? "Y" : "N");
			String limit = string(ad, "adv_limit_date");
			long days = limit.isEmpty() ? 0 : Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(limit)));
			row.addProperty("adv_limit", String.valueOf(days));
			row.addProperty("adv_limit_text", limit.isEmpty() ? "" : limit + " 까지");
			rows.add(row);
		}
		return rows;
	}

	/** Kilometres from the member's stored location to the ad's place; MAX_VALUE when either is unknown. */
	static double km(JsonObject me, JsonObject ad) {
		try {
			double lat1 = Math.toRadians(Double.parseDouble(string(me, "mem_lat")));
			double lng1 = Math.toRadians(Double.parseDouble(string(me, "mem_lng")));
			double lat2 = Math.toRadians(Double.parseDouble(string(ad, "adv_lat")));
			double lng2 = Math.toRadians(Double.parseDouble(string(ad, "adv_lng")));
			double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
			return 6371 * 2 * Math.asin(Math.sqrt(a));
		} catch (NumberFormatException e) {
			return Double.MAX_VALUE;
		}
	}

	static JsonObject resultPoint(JsonObject me) {
		JsonObject data = new JsonObject();
		data.addProperty("result_point", string(me, "mem_point"));
		return data;
	}

	static JsonObject find(JsonArray items, String uid) {
		for (JsonElement item : items) {
			if (string(item.getAsJsonObject(), "uid").equals(uid)) {
				return item.getAsJsonObject();
			}
		}
		return null;
	}

	static String name(JsonArray items, String uid) {
		JsonObject item = find(items, uid);
		return item == null ? "" : string(item, "name");
	}

	static int number(JsonObject object, String name) {
		String value = object == null ? "" : string(object, name);
		return value.isEmpty() ? 0 : Integer.parseInt(value);
	}

	static String string(JsonObject object, String name) {
		return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
	}
}
