// Stand-in for Play services measurement internals: the measurement root that holds its components (no host here).
package app.core;

import android.content.Context;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

import java.util.concurrent.atomic.AtomicInteger;

import core.AnalyticsStorage;
import core.ServiceStarter;
import dispatch.Dispatcher;
import referrer.InstallReferrerReporter;

public final class AppServices implements ServiceProvider {
	public final Context context;
	public final Clock clock = DefaultClock.getInstance();
	public final Clock timer = clock;
	public final Logger logger = new Logger();
	public final AtomicInteger initCounter = new AtomicInteger();
	public int expectedInits;
	public boolean started;
	public long firstOpenTime;
	public String packageOverride;
	public MetricsRecorder metrics;
	public PreferenceProvider preferences;
	public ComponentLifecycle lifecycle;
	public ComponentLifecycle dataManager;
	public JobScheduler jobScheduler;
	public AppMeasurementConfig settings;
	public MeasurementFlags config;
	public AdSession adSession;
	public SchedulerHelper scheduler;
	public ConditionalPropertyManager propertyManager;
	public InstallReferrerReporter installReferrerCallback;
	public ServiceStarter serviceStarter;
	public AppInfo appInfo;
	public AnalyticsStorage analyticsStorage;
	public AppMeasurementBridge bridge;
	public Dispatcher dispatcher;

	public AppServices(Context context) {
		this.context = context;
	}

	/**
	 * Ignores params and builds a new instance on each call, with every component left null; the
	 * measurement root instead keeps one shared instance per process.
	 */
	public static AppServices create(Context context, Object params) {
		return new AppServices(context);
	}

	public static void checkNotNull(Object component) {
		if (component == null) {
			throw new IllegalStateException("Component not created");
		}
	}

	public static void checkReady(Object component) {
		checkNotNull(component);
	}

	public static void checkLoaded(Object component) {
		checkNotNull(component);
	}

	public static void checkAttached(Object component) {
		checkNotNull(component);
	}

	public static void checkActive(Object component) {
		checkNotNull(component);
	}

	public static void checkInitialized(Object component) {
		checkNotNull(component);
	}

	public static void checkMetrics(Object component) {
		checkNotNull(component);
	}

	public static void checkPreferences(Object component) {
		checkNotNull(component);
	}

	public boolean isEnabled() {
		return false;
	}

	public boolean isAnalyticsEnabled() {
		return false;
	}

	public boolean canUpload() {
		return false;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public void refreshAppInfo() {
	}

	public ScreenInfo getCurrentScreen() {
		return null;
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public Clock getClock() {
		return clock;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public ComponentLifecycle getDataManager() {
		return dataManager;
	}

	@Override
	public Clock getTimer() {
		return timer;
	}
}
