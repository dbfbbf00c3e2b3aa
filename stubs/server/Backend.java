package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import okhttp3.Headers;
import okhttp3.MultipartReader;
import okio.Buffer;
import okio.Okio;

/**
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server on
 * 127.0.0.1 that takes the app's multipart/form-data POSTs, keeps members, tokens and content in
 * memory, and answers in the app's envelope {"result", "err_msg", "is_enc": "N", "data"}.
 * Uploaded files are kept too and served back by GET under /upload/.
 */
public class Backend {

	/** One request: its form fields and files, and the member its access token belongs to. */
	public final class Call {
		public final Map<String, List<String>> fields = new HashMap<>();
		public final Map<String, List<byte[]>> files = new HashMap<>();
		public final HttpExchange exchange;

		Call(HttpExchange exchange) {
			this.exchange = exchange;
		}

		/** The form field, or "" when it was not sent. */
		public String get(String name) {
			List<String> values = fields.get(name);
			return values == null ? "" : values.get(0);
		}

		public List<String> all(String name) {
			return fields.getOrDefault(name, new ArrayList<>());
		}

		/** The member whose access token came in the Authorization header; refuses the call otherwise. */
		public JsonObject member() {
			String auth = exchange.getRequestHeaders().getFirst("Authorization");
			String uid = auth == null ? null : accessTokens.get(auth.replace("Bearer ", ""));
			if (uid == null || !members.containsKey(uid)) {
				throw new Fail("NG_empty_token", "로그인이 필요합니다.");
			}
			return members.get(uid);
		}

		/** Stores each file sent under the name and returns the URLs they are served at. */
		public List<String> saveFiles(String name) {
			List<String> urls = new ArrayList<>();
			for (byte[] bytes : files.getOrDefault(name, new ArrayList<>())) {
				String path = "/upload/" + (uploads.size() + 1) + ".jpg";
				uploads.put(path, bytes);
				urls.add(url + path);
			}
			return urls;
		}
	}

	/** A refused call: its result code and message go back in the envelope. */
	public static class Fail extends RuntimeException {
		public final String code;
		/** A link that goes back beside the message (an update's store page), or null. */
		public String url;

		public Fail(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	public interface Handler {
		JsonObject handle(Call call) throws Exception;
	}

	public final Map<String, Handler> routes = new HashMap<>();
	public final Map<String, JsonObject> members = new LinkedHashMap<>();
	public final Map<String, String> accessTokens = new HashMap<>();
	public final Map<String, String> refreshTokens = new HashMap<>();
	public final Map<String, byte[]> uploads = new HashMap<>();
	/** Web pages the app's WebViews open, made from the query of each GET. */
	public final Map<String, Function<Map<String, String>, String>> pages = new HashMap<>();
	/** Stored rows by table name ("ads", "blocks", "rooms", ...), each row keyed as the app's replies are. */
	public final Map<String, List<JsonObject>> tables = new HashMap<>();
	/** Every call received, path and fields, oldest first. */
	public final List<String> log = new ArrayList<>();
	public final JsonObject settings;
	public String minVersion = "1.0";
	public String url;
	private HttpServer server;
	private int nextUid = 1;

	public Backend() {
		InputStream in = Backend.class.getResourceAsStream("settings.json");
		settings = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		Auth.register(this);
		Accounts.register(this);
		Home.register(this);
		AdViews.register(this);
		AdWriting.register(this);
		People.register(this);
		Board.register(this);
		Chats.register(this);
		MyPages.register(this);
		AdPushes.register(this);
	}

	/** Starts serving on 127.0.0.1 (port 0 picks a free one) and returns the base URL. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		return url;
	}

	public void stop() {
		server.stop(0);
	}

	/** Stores a new member with the fields given (a sign-up's, or a test's) and returns it. */
	public JsonObject addMember(JsonObject fields) {
		String uid = newUid();
		fields.addProperty("mem_uid", uid);
		if (!fields.has("mem_point")) {
			fields.addProperty("mem_point", "0");
		}
		members.put(uid, fields);
		return fields;
	}

	public List<JsonObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The row of the table whose field has the value, or a refusal. */
	public JsonObject find(String table, String field, String value) {
		for (JsonObject row : table(table)) {
			if (row.has(field) && row.get(field).getAsString().equals(value)) {
				return row;
			}
		}
		throw new Fail("NG_not_found", "정보를 찾을 수 없습니다.");
	}

	/** A copy of the row with the public fields of the member its field names (nickname, sex, age ...). */
	public JsonObject withMember(JsonObject row, String memUidField) {
		JsonObject copy = row.deepCopy();
		JsonObject member = members.get(row.get(memUidField).getAsString());
		if (member != null) {
			for (Map.Entry<String, JsonElement> field : open(member).entrySet()) {
				if (!copy.has(field.getKey())) {
					copy.add(field.getKey(), field.getValue());
				}
			}
		}
		return copy;
	}

	/** Whether the member blocked the target (a row of the "blocks" table). */
	public boolean blocked(String memUid, String targetUid) {
		for (JsonObject block : table("blocks")) {
			if (block.get("reg_mem_uid").getAsString().equals(memUid) && block.get("target_mem_uid").getAsString().equals(targetUid)) {
				return true;
			}
		}
		return false;
	}

	/** The time now in the app's date format, "yyyy-MM-dd HH:mm:ss". */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).format(new Date());
	}

	public String newUid() {
		return String.valueOf(nextUid++);
	}

	/** Makes a fresh pair of tokens for the member and returns them as reply fields. */
	public JsonObject issueTokens(String memUid) {
		JsonObject data = new JsonObject();
		String access = UUID.randomUUID().toString();
		String refresh = UUID.randomUUID().toString();
		accessTokens.put(access, memUid);
		refreshTokens.put(refresh, memUid);
		data.addProperty("access_token", access);
		data.addProperty("refresh_token", refresh);
		return data;
	}

	/** The member's reply fields: every stored one but the password. */
	public static JsonObject open(JsonObject member) {
		JsonObject copy = member.deepCopy();
		copy.remove("mem_pw");
		return copy;
	}

	/** Answers the items that pass the filter, newest first, as page_info and list. */
	public static JsonObject page(List<JsonObject> items, Predicate<JsonObject> filter, String page, int size) {
		List<JsonObject> passed = new ArrayList<>();
		for (JsonObject item : items) {
			if (filter.test(item)) {
				passed.add(0, item);
			}
		}
		int now = page.isEmpty() ? 1 : Integer.parseInt(page);
		int total = Math.max(1, (passed.size() + size - 1) / size);
		JsonArray list = new JsonArray();
		for (int i = (now - 1) * size; i < Math.min(passed.size(), now * size); i++) {
			list.add(passed.get(i));
		}
		JsonObject info = new JsonObject();
		info.addProperty("total_cnt", String.valueOf(passed.size()));
		info.addProperty("now_page", String.valueOf(now));
		info.addProperty("total_page", String.valueOf(total));
		info.addProperty("page_size", String.valueOf(size));
		JsonObject data = new JsonObject();
		data.add("page_info", info);
		data.add("list", list);
		return data;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (exchange.getRequestMethod().equals("GET") && pages.containsKey(path)) {
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			String html;
			synchronized (this) {
				html = pages.get(path).apply(query);
			}
			byte[] page = html.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
			return;
		}
		if (exchange.getRequestMethod().equals("GET")) {
			byte[] file = uploads.get(path);
			exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
			if (file != null) {
				exchange.getResponseBody().write(file);
			}
			exchange.close();
			return;
		}
		JsonObject reply = new JsonObject();
		try {
			Call call = read(exchange);
			synchronized (log) {
				log.add(path + " " + call.fields);
			}
			Handler handler = routes.get(path);
			if (handler == null) {
				throw new Fail("NG_not_found", "없는 요청입니다: " + path);
			}
			JsonElement data;
			synchronized (this) {
				data = handler.handle(call);
			}
			reply.addProperty("result", "OK");
			reply.add("data", data == null ? new JsonObject() : data);
		} catch (Fail fail) {
			reply.addProperty("result", fail.code);
			reply.addProperty("err_msg", fail.getMessage());
			if (fail.url != null) {
				reply.addProperty("url", fail.url);
			}
			reply.add("data", new JsonObject());
		} catch (Exception e) {
			reply.addProperty("result", "NG_error");
			reply.addProperty("err_msg", String.valueOf(e));
			reply.add("data", new JsonObject());
		}
		reply.addProperty("is_enc", "N");
		byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private Call read(HttpExchange exchange) throws IOException {
		Call call = new Call(exchange);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null || !type.contains("boundary=")) {
			return call;
		}
		String boundary = type.substring(type.indexOf("boundary=") + 9);
		Buffer body = new Buffer();
		body.writeAll(Okio.source(exchange.getRequestBody()));
		try (MultipartReader reader = new MultipartReader(body, boundary)) {
			MultipartReader.Part part;
			while ((part = reader.nextPart()) != null) {
				Headers headers = part.headers();
				String disposition = headers.get("Content-Disposition");
				String name = disposition.replaceAll("^.*?; name=\"([^\"]*)\".*$", "$1");
				if (disposition.contains("filename=")) {
					call.files.computeIfAbsent(name, k -> new ArrayList<>()).add(part.body().readByteArray());
				} else {
					call.fields.computeIfAbsent(name, k -> new ArrayList<>()).add(part.body().readUtf8());
				}
			}
		}
		return call;
	}

	/** Runs the stand-in alone: java server.Backend [port] (8080 when none is given). */
	public static void main(String[] args) throws IOException {
		Backend backend = new Backend();
		System.out.println("backend stand-in at " + backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
	}
}
