// Stand-in for Play services basement internals: the package manager wrapper of a context.
package app.theme;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class ContextHolder {
	public final Context context;

	public ContextHolder(Context context) {
		this.context = context;
	}

	public static ContextHolder from(Context context) {
		return new ContextHolder(context);
	}

	public boolean isInstantApp() {
		return context.getPackageManager().isInstantApp();
	}

	public PackageInfo getPackageInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(packageName, flags);
	}
}
