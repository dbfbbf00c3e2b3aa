/*
 * Runs one of several unrelated jobs, chosen by the integer id when run() is called. The jobs are:
 * finishing a sign-in result, starting up the measurement services, handling a conditional
 * property record, resetting an app's stored analytics data before logging its install, attaching
 * a connected remote service, queueing a runnable on an event manager, completing a worker from a
 * task, and delivering a task result to a listener. Each case casts target and argument to the
 * types that job needs, so the creator must pair each id with matching objects. Otherwise run()
 * fails with a ClassCastException. Instances keep no state beyond these three final fields and can
 * be handed to any executor.
 */
package app.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import com.google.android.gms.common.ConnectionResult;
import core.AnalyticsStorage;
import app.core.AppInfo;
import app.core.AppMetadata;
import app.core.AppMeasurementBridge;
import app.core.AppServices;
import core.CachedString;
import app.core.ComponentLifecycle;
import app.core.ConditionalPropertyManager;
import app.core.ConditionalPropertyRecord;
import app.core.ConnectionCallback;
import app.core.DatabaseHelper;
import core.DebugLog;
import app.core.EventManager;
import core.FlagDefinitions;
import app.core.JobScheduler;
import app.core.Logger;
import app.core.LongPreference;
import app.core.MeasurementFlags;
import app.core.MeasurementService;
import app.core.PreferenceProvider;
import app.core.ReceiverChecker;
import app.core.ResultTask;
import app.core.SchedulerHelper;
import app.core.ServiceBinder;
import core.ServiceStarter;
import app.core.ValueHolder;
import dispatch.Dispatcher;
import internal.AccountAccessor;
import internal.ResolveAccountResponse;
import signin.SignInRequest;
import app.core.PackageManagerWrapper;
import com.google.android.gms.common.internal.Preconditions;
import tasks.Pending;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.RuntimeExecutionException;
import tasks.Worker;

/**
 * The job is fixed at construction, because all three fields are final. Running the same instance
 * twice repeats the job, and case 1 then throws, because components refuse to initialize twice.
 */
public final class TaskRunner implements Runnable {
    /**
     * Selects the switch branch in run(). Values 0 through 6 have their own case, and any other
     * value, negative ones included, falls to the default branch.
     */
    public final int id;
    /**
     * The object the job acts on. Its runtime type depends on id: for example SignInCoordinator
     * for 0, AppServices for 1, and the Runnable for 5.
     */
    public final Object target;
    /**
     * The input for the job, such as a SignInRequest, an AppMetadata, a Task or an EventManager.
     * It is unused by case 1.
     */
    public final Object argument;

    /**
     * General constructor. The caller chooses the id and must supply target and argument of the
     * types that case casts to.
     */
    public TaskRunner(int id, Object target, Object argument) {
        this.id = id;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Dispatches on id. Every case returns on its own, so no case falls through into the next one.
     */
    @Override
    public final void run() {

        switch (this.id) {
            case 0: {
                // Case 0 forwards a sign-in outcome to the coordinator's listener and always ends
                // by disconnecting the coordinator's client.
                SignInCoordinator coordinator = (SignInCoordinator) this.target;
                SignInRequest signInRequest = (SignInRequest) this.argument;
                ConnectionResult result = signInRequest.connectionResult;
                // A failed outer connection result skips the account check and goes straight to
                // onFailure in the else branch.
                if (result.getErrorCode() == ConnectionResult.SUCCESS) {
                    ResolveAccountResponse resolveAccountResponse = signInRequest.resolveAccountResponse;
                    ConnectionResult accountResult = resolveAccountResponse.connectionResult;
                    if (accountResult.getErrorCode() != ConnectionResult.SUCCESS) {
                        String resultText = String.valueOf(accountResult);
                        // The builder capacity of resultText.length() + 48 is the message length,
                        // because the fixed prefix is 48 characters long, trailing space included.
                        Log.wtf("SignInCoordinator", new StringBuilder(resultText.length() + 48).append("Sign-in succeeded with resolve account failure: ").append(resultText).toString(), new Exception());
                        ((ApiManager.SignInListener) coordinator.listener).onFailure(accountResult);
                        // The early return bypasses the shared disconnect at the end of the case,
                        // so the client is disconnected here first to keep both paths consistent.
                        coordinator.client.disconnect();
                        return;
                    }
                    // Sign in and get account was successful.
                    SignInCallback callback = coordinator.listener;
                    IBinder binder = resolveAccountResponse.accountAccessorBinder;
                    AccountAccessor accessor;
                    // A null binder leaves accessor null, which sends the flow to the failure
                    // branch with ConnectionResult(SIGN_IN_REQUIRED).
                    if (binder == null) {
                        accessor = null;
                    } else {
                        // A binder in the same process returns its local object directly;
                        // otherwise the binder is wrapped in a Proxy that makes cross-process
                        // calls.
                        IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        if (local instanceof AccountAccessor) {
                            accessor = (AccountAccessor) local;
                        } else {
                            accessor = new AccountAccessor.Stub.Proxy(binder);
                        }
                    }
                    ApiManager.SignInListener signinListener = (ApiManager.SignInListener) callback;
                    Set<Scope> scopes;
                    // scopes is read only after accessor is known to be non-null. A present
                    // accessor with null coordinator scopes still takes the failure branch.
                    if (accessor != null && (scopes = coordinator.scopes) != null) {
                        signinListener.accountAccessor = accessor;
                        signinListener.scopes = scopes;
                        // The accessor and scopes are always stored on the listener, but access is
                        // requested here only if the listener is already connected.
                        if (signinListener.connected) {
                            signinListener.client.requestAccess(accessor, scopes);
                        }
                    } else {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        signinListener.onFailure(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
                    }
                } else {
                    // sign in failed
                    ((ApiManager.SignInListener) coordinator.listener).onFailure(result);
                }
                // Reached after both the success and the failed-sign-in branches, so the client is
                // released whatever the outcome.
                coordinator.client.disconnect();
                return;
            }

            case 1: {
                // Case 1 performs one-time startup. It builds and registers components,
                // initializes them, logs setup hints, checks the manifest and permissions, and
                // reconciles stored app ids before starting collection.
                AppServices appServices = (AppServices) this.target;
                ComponentLifecycle componentLifecycle = appServices.lifecycle;
                AppServices.checkReady(componentLifecycle);
                // Every step below touches shared preferences and storage, so it must run on the
                // worker thread; the checks come before any component is built.
                componentLifecycle.checkOnWorkerThread();
                String initValue = FlagDefinitions.initFlag.get();

                // Each component is constructed, registered, and only then stored on appServices.
                // Later steps read these components back through appServices.
                ServiceStarter starter = new ServiceStarter(appServices);
                starter.register();
                appServices.serviceStarter = starter;

                AppInfo appInfo = new AppInfo(appServices);
                appInfo.register();
                appServices.appInfo = appInfo;

                AnalyticsStorage storage = new AnalyticsStorage(appServices);
                storage.register();
                appServices.analyticsStorage = storage;

                AppMeasurementBridge bridge = new AppMeasurementBridge(appServices);
                bridge.register();
                appServices.bridge = bridge;

                // Each initialization block follows the same steps: refuse if already initialized,
                // call onInitialize, count one init on the owner, then set the flag. The counter
                // is compared against expectedInits further down.
                JobScheduler jobScheduler = appServices.jobScheduler;
                if (jobScheduler.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                jobScheduler.onInitialize();
                ((AppServices) jobScheduler.owner).initCounter.incrementAndGet();
                jobScheduler.initialized = true;

                // preferences
                PreferenceProvider preferences = appServices.preferences;
                if (preferences.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                preferences.onInitialize();
                ((AppServices) preferences.owner).initCounter.incrementAndGet();
                preferences.initialized = true;

                // The dispatcher is created after preferences are initialized and before appInfo
                // is.
                appServices.dispatcher = new Dispatcher(appServices);

                AppInfo info = appServices.appInfo;
                if (info.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                info.onInitialize();
                ((AppServices) info.owner).initCounter.incrementAndGet();
                info.initialized = true;

                Logger lgr = appServices.logger;
                AppServices.checkReady(lgr);
                appServices.config.getVersion();
                // The same version constant is passed into the AppMetadata built in case 3.
                Long version = 14711L;
                DebugLog debugLog = lgr.debugLog;
                // Logs the fixed version constant that is also used later in this case.
                debugLog.logValue(version, "App measurement is starting up, version");

                AppServices.checkReady(lgr);
                debugLog.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                appInfo.checkInitialized();
                String packageName = appInfo.packageName;
                // The debug-mode hint is printed only when no package override is set.
                if (TextUtils.isEmpty(appServices.packageOverride)) {
                    boolean isDebugApp;
                    // An empty package name can never match the debug package, so the config
                    // lookup is skipped and the normal hint is printed.
                    if (TextUtils.isEmpty(packageName)) {
                        isDebugApp = false;
                    } else {
                        String debugPackage = jobScheduler.getConfig().getDebugPackage();
                        jobScheduler.validate();
                        isDebugApp = debugPackage.equals(packageName);
                    }
                    String message;
                    if (isDebugApp) {
                        AppServices.checkReady(lgr);
                        message = "Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.";
                    } else {
                        AppServices.checkReady(lgr);
                        // String.valueOf turns a null package name into the text "null" instead of
                        // throwing.
                        message = "To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app ".concat(String.valueOf(packageName));
                    }
                    debugLog.log(message);
                }
                AppServices.checkReady(lgr);
                lgr.statusLog.log("Debug-level message logging enabled");
                int expectedInits = appServices.expectedInits;
                AtomicInteger currentInits = appServices.initCounter;
                // A mismatch is only logged. started is still set to true, so startup continues
                // with whatever components did initialize.
                if (expectedInits != currentInits.get()) {
                    AppServices.checkReady(lgr);
                    lgr.errorLog.logValues(expectedInits, "Not all components initialized", currentInits.get());
                }
                appServices.started = true;

                ComponentLifecycle lifecycle = appServices.lifecycle;
                AppServices.checkReady(lifecycle);
                lifecycle.checkOnWorkerThread();

                PreferenceProvider prefs = appServices.preferences;
                AppServices.checkLoaded(prefs);
                LongPreference firstSeen = prefs.firstSeenTime;
                // Zero means never recorded. First-seen time is written once, with the current
                // clock.
                if (firstSeen.getValue() == 0L) {
                    firstSeen.setValue(System.currentTimeMillis());
                }
                LongPreference firstOpen = prefs.firstOpenTime;
                long prev = firstOpen.getValue();
                long appStart = appServices.firstOpenTime;
                Logger lgr2 = appServices.logger;
                // First open is persisted only when none is stored, and it uses
                // appServices.firstOpenTime rather than the current time. If a value is stored, it
                // is kept.
                if (prev == 0L) {
                    AppServices.checkReady(lgr2);
                    lgr2.verboseLog.logValue(appStart, "Persisting first open");
                    firstOpen.setValue(appStart);
                }
                boolean analyticAllowed = appServices.isAnalyticsEnabled();
                MeasurementFlags measurementFlags = appServices.config;
                // With analytics disabled, the diagnostics below run only when canUpload() is
                // true; otherwise this branch does nothing.
                if (!analyticAllowed) {
                    if (appServices.canUpload()) {
                        JobScheduler permissionChecker = appServices.jobScheduler;
                        AppServices.checkLoaded(permissionChecker);
                        if (!permissionChecker.hasPermission("android.permission.INTERNET")) {
                            AppServices.checkReady(lgr2);
                            lgr2.errorLog.log("App is missing INTERNET permission");
                        }
                        if (!permissionChecker.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                            AppServices.checkReady(lgr2);
                            lgr2.errorLog.log("App is missing ACCESS_NETWORK_STATE permission");
                        }
                        Context context = appServices.context;
                        // Instant apps, and configs that skip the component check, do not get the
                        // receiver and service checks.
                        if (!PackageManagerWrapper.from(context).isInstantApp() && !measurementFlags.skipsComponentCheck()) {
                            if (!ReceiverChecker.isReceiverEnabled(context)) {
                                AppServices.checkReady(lgr2);
                                lgr2.errorLog.log("AppMeasurementReceiver not registered/enabled");
                            }
                            boolean serviceEnabled;
                            try {
                                PackageManager packageManager = context.getPackageManager();
                                if (packageManager != null) {
                                    // getServiceInfo throws NameNotFoundException when the job
                                    // service is not declared in the manifest, and that exception
                                    // maps to false in the catch below.
                                    ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context,
                                            "com.google.android.gms.measurement.AppMeasurementJobService"), 0);
                                    serviceEnabled = serviceInfo != null && serviceInfo.enabled;
                                } else {
                                    serviceEnabled = false;
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                serviceEnabled = false;
                            }
                            if (!serviceEnabled) {
                                AppServices.checkReady(lgr2);
                                lgr2.errorLog.log("AppMeasurementService not registered/enabled");
                            }
                        }
                        AppServices.checkReady(lgr2);
                        // Logged whenever this block runs, whether or not any individual check
                        // above failed.
                        lgr2.errorLog.log("Uploading is not possible. App measurement disabled");
                    }
                } else {
                    AppInfo idCheckInfo = appServices.getAppInfo();
                    idCheckInfo.checkInitialized();
                    boolean gmpAppIdEmpty = TextUtils.isEmpty(idCheckInfo.gmpAppId);
                    CachedString cachedValue = prefs.cachedString;
                    // Skipped when neither app id is configured
                    appIdCheck:
                    {
                        if (gmpAppIdEmpty) {
                            AppInfo admobInfo = appServices.getAppInfo();
                            admobInfo.checkInitialized();
                            if (TextUtils.isEmpty(admobInfo.admobAppId)) {
                                break appIdCheck;
                            }
                        }
                        // App info is refreshed before the configured ids are compared with the
                        // stored ones.
                        appServices.refreshAppInfo();
                        AppInfo gmpConfigInfo = appServices.getAppInfo();
                        gmpConfigInfo.checkInitialized();
                        String configGmpAppId = gmpConfigInfo.gmpAppId;
                        prefs.checkOnWorkerThread();
                        SharedPreferences gmpPrefs = prefs.getPreferences();
                        String storedGmpAppId = gmpPrefs.getString("gmp_app_id", null);

                        AppInfo admobConfigInfo = appServices.getAppInfo();
                        admobConfigInfo.checkInitialized();
                        String configAdmobAppId = admobConfigInfo.admobAppId;
                        prefs.checkOnWorkerThread();
                        SharedPreferences admobPrefs = prefs.getPreferences();
                        String storedAdmobAppId = admobPrefs.getString("admob_app_id", null);
                        // When either configured id differs from the stored id, everything tied to
                        // the old id is reset. That means the preferences, queued messages, the
                        // service connection, first open time and the cached string.
                        if (JobScheduler.appIdsChanged(configGmpAppId, storedGmpAppId, configAdmobAppId, storedAdmobAppId)) {
                            AppServices.checkReady(lgr2);
                            lgr2.debugLog.log("Rechecking which service to use due to a GMP App Id change");
                            prefs.checkOnWorkerThread();
                            prefs.getLogger().verboseLog.log("Clearing collection preferences.");

                            // In both branches the enabled value is read before the clear, because
                            // clear() erases it. It is written back afterwards only if there was
                            // one.
                            if (prefs.getConfig().isEnabled(null, FlagDefinitions.preserveMeasurementEnabledFlag)) {
                                Boolean measurementEnabled = prefs.getMeasurementEnabled();
                                SharedPreferences.Editor editor = prefs.getPreferences().edit();
                                editor.clear();
                                // apply() updates the in-memory preferences at once and writes to
                                // disk later, so setMeasurementEnabled below sees the cleared map.
                                editor.apply();
                                if (measurementEnabled != null) {
                                    prefs.setMeasurementEnabled(measurementEnabled);
                                }
                            } else {
                                // keep the measurement_enabled value across the reset
                                String key = "measurement_enabled";
                                boolean containsVal = prefs.getPreferences().contains(key);
                                boolean boolEnabled;
                                if (containsVal) {
                                    prefs.checkOnWorkerThread();
                                    boolEnabled = prefs.getPreferences().getBoolean(key, true);
                                } else {
                                    // The default of true is never written back, because restoring
                                    // happens only when containsVal is true.
                                    boolEnabled = true;
                                }
                                SharedPreferences.Editor editor3 = prefs.getPreferences().edit();
                                editor3.clear();
                                editor3.apply();
                                if (containsVal) {
                                    prefs.setMeasurementEnabled(boolEnabled);
                                }
                            }

                            AppServices.checkAttached(appServices.analyticsStorage);
                            AnalyticsStorage analyticsStorage2 = appServices.analyticsStorage;
                            analyticsStorage2.ensureInitialized();
                            analyticsStorage2.checkOnWorkerThread();
                            try {
                                SQLiteDatabase db = analyticsStorage2.getDatabase();
                                // A null where clause deletes every row and returns the count; for
                                // example, 12 queued rows log "records" with 12. A zero count logs
                                // nothing.
                                int counter = db.delete("messages", null, null);
                                if (counter > 0) {
                                    analyticsStorage2.getLogger().verboseLog.logValue(counter, "Reset local analytics data. records");
                                }
                            } catch (SQLiteException e) {
                                // A database failure is only logged. The connection reset and the
                                // preference updates still run.
                                analyticsStorage2.getLogger().errorLog.logValue(e, "Error resetting local analytics data. error");
                            }
                            // The bridge connection is dropped and reopened, so it is rebuilt
                            // against the new app id.
                            appServices.bridge.resetConnection();
                            appServices.bridge.connect();

                            // The cleared preferences lost first open, so it is written again from
                            // appStart.
                            firstOpen.setValue(appStart);
                            cachedValue.set(null);
                        }

                        AppInfo gmpIdInfo = appServices.getAppInfo();
                        gmpIdInfo.checkInitialized();
                        String gmpAppId = gmpIdInfo.gmpAppId;
                        prefs.checkOnWorkerThread();
                        SharedPreferences.Editor sPrefEditor = prefs.getPreferences().edit();
                        // Both ids are saved on every pass through this block, so the next startup
                        // compares against the current configuration.
                        sPrefEditor.putString("gmp_app_id", gmpAppId);
                        sPrefEditor.apply();
                        AppInfo admobIdInfo = appServices.getAppInfo();
                        admobIdInfo.checkInitialized();
                        String admobAppId = admobIdInfo.admobAppId;
                        prefs.checkOnWorkerThread();
                        SharedPreferences.Editor sPrefEditor2 = prefs.getPreferences().edit();
                        sPrefEditor2.putString("admob_app_id", admobAppId);
                        sPrefEditor2.apply();
                        AppInfo schedulerInfo = appServices.getAppInfo();
                        schedulerInfo.checkInitialized();
                        String appPackage = schedulerInfo.packageName;
                        // The scheduler is reset and rescheduled from appStart only when the
                        // scheduler flag is enabled for this package.
                        if (measurementFlags.isEnabled(appPackage, FlagDefinitions.schedulerFlag)) {
                            SchedulerHelper scheduler = appServices.scheduler;
                            scheduler.checkOnWorkerThread();
                            scheduler.reset();
                            scheduler.schedule(appStart, false);
                        }
                    }
                    ConditionalPropertyManager propertyManager = appServices.propertyManager;
                    AppServices.checkAttached(propertyManager);
                    // The cached string is loaded from preferences on first access only; later
                    // reads use the held value.
                    if (!cachedValue.loaded) {
                        cachedValue.loaded = true;
                        cachedValue.value = cachedValue.preferences.getPreferences().getString(cachedValue.key, null);
                    }
                    String storedValue = cachedValue.value;
                    // The property manager is seeded with the stored string, which may be null.
                    propertyManager.currentValue.set(storedValue);
                    AppInfo finalInfo = appServices.getAppInfo();
                    finalInfo.checkInitialized();
                    // This repeats the app-id check because a break out of the labeled block does
                    // not leave the method. Without either id, collection is never started.
                    if (TextUtils.isEmpty(finalInfo.gmpAppId)) {
                        AppInfo admobCheckInfo = appServices.getAppInfo();
                        admobCheckInfo.checkInitialized();
                        if (TextUtils.isEmpty(admobCheckInfo.admobAppId)) {
                            return;
                        }
                    }
                    boolean analyticsEnabled = appServices.canUpload();
                    // The deferred setting is written once, only when neither preferences nor
                    // config already define it. Its value is the inverse of canUpload(), so
                    // canUpload() false stores true.
                    if (!prefs.sharedPreferences.contains("deferred_analytics_collection") && !measurementFlags.hasDeferredSetting()) {
                        boolean deferCollection = !analyticsEnabled;
                        prefs.checkOnWorkerThread();
                        Logger prefsLogger = prefs.getLogger();
                        prefsLogger.verboseLog.logValue(deferCollection, "Updating deferred analytics collection");
                        SharedPreferences.Editor editor2 = prefs.getPreferences().edit();
                        editor2.putBoolean("deferred_analytics_collection", deferCollection);
                        editor2.apply();
                    }
                    AppInfo collectionInfo = appServices.getAppInfo();
                    collectionInfo.checkInitialized();
                    // Collection starts unless it is deferred for this package and uploading is
                    // not allowed.
                    if (!measurementFlags.isCollectionDeferred(collectionInfo.packageName) || analyticsEnabled) {
                        AppServices.checkAttached(propertyManager);
                        propertyManager.startCollection();
                    }
                    AppServices.checkAttached(appServices.bridge);
                    AppMeasurementBridge bridge2 = appServices.bridge;
                    AtomicReference resultRef = new AtomicReference<>();
                    bridge2.checkOnWorkerThread();
                    bridge2.checkInitialized();
                    // The metadata is built on the worker thread and posted to the bridge together
                    // with an empty result holder.
                    AppMetadata metadata = bridge2.getAppInfo(false);
                    bridge2.post(new ResultTask(bridge2, resultRef, metadata, 1));
                }
                return;
            }
            case 2: {
                // Case 2 handles a conditional property record, but only for an app whose metadata
                // the event manager can find.
                ServiceBinder binder = (ServiceBinder) this.target;
                binder.manager.ensureInitialized();
                EventManager eventManager = binder.manager;
                ConditionalPropertyRecord record = (ConditionalPropertyRecord) this.argument;
                AppMetadata checkedAppInfo = eventManager.getAppMetadata(record.appId);
                // With no metadata for the record's app id, the record is dropped without logging.
                if (checkedAppInfo != null) {
                    eventManager.processProperty(record, checkedAppInfo);
                }
                return;
            }
            case 3: {
                // Case 3 wipes every stored row for one app, then builds install metadata for it
                // and passes that to handleInstall.
                ServiceBinder binder = (ServiceBinder) this.target;
                binder.manager.ensureInitialized();
                EventManager eventManager = binder.manager;
                AppMetadata appInfo = (AppMetadata) this.argument;
                // The deferred items are copied into a fresh list before any data is reset; when
                // deferredItems is null, the old snapshot is left as it is.
                if (eventManager.deferredItems != null) {
                    eventManager.deferredSnapshot = new ArrayList<>();
                    eventManager.deferredSnapshot.addAll(eventManager.deferredItems);
                }
                DatabaseHelper database = eventManager.getDatabase();
                String appIdToReset = appInfo.appId;
                // Throws if the app id is null or empty, before any delete is issued.
                Preconditions.checkNotEmpty(appIdToReset);
                database.checkOnWorkerThread();
                database.ensureInitialized();
                try {
                    SQLiteDatabase db = database.getDatabase();
                    String[] whereArgs = {appIdToReset};
                    // All nine deletes use the same app_id filter and their counts are summed. For
                    // example, 1 app row, 4 event rows and nothing else gives 5.
                    int deletedRows = db.delete("apps", "app_id=?", whereArgs) + db.delete("events", "app_id=?", whereArgs) + db.delete("user_attributes", "app_id=?", whereArgs) + db.delete("conditional_properties", "app_id=?", whereArgs) + db.delete("raw_events", "app_id=?", whereArgs) + db.delete("raw_events_metadata", "app_id=?", whereArgs) + db.delete("queue", "app_id=?", whereArgs) + db.delete("audience_filter_values", "app_id=?", whereArgs) + db.delete("main_event_params", "app_id=?", whereArgs);
                    if (deletedRows > 0) {
                        database.getLogger().verboseLog.logValues(appIdToReset, "Reset analytics data. app, records", deletedRows);
                    }
                } catch (SQLiteException e) {
                    Logger lgr = database.getLogger();
                    ValueHolder idHolder = Logger.wrapId(appIdToReset);
                    // A failed delete is logged with the wrapped id, and install handling still
                    // continues below.
                    lgr.errorLog.logValues(idHolder, "Error resetting analytics data. appId, error", e);
                }
                AppServices services = eventManager.services;
                Context context = services.context;
                String appId = appInfo.appId;
                String gmpAppId = appInfo.gmpAppId;
                boolean measurementEnabled = appInfo.measurementEnabled;
                boolean collectionFlag = appInfo.collectionFlag;
                boolean consentFlag = appInfo.consentFlag;
                String extraId = appInfo.extraId;
                PackageManager packageManager = context.getPackageManager();
                MeasurementFlags flags = services.config;
                Logger logger = services.logger;
                AppMetadata installInfo;
                buildInfo:
                {
                    if (packageManager != null) {
                        String installer;
                        try {
                            // getInstallerPackageName throws IllegalArgumentException for a
                            // package that is not installed. The installer is then recorded as
                            // "Unknown".
                            installer = packageManager.getInstallerPackageName(appId);
                        } catch (IllegalArgumentException e) {
                            AppServices.checkReady(logger);
                            ValueHolder idHolder = Logger.wrapId(appId);
                            logger.errorLog.logValue(idHolder, "Error retrieving installer package name. appId");
                            installer = "Unknown";
                        }
                        // No installer maps to "manual_install", while the Play Store package maps
                        // to an empty string; any other installer is kept as given.
                        if (installer == null) {
                            installer = "manual_install";
                        } else if ("com.android.vending".equals(installer)) {
                            installer = "";
                        }
                        String appLabel = "Unknown";
                        String versionName;
                        int versionCode;
                        try {
                            PackageInfo packageInfo = PackageManagerWrapper.from(context).getPackageInfo(0, appId);
                            // A missing PackageInfo is not an error. It records version code
                            // Integer.MIN_VALUE (-2147483648) and version name "Unknown".
                            if (packageInfo == null) {
                                versionCode = Integer.MIN_VALUE;
                                versionName = "Unknown";
                            } else {
                                Context wrapperContext = PackageManagerWrapper.from(context).context;
                                CharSequence label = wrapperContext.getPackageManager()
                                        .getApplicationLabel(wrapperContext.getPackageManager().getApplicationInfo(appId, 0));
                                // An empty label falls back to "Unknown".
                                appLabel = !TextUtils.isEmpty(label) ? label.toString() : "Unknown";
                                versionName = packageInfo.versionName;
                                versionCode = packageInfo.versionCode;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            AppServices.checkReady(logger);
                            ValueHolder idHolder = Logger.wrapId(appId);
                            // appLabel is only assigned after both lookups succeed, so this log
                            // always reports "Unknown". No metadata is built.
                            logger.errorLog.logValues(idHolder, "Error retrieving newly installed package info. appId, appName", appLabel);
                            installInfo = null;
                            break buildInfo;
                        }
                        long installTime;
                        // The install timestamp is carried over only when the install-field flag
                        // is on for this app; otherwise it is zero.
                        if (flags.isEnabled(appId, FlagDefinitions.installFieldFlag)) {
                            installTime = appInfo.installTimestamp;
                        } else {
                            installTime = 0L;
                        }
                        // Widening to long keeps Integer.MIN_VALUE as -2147483648.
                        long longVersionCode = versionCode;
                        flags.getVersion();
                        JobScheduler jobScheduler = services.jobScheduler;
                        AppServices.checkLoaded(jobScheduler);
                        long packageValue = jobScheduler.getPackageValue(context, appId);
                        installInfo = new AppMetadata(appId, gmpAppId, versionName, longVersionCode, installer, 14711L, packageValue, null, measurementEnabled, false, "", 0L, installTime, 0, collectionFlag, consentFlag, false, extraId);
                    } else {
                        AppServices.checkReady(logger);
                        logger.errorLog.log("PackageManager is null, can not log app install information");
                        installInfo = null;
                    }
                }
                // handleInstall runs unless collection is deferred for this app, and it always
                // runs when measurement is enabled. installInfo can be null here when the package
                // lookup failed.
                if (!flags.isCollectionDeferred(appInfo.appId) || appInfo.measurementEnabled) {
                    eventManager.handleInstall(installInfo);
                }
                return;
            }
            case 4: {
                // Case 4 attaches a newly connected service to the bridge. Holding the callback's
                // lock keeps the connecting flag and the attach step consistent with other code
                // that locks the same object.
                ConnectionCallback callback = (ConnectionCallback) this.target;
                synchronized (callback) {
                    // connecting is cleared even when the bridge is already connected and the new
                    // service is ignored.
                    callback.connecting = false;
                    if (!callback.bridge.isConnected()) {
                        callback.bridge.getLogger().statusLog.log("Connected to remote service");
                        AppMeasurementBridge bridge = callback.bridge;
                        MeasurementService service = (MeasurementService) this.argument;
                        bridge.checkOnWorkerThread();
                        // A null service throws here, before bridge.service is replaced.
                        Preconditions.checkNotNull(service);
                        bridge.service = service;
                        // onConnected runs before the queue is flushed, so queued work is sent
                        // through the newly set service.
                        bridge.onConnected();
                        bridge.flushQueue();
                    }
                    return;
                }
            }
            case 5: {
                // Case 5 is built by the second constructor. Note that the manager is the argument
                // and the runnable is the target.
                EventManager manager = (EventManager) this.argument;
                manager.ensureInitialized();
                Runnable runnable = (Runnable) this.target;
                manager.checkOnWorkerThread();
                // The pending list is created on first use; the runnable is then added and
                // runPending is called right away.
                if (manager.pendingTasks == null) {
                    manager.pendingTasks = new ArrayList<>();
                }
                manager.pendingTasks.add(runnable);
                manager.runPending();
                return;
            }
            case 6: {
                // Case 6 settles the worker's completion from its handler applied to the task:
                // cancel, fail, or succeed, exactly one of them.
                Task task = (Task) this.argument;
                Worker worker = (Worker) this.target;
                if (task.isCanceled()) {
                    // A canceled task cancels the completion without calling the handler.
                    worker.completion.cancel();
                } else {
                    Object result;
                    try {
                        result = worker.handler.then(task);
                    } catch (RuntimeExecutionException e) {
                        if (e.getCause() instanceof Exception) {
                            worker.completion.fail((Exception) e.getCause());
                            return;
                        }
                        worker.completion.fail(e);
                        return;
                    } catch (Exception e) {
                        worker.completion.fail(e);
                        return;
                    }
                    // Reached only when the handler returned normally. A null result is passed on
                    // as a success.
                    worker.completion.succeed(result);
                }
                return;
            }
            default: {
                // Default case: any id other than 0 through 6. It delivers the task's result to
                // the pending listener while holding pending.lock.
                Pending pending = (Pending) this.target;
                synchronized (pending.lock) {
                    // With no listener, the result is dropped and getResult is not called at all.
                    // Called on a failed task, getResult would throw RuntimeExecutionException.
                    if (pending.listener != null) {
                        pending.listener.onSuccess(((Task) this.argument).getResult());
                    }
                    return;
                }
            }
        }
    }

    /**
     * Shortcut for case 5. The parameters are stored in reverse of their order here: argument
     * holds the manager and target holds the runnable, which is what case 5 casts them to.
     */
    public TaskRunner(EventManager manager, Runnable runnable) {
        this.id = 5;
        this.argument = manager;
        this.target = runnable;
    }
}
