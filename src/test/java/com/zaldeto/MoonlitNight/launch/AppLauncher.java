/*
 * Runs one JUnit method under Robolectric with native graphics, so the drawn screen holds real
 * pixels. The steps keep a fixed order: the base URL, permissions, signature and ANDROID_ID are
 * all set before Intro is built, because Intro uses them while it starts. The loop then chases
 * started screens for up to five seconds, and print walks the final view tree.
 */
package com.zaldeto.MoonlitNight.launch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldeto.MoonlitNight.Intro;
import com.zaldeto.MoonlitNight.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.Backend;

/**
 * Not a test (surefire's default includes skip the name): the app's start. It starts the backend
 * stand-in on 127.0.0.1, points MyApplication.baseUrl at it, grants Intro's permissions, launches
 * Intro, follows the screens it opens, then prints the screen that is up with its texts and writes
 * target/screens/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	@Test
	public void launch() throws Exception {
		Backend backend = new Backend();
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// start returns the base URL the app must call, and it is set before any screen is built.
		MyApplication.baseUrl = backend.start(0);
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS);
		// a device's package always has its signing certificate; Robolectric's has none
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature("00")};
		// A fixed ANDROID_ID gives the app a non-empty device id to read at start.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "launcher-device");
		// setup runs create, start, resume and visible, so Intro's start-up code has run before
		// the loop.
		Activity screen = Robolectric.buildActivity(Intro.class).setup().get();
		// Fifty rounds of 100 ms allow up to five seconds of real time for background calls. Each
		// round idles the main looper so their results land, and follows at most one started
		// screen.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				// Only the newest screen is kept, built from its intent the way Android would
				// start it.
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			}
		}
		System.out.println("SCREEN " + screen.getClass().getSimpleName());
		View root = screen.getWindow().getDecorView();
		print(root);
		// The bitmap is sized from the decor view after setup's layout; a zero width or height
		// would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/launch.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("calls: " + backend.log);
		backend.stop();
	}

	/**
	 * Prints the non-empty text of every visible TextView, depth first; a view that is not VISIBLE
	 * is skipped along with its whole subtree.
	 */
	static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
