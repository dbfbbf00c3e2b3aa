// Stand-in for TedPermission's PermissionListener (gun0912 TedPermission, not served).
package com.gun0912.tedpermission;

import java.util.List;

/**
 * Told the outcome of a {@link TedPermission} check.
 */
public interface PermissionListener {

	void onPermissionGranted();

	void onPermissionDenied(List<String> deniedPermissions);
}
