/*
 * Registers the /auth routes on the Backend. Each handler reads the call's fields and checks them
 * against backend.members. It then returns a JSON reply, returns null when it has no data to give,
 * or throws Backend.Fail with an NG_ code and a message.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The backend stand-in's sign-up, terms and find-ID/password calls (/auth/...), and the two web pages
 * the sign-up opens: the certification page (certi_link) and the address search (aos_address_link).
 * Mails the server would send (the found ID, a temporary password) are kept in the "mails" table.
 */
final class Accounts {

	/** Fields every call sends that are not the member's. */
	static final List<String> COMMON = Arrays.asList("device_id", "app_version", "is_postman", "os_type", "mem_pw2");

	static void register(Backend backend) {
		JsonObject data = JsonParser.parseReader(new InputStreamReader(
				Accounts.class.getResourceAsStream("accounts.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		JsonObject provision = data.getAsJsonObject("provision");
		// The certification page accepts any mobile number made of 01 and 8 or 9 more digits,
		// strips everything else and passes it on at once; for example, 010 1234 5678 reaches
		// setCerti as 010-1234-5678. No code is sent or checked, unlike a carrier's real identity
		// certification.
		backend.uploads.put("/web/certi", CERTI_PAGE.getBytes(StandardCharsets.UTF_8));
		backend.uploads.put("/web/address", ADDRESS_PAGE.replace("ADDRESSES", data.get("addresses").toString()).getBytes(StandardCharsets.UTF_8));

		backend.routes.put("/auth/chk_dup_id", call -> {
			free(backend, "mem_id", call.get("mem_id"), null, "중복된 아이디가 존재 합니다.");
			return null;
		});
		backend.routes.put("/auth/chk_dup_nickname", call -> {
			// My page checks a new nickname with the member's token: the member's own one is no clash.
			String auth = call.exchange.getRequestHeaders().getFirst("Authorization");
			String self = auth == null ? null : backend.accessTokens.get(auth.replace("Bearer ", ""));
			free(backend, "mem_nickname", call.get("mem_nickname"), self, "중복된 닉네임이 존재 합니다.");
			return null;
		});
		backend.routes.put("/auth/reg_member", call -> {
			boolean sns = call.get("mem_connect_sns").equals("Y");
			free(backend, "mem_id", call.get("mem_id"), null, "중복된 아이디가 존재 합니다.");
			free(backend, "mem_nickname", call.get("mem_nickname"), null, "중복된 닉네임이 존재 합니다.");
			if (!sns && (call.get("mem_pw").isEmpty() || !call.get("mem_pw").equals(call.get("mem_pw2")))) {
				throw new Backend.Fail("NG_password", "비밀번호와 확인이 일치하지 않습니다.");
			}
			if (call.get("mem_email").isEmpty()) {
				throw new Backend.Fail("NG_email", "이메일을 입력해주세요.");
			}
			JsonObject member = new JsonObject();
			for (Map.Entry<String, List<String>> field : call.fields.entrySet()) {
				if (!COMMON.contains(field.getKey())) {
					member.addProperty(field.getKey(), field.getValue().get(0));
				}
			}
			if (sns) {
				member.addProperty("mem_sns_id", call.get("mem_id"));
			}
			List<String> files = call.saveFiles("business_file");
			member.addProperty("mem_business_file_url", files.isEmpty() ? "" : files.get(0));
			member.addProperty("reg_date", Backend.now());
			backend.addMember(member);
			return null;
		});
		backend.routes.put("/auth/provision", call -> {
			if (!provision.has(call.get("type"))) {
				throw new Backend.Fail("NG_type", "없는 약관입니다.");
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("text", provision.get(call.get("type")).getAsString());
			return reply;
		});
		backend.routes.put("/auth/search_id_member", call -> {
			JsonObject member = match(backend, call, false);
			mail(backend, member, "[달빛알바] 아이디 안내", "회원님의 아이디는 " + Auth.string(member, "mem_id") + " 입니다.");
			return null;
		});
		backend.routes.put("/auth/search_pw_member", call -> {
			JsonObject member = match(backend, call, true);
			String password = "tmp" + (1000000 + new Random().nextInt(9000000));
			member.addProperty("mem_pw", password);
			mail(backend, member, "[달빛알바] 임시 비밀번호 안내", "임시 비밀번호는 " + password + " 입니다. 로그인 후 변경하세요.");
			return null;
		});
	}

	/** Refuses an empty value, or one another member (not self) already has. */
	static void free(Backend backend, String field, String value, String self, String message) {
		if (value.trim().isEmpty()) {
			throw new Backend.Fail("NG_empty", "값을 입력하세요.");
		}
		for (JsonObject member : backend.members.values()) {
			if (value.equals(Auth.string(member, field)) && !member.get("mem_uid").getAsString().equals(self)) {
				throw new Backend.Fail("NG_dup", message);
			}
		}
	}

	/** The member whose e-mail and nickname (and ID, for a password) are the ones sent. */
	static JsonObject match(Backend backend, Backend.Call call, boolean withId) {
		for (JsonObject member : backend.members.values()) {
			if (call.get("mem_email").equals(Auth.string(member, "mem_email"))
					&& call.get("mem_nickname").equals(Auth.string(member, "mem_nickname"))
					&& (!withId || call.get("mem_id").equals(Auth.string(member, "mem_id")))) {
				return member;
			}
		}
		throw new Backend.Fail("NG_not_member", "일치하는 회원정보가 없습니다.");
	}

	static void mail(Backend backend, JsonObject member, String subject, String body) {
		JsonObject mail = new JsonObject();
		mail.addProperty("to", Auth.string(member, "mem_email"));
		mail.addProperty("subject", subject);
		mail.addProperty("body", body);
		mail.addProperty("reg_date", Backend.now());
		backend.table("mails").add(mail);
	}

	/** The certification page: the mobile number typed and confirmed goes to the app's setCerti. */
	static final String CERTI_PAGE = """
			<!DOCTYPE html>
			<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">
			<title>본인인증</title></head>
			<body>
			<h3>휴대폰 본인인증</h3>
			<p><input id="mobile" type="tel" placeholder="휴대폰 번호 (010-1234-5678)"></p>
			<p><button onclick="certify()">인증하기</button></p>
			<p id="msg"></p>
			<script>
			function certify() {
				var mobile = document.getElementById('mobile').value.replace(/[^0-9]/g, '');
				if (!/^01[0-9]{8,9}$/.test(mobile)) {
					document.getElementById('msg').textContent = '휴대폰 번호를 확인하세요.';
					return;
				}
				mobile = mobile.replace(/^(\\d{3})(\\d{3,4})(\\d{4})$/, '$1-$2-$3');
				window.devsp3227.setCerti(mobile);
			}
			</script>
			</body></html>
			""";

	/** The address search: finds the typed word in the stand-in's address book; a pick goes to setAddress. */
	static final String ADDRESS_PAGE = """
			<!DOCTYPE html>
			<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">
			<title>주소 검색</title></head>
			<body>
			<p><input id="q" placeholder="도로명, 지번, 건물명"> <button onclick="search()">검색</button></p>
			<ul id="list"></ul>
			<script>
			var addresses = ADDRESSES;
			function search() {
				var q = document.getElementById('q').value.trim();
				var list = document.getElementById('list');
				list.innerHTML = '';
				addresses.forEach(function (a) {
					if (q === '' || (a.roadAddress + ' ' + a.jibunAddress).indexOf(q) < 0) return;
					var li = document.createElement('li');
					li.textContent = '[' + a.zonecode + '] ' + a.roadAddress;
					li.onclick = function () {
						window.devsp3227.setAddress(a.zonecode, a.postcode, a.roadAddress, a.jibunAddress, a.lnt, a.lot);
					};
					list.appendChild(li);
				});
				if (!list.firstChild) list.innerHTML = '<li>검색 결과가 없습니다.</li>';
			}
			</script>
			</body></html>
			""";
}
