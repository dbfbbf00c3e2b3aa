// Stand-in for TedPermission (gun0912 TedPermission, not served): the builder the app fills in.
// check() looks each permission up with the Context and reports granted, or denied with the
// denied ones; it does not prompt the user, so the rationale and denied texts are only kept.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the permission check: {@code TedPermission.with(context)...check()}.
 */
public class TedPermission {

	public static Builder with(Context context) {
		return new Builder(context);
	}

	/**
	 * Collects the permissions, the listener and the texts of one check.
	 */
	public static class Builder {
		private final Context context;
		private PermissionListener listener;
		private String[] permissions = new String[0];
		private CharSequence rationaleTitle;
		private CharSequence rationaleMessage;
		private CharSequence deniedTitle;
		private CharSequence deniedMessage;
		private CharSequence gotoSettingButtonText;

		private Builder(Context context) {
			this.context = context;
		}

		public Builder setPermissionListener(PermissionListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder setPermissions(String... permissions) {
			this.permissions = permissions;
			return this;
		}

		public Builder setRationaleTitle(CharSequence rationaleTitle) {
			this.rationaleTitle = rationaleTitle;
			return this;
		}

		public Builder setRationaleMessage(CharSequence rationaleMessage) {
			this.rationaleMessage = rationaleMessage;
			return this;
		}

		public Builder setDeniedTitle(CharSequence deniedTitle) {
			this.deniedTitle = deniedTitle;
			return this;
		}

		public Builder setDeniedMessage(CharSequence deniedMessage) {
			this.deniedMessage = deniedMessage;
			return this;
		}

		public Builder setGotoSettingButtonText(CharSequence gotoSettingButtonText) {
			this.gotoSettingButtonText = gotoSettingButtonText;
			return this;
		}

		/** Calls the listener: granted when every permission is held, else denied with the rest. */
		public void check() {
			if (listener == null) {
				throw new IllegalArgumentException("You must setPermissionListener() on TedPermission");
			}
			List<String> denied = new ArrayList<>();
			// With no permissions set, nothing is added and the listener hears granted, whereas
			// TedPermission throws IllegalArgumentException.
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					denied.add(permission);
				}
			}
			if (denied.isEmpty()) {
				listener.onPermissionGranted();
			} else {
				listener.onPermissionDenied(denied);
			}
		}
	}
}
