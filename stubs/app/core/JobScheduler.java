// Stand-in for Play services measurement internals: the measurement utilities.
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

public final class JobScheduler extends InitializableComponent {
	public JobScheduler(AppServices parent) {
		super(parent);
	}

	public static boolean appIdsChanged(String gmpAppId, String storedGmpAppId, String admobAppId, String storedAdmobAppId) {
		return !TextUtils.equals(gmpAppId, storedGmpAppId) || !TextUtils.equals(admobAppId, storedAdmobAppId);
	}

	@Override
	public boolean performInit() {
		return false;
	}

	public void onInitialize() {
	}

	public void validate() {
	}

	public boolean hasPermission(String permission) {
		return getContext().checkCallingOrSelfPermission(permission) == 0;
	}

	public long getPackageValue(Context context, String packageName) {
		return 0L;
	}

	public EventParams createEvent(String appId, String name, Bundle params, String origin, long timestamp) {
		return new EventParams(name, new BundleWrapper(params), origin, timestamp);
	}
}
