package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's chat calls (/chat/...): the caller's rooms, a room's messages, sending,
 * reading and leaving. Rooms and messages live in the shared "rooms" and "chats" tables; each
 * message sent also queues the push the server would send the other member ("chat_pushes":
 * to_mem_uid and the push's data entries).
 */
final class Chats {

	static void register(Backend backend) {
		// The caller's rooms it has not left, last updated first, with the other member's public
		// fields, the count of messages it has not read and the last message.
		backend.routes.put("/chat/chat_list", call -> {
			String memUid = call.member().get("mem_uid").getAsString();
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject room : backend.table("rooms")) {
				if (in(room, memUid) && !left(room, memUid)) {
					JsonObject row = other(backend, room, memUid);
					row.addProperty("cr_mem_uid", Auth.string(room, "target_mem_uid"));
					row.addProperty("reg_mem_uid", Auth.string(room, "reg_mem_uid"));
					row.add("cr_del", room.has("cr_del") ? room.get("cr_del") : new JsonArray());
					row.addProperty("read_cnt", String.valueOf(unread(backend, room, memUid)));
					row.addProperty("last_chat_text", Auth.string(room, "last_chat_text"));
					rows.add(row);
				}
			}
			rows.sort((a, b) -> Auth.string(a, "cr_update_datetime").compareTo(Auth.string(b, "cr_update_datetime")));
			return Backend.page(rows, row -> true, call.get("page"), 10);
		});
		// The room's other member (with the uid and state of its latest ad) and every message,
		// oldest first; the messages the other member sent are read from now on.
		backend.routes.put("/chat/chat_detail", call -> {
			String memUid = call.member().get("mem_uid").getAsString();
			JsonObject room = room(backend, call.get("cr_uid"), memUid);
			JsonObject target = other(backend, room, memUid);
			target.addProperty("adv_uid", "");
			target.addProperty("adv_use", "N");
			for (JsonObject ad : backend.table("ads")) {
				if (Auth.string(ad, "reg_mem_uid").equals(Auth.string(target, "mem_uid"))) {
					target.addProperty("adv_uid", Auth.string(ad, "adv_uid"));
					target.addProperty("adv_use", Auth.string(ad, "adv_use"));
				}
			}
			JsonArray list = new JsonArray();
			for (JsonObject chat : messages(backend, room)) {
				list.add(chat.deepCopy());
				if (!Auth.string(chat, "reg_mem_uid").equals(memUid)) {
					chat.addProperty("chat_read", "Y");
				}
			}
			JsonObject data = new JsonObject();
			data.add("target_info", target);
			data.add("list", list);
			return data;
		});
		// A message: text ("cmt"), a photo ("img", the file chat_image) or a place ("loc", chat_lat
		// and chat_lng). The room shows it as its last message, and the other member gets a push.
		backend.routes.put("/chat/chat_reg", call -> {
			JsonObject member = call.member();
			String memUid = member.get("mem_uid").getAsString();
			JsonObject room = room(backend, call.get("cr_uid"), memUid);
			String type = call.get("chat_type");
			String image = "";
			if (type.equals("img")) {
				List<String> urls = call.saveFiles("chat_image");
				if (urls.isEmpty()) {
					throw new Backend.Fail("NG_empty_image", "이미지를 첨부하세요.");
				}
				image = urls.get(0);
			} else if (type.equals("loc")) {
				try {
					Double.parseDouble(call.get("chat_lat"));
					Double.parseDouble(call.get("chat_lng"));
				} catch (NumberFormatException e) {
					throw new Backend.Fail("NG_empty_location", "위치를 선택하세요.");
				}
			} else if (!type.equals("cmt")) {
				throw new Backend.Fail("NG_chat_type", "잘못된 대화 형식입니다.");
			}
			if (call.get("chat_contents").trim().isEmpty()) {
				throw new Backend.Fail("NG_empty_contents", "대화내용을 입력하세요.");
			}
			String[] now = Backend.now().split(" ");
			JsonObject chat = new JsonObject();
			chat.addProperty("chat_uid", backend.newUid());
			chat.addProperty("chatrooms_uid", Auth.string(room, "cr_uid"));
			chat.addProperty("reg_mem_uid", memUid);
			chat.addProperty("chat_type", type);
			chat.addProperty("chat_contents", call.get("chat_contents"));
			chat.addProperty("chat_lat", type.equals("loc") ? call.get("chat_lat") : "");
			chat.addProperty("chat_lng", type.equals("loc") ? call.get("chat_lng") : "");
			chat.addProperty("chat_image", image);
			chat.addProperty("reg_date", now[0]);
			chat.addProperty("reg_time", now[1]);
			chat.addProperty("chat_read", "N");
			backend.table("chats").add(chat);
			room.addProperty("cr_update_datetime", Backend.now());
			room.addProperty("last_chat_text", call.get("chat_contents"));
			String to = Auth.string(room, "reg_mem_uid").equals(memUid) ? Auth.string(room, "target_mem_uid") : Auth.string(room, "reg_mem_uid");
			if (!left(room, to)) {
				backend.table("chat_pushes").add(push(chat, member, to));
			}
			JsonObject data = new JsonObject();
			data.addProperty("chat_uid", Auth.string(chat, "chat_uid"));
			data.addProperty("chat_image", image);
			return data;
		});
		// The caller has read the room (the app's answer to a push while the room is open).
		backend.routes.put("/chat/chat_update", call -> {
			String memUid = call.member().get("mem_uid").getAsString();
			for (JsonObject chat : messages(backend, room(backend, call.get("cr_uid"), memUid))) {
				if (!Auth.string(chat, "reg_mem_uid").equals(memUid)) {
					chat.addProperty("chat_read", "Y");
				}
			}
			return null;
		});
		// The caller leaves the room; when both members have left, the room and its messages go.
		backend.routes.put("/chat/chat_del", call -> {
			String memUid = call.member().get("mem_uid").getAsString();
			JsonObject room = room(backend, call.get("cr_uid"), memUid);
			JsonArray left = room.has("cr_del") ? room.getAsJsonArray("cr_del") : new JsonArray();
			left.add(memUid);
			room.add("cr_del", left);
			if (left(room, Auth.string(room, "reg_mem_uid")) && left(room, Auth.string(room, "target_mem_uid"))) {
				backend.table("chats").removeAll(messages(backend, room));
				backend.table("rooms").remove(room);
			}
			return null;
		});
	}

	/** The room with the uid, if the member is in it and has not left it; a refusal otherwise. */
	static JsonObject room(Backend backend, String crUid, String memUid) {
		JsonObject room = backend.find("rooms", "cr_uid", crUid);
		if (!in(room, memUid) || left(room, memUid)) {
			throw new Backend.Fail("NG_not_room", "대화방을 찾을 수 없습니다.");
		}
		return room;
	}

	static boolean in(JsonObject room, String memUid) {
		return Auth.string(room, "reg_mem_uid").equals(memUid) || Auth.string(room, "target_mem_uid").equals(memUid);
	}

	static boolean left(JsonObject room, String memUid) {
		if (room.has("cr_del")) {
			for (JsonElement uid : room.getAsJsonArray("cr_del")) {
				if (uid.getAsString().equals(memUid)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The room's fields with the public fields of the member on the other side of it. */
	static JsonObject other(Backend backend, JsonObject room, String memUid) {
		JsonObject row = new JsonObject();
		row.addProperty("mem_uid", Auth.string(room, "reg_mem_uid").equals(memUid) ? Auth.string(room, "target_mem_uid") : Auth.string(room, "reg_mem_uid"));
		row = backend.withMember(row, "mem_uid");
		for (String field : new String[] {"cr_uid", "cr_update_datetime", "reg_date", "reg_time"}) {
			row.addProperty(field, Auth.string(room, field));
		}
		return row;
	}

	static List<JsonObject> messages(Backend backend, JsonObject room) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject chat : backend.table("chats")) {
			if (Auth.string(chat, "chatrooms_uid").equals(Auth.string(room, "cr_uid"))) {
				list.add(chat);
			}
		}
		return list;
	}

	static int unread(Backend backend, JsonObject room, String memUid) {
		int count = 0;
		for (JsonObject chat : messages(backend, room)) {
			if (!Auth.string(chat, "reg_mem_uid").equals(memUid) && Auth.string(chat, "chat_read").equals("N")) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The push for a new message: the message's fields, the sender's nickname as the title, the
	 * text as the body, the sender's photo as img_url, and the message's image in "data".
	 */
	static JsonObject push(JsonObject chat, JsonObject sender, String to) {
		JsonObject data = new JsonObject();
		for (String field : new String[] {"reg_date", "reg_time", "reg_mem_uid", "chat_type", "chat_contents", "chat_lat", "chat_lng", "chat_read"}) {
			data.addProperty(field, Auth.string(chat, field));
		}
		data.addProperty("cr_uid", Auth.string(chat, "chatrooms_uid"));
		data.addProperty("cr_mem_uid", to);
		data.addProperty("title", Auth.string(sender, "mem_nickname"));
		data.addProperty("body", Auth.string(chat, "chat_contents"));
		data.addProperty("img_url", Auth.string(sender, "mem_profile"));
		JsonObject image = new JsonObject();
		image.addProperty("img_url", Auth.string(chat, "chat_image"));
		data.addProperty("data", image.toString());
		JsonObject push = new JsonObject();
		push.addProperty("to_mem_uid", to);
		push.add("data", data);
		return push;
	}
}
