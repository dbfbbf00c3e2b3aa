/*
 * Every handler works on the backend's shared tables. Blog edits and deletes go through own, which
 * finds the row and refuses any caller but its writer. Lists go through Backend.page, which
 * reverses the filtered rows, so posts sorted ascending by likes (sort "1") or by comments the
 * caller may see (sort "2") come out most first. Page rows then get the caller's auth flag. The
 * list's bl_category is an index into blog_category, and an out-of-range one gives "-", which
 * matches no post, while blog_reg takes a uid. Q&A rows show only to their writer, notices to all.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The backend stand-in's community calls: blog posts, their likes and comments (/blog/...), the Q&A
 * and notice boards (/board/...), and the ad pushes (/push/...).
 * Tables: "posts" (bl_uid, reg_mem_uid, bl_category_uid, bl_title, bl_contents, file [{file_url,
 * file_uid}], likes [mem_uid], reg_date, reg_time), "comments" (blc_uid, bl_uid, reg_mem_uid,
 * blc_contents, reg_date, reg_time), "boards" (board_contents_uid, board_id "qna"/"notice",
 * reg_mem_uid, board_category, board_title, board_contents, reply_status, board_reply_contents,
 * reply_date, reply_time, img_url, reg_date, reg_time) and "pushes" (push_uid, reg_mem_uid,
 * push_adv_uid, push_contents, push_text_limit, push_lat, push_lng, push_distance, push_person,
 * push_sex, push_point, receivers [mem_uid], reg_date).
 */
final class Board {

	static void register(Backend backend) {
		backend.routes.put("/blog/blog_list", call -> {
			String me = uid(call.member());
			String category = categoryUid(backend, call.get("bl_category"));
			List<JsonObject> posts = new ArrayList<>(backend.table("posts"));
			String sort = call.get("sort");
			if (sort.equals("1") || sort.equals("2")) {
				posts.sort(Comparator.comparingInt(post -> sort.equals("1") ? post.getAsJsonArray("likes").size() : comments(backend, me, post).size()));
			}
			JsonObject data = Backend.page(posts, post -> (category.isEmpty() || category.equals(Auth.string(post, "bl_category_uid")))
					&& !backend.blocked(me, Auth.string(post, "reg_mem_uid")), call.get("page"), 10);
			JsonArray list = new JsonArray();
			for (JsonElement post : data.getAsJsonArray("list")) {
				list.add(postRow(backend, me, post.getAsJsonObject()));
			}
			data.add("list", list);
			return data;
		});
		backend.routes.put("/blog/blog_like", call -> {
			String me = uid(call.member());
			JsonArray likes = backend.find("posts", "bl_uid", call.get("bl_uid")).getAsJsonArray("likes");
			JsonElement mine = new JsonPrimitive(me);
			if (!likes.remove(mine)) {
				likes.add(mine);
			}
			return null;
		});
		backend.routes.put("/blog/blog_del", call -> {
			JsonObject post = own(backend, call, "posts", "bl_uid", call.get("bl_uid"));
			backend.table("posts").remove(post);
			backend.table("comments").removeIf(comment -> Auth.string(comment, "bl_uid").equals(Auth.string(post, "bl_uid")));
			return null;
		});
		backend.routes.put("/blog/blog_detail", call -> {
			JsonObject post = own(backend, call, "posts", "bl_uid", call.get("bl_uid"));
			JsonObject data = new JsonObject();
			data.addProperty("bl_uid", Auth.string(post, "bl_uid"));
			data.addProperty("bl_category", categoryName(backend, Auth.string(post, "bl_category_uid")));
			data.addProperty("bl_category_uid", Auth.string(post, "bl_category_uid"));
			data.addProperty("bl_title", Auth.string(post, "bl_title"));
			data.addProperty("bl_contents", Auth.string(post, "bl_contents"));
			data.add("file", post.getAsJsonArray("file").deepCopy());
			return data;
		});
		backend.routes.put("/blog/blog_reg", call -> {
			JsonObject member = call.member();
			if (categoryName(backend, call.get("bl_category")).isEmpty()) {
				throw new Backend.Fail("NG_category", "카테고리를 선택하세요.");
			}
			if (call.get("bl_contents").trim().isEmpty()) {
				throw new Backend.Fail("NG_contents", "내용을 입력하세요.");
			}
			JsonObject post;
			if (call.get("bl_uid").isEmpty()) {
				post = new JsonObject();
				post.addProperty("bl_uid", backend.newUid());
				post.addProperty("reg_mem_uid", uid(member));
				stamp(post, "reg_date", "reg_time");
				post.add("file", new JsonArray());
				post.add("likes", new JsonArray());
				backend.table("posts").add(post);
			} else {
				post = own(backend, call, "posts", "bl_uid", call.get("bl_uid"));
			}
			post.addProperty("bl_category_uid", call.get("bl_category"));
			post.addProperty("bl_title", call.get("bl_title"));
			post.addProperty("bl_contents", call.get("bl_contents"));
			JsonArray files = post.getAsJsonArray("file");
			for (int i = files.size() - 1; i >= 0; i--) {
				if (call.all("del_image[]").contains(Auth.string(files.get(i).getAsJsonObject(), "file_uid"))) {
					files.remove(i);
				}
			}
			for (String url : call.saveFiles("image[]")) {
				if (files.size() < 3) {
					JsonObject file = new JsonObject();
					file.addProperty("file_url", url);
					file.addProperty("file_uid", backend.newUid());
					files.add(file);
				}
			}
			return null;
		});
		backend.routes.put("/blog/blog_cmt_list", call -> {
			String me = uid(call.member());
			List<JsonObject> list = comments(backend, me, backend.find("posts", "bl_uid", call.get("bl_uid")));
			JsonObject data = Backend.page(list, comment -> true, call.get("page"), 50);
			JsonArray rows = new JsonArray();
			for (JsonElement comment : data.getAsJsonArray("list")) {
				JsonObject row = backend.withMember(comment.getAsJsonObject(), "reg_mem_uid");
				row.addProperty("auth", Auth.string(row, "mem_uid").equals(me) ? "Y" : "N");
				rows.add(row);
			}
			data.add("list", rows);
			return data;
		});
		backend.routes.put("/blog/blog_cmt_reg", call -> {
			JsonObject member = call.member();
			if (call.get("blc_contents").trim().isEmpty()) {
				throw new Backend.Fail("NG_contents", "댓글 내용을 입력하세요.");
			}
			JsonObject comment;
			if (call.get("blc_uid").isEmpty()) {
				backend.find("posts", "bl_uid", call.get("bl_uid"));
				comment = new JsonObject();
				comment.addProperty("blc_uid", backend.newUid());
				comment.addProperty("bl_uid", call.get("bl_uid"));
				comment.addProperty("reg_mem_uid", uid(member));
				stamp(comment, "reg_date", "reg_time");
				backend.table("comments").add(comment);
			} else {
				comment = own(backend, call, "comments", "blc_uid", call.get("blc_uid"));
			}
			comment.addProperty("blc_contents", call.get("blc_contents"));
			return null;
		});
		backend.routes.put("/blog/blog_cmt_del", call -> {
			backend.table("comments").remove(own(backend, call, "comments", "blc_uid", call.get("blc_uid")));
			return null;
		});

		backend.routes.put("/board/board_list", call -> {
			String me = uid(call.member());
			String boardId = call.get("board_id");
			JsonObject data = Backend.page(backend.table("boards"), board -> Auth.string(board, "board_id").equals(boardId)
					&& (boardId.equals("notice") || Auth.string(board, "reg_mem_uid").equals(me)), call.get("page"), 10);
			JsonArray rows = new JsonArray();
			for (JsonElement board : data.getAsJsonArray("list")) {
				rows.add(boardRow(me, board.getAsJsonObject()));
			}
			data.add("list", rows);
			return data;
		});
		backend.routes.put("/board/board_detail", call -> {
			String me = uid(call.member());
			JsonObject board = board(backend, call);
			if (!call.get("board_id").equals("notice") && !Auth.string(board, "reg_mem_uid").equals(me)) {
				throw new Backend.Fail("NG_auth", "본인의 문의글만 볼 수 있습니다.");
			}
			return boardRow(me, board);
		});
		backend.routes.put("/board/board_reg", call -> {
			JsonObject member = call.member();
			if (!call.get("board_id").equals("qna")) {
				throw new Backend.Fail("NG_auth", "등록할 수 없는 게시판입니다.");
			}
			String category = name(backend.settings.getAsJsonArray("qna_category"), call.get("board_category"));
			if (category.isEmpty()) {
				throw new Backend.Fail("NG_category", "문의 유형을 선택하세요.");
			}
			if (call.get("board_title").trim().isEmpty() || call.get("board_contents").trim().isEmpty()) {
				throw new Backend.Fail("NG_contents", "문의 제목과 내용을 입력하세요.");
			}
			JsonObject board = new JsonObject();
			board.addProperty("board_contents_uid", backend.newUid());
			board.addProperty("board_id", "qna");
			board.addProperty("reg_mem_uid", uid(member));
			board.addProperty("board_category", category);
			board.addProperty("board_title", call.get("board_title"));
			board.addProperty("board_contents", call.get("board_contents"));
			board.addProperty("reply_status", "N");
			stamp(board, "reg_date", "reg_time");
			backend.table("boards").add(board);
			return null;
		});
		backend.routes.put("/board/board_del", call -> {
			JsonObject board = board(backend, call);
			if (!call.get("board_id").equals("qna") || !Auth.string(board, "reg_mem_uid").equals(uid(call.member()))) {
				throw new Backend.Fail("NG_auth", "본인의 문의글만 삭제할 수 있습니다.");
			}
			backend.table("boards").remove(board);
			return null;
		});
	}

	/** One post as the list reads it: the writer's public fields, counts, the caller's like and its first images and comments. */
	static JsonObject postRow(Backend backend, String me, JsonObject post) {
		JsonObject row = backend.withMember(post, "reg_mem_uid");
		row.remove("likes");
		row.remove("file");
		row.addProperty("bl_category", categoryName(backend, Auth.string(post, "bl_category_uid")));
		row.addProperty("bl_like", String.valueOf(post.getAsJsonArray("likes").size()));
		List<JsonObject> comments = comments(backend, me, post);
		row.addProperty("bl_comment", String.valueOf(comments.size()));
		row.addProperty("auth", Auth.string(post, "reg_mem_uid").equals(me) ? "Y" : "N");
		row.addProperty("use_like", post.getAsJsonArray("likes").contains(new JsonPrimitive(me)) ? "Y" : "N");
		JsonArray images = new JsonArray();
		for (JsonElement file : post.getAsJsonArray("file")) {
			JsonObject image = new JsonObject();
			image.addProperty("url", Auth.string(file.getAsJsonObject(), "file_url"));
			images.add(image);
		}
		row.add("image_info", images);
		JsonArray previews = new JsonArray();
		for (int i = 0; i < comments.size() && i < 3; i++) {
			JsonObject preview = new JsonObject();
			preview.addProperty("blc_uid", Auth.string(comments.get(i), "blc_uid"));
			preview.addProperty("nickname", Auth.string(backend.members.get(Auth.string(comments.get(i), "reg_mem_uid")), "mem_nickname"));
			preview.addProperty("contents", Auth.string(comments.get(i), "blc_contents"));
			previews.add(preview);
		}
		row.add("comment", previews);
		return row;
	}

	/** The post's comments the caller may see (none of members it blocked), newest first. */
	static List<JsonObject> comments(Backend backend, String me, JsonObject post) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject comment : backend.table("comments")) {
			if (Auth.string(comment, "bl_uid").equals(Auth.string(post, "bl_uid")) && !backend.blocked(me, Auth.string(comment, "reg_mem_uid"))) {
				list.add(0, comment);
			}
		}
		return list;
	}

	static JsonObject boardRow(String me, JsonObject board) {
		JsonObject row = board.deepCopy();
		row.addProperty("auth", Auth.string(board, "reg_mem_uid").equals(me) ? "Y" : "N");
		return row;
	}

	static JsonObject board(Backend backend, Backend.Call call) {
		JsonObject board = backend.find("boards", "board_contents_uid", call.get("board_contents_uid"));
		if (!Auth.string(board, "board_id").equals(call.get("board_id"))) {
			throw new Backend.Fail("NG_not_found", "정보를 찾을 수 없습니다.");
		}
		return board;
	}

	/** The caller's own row of the table, or a refusal. */
	static JsonObject own(Backend backend, Backend.Call call, String table, String field, String value) {
		JsonObject row = backend.find(table, field, value);
		if (!Auth.string(row, "reg_mem_uid").equals(uid(call.member()))) {
			throw new Backend.Fail("NG_auth", "본인이 작성한 글만 수정하거나 삭제할 수 있습니다.");
		}
		return row;
	}

	/** The blog category uid the list filter names: "" for all, else the index into blog_category the app sends. */
	static String categoryUid(Backend backend, String index) {
		JsonArray categories = backend.settings.getAsJsonArray("blog_category");
		if (index.isEmpty()) {
			return "";
		}
		int i = Integer.parseInt(index);
		return i >= 0 && i < categories.size() ? Auth.string(categories.get(i).getAsJsonObject(), "uid") : "-";
	}

	static String categoryName(Backend backend, String uid) {
		return name(backend.settings.getAsJsonArray("blog_category"), uid);
	}

	/** The name of the {uid, name} entry with the uid, or "". */
	static String name(JsonArray items, String uid) {
		for (JsonElement item : items) {
			if (Auth.string(item.getAsJsonObject(), "uid").equals(uid)) {
				return Auth.string(item.getAsJsonObject(), "name");
			}
		}
		return "";
	}

	static void stamp(JsonObject row, String dateField, String timeField) {
		String[] now = Backend.now().split(" ");
		row.addProperty(dateField, now[0]);
		row.addProperty(timeField, now[1]);
	}

	static String uid(JsonObject member) {
		return member.get("mem_uid").getAsString();
	}
}
