/*
 * Runnable that checks the measurement bridge is active and initialized and reads the app metadata
 * from it. It then posts an AtomicQueryTask that carries the caller's AtomicReference, the origin,
 * the event name and that metadata.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicFetchTask implements Runnable {

    public final ConditionalPropertyManager outer;
    public final AtomicReference reference;
    public final String packageName;
    public final String origin;
    public final String eventName;

    public AtomicFetchTask(ConditionalPropertyManager outer, AtomicReference reference, String origin, String eventName) {
        this.outer = outer;
        this.reference = reference;
        // This constructor always sets the package name to null, and it is passed on unchanged to
        // the query task.
        this.packageName = null;
        this.origin = origin;
        this.eventName = eventName;
    }

    @Override
    public final void run() {
        final AppServices services = outer.services;
        AppServices.checkActive(services.bridge);
        final AppMeasurementBridge bridge = services.bridge;
        bridge.checkInit();
        bridge.assertMain();
        final AppMetadata appInfo = bridge.getAppInfo(false);
        bridge.post(new AtomicQueryTask(bridge, this.reference, this.packageName, this.origin, this.eventName, appInfo));
    }
}
