package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * The backend stand-in's ad detail, the list of members who viewed the caller's ads, and the test
 * accounts' list. Opening another member's ad stores a row in the "views" table (adv_uid,
 * adv_mem_uid: the advertiser, mem_uid: the viewer, reg_date), which confirm_user_list reads.
 */
final class AdViews {

	static void register(Backend backend) {
		backend.uploads.put("/upload/adv/detail.png", placeholder());
		backend.routes.put("/advertise/adv_detail", call -> {
			String viewer = call.member().get("mem_uid").getAsString();
			JsonObject ad = backend.find("ads", "adv_uid", call.get("adv_uid"));
			JsonObject data = backend.withMember(ad, "reg_mem_uid");
			JsonObject category = new JsonObject();
			category.addProperty("uid", Auth.string(ad, "adv_business_category"));
			category.addProperty("name", name(backend.settings.getAsJsonArray("category"), Auth.string(ad, "adv_business_category")));
			data.add("adv_category", category);
			data.addProperty("adv_sido", region(backend, Auth.string(ad, "adv_sido")));
			data.addProperty("adv_gungu", region(backend, Auth.string(ad, "adv_gungu")));
			data.addProperty("adv_limit", Auth.string(ad, "adv_limit_date"));
			JsonArray options = new JsonArray();
			if (ad.has("adv_option")) {
				for (JsonElement uid : ad.getAsJsonArray("adv_option")) {
					JsonObject option = new JsonObject();
					option.addProperty("uid", uid.getAsString());
					option.addProperty("name", name(backend.settings.getAsJsonArray("business_options"), uid.getAsString()));
					options.add(option);
				}
			}
			data.add("adv_option", options);
			if (!ad.has("adv_image")) {
				data.add("adv_image", new JsonArray());
			}
			if (!viewer.equals(Auth.string(ad, "reg_mem_uid"))) {
				JsonObject view = new JsonObject();
				view.addProperty("adv_uid", Auth.string(ad, "adv_uid"));
				view.addProperty("adv_mem_uid", Auth.string(ad, "reg_mem_uid"));
				view.addProperty("mem_uid", viewer);
				view.addProperty("reg_date", Backend.now());
				backend.table("views").add(view);
			}
			return data;
		});
		// The members who opened the caller's ads, each once, the latest viewer first; members the
		// caller blocked are left out.
		backend.routes.put("/main/confirm_user_list", call -> {
			String me = call.member().get("mem_uid").getAsString();
			List<JsonObject> rows = new ArrayList<>();
			Set<String> seen = new HashSet<>();
			List<JsonObject> views = backend.table("views");
			for (int i = views.size() - 1; i >= 0; i--) {
				String viewer = views.get(i).get("mem_uid").getAsString();
				JsonObject member = backend.members.get(viewer);
				if (views.get(i).get("adv_mem_uid").getAsString().equals(me) && member != null && seen.add(viewer)
						&& !backend.blocked(me, viewer)) {
					JsonObject row = Backend.open(member);
					row.addProperty("mem_user_location", region(backend, Auth.string(member, "mem_user_location")));
					row.addProperty("mem_user_business_type",
							name(backend.settings.getAsJsonArray("category"), Auth.string(member, "mem_user_business_type")));
					String login = Auth.string(member, "last_login_date");
					boolean today = !login.isEmpty() && login.startsWith(Backend.now().substring(0, 10));
					row.addProperty("last_login_text", login.isEmpty() ? "" : today ? "오늘 접속" : login.substring(0, 10) + " 접속");
					row.addProperty("last_login_text_color", today ? "#FF8800" : "#999999");
					if (!row.has("is_test")) {
						row.addProperty("is_test", "N");
					}
					rows.add(0, row);
				}
			}
			String size = call.get("page_size");
			return Backend.page(rows, row -> true, call.get("page"), size.isEmpty() ? Math.max(1, rows.size()) : Integer.parseInt(size));
		});
		// The test accounts (is_test "Y") of the kind asked for, with the title of their latest ad
		// and the count of chat messages they have not read.
		backend.routes.put("/member/test_login", call -> {
			call.member();
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject member : backend.members.values()) {
				if (Auth.string(member, "is_test").equals("Y") && Auth.string(member, "mem_is_client").equals(call.get("mem_is_client"))) {
					String uid = member.get("mem_uid").getAsString();
					JsonObject row = Backend.open(member);
					row.addProperty("user_location", Auth.string(member, "mem_user_location"));
					row.addProperty("adv_title", "");
					for (JsonObject ad : backend.table("ads")) {
						if (Auth.string(ad, "reg_mem_uid").equals(uid)) {
							row.addProperty("adv_title", Auth.string(ad, "adv_title"));
						}
					}
					row.addProperty("read_cnt", String.valueOf(unread(backend, uid)));
					rows.add(row);
				}
			}
			String size = call.get("page_size");
			return Backend.page(rows, row -> true, call.get("page"), size.isEmpty() ? 20 : Integer.parseInt(size));
		});
	}

	/** Messages others sent the member in its rooms that it has not read. */
	static int unread(Backend backend, String memUid) {
		Set<String> rooms = new HashSet<>();
		for (JsonObject room : backend.table("rooms")) {
			if (Auth.string(room, "reg_mem_uid").equals(memUid) || Auth.string(room, "target_mem_uid").equals(memUid)) {
				rooms.add(Auth.string(room, "cr_uid"));
			}
		}
		int count = 0;
		for (JsonObject chat : backend.table("chats")) {
			if (rooms.contains(Auth.string(chat, "chatrooms_uid")) && !Auth.string(chat, "reg_mem_uid").equals(memUid)
					&& Auth.string(chat, "chat_read").equals("N")) {
				count++;
			}
		}
		return count;
	}

	/** The name of the settings entry with the uid, or the value as it is when none has it. */
	static String name(JsonArray entries, String uid) {
		for (JsonElement entry : entries) {
			if (Auth.string(entry.getAsJsonObject(), "uid").equals(uid)) {
				return Auth.string(entry.getAsJsonObject(), "name");
			}
		}
		return uid;
	}

	/** The name of a sido or gungu uid of the settings' "local" list. */
	static String region(Backend backend, String uid) {
		String name = name(backend.settings.getAsJsonArray("local"), uid);
		for (JsonElement sido : backend.settings.getAsJsonArray("local")) {
			if (name.equals(uid) && sido.getAsJsonObject().has("gu")) {
				name = name(sido.getAsJsonObject().getAsJsonArray("gu"), uid);
			}
		}
		return name;
	}

	/** The image an ad without images shows (a black square). */
	static byte[] placeholder() {
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
