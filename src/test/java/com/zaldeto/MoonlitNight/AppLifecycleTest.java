/*
 * Checks that MyApplication.isForeground turns true when an activity is set up, and false once
 * that activity is paused and stopped and the main looper has run on.
 */
package com.zaldeto.MoonlitNight;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** AppLifecycleObserver follows the app into the foreground and out of it. */
public class AppLifecycleTest extends AppTest {

	@Test
	public void theForegroundFlagFollowsTheApp() {
		// what Android does at the process start: the manifest's startup provider runs
		Robolectric.setupContentProvider(InitializationProvider.class, "com.zaldeto.MoonlitNight.androidx-startup");
		// Cleared first, so the true seen below can only come from the activity starting.
		MyApplication.isForeground = false;
		ActivityController<Clipboard> screen = Robolectric.buildActivity(Clipboard.class, new Intent()).setup();
		assertTrue(MyApplication.isForeground);
		screen.pause().stop();
		// The flag does not drop at stop itself, so the looper is given a second before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(MyApplication.isForeground);
	}
}
