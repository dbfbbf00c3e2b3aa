/*
 * Robolectric tests that drive the account screens against the test backend, whose members,
 * tokens, mails and request log the assertions read directly. Sign-up tests first run Intro so the
 * settings reply fills MyApplication's lists and links, then pass through SignUpSelect, the
 * certification web page and the chosen form, calling the page's JavaScript bridge by hand to hand
 * back a mobile number. Form checks click a button and wait for the toast that follows, so each
 * run of messages follows the order in which a screen validates its fields. Failure cases stop the
 * backend to see the network message and that progress dialogs close.
 */
package com.zaldeto.MoonlitNight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import gun0912.tedimagepicker.TedImagePickerActivity;

/** Sign-up (both kinds), terms, finding an ID or password, and the certificate-code window. */
public class AccountTest extends AppTest {

	/** Runs Intro, so the settings reply fills MyApplication (pickers' lists, page links) as the app does. */
	private void settings() throws InterruptedException {
		start(Intro.class, new Intent());
		// settle lets Intro's settings reply arrive before any caller reads the pickers' lists or
		// the certification and address links.
		settle();
	}

	private void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Clicks the view and waits for the toast the reply brings. */
	private void check(Activity screen, int id, String expected) throws InterruptedException {
		click(screen, id);
		// The assertion after the wait reports the actual toast if the expected one never came.
		waitFor(() -> expected.equals(toast()));
		assertEquals(expected, toast());
	}

	/** Picks an item of the list dialog the last click opened. */
	private void pick(int item) {
		// Only the newest dialog is clicked, so each pick must directly follow the click that
		// opened its list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// Idling the main looper runs the item's click handler before the caller reads the chosen
		// value.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The page the stand-in serves at a settings link (a full URL, or a path on the stand-in). */
	private String page(String link) throws Exception {
		// Resolving the link against baseUrl keeps a full URL as it is and turns a bare path into
		// one on the same host, so both kinds of settings links can be fetched.
		try (InputStream in = new URL(new URL(MyApplication.baseUrl), link).openStream()) {
			// Decoded as UTF-8 so the Korean text in a page can be searched with contains.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Login's sign-up path: the type button, the certification page handing back the mobile, the form. */
	private <T extends Activity> T form(int button, Class<T> kind) throws Exception {
		settings();
		// The plain path opens the selector in general mode; the Kakao test calls the other
		// overload with the intent Login itself started.
		return form(new Intent().putExtra("sign_type", "general"), button, kind);
	}

	private <T extends Activity> T form(Intent opened, int button, Class<T> kind) throws Exception {
		SignUpSelect select = start(SignUpSelect.class, opened);
		click(select, button);
		// Choosing a kind closes the selector, so the next screen is reached only through the
		// intent it started.
		assertTrue(select.isFinishing());
		WebViewAuth auth = start(WebViewAuth.class, started(select));
		// The certification page must be the link the settings reply supplied.
		assertEquals(MyApplication.certiLink, shadowOf(auth.webView).getLastLoadedUrl());
		// The served page must call the bridge by this name and method, or the form would never
		// receive the mobile.
		assertTrue(page(MyApplication.certiLink).contains("devsp3227.setCerti(mobile)"));
		((WebViewAuth.JsBridge) shadowOf(auth.webView).getJavascriptInterface("devsp3227")).setCerti("010-1234-5678");
		// Idling runs whatever setCerti queued on the main thread before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = started(auth);
		// The form class follows from the button pressed on the selector and is carried through
		// the certification screen.
		assertEquals(kind.getName(), next.getComponent().getClassName());
		return start(kind, next);
	}

	/** Logs in on the Login screen and returns the member the issued token belongs to. */
	private String logIn(String id, String password) throws InterruptedException {
		Login login = start(Login.class, new Intent().putExtra("init", "Y"));
		type(login, R.id.mem_id, id);
		type(login, R.id.mem_pw, password);
		click(login, R.id.login_submit);
		// The login reply stores a token; waiting for it keeps the lookup below from reading an
		// empty one.
		waitFor(() -> !app.getToken(1).isEmpty());
		// accessTokens maps each issued token to a member uid, which callers compare with the
		// member's stored uid.
		return backend.accessTokens.get(app.getToken(1));
	}

	/** Each term's link opens Terms with its kind. */
	private void termLinks(Activity form) {
		// The three term buttons map in order to these type extras; each click must start Terms
		// with the matching one.
		String[] kinds = {"default_provision", "private", "location"};
		int[] links = {R.id.terms_1_btn, R.id.terms_2_btn, R.id.terms_3_btn};
		for (int i = 0; i < 3; i++) {
			click(form, links[i]);
			assertEquals(kinds[i], started(form).getStringExtra("type"));
		}
	}

	/** The job seeker's pickers: age 25, male, the second job type, the first region and subject. */
	private void pickAgeGenderJobTypeRegionAndSubject(SignUpType2 form) {
		click(form, R.id.mem_age_sp);
		// Index 5 of the age list is stored as age 25, as the business test's index 10 is stored
		// as 30.
		pick(5);
		click(form, R.id.rb_mem_sex_m);
		click(form, R.id.mem_user_business_type_sp);
		// Index 1 of the job type list is stored as categoryItems.get(1).uid.
		pick(1);
		click(form, R.id.mem_user_location_sp);
		pick(0);
		click(form, R.id.mem_user_subject_sp);
		// Choosing subject 0 also copies its name into the contents field.
		pick(0);
	}

	private JsonObject stored(String id) {
		// Finds the stored member by login id, or null when none has it; tests then read its
		// fields straight from the backend's JSON.
		return backend.members.values().stream().filter(m -> m.get("mem_id").getAsString().equals(id)).findFirst().orElse(null);
	}

	@Test
	public void businessSignUpStoresTheMemberWithAddressAndLicenceAndTheMemberCanLogIn() throws Exception {
		SignUpType1 form = form(R.id.signup_type1_btn, SignUpType1.class);
		type(form, R.id.mem_id_edit, "sunny");
		// The ID and nickname checks must pass before submit; the next test shows submit refusing
		// an unchecked ID or nickname.
		check(form, R.id.chk_id_due, "사용할 수 있는 아이디 입니다.");
		type(form, R.id.mem_nickname_edit, "해바라기");
		check(form, R.id.chk_nick_due, "사용할 수 있는 닉네임 입니다.");
		type(form, R.id.mem_pw_edit, "sunflower12");
		type(form, R.id.mem_pw_re_edit, "sunflower12");
		type(form, R.id.mem_email_edit, "sunny@moon.kr");
		type(form, R.id.mem_name_edit, "김해바");
		click(form, R.id.mem_age_sp);
		// Index 10 becomes the stored age "30".
		pick(10);
		click(form, R.id.rb_mem_sex_m);
		type(form, R.id.mem_business_name_edit, "해바라기식당");
		type(form, R.id.mem_business_num_edit, "123-45-67890");
		click(form, R.id.mem_business_category_sp);
		pick(0);
		// The category picker shows the item's name and stores categoryItems.get(0).uid.
		assertEquals("음식점", text(form, R.id.mem_business_category_sp_txt));

		click(form, R.id.view_address_find_btn);
		ShadowActivity.IntentForResult search = shadowOf(form).getNextStartedActivityForResult();
		// The address search is started for a result with request code 4998, which the form must
		// match when the result returns.
		assertEquals(4998, search.requestCode);
		WebViewDaumAddress address = start(WebViewDaumAddress.class, search.intent);
		assertEquals(MyApplication.addressLink, shadowOf(address.webView).getLastLoadedUrl());
		// The page at addressLink must be the one offering the road address the bridge call below
		// hands back.
		assertTrue(page(MyApplication.addressLink).contains("서울 중구 세종대로 110"));
		((WebViewDaumAddress.JsBridge) shadowOf(address.webView).getJavascriptInterface("devsp3227"))
				.setAddress("04524", "100-070", "서울 중구 세종대로 110", "서울 중구 태평로1가 31", "126.9779", "37.5663");
		shadowOf(Looper.getMainLooper()).idle();
		// Handing over the address makes the search screen finish with a result.
		assertTrue(address.isFinishing());
		// The result does not travel between the two screens by itself here, so the search
		// screen's result intent is delivered to the form by hand.
		shadowOf(form).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(address).getResultIntent());
		// The first argument becomes the zip code and the third the road address; the rest are not
		// shown on the form.
		assertEquals("04524", text(form, R.id.view_zipcode));
		assertEquals("서울 중구 세종대로 110", text(form, R.id.view_addr1));
		// The detail line is stored separately as mem_business_address, next to the road address.
		type(form, R.id.addr2_edit, "2층");

		// A real 20x20 JPEG is written so the picked uri points at a decodable file.
		File licence = new File(app.getCacheDir(), "licence.jpg");
		try (FileOutputStream out = new FileOutputStream(licence)) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		click(form, R.id.item_sel_img_btn);
		Activity picker = Robolectric.buildActivity(TedImagePickerActivity.class, started(form)).setup().get();
		// The picker is built from the intent the form started, and the intent the picker in turn
		// started is answered with the file's uri, as a gallery would.
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(licence)));
		// Once an image is attached the add panel gives way to the delete button.
		assertTrue(shown(form, R.id.item_del_img_btn));
		assertFalse(shown(form, R.id.item_add_panel));

		termLinks(form);
		// Agreeing to all ticks the fourth, optional box as well; the stored apn_flag is Y
		// afterwards.
		click(form, R.id.terms_all);
		assertTrue(((CheckBox) form.findViewById(R.id.terms_4)).isChecked());
		check(form, R.id.signup_submit, "가입이 완료 되었습니다.");
		// A successful sign-up closes the form.
		assertTrue(form.isFinishing());

		JsonObject member = stored("sunny");
		// Y marks the business kind; the job seeker test expects N.
		assertEquals("Y", member.get("mem_is_client").getAsString());
		assertEquals("M", member.get("mem_sex").getAsString());
		assertEquals("30", member.get("mem_age").getAsString());
		// The mobile comes from the certification step, not from any field of the form.
		assertEquals("010-1234-5678", member.get("mem_mobile").getAsString());
		assertEquals(MyApplication.categoryItems.get(0).uid, member.get("mem_business_category").getAsString());
		assertEquals("서울 중구 세종대로 110", member.get("mem_business_roadAddress").getAsString());
		assertEquals("2층", member.get("mem_business_address").getAsString());
		assertEquals("Y", member.get("apn_flag").getAsString());
		// The licence upload must be fetchable at the url stored with the member.
		assertTrue(page(member.get("mem_business_file_url").getAsString()).length() > 0);
		assertEquals(member.get("mem_uid").getAsString(), logIn("sunny", "sunflower12"));
	}

	@Test
	public void businessSignUpNamesTheFirstMissingOrWrongField() throws Exception {
		// An existing member with ID moon and this nickname makes the duplicate checks fail.
		member("moon", "pw12345678", "달빛이");
		SignUpType1 form = form(R.id.signup_type1_btn, SignUpType1.class);
		// Each submit stops at the first failing rule and shows only its message, so the steps
		// below follow the order the form validates in.
		check(form, R.id.chk_id_due, "아이디를 입력하세요.");
		check(form, R.id.signup_submit, "아이디 입력이 필요합니다.");
		type(form, R.id.mem_id_edit, "moo");
		// "moo" has 3 characters, below the minimum of 4; "moon" passes length but is taken.
		check(form, R.id.chk_id_due, "아이디는 최소 4자 이상으로 입력하세요.");
		type(form, R.id.mem_id_edit, "moon");
		check(form, R.id.chk_id_due, "중복된 아이디가 존재 합니다.");
		check(form, R.id.signup_submit, "아이디 중복 확인이 필요합니다.");
		type(form, R.id.mem_id_edit, "moon2");
		check(form, R.id.chk_id_due, "사용할 수 있는 아이디 입니다.");
		check(form, R.id.signup_submit, "닉네임 입력이 필요합니다.");
		type(form, R.id.mem_nickname_edit, "달빛이");
		check(form, R.id.chk_nick_due, "중복된 닉네임이 존재 합니다.");
		check(form, R.id.signup_submit, "닉네임 중복 확인이 필요합니다.");
		type(form, R.id.mem_nickname_edit, "별빛이");
		check(form, R.id.chk_nick_due, "사용할 수 있는 닉네임 입니다.");
		check(form, R.id.signup_submit, "비밀번호를 입력하세요.");
		type(form, R.id.mem_pw_edit, "short");
		// "short" has 5 characters, below the minimum of 10; "starlight12" has 11.
		check(form, R.id.signup_submit, "비밀번호는 최소 10자 이상이여야 합니다.");
		type(form, R.id.mem_pw_edit, "starlight12");
		check(form, R.id.signup_submit, "비밀번호를 한번더 입력해주세요.");
		type(form, R.id.mem_pw_re_edit, "starlight13");
		check(form, R.id.signup_submit, "비밀번호와 확인이 일치하지 않습니다.");
		type(form, R.id.mem_pw_re_edit, "starlight12");
		check(form, R.id.signup_submit, "이메일을 입력해주세요.");
		type(form, R.id.mem_email_edit, "star-at-moon");
		check(form, R.id.signup_submit, "담당자 성함을 입력해주세요.");
		type(form, R.id.mem_name_edit, "박별");
		check(form, R.id.signup_submit, "상호를 입력해주세요.(비사업자는 예비 상호 입력)");
		type(form, R.id.mem_business_name_edit, "별빛상회");
		check(form, R.id.signup_submit, "사업자등록증 번호를 입력해주세요.");
		type(form, R.id.mem_business_num_edit, "123-45-67890");
		check(form, R.id.signup_submit, "업체 주소를 입력해주세요.");
		// Switching to the second customer type drops the address rule and asks for an identity
		// photo instead.
		click(form, R.id.rb_cus_type2);
		check(form, R.id.signup_submit, "대표자 신분을 확인 할 수 있는 사진을 업로드 해주세요.");
		// Setting the upload's bytes directly meets the photo rule without going through the
		// picker.
		form.uploadFile.imageBytes = new byte[] {1};
		// The email format is checked only after every presence rule, so the malformed address
		// typed earlier fails only now.
		check(form, R.id.signup_submit, "이메일 형식이 올바르지 않습니다.");
		type(form, R.id.mem_email_edit, "star@moon.kr");
		check(form, R.id.signup_submit, "이용약관 동의가 필요합니다.");
		click(form, R.id.terms_1);
		check(form, R.id.signup_submit, "개인정보처리방침 동의가 필요합니다.");
		click(form, R.id.terms_2);
		check(form, R.id.signup_submit, "위치정보 이용약관 동의가 필요합니다.");
		backend.log.clear();
		// Taking the ID on the server after its check passed makes the submit request itself get
		// the duplicate reply.
		backend.addMember(new JsonObject()).addProperty("mem_id", "moon2");
		click(form, R.id.terms_3);
		check(form, R.id.signup_submit, "중복된 아이디가 존재 합니다.");
		assertFalse(form.isFinishing());
		// After clearing, exactly one request reached the server: the submit, with no fresh ID
		// check first.
		assertEquals(1, backend.log.size());
	}

	@Test
	public void aNewKakaoAccountSignsUpInKakaoModeAndThenLogsIn() throws Exception {
		settings();
		Login login = start(Login.class, new Intent().putExtra("init", "Y"));
		click(login, R.id.kakao_login_btn);
		waitFor(() -> toast() != null);
		// An unknown Kakao account gets this toast, and Login starts the selector in kakao mode.
		assertEquals("가입되지 않은 카카오 계정입니다. 회원가입을 해주세요.", toast());
		Intent opened = started(login);
		assertEquals("kakao", opened.getStringExtra("sign_type"));
		SignUpType2 form = form(opened, R.id.signup_type2_btn, SignUpType2.class);
		// The form shows the Kakao id Login kept; no ID or password is typed in this mode.
		assertEquals(login.savedKakaoId, text(form, R.id.kakao_id_txt));
		type(form, R.id.mem_nickname_edit, "별빛이");
		check(form, R.id.chk_nick_due, "사용할 수 있는 닉네임 입니다.");
		type(form, R.id.mem_email_edit, "star@moon.kr");
		type(form, R.id.mem_name_edit, "박별");
		pickAgeGenderJobTypeRegionAndSubject(form);
		click(form, R.id.terms_all);
		check(form, R.id.signup_submit, "가입이 완료 되었습니다.");
		// The member is found by the Kakao id as its mem_id, and the same id is stored as
		// mem_sns_id.
		JsonObject member = stored(login.savedKakaoId);
		assertEquals(login.savedKakaoId, member.get("mem_sns_id").getAsString());

		// The same Login instance is used again; the account now exists, so a token is issued and
		// MainActivity starts.
		click(login, R.id.kakao_login_btn);
		waitFor(() -> !app.getToken(1).isEmpty());
		settle();
		assertEquals(member.get("mem_uid").getAsString(), backend.accessTokens.get(app.getToken(1)));
		assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
	}

	@Test
	public void jobSeekerSignUpStoresThePickedAgeGenderJobTypeAndRegionAndTheMemberCanLogIn() throws Exception {
		member("moon", "pw12345678", "달빛이");
		SignUpType2 form = form(R.id.signup_type2_btn, SignUpType2.class);
		check(form, R.id.chk_id_due, "아이디를 입력하세요.");
		type(form, R.id.mem_id_edit, "moon");
		check(form, R.id.chk_id_due, "중복된 아이디가 존재 합니다.");
		type(form, R.id.mem_id_edit, "star");
		check(form, R.id.chk_id_due, "사용할 수 있는 아이디 입니다.");
		check(form, R.id.signup_submit, "닉네임 입력이 필요합니다.");
		type(form, R.id.mem_nickname_edit, "달빛이");
		check(form, R.id.chk_nick_due, "중복된 닉네임이 존재 합니다.");
		check(form, R.id.signup_submit, "닉네임 중복 확인이 필요합니다.");
		type(form, R.id.mem_nickname_edit, "별빛이");
		check(form, R.id.chk_nick_due, "사용할 수 있는 닉네임 입니다.");
		type(form, R.id.mem_pw_edit, "starlight12");
		type(form, R.id.mem_pw_re_edit, "starlight12");
		type(form, R.id.mem_email_edit, "star@moon.kr");
		type(form, R.id.mem_name_edit, "박별");
		// Ticking the hide box is stored as show_name N.
		click(form, R.id.mem_name_hide_chk);
		pickAgeGenderJobTypeRegionAndSubject(form);
		assertEquals(MyApplication.userSubjectItems.get(0).name, text(form, R.id.mem_user_contents_edit));
		// The term rule comes after all field rules, so it is the first failure once the fields
		// are valid.
		check(form, R.id.signup_submit, "이용약관 동의가 필요합니다.");
		termLinks(form);
		click(form, R.id.terms_all);
		check(form, R.id.signup_submit, "가입이 완료 되었습니다.");
		assertTrue(form.isFinishing());

		JsonObject member = stored("star");
		// N marks the job seeker kind.
		assertEquals("N", member.get("mem_is_client").getAsString());
		assertEquals("N", member.get("show_name").getAsString());
		assertEquals("25", member.get("mem_age").getAsString());
		assertEquals("M", member.get("mem_sex").getAsString());
		assertEquals(MyApplication.categoryItems.get(1).uid, member.get("mem_user_business_type").getAsString());
		assertEquals(MyApplication.sidoItems.get(0).uid, member.get("mem_user_location").getAsString());
		assertEquals(member.get("mem_uid").getAsString(), logIn("star", "starlight12"));
	}

	@Test
	public void termsLoadEachOfTheThreeKinds() throws Exception {
		Terms terms = start(Terms.class, new Intent().putExtra("type", "default_provision"));
		// The type extra chooses the first kind, whose text opens with its first article heading.
		waitFor(() -> text(terms, R.id.terms_content).startsWith("제1조 (목적)\n이 약관은"));
		assertEquals("이용약관", text(terms, R.id.terms_type_sp_text));
		// Index 0 is never read: the loop starts at 1 because the first kind is already loaded.
		String[] starts = {"", "개인정보처리방침", "위치정보 이용약관"};
		for (int kind = 1; kind < 3; kind++) {
			click(terms, R.id.terms_type_sp);
			pick(kind);
			// Copying into a local makes the value effectively final for the lambda below.
			String start = starts[kind];
			waitFor(() -> text(terms, R.id.terms_content).startsWith(start));
			assertTrue(text(terms, R.id.terms_content).startsWith(start));
		}
		assertEquals("위치정보이용약관", text(terms, R.id.terms_type_sp_text));
		// Requests are logged in order, so entry 2 is the third load, the location terms after the
		// two before it.
		assertTrue(backend.log.get(2).contains("type=[location]"));
	}

	private FindIdPw find(String kind) {
		return start(FindIdPw.class, new Intent().putExtra("view_type", kind));
	}

	@Test
	public void findIdMailsTheIdOfTheMatchingMember() throws Exception {
		member("moon", "pw12345678", "달빛이").addProperty("mem_email", "moon@moon.kr");
		FindIdPw screen = find("id");
		// In ID mode the member-ID field stays hidden.
		assertFalse(shown(screen, R.id.mem_id_panel));
		type(screen, R.id.mem_email, "moon@moon.kr");
		type(screen, R.id.mem_nickname, "달빛이");
		click(screen, R.id.find_submit);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("[발송완료]", shadowOf(sent).getTitle().toString());
		assertEquals("moon@moon.kr 해당 이메일로 아이디를 발송하였습니다.", shadowOf(sent).getMessage().toString());
		// The mails table collects what the server sent; the first entry carries the found ID in
		// its body.
		JsonObject mail = backend.table("mails").get(0);
		assertEquals("moon@moon.kr", mail.get("to").getAsString());
		assertTrue(mail.get("body").getAsString().contains("moon 입니다."));
		// Confirming the dialog closes the screen.
		sent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void findPasswordSetsAndMailsATemporaryPassword() throws Exception {
		JsonObject moon = member("moon", "pw12345678", "달빛이");
		moon.addProperty("mem_email", "moon@moon.kr");
		// The screen opens in ID mode and is switched by the radio button below.
		FindIdPw screen = find("id");
		type(screen, R.id.mem_email, "moon@moon.kr");
		click(screen, R.id.rb_find_type2);
		// Password mode shows the ID field and clears the email typed before, so it is typed
		// again.
		assertTrue(shown(screen, R.id.mem_id_panel));
		assertEquals("", text(screen, R.id.mem_email));
		type(screen, R.id.mem_email, "moon@moon.kr");
		type(screen, R.id.mem_nickname, "달빛이");
		type(screen, R.id.mem_id, "moon");
		click(screen, R.id.find_submit);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("임시 비밀번호를 발송하였습니다."));
		// The server's update reaches the object member returned, so mem_pw now holds the
		// temporary password it set.
		String password = moon.get("mem_pw").getAsString();
		assertFalse(password.equals("pw12345678"));
		assertTrue(backend.table("mails").get(0).get("body").getAsString().contains(password));
	}

	@Test
	public void findNamesAnEmptyFieldAndANoMatch() throws Exception {
		member("moon", "pw12345678", "달빛이").addProperty("mem_email", "moon@moon.kr");
		FindIdPw screen = find("pw");
		// Empty fields are caught on the screen before any request, so these toasts come without
		// waiting and the log stays empty.
		click(screen, R.id.find_submit);
		assertEquals("이메일을 입력하세요", toast());
		type(screen, R.id.mem_email, "moon@moon.kr");
		click(screen, R.id.find_submit);
		assertEquals("닉네임을 입력하세요", toast());
		type(screen, R.id.mem_nickname, "달빛이");
		click(screen, R.id.find_submit);
		assertEquals("아이디를 입력하세요", toast());
		assertTrue(backend.log.isEmpty());
		type(screen, R.id.mem_id, "sun");
		// "sun" matches no member, so no dialog opens, the progress dialog closes and the password
		// stays as it was.
		check(screen, R.id.find_submit, "일치하는 회원정보가 없습니다.");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(screen.progressDialog.isShowing());
		// Only one member exists, so the first stored value is moon.
		assertEquals("pw12345678", backend.members.values().iterator().next().get("mem_pw").getAsString());
	}

	@Test
	public void certificateCodeWindowPassesOnlyTheRightCode() {
		// The expected code arrives as an extra, so the window compares locally without a request.
		WindowCertiInput window = start(WindowCertiInput.class, new Intent().putExtra("type", "mobile")
				.putExtra("certi_no", "482915").putExtra("mem_val", "010-1234-5678"));
		click(window, R.id.p_certi_submit);
		assertEquals("인증번호를 입력하세요.", toast());
		type(window, R.id.p_certi_edit, "482916");
		click(window, R.id.p_certi_submit);
		// A code one digit off is refused and the window stays open.
		assertEquals("인증번호를 다릅니다.", toast());
		assertFalse(window.isFinishing());
		type(window, R.id.p_certi_edit, "482915");
		click(window, R.id.p_certi_submit);
		// The matching code finishes the window with RESULT_OK.
		assertTrue(window.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(window).getResultCode());
	}

	@Test
	public void theAddressPageAlertShowsWhenTheBridgeCallsFromItsOwnThread() throws Exception {
		settings();
		WebViewDaumAddress address = start(WebViewDaumAddress.class, new Intent());
		WebViewDaumAddress.JsBridge bridge = (WebViewDaumAddress.JsBridge) shadowOf(address.webView).getJavascriptInterface("devsp3227");
		// A page calls bridge methods from a thread other than the main one, so calling from a new
		// thread checks that openAlert gets the dialog onto the main thread.
		Thread page = new Thread(() -> bridge.openAlert("주소를 선택해주세요."));
		page.start();
		// Joining makes sure the call has finished, and idling then runs the dialog work it
		// posted.
		page.join();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("주소를 선택해주세요.", shadowOf(alert).getMessage().toString());
	}

	@Test
	public void findAndSignUpSayWhenTheServerCannotBeReachedAndCloseTheirDialogs() throws Exception {
		SignUpType2 form = form(R.id.signup_type2_btn, SignUpType2.class);
		type(form, R.id.mem_id_edit, "star");
		check(form, R.id.chk_id_due, "사용할 수 있는 아이디 입니다.");
		type(form, R.id.mem_nickname_edit, "별빛이");
		check(form, R.id.chk_nick_due, "사용할 수 있는 닉네임 입니다.");
		type(form, R.id.mem_pw_edit, "starlight12");
		type(form, R.id.mem_pw_re_edit, "starlight12");
		type(form, R.id.mem_email_edit, "star@moon.kr");
		type(form, R.id.mem_name_edit, "박별");
		pickAgeGenderJobTypeRegionAndSubject(form);
		click(form, R.id.terms_all);
		// Stopping the backend after the duplicate checks makes only the submit fail to connect.
		backend.stop();
		check(form, R.id.signup_submit, "네트워크 연결을 확인해주세요.");
		// The loading dialog is dismissed on failure and the form stays open for another try.
		assertFalse(form.loadingDialog.isShowing());
		assertFalse(form.isFinishing());

		FindIdPw screen = find("id");
		type(screen, R.id.mem_email, "moon@moon.kr");
		type(screen, R.id.mem_nickname, "달빛이");
		// The sign-up failure just showed the same text, so the toast is reset to keep it from
		// meeting this wait.
		ShadowToast.reset();
		click(screen, R.id.find_submit);
		waitFor(() -> toast() != null);
		assertEquals("네트워크 연결을 확인해주세요.", toast());
		assertFalse(screen.progressDialog.isShowing());
	}
}
