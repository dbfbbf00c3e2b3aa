/*
 * Sets up every app test on Robolectric: before each test an in-process Backend starts on a free
 * port, and MyApplication.baseUrl points at it; after each test it stops. Subclasses drive screens
 * through start, click and started. They wait for network replies with waitFor or settle, which
 * sleep and drain the main looper because the replies come back on other threads. member and login
 * write straight into the backend and the app state, so a test begins logged in without going
 * through the login screens.
 */
package com.zaldeto.MoonlitNight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.Backend;

/**
 * Base of the app's tests: the backend stand-in runs in-process on a free port, MyApplication.baseUrl
 * points at it, and the device is set up as Intro expects (permissions, ANDROID_ID, signature).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Backend backend;
	protected MyApplication app;

	@Before
	public void startBackend() throws Exception {
		backend = new Backend();
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// Port 0 lets the backend pick a free port; the base URL it returns is where the app's
		// calls go.
		MyApplication.baseUrl = backend.start(0);
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
				Manifest.permission.POST_NOTIFICATIONS);
		// The package gets a signature and the device an ANDROID_ID, and deviceId is set to the
		// same value so the static field agrees with the setting.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature("00")};
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
		MyApplication.deviceId = "test-device";
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Runs the main looper until the condition holds; replies arrive on OkHttp's threads. */
	protected void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 100 rounds of 30 ms, about 3 seconds. A timeout does not fail here, so callers
		// assert the condition themselves afterwards.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Runs once more so that work posted by the last reply is handled, even when the condition
		// already held.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the stand-in has answered the calls made so far and the app has handled them. */
	protected void settle() throws InterruptedException {
		// A fixed ten rounds of 30 ms, about 300 ms, however much has arrived by then.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A user's step that a test hands on. */
	protected interface Step {
		void run() throws Exception;
	}

	/** Takes the step with the stand-in stopped, sees the network toast, then serves again on a new port. */
	protected void offline(Step step) throws Exception {
		backend.stop();
		// Old toasts are cleared so that a network toast from earlier cannot end the wait.
		ShadowToast.reset();
		step.run();
		waitFor(() -> app.getString(R.string.network_error).equals(toast()));
		assertEquals(app.getString(R.string.network_error), toast());
		// Starting again on port 0 may give another port, so baseUrl is set again.
		MyApplication.baseUrl = backend.start(0);
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup takes the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen the activity started last, or null. */
	protected Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idles the looper so that work posted by the click runs before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A member stored in the stand-in as a sign-up would store it. */
	protected JsonObject member(String id, String password, String nickname) {
		JsonObject member = new JsonObject();
		member.addProperty("mem_id", id);
		member.addProperty("mem_pw", password);
		member.addProperty("mem_nickname", nickname);
		member.addProperty("mem_name", nickname);
		member.addProperty("mem_is_client", "N");
		member.addProperty("mem_sex", "M");
		member.addProperty("mem_age", "30");
		// Tests read mem_uid from the returned object, so they rely on addMember handing back the
		// stored member with its uid.
		return backend.addMember(member);
	}

	/** Logs the member in the way Login does: tokens in the store and the member info kept. */
	protected void login(JsonObject member) throws Exception {
		JsonObject tokens = backend.issueTokens(member.get("mem_uid").getAsString());
		// Slot 1 holds the access token and slot 2 the refresh token.
		app.saveToken(1, tokens.get("access_token").getAsString());
		app.saveToken(2, tokens.get("refresh_token").getAsString());
		MyApplication.saveMemberInfo(new JSONObject(Backend.open(member).toString()));
	}

	protected boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
