// Stand-in for Play services measurement internals: the app's ids as measurement sees them.
package app.core;

public final class AppInfo extends InitializableComponent {
	public String appId;
	public String packageName;
	public String gmpAppId;
	public String admobAppId;

	public AppInfo(AppServices parent) {
		super(parent);
	}

	@Override
	public boolean performInit() {
		return false;
	}

	public void onInitialize() {
		packageName = getContext().getPackageName();
		appId = packageName;
	}

	public void register() {
	}

	public void assertMain() {
	}
}
