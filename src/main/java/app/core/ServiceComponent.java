/*
 * Base for objects that reach shared services through an owner, which kind records as a Context,
 * an AppServices or an EventManager. Most accessors cast owner to AppServices and so throw
 * ClassCastException for other owner kinds. getLogger alone handles a Context owner, by obtaining
 * an AppServices from AppServices.create, and dispatch alone requires an EventManager owner.
 * Values from AppServices fields are passed to checkNotNull or checkReady before being returned,
 * except for the clocks, the context and the settings.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.internal.Preconditions;

import java.util.Map;

public class ServiceComponent implements ServiceProvider, ResultCallback {
    public final Object owner;
    // 0: owner is a Context, 1: owner is AppServices, 2: owner is EventManager
    public final int kind;

    public ServiceComponent(Context context) {
        this.kind = 0;
        Preconditions.checkNotNull(context);
        this.owner = context;
    }

    public ServiceComponent(AppServices parent) {
        this.kind = 1;
        Preconditions.checkNotNull(parent);
        this.owner = parent;
    }

    public ServiceComponent(EventManager eventManager) {
        this.kind = 2;
        // Unlike the other two constructors, this one does not reject a null owner.
        this.owner = eventManager;
    }

    @Override
    public final Clock getClock() {
        return ((AppServices) owner).clock;
    }

    @Override
    public final Clock getTimer() {
        return ((AppServices) owner).timer;
    }

    @Override
    public final Logger getLogger() {
        Logger logger;
        switch (kind) {
            case 0:
                // A Context owner holds no AppServices reference, so each getLogger call with kind
                // 0 obtains one from AppServices.create with the context.
                AppServices services = AppServices.create((Context) owner, null);
                logger = services.logger;
                AppServices.checkNotNull(logger);
                break;
            default:
                logger = ((AppServices) owner).logger;
                AppServices.checkNotNull(logger);
                break;
        }
        return logger;
    }

    @Override
    public final Context getContext() {
        return ((AppServices) owner).context;
    }

    @Override
    public final void dispatch(String err, int statusCode, Throwable e, byte[] body, Map headerMap) {
        ((EventManager) owner).dispatch(err, statusCode, e, body, headerMap);
    }

    @Override
    public final ComponentLifecycle getDataManager() {
        ComponentLifecycle dataManager = ((AppServices) owner).dataManager;
        AppServices.checkNotNull(dataManager);
        return dataManager;
    }

    public void flush() {
        ComponentLifecycle dataManager = ((AppServices) owner).dataManager;
        AppServices.checkNotNull(dataManager);
        dataManager.flush();
    }

    public final MetricsRecorder getConfig() {
        MetricsRecorder metrics = ((AppServices) owner).metrics;
        AppServices.checkReady(metrics);
        return metrics;
    }

    public final PreferenceProvider getPrefs() {
        PreferenceProvider prefs = ((AppServices) owner).preferences;
        AppServices.checkReady(prefs);
        return prefs;
    }

    public final JobScheduler getScheduler() {
        JobScheduler scheduler = ((AppServices) owner).jobScheduler;
        AppServices.checkReady(scheduler);
        return scheduler;
    }

    public final AppMeasurementConfig getSettings() {
        return ((AppServices) owner).settings;
    }

    public final void logRebind(Intent intent) {
        if (intent == null) {
            // A null intent is logged as a warning and returns early. Otherwise only the intent's
            // action is logged at debug level, passed ahead of the message text.
            getLogger().warning.log("onRebind called with null intent");
            return;
        }
        String action = intent.getAction();
        getLogger().debug.log(action, "onRebind called. action");
    }

    public final void logUnbind(Intent intent) {
        if (intent == null) {
            getLogger().warning.log("onUnbind called with null intent");
            return;
        }
        String action = intent.getAction();
        // Same handling as logRebind: a warning for a null intent, otherwise the action at debug
        // level.
        getLogger().debug.log(action, "onUnbind called for intent. action");
    }
}
