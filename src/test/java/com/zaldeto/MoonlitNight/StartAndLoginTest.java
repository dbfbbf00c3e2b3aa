/*
 * Drives the Intro and Login screens through the AppTest helpers and the backend, then checks what
 * each screen starts, shows or stores. Each test first sets up its state: a member row, a denied
 * permission, a minimum version or a saved login. It then opens a screen and waits for pending
 * work through settle or waitFor. Last, it reads the started intent, the latest toast or dialog,
 * the stored tokens and MyApplication's static fields. Backend rows and app flags must be set
 * before the launch, because Intro reads them while it starts.
 */
package com.zaldeto.MoonlitNight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app's start, auto-login, and login by ID/password and by Kakao. */
public class StartAndLoginTest extends AppTest {

	/**
	 * Waits through settle after the start, so the work Intro begins on launch has finished before
	 * a test reads its results.
	 */
	private Intro launch() throws InterruptedException {
		Intro intro = start(Intro.class, new Intent());
		settle();
		return intro;
	}

	@Test
	public void startStoresTheSettingsAndOpensLogin() throws Exception {
		Intro intro = launch();
		Intent next = started(intro);
		assertEquals(Login.class.getName(), next.getComponent().getClassName());
		// loginScreen passes this same init extra, so Login starts there as it would when Intro
		// opens it.
		assertEquals("Y", next.getStringExtra("init"));
		// The check is at least four rather than an exact count, so the test holds however many
		// categories follow the first one.
		assertTrue(MyApplication.categoryItems.size() >= 4);
		assertEquals("음식점", MyApplication.categoryItems.get(0).name);
		assertEquals("달빛은행", MyApplication.bankInfo.name);
		assertFalse(MyApplication.deviceId.isEmpty());
	}

	@Test
	public void aDeniedPermissionFinishesIntroWithoutACall() throws Exception {
		// The permission is denied before launch, so Intro's first permission check sees the
		// refusal; the empty log shows that no backend call was made.
		shadowOf(app).denyPermissions(android.Manifest.permission.CAMERA);
		Intro intro = launch();
		assertTrue(toast().startsWith("필수 권한중 거부된 권한이 있습니다."));
		assertTrue(intro.isFinishing());
		assertTrue(backend.log.isEmpty());
	}

	@Test
	public void anOldVersionGetsTheUpdateDialog() throws Exception {
		// The app's own version must compare below this value for the update dialog to appear.
		backend.minVersion = "2.0";
		Intro intro = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("새 버전으로 업데이트가 필요합니다.", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs whatever the click left queued on the main looper, so the store intent is recorded
		// before started reads it.
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = started(intro);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.zaldeto.MoonlitNight", store.getDataString());
	}

	@Test
	public void aSavedLoginOpensTheMainScreen() throws Exception {
		login(member("moon", "pw1234", "달빛"));
		// Set after login, so Intro finds a saved session and opens MainActivity instead of Login.
		app.setAutoLogin(true);
		Intro intro = launch();
		Intent next = started(intro);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("moon", MyApplication.memberInfo.memId);
	}

	private Login loginScreen() {
		return start(Login.class, new Intent().putExtra("init", "Y"));
	}

	private void type(Login login, String id, String password) {
		((EditText) login.findViewById(R.id.mem_id)).setText(id);
		((EditText) login.findViewById(R.id.mem_pw)).setText(password);
	}

	@Test
	public void loginByIdAndPasswordSavesTheTokensAndOpensTheMainScreen() throws Exception {
		JsonObject moon = member("moon", "pw1234", "달빛");
		Login login = loginScreen();
		type(login, "moon", "pw1234");
		click(login, R.id.login_submit);
		// The login completes asynchronously, so the test polls until token slot 1 is filled and
		// then settles the rest.
		waitFor(() -> !app.getToken(1).isEmpty());
		settle();
		// The backend maps each access token it hands out to a mem_uid, so this proves that stored
		// token 1 belongs to moon.
		assertEquals(moon.get("mem_uid").getAsString(), backend.accessTokens.get(app.getToken(1)));
		assertEquals("달빛", MyApplication.memberInfo.memNickname);
		assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordGetTheirMessages() throws Exception {
		member("moon", "pw1234", "달빛");
		Login login = loginScreen();
		// Both empty-field checks answer before any request, which the empty backend log below
		// confirms.
		click(login, R.id.login_submit);
		assertEquals("아이디를 입력하세요.", toast());
		type(login, "moon", "");
		click(login, R.id.login_submit);
		assertEquals("비밀번호를 입력하세요.", toast());
		assertTrue(backend.log.isEmpty());
		type(login, "moon", "wrong");
		click(login, R.id.login_submit);
		waitFor(() -> "아이디 또는 비밀번호가 일치하지 않습니다.".equals(toast()));
		assertEquals("아이디 또는 비밀번호가 일치하지 않습니다.", toast());
		// Token slot 1 stays empty after the refused login.
		assertEquals("", app.getToken(1));
	}

	@Test
	public void signUpAndFindButtonsOpenTheirScreens() throws Exception {
		Login login = loginScreen();
		click(login, R.id.signup_btn);
		Intent signUp = started(login);
		assertEquals(SignUpSelect.class.getName(), signUp.getComponent().getClassName());
		assertEquals("general", signUp.getStringExtra("sign_type"));
		click(login, R.id.find_id_pw_btn);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the find menu opens FindIdPw with view_type pw.
		shadowOf(menu).clickOnItem(1);
		Intent find = started(login);
		assertEquals(FindIdPw.class.getName(), find.getComponent().getClassName());
		assertEquals("pw", find.getStringExtra("view_type"));
	}
}
