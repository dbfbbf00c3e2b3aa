/*
 * Runs AppLauncher through JUnitCore from a plain main, prints each failure's trace and exits with
 * status 0 on success and 1 otherwise.
 */
package com.zaldeto.MoonlitNight.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Plain main(): starts the app under Robolectric outside surefire (see AppLauncher). */
public class Main {
	public static void main(String[] args) {
		// Turned off only when the caller has not set the property, so an explicit -D value wins.
		if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
			System.setProperty("robolectric.usePreinstrumentedJars", "false");
		}
		Result result = new JUnitCore().run(AppLauncher.class);
		for (Failure f : result.getFailures()) {
			System.err.println(f.getTrace());
		}
		System.out.println("launch " + (result.wasSuccessful() ? "OK" : "FAILED"));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
