// Stand-in for Play services basement internals: the package manager wrapper of a context.
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageManagerWrapper {
	public final Context context;

	public PackageManagerWrapper(Context context) {
		this.context = context;
	}

	public static PackageManagerWrapper from(Context context) {
		return new PackageManagerWrapper(context);
	}

	public boolean isInstantApp() {
		return context.getPackageManager().isInstantApp();
	}

	public PackageInfo getPackageInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(packageName, flags);
	}
}
