/*
 * Registers the /push routes on the Backend. push_reg checks that the sender owns a running ad and
 * charges mem_point the price of the chosen receiver count, plus the text-limit option. It then
 * stores the push with the receivers it picked by sex, block and great-circle distance. push_list
 * pages those rows with the sender's profile and the ad's details.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Locale;

/**
 * The backend stand-in's ad push calls (/push/...): the sender's ads, sending a push (it spends the
 * sender's points and picks its receivers) and the push list of main tab 2. The notice board's
 * calls are Board's /board/... calls with board_id "notice".
 */
final class AdPushes {

	static void register(Backend backend) {
		backend.routes.put("/push/my_adv_list", call -> {
			String me = Board.uid(call.member());
			JsonArray list = new JsonArray();
			for (JsonObject ad : backend.table("ads")) {
				if (Auth.string(ad, "reg_mem_uid").equals(me) && running(ad)) {
					JsonObject row = new JsonObject();
					row.addProperty("adv_uid", Auth.string(ad, "adv_uid"));
					row.addProperty("adv_title", Auth.string(ad, "adv_title"));
					list.add(row);
				}
			}
			JsonObject data = new JsonObject();
			data.add("list", list);
			return data;
		});
		backend.routes.put("/push/push_reg", call -> {
			JsonObject member = call.member();
			String me = Board.uid(member);
			JsonObject ad = null;
			for (JsonObject row : backend.table("ads")) {
				if (Auth.string(row, "adv_uid").equals(call.get("push_adv_uid")) && Auth.string(row, "reg_mem_uid").equals(me) && running(row)) {
					ad = row;
				}
			}
			if (ad == null) {
				throw new Backend.Fail("NG_adv", "발송 광고를 선택해주세요.");
			}
			if (call.get("push_contents").trim().isEmpty()) {
				throw new Backend.Fail("NG_contents", "내용을 작성해주세요.");
			}
			JsonObject usePoint = backend.settings.getAsJsonObject("use_point");
			String price = "";
			for (JsonElement item : usePoint.getAsJsonArray("push")) {
				if (Auth.string(item.getAsJsonObject(), "name").equals(call.get("push_person"))) {
					price = Auth.string(item.getAsJsonObject(), "point");
				}
			}
			String distance = Board.name(backend.settings.getAsJsonArray("push_distance"), call.get("push_distance"));
			if (price.isEmpty() || distance.isEmpty()) {
				throw new Backend.Fail("NG_option", "발송 거리와 인원을 선택해주세요.");
			}
			int cost = Integer.parseInt(price)
					+ (call.get("push_text_limit").equals("Y") ? Integer.parseInt(Auth.string(usePoint.getAsJsonObject("push_text_limit"), "point")) : 0);
			int points = Integer.parseInt(Auth.string(member, "mem_point"));
			if (points < cost) {
				throw new Backend.Fail("NG_point", "포인트가 부족합니다.");
			}
			member.addProperty("mem_point", String.valueOf(points - cost));
			double lat = Double.parseDouble(call.get("push_lat"));
			double lng = Double.parseDouble(call.get("push_lng"));
			double km = Double.parseDouble(distance.replaceAll("[^0-9.]", ""));
			JsonArray receivers = new JsonArray();
			for (JsonObject other : backend.members.values()) {
				String uid = Board.uid(other);
				if (receivers.size() < Integer.parseInt(call.get("push_person")) && !uid.equals(me) && !Auth.string(other, "mem_is_client").equals("Y")
						&& (call.get("push_sex").isEmpty() || call.get("push_sex").equals(Auth.string(other, "mem_sex")))
						&& !Auth.string(other, "mem_lat").isEmpty() && !backend.blocked(uid, me)
						&& km(lat, lng, Double.parseDouble(Auth.string(other, "mem_lat")), Double.parseDouble(Auth.string(other, "mem_lng"))) <= km) {
					receivers.add(uid);
				}
			}
			JsonObject push = new JsonObject();
			push.addProperty("push_uid", backend.newUid());
			push.addProperty("reg_mem_uid", me);
			for (String field : new String[] {"push_adv_uid", "push_contents", "push_text_limit", "push_lat", "push_lng", "push_distance", "push_person", "push_sex"}) {
				push.addProperty(field, call.get(field));
			}
			push.addProperty("push_point", String.valueOf(cost));
			push.add("receivers", receivers);
			push.addProperty("reg_date", Backend.now());
			// The push is only stored: nothing reaches the receivers' devices, and they see it
			// only through /push/push_list, whereas a real ad push would be delivered to them.
			backend.table("pushes").add(push);
			JsonObject data = new JsonObject();
			data.addProperty("result_point", Auth.string(member, "mem_point"));
			return data;
		});
		backend.routes.put("/push/push_list", call -> {
			JsonObject member = call.member();
			String me = Board.uid(member);
			boolean mine = call.get("is_mine").equals("Y");
			JsonObject data = Backend.page(backend.table("pushes"), push -> !backend.blocked(me, Auth.string(push, "reg_mem_uid"))
					&& (!mine || Auth.string(push, "reg_mem_uid").equals(me) || push.getAsJsonArray("receivers").contains(new JsonPrimitive(me))), call.get("page"), 10);
			JsonArray rows = new JsonArray();
			for (JsonElement element : data.getAsJsonArray("list")) {
				JsonObject push = element.getAsJsonObject();
				JsonObject row = Backend.open(backend.members.getOrDefault(Auth.string(push, "reg_mem_uid"), new JsonObject()));
				row.remove("mem_point");
				row.addProperty("push_uid", Auth.string(push, "push_uid"));
				row.addProperty("push_contents", Auth.string(push, "push_contents"));
				row.addProperty("push_person", Auth.string(push, "push_person"));
				JsonObject info = new JsonObject();
				for (JsonObject ad : backend.table("ads")) {
					if (Auth.string(ad, "adv_uid").equals(Auth.string(push, "push_adv_uid"))) {
						info = adInfo(backend, member, ad);
					}
				}
				for (String field : new String[] {"adv_title", "adv_business_category", "adv_sido", "adv_gungu", "adv_lat", "adv_lng", "adv_mobile", "adv_price_type", "adv_price", "distance"}) {
					row.addProperty(field, Auth.string(info, field));
				}
				row.add("adv_info", info);
				rows.add(row);
			}
			data.add("list", rows);
			return data;
		});
	}

	/** The ad's fields as a push row shows them: region and category names, and its distance from the member. */
	static JsonObject adInfo(Backend backend, JsonObject member, JsonObject ad) {
		JsonObject info = new JsonObject();
		for (String field : new String[] {"adv_uid", "adv_title", "adv_lat", "adv_lng", "adv_mobile", "adv_price_type", "adv_price", "adv_summary"}) {
			info.addProperty(field, Auth.string(ad, field));
		}
		String sido = "";
		String gungu = "";
		for (JsonElement local : backend.settings.getAsJsonArray("local")) {
			if (Auth.string(local.getAsJsonObject(), "uid").equals(Auth.string(ad, "adv_sido"))) {
				sido = Auth.string(local.getAsJsonObject(), "name");
				gungu = Board.name(local.getAsJsonObject().getAsJsonArray("gu"), Auth.string(ad, "adv_gungu"));
			}
		}
		info.addProperty("adv_sido", sido);
		info.addProperty("adv_gungu", gungu);
		info.addProperty("adv_business_category", Board.name(backend.settings.getAsJsonArray("category"), Auth.string(ad, "adv_business_category")));
		JsonObject owner = backend.members.getOrDefault(Auth.string(ad, "reg_mem_uid"), new JsonObject());
		info.addProperty("adv_business_name", Auth.string(owner, "mem_business_name"));
		JsonArray images = ad.has("adv_image") ? ad.getAsJsonArray("adv_image") : new JsonArray();
		info.addProperty("img_url", images.size() > 0 ? Auth.string(images.get(0).getAsJsonObject(), "file_url") : "");
		String distance = "";
		if (!Auth.string(member, "mem_lat").isEmpty() && !Auth.string(ad, "adv_lat").isEmpty()) {
			distance = String.format(Locale.US, "%.1fkm", km(Double.parseDouble(Auth.string(member, "mem_lat")), Double.parseDouble(Auth.string(member, "mem_lng")),
					Double.parseDouble(Auth.string(ad, "adv_lat")), Double.parseDouble(Auth.string(ad, "adv_lng"))));
		}
		info.addProperty("distance", distance);
		return info;
	}

	/** An ad in use whose end date has not passed. */
	static boolean running(JsonObject ad) {
		String limit = Auth.string(ad, "adv_limit_date");
		return Auth.string(ad, "adv_use").equals("Y") && (limit.isEmpty() || limit.compareTo(Backend.now().substring(0, 10)) >= 0);
	}

	/** The great-circle distance in km. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
