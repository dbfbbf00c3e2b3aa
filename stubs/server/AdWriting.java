package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * The backend stand-in's calls for writing ads (new and edited, with their images), stopping,
 * resuming and extending them, choosing the main ad, point charge requests and the card page, and
 * the reverse geocoding of the ad form's map pick. Ads cost the points of the settings' ad types.
 * A charge request is stored in "charges" unpaid; only {@link #pay} (a test's call) credits it.
 */
public final class AdWriting {

	/** Centres of the settings' districts (gungu uid: lat, lng) for /main/geoReverse. */
	static final String[][] PLACES = {{"11", "37.5172", "127.0473"}, {"12", "37.5663", "126.9019"},
			{"21", "35.1631", "129.1635"}, {"22", "35.1628", "129.0530"}};

	static void register(Backend backend) {
		backend.routes.put("/advertise/adv_reg", call -> {
			JsonObject member = call.member();
			String memUid = member.get("mem_uid").getAsString();
			JsonObject ad;
			JsonObject data = new JsonObject();
			if (call.get("adv_uid").isEmpty()) {
				JsonObject type = adType(backend, call.get("advertise_type_point_uid"));
				spend(member, type);
				ad = new JsonObject();
				ad.addProperty("adv_uid", backend.newUid());
				ad.addProperty("reg_mem_uid", memUid);
				ad.addProperty("adv_use", "Y");
				ad.addProperty("adv_main", mine(backend, memUid) == 0 ? "Y" : "N");
				ad.addProperty("adv_limit_date", LocalDate.now().plusDays(days(type)).toString());
				ad.addProperty("adv_top_datetime", Backend.now());
				ad.addProperty("reg_date", Backend.now());
				ad.add("adv_image", new JsonArray());
				backend.table("ads").add(ad);
				data.addProperty("result_point", Auth.string(member, "mem_point"));
			} else {
				ad = own(backend, call, memUid);
				JsonArray kept = new JsonArray();
				for (JsonElement image : ad.has("adv_image") ? ad.getAsJsonArray("adv_image") : new JsonArray()) {
					if (!call.all("del_image[]").contains(Auth.string(image.getAsJsonObject(), "file_uid"))) {
						kept.add(image);
					}
				}
				ad.add("adv_image", kept);
			}
			for (String field : new String[] {"adv_title", "adv_business_category", "adv_sido", "adv_gungu", "adv_address", "adv_lat",
					"adv_lng", "adv_mobile", "adv_price_type", "adv_price", "adv_summary", "adv_contents"}) {
				ad.addProperty(field, call.get(field));
			}
			JsonArray options = new JsonArray();
			call.all("adv_option[]").forEach(options::add);
			ad.add("adv_option", options);
			for (String url : call.saveFiles("image[]")) {
				JsonObject image = new JsonObject();
				image.addProperty("file_url", url);
				image.addProperty("file_uid", backend.newUid());
				ad.getAsJsonArray("adv_image").add(image);
			}
			data.addProperty("adv_uid", Auth.string(ad, "adv_uid"));
			return data;
		});
		backend.routes.put("/advertise/adv_use", call -> {
			JsonObject ad = own(backend, call, call.member().get("mem_uid").getAsString());
			if (!call.get("is_use").equals("Y") && !call.get("is_use").equals("N")) {
				throw new Backend.Fail("NG_is_use", "잘못된 요청입니다.");
			}
			ad.addProperty("adv_use", call.get("is_use"));
			return null;
		});
		backend.routes.put("/advertise/use_main", call -> {
			String memUid = call.member().get("mem_uid").getAsString();
			JsonObject ad = own(backend, call, memUid);
			for (JsonObject row : backend.table("ads")) {
				if (Auth.string(row, "reg_mem_uid").equals(memUid)) {
					row.addProperty("adv_main", "N");
				}
			}
			ad.addProperty("adv_main", "Y");
			return null;
		});
		backend.routes.put("/point/adv_extension", call -> {
			JsonObject member = call.member();
			JsonObject ad = own(backend, call, member.get("mem_uid").getAsString());
			JsonObject type = adType(backend, call.get("advertise_type_point_uid"));
			spend(member, type);
			String date = Auth.string(ad, "adv_limit_date");
			LocalDate limit = date.isEmpty() ? LocalDate.now() : LocalDate.parse(date);
			ad.addProperty("adv_limit_date", (limit.isBefore(LocalDate.now()) ? LocalDate.now() : limit).plusDays(days(type)).toString());
			JsonObject data = new JsonObject();
			data.addProperty("result_point", Auth.string(member, "mem_point"));
			return data;
		});
		backend.routes.put("/point/request_point", call -> {
			JsonObject member = call.member();
			if (!call.get("payment_type").equals("bank") || call.get("receipt_name").trim().isEmpty()) {
				throw new Backend.Fail("NG_payment", "입금 정보를 확인해주세요.");
			}
			JsonObject charge = charge(backend, member, call.get("payment_uid"), "bank");
			for (String field : call.fields.keySet()) {
				if (field.startsWith("receipt_") || field.equals("sel_receipt_type")) {
					charge.addProperty(field, call.get(field));
				}
			}
			return null;
		});
		backend.routes.put("/main/geoReverse", call -> {
			call.member();
			double lat = Double.parseDouble(call.get("lat"));
			double lng = Double.parseDouble(call.get("lng"));
			String[] nearest = PLACES[0];
			for (String[] place : PLACES) {
				if (distance(place, lat, lng) < distance(nearest, lat, lng)) {
					nearest = place;
				}
			}
			JsonObject data = new JsonObject();
			for (JsonElement sido : backend.settings.getAsJsonArray("local")) {
				for (JsonElement gu : sido.getAsJsonObject().getAsJsonArray("gu")) {
					if (Auth.string(gu.getAsJsonObject(), "uid").equals(nearest[0])) {
						data.addProperty("address_name", Auth.string(sido.getAsJsonObject(), "name") + " " + Auth.string(gu.getAsJsonObject(), "name"));
					}
				}
			}
			return data;
		});
		// The card page WebViewCharge opens: the card charge is recorded, but card payment can't be
		// had here, so it stays unpaid and the page's button hands back to the app (the page's end).
		backend.pages.put("/web/payment", query -> {
			charge(backend, backend.members.get(query.getOrDefault("mem_uid", "")), query.getOrDefault("payment_uid", ""), "card");
			return "<html><body><p>카드 결제를 진행할 수 없습니다. 결제되지 않았습니다 (미결제).</p>"
					+ "<button onclick=\"window.devsp3227.setPayment()\">돌아가기</button></body></html>";
		});
	}

	/** A test's call: marks the charge paid and credits its points (with the bonus) to the member. */
	public static void pay(Backend backend, String chargeUid) {
		JsonObject charge = backend.find("charges", "charge_uid", chargeUid);
		if (Auth.string(charge, "paid").equals("N")) {
			JsonObject member = backend.members.get(Auth.string(charge, "mem_uid"));
			int points = Integer.parseInt(Auth.string(member, "mem_point")) + Integer.parseInt(Auth.string(charge, "point"));
			member.addProperty("mem_point", String.valueOf(points));
			charge.addProperty("paid", "Y");
		}
	}

	/** Stores an unpaid charge of the settings' payment item for the member. */
	static JsonObject charge(Backend backend, JsonObject member, String paymentUid, String payType) {
		JsonObject item = entry(backend.settings.getAsJsonArray("payment_info"), paymentUid, "결제 상품을 찾을 수 없습니다.");
		JsonObject charge = new JsonObject();
		charge.addProperty("charge_uid", backend.newUid());
		charge.addProperty("mem_uid", member.get("mem_uid").getAsString());
		charge.addProperty("payment_uid", paymentUid);
		charge.addProperty("krw", Auth.string(item, "krw"));
		charge.addProperty("point", String.valueOf(Integer.parseInt(Auth.string(item, "point")) + number(item, "add_point")));
		charge.addProperty("pay_type", payType);
		charge.addProperty("paid", "N");
		charge.addProperty("reg_date", Backend.now());
		backend.table("charges").add(charge);
		return charge;
	}

	/** The caller's ad named by adv_uid; another member's ad is refused. */
	static JsonObject own(Backend backend, Backend.Call call, String memUid) {
		JsonObject ad = backend.find("ads", "adv_uid", call.get("adv_uid"));
		if (!Auth.string(ad, "reg_mem_uid").equals(memUid)) {
			throw new Backend.Fail("NG_not_mine", "본인 광고만 변경할 수 있습니다.");
		}
		return ad;
	}

	static JsonObject adType(Backend backend, String uid) {
		JsonArray types = backend.settings.getAsJsonObject("use_point").getAsJsonArray("advertise_type");
		return entry(types, uid, "광고 상품을 선택해주세요.");
	}

	static JsonObject entry(JsonArray entries, String uid, String message) {
		for (JsonElement entry : entries) {
			if (Auth.string(entry.getAsJsonObject(), "uid").equals(uid)) {
				return entry.getAsJsonObject();
			}
		}
		throw new Backend.Fail("NG_not_found", message);
	}

	/** Takes the ad type's points from the member, or refuses when it has too few. */
	static void spend(JsonObject member, JsonObject type) {
		int have = number(member, "mem_point");
		int cost = number(type, "point");
		if (have < cost) {
			throw new Backend.Fail("NG_point", "포인트가 부족합니다.");
		}
		member.addProperty("mem_point", String.valueOf(have - cost));
	}

	static int days(JsonObject type) {
		return number(type, "day") + number(type, "add_day");
	}

	static int number(JsonObject object, String name) {
		String value = Auth.string(object, name);
		return value.isEmpty() ? 0 : Integer.parseInt(value);
	}

	static int mine(Backend backend, String memUid) {
		int count = 0;
		for (JsonObject ad : backend.table("ads")) {
			if (Auth.string(ad, "reg_mem_uid").equals(memUid)) {
				count++;
			}
		}
		return count;
	}

	static double distance(String[] place, double lat, double lng) {
		return Math.hypot(Double.parseDouble(place[1]) - lat, Double.parseDouble(place[2]) - lng);
	}
}
