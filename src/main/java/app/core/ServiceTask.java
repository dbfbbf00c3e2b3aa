/*
 * One Runnable that dispatches on an integer task type and casts its target and payload to match
 * that type. Types 0 to 8 report the install referrer, apply or update records on an event
 * manager, connect to or register a measurement service, and start the event manager's background
 * components. They also fire an upload timer off the main thread, notify a completion listener and
 * pass an event sink to a handler. Any other type logs a slow-intent warning and finishes the
 * intent. Each type needs matching argument types, or run fails with ClassCastException.
 */
package app.core;

import android.content.Intent;
import android.util.Log;

import app.listener.PushTokenListener;
import com.google.android.gms.common.internal.Preconditions;

import androidx.fragment.app.RequestHelpers;

import java.util.Map;

public final class ServiceTask implements Runnable {
    public final int taskType;
    public final Object target;
    public final Object payload;

    public ServiceTask(int taskType, Object target, Object payload) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Sets the same fields as the first constructor with the arguments in another order; both let
     * the caller choose the type.
     */
    public ServiceTask(Object payload, Object target, int taskType) {
        this.taskType = taskType;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Fixes type 0, the install-referrer report, with the services as payload and a logger as
     * target for the warning.
     */
    public ServiceTask(AppServices payload, Logger target) {
        this.taskType = 0;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                AppServices appServices = (AppServices) this.payload;
                referrer.InstallReferrerReporter service = appServices.installReferrerCallback;
                // Without a reporter, only a warning is logged and nothing is reported.
                if (service != null) {
                    String packageName = service.services.context.getPackageName();
                    service.report(packageName);
                    return;
                }
                ((Logger) this.target).warnings.log("Install Referrer Reporter is null");
                return;
            case 1:
                ServiceBinder binder = (ServiceBinder) this.target;
                binder.manager.checkStarted();
                ConditionalPropertyRecord record = (ConditionalPropertyRecord) this.payload;
                EventManager propertyManager = binder.manager;
                AppMetadata appInfo = propertyManager.getAppInfo(record.appId);
                // A record whose app id has no stored metadata is dropped without any log entry.
                if (appInfo != null) {
                    propertyManager.applyRecord(record, appInfo);
                }
                return;
            case 2:
                ServiceBinder binder2 = (ServiceBinder) this.target;
                binder2.manager.checkStarted();
                binder2.manager.updateAppInfo((AppMetadata) this.payload);
                return;
            case 3:
                ServiceConnector connector = (ServiceConnector) this.target;
                ServiceConnector.connect(connector, (ServiceState) this.payload, false);
                connector.pendingService = null;
                AppMeasurementBridge bridge = connector.bridge();
                bridge.checkInit();
                bridge.assertMain();
                bridge.post(new TaskDispatcher(1, bridge, null));
                return;
            case 4:
                ConnectionCallback callback = (ConnectionCallback) this.target;
                // The connecting flag is reset under the callback's lock before the connection
                // check, so it is cleared even when a service is already connected.
                synchronized (callback) {
                    callback.connecting = false;
                    if (callback.bridge.isConnected()) {
                        return;
                    }
                    callback.bridge.getLogger().infoLogs.log("Connected to service");
                    AppMeasurementBridge connectedBridge = callback.bridge;
                    MeasurementService measurementService = (MeasurementService) this.payload;
                    connectedBridge.checkInit();
                    Preconditions.checkNotNull(measurementService);
                    // The service is stored before onConnected and flushQueue are called, so both
                    // run with it in place.
                    connectedBridge.service = measurementService;
                    connectedBridge.onConnected();
                    connectedBridge.flushQueue();
                    return;
                }
            case 5:
                final EventManager manager = (EventManager) this.target;
                final AppServices appServices2 = manager.services;
                AppServices.checkInitialized(appServices2.lifecycle);
                appServices2.lifecycle.ensureInitialized();
                // Each component is started before it is stored on the manager, in this order:
                // database helper, writer, reader, upload scheduler.
                final DatabaseHelper databaseHelper = new DatabaseHelper(manager);
                databaseHelper.start();
                manager.databaseHelper = databaseHelper;
                appServices2.settings.owner = manager.ownerId;
                final EventWriter eventWriter = new EventWriter(manager);
                eventWriter.start();
                manager.eventWriter = eventWriter;
                final EventReader eventReader = new EventReader(manager);
                eventReader.start();
                manager.eventReader = eventReader;
                final UploadScheduler uploadScheduler = new UploadScheduler(manager);
                uploadScheduler.start();
                manager.uploadScheduler = uploadScheduler;
                manager.pendingService = new ServiceMonitor(manager);
                // A mismatch between the expected and ready upload counts only produces a warning;
                // initialization still continues.
                if (manager.expectedUploads != manager.readyUploads) {
                    AppServices.checkInitialized(appServices2.logger);
                    appServices2.logger.warnings.logValues(manager.expectedUploads, "Not all upload components initialized", manager.readyUploads);
                }
                manager.initialized = true;
                AppServices.checkInitialized(appServices2.lifecycle);
                appServices2.lifecycle.ensureInitialized();
                manager.getUploader().startUploads();
                final PreferenceProvider preferences = appServices2.preferences;
                AppServices.checkPreferences(preferences);
                // Zero means no first-run time has been stored, so it is written on the first pass
                // and kept on later ones.
                if (preferences.firstRunTime.get() == 0L) {
                    appServices2.clock.getClass();
                    final long currentTimeMillis = System.currentTimeMillis();
                    preferences.firstRunTime.set(currentTimeMillis);
                }
                manager.scheduleUploads();
                return;
            case 6:
                ((ServiceProvider) this.payload).getClock();
                // The same instance is resubmitted unchanged, so the timer branch runs only on a
                // pass off the main thread.
                if (common.MainThread.isCurrent()) {
                    // Re-run this task on the provider's scheduler
                    ((ServiceProvider) this.payload).getDataManager().execute(this);
                    return;
                } else {
                    final UploadTimer timer = (UploadTimer) this.target;
                    // Reads and clears the scheduled time together; a zero value means nothing is
                    // pending, so the timer does not fire.
                    final int scheduled = (timer.scheduledTime == 0L) ? 0 : 1;
                    timer.scheduledTime = 0L;
                    if (scheduled != 0) {
                        timer.fire();
                        return;
                    }
                    return;
                }
            case 7:
                final tasks.ListenerHolder holder = (tasks.ListenerHolder) this.target;
                synchronized (holder.lock) {
                    // If the listener has been cleared, no notification is delivered.
                    if (holder.listener != null) {
                        com.google.android.gms.tasks.OnCompleteListener completionListener = holder.listener;
                        ((PushTokenListener) completionListener).onComplete((com.google.android.gms.tasks.Task) this.payload);
                    }
                    return;
                }
            case 8:
                // The entry's key supplies the handler, and its value is not used here.
                final Map.Entry entry = (Map.Entry) this.payload;
                final events.EventSink sink = (events.EventSink) this.target;
                ((events.EventHandler) entry.getKey()).handle(sink);
                return;
            default:
                final messaging.IntentCompletion completion = (messaging.IntentCompletion) this.payload;
                final Intent intent = (Intent) this.target;
                final String action = intent.getAction();
                // 61 is the length of the two fixed message parts (41 and 20 characters), so the
                // builder is sized for the whole warning.
                final int length = RequestHelpers.lengthWith(action, 61);
                final StringBuilder sb = new StringBuilder(length);
                sb.append("Service took too long to process intent: ");
                sb.append(action);
                sb.append(" App may get closed.");
                Log.w("EnhancedIntentService", sb.toString());
                completion.finish();
                return;
        }
    }
}
