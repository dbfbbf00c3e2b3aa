/*
 * Binds to a service only when its target package is not in the stopped state, behind a lazily
 * created singleton. bindService checks the context and delegates to bindIfNotStopped. That method
 * looks up the target package through PackageManagerWrapper and refuses the bind when the
 * package's stopped flag is set. The four tag lists are always the shared immutable empty list.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import app.core.PackageManagerWrapper;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ServiceConnector {
    public final List<String> primaryTags;
    public final List<String> secondaryTags;
    public final List<String> tertiaryTags;
    public final List<String> quaternaryTags;
    /**
     * volatile lets the unsynchronized first null check in getInstance see a fully built instance.
     */
    public static volatile ServiceConnector instance;
    public static final Object lock = new Object();

    public ServiceConnector() {
        List<String> emptyList = Collections.EMPTY_LIST;
        this.primaryTags = emptyList;
        this.secondaryTags = emptyList;
        this.tertiaryTags = emptyList;
        this.quaternaryTags = emptyList;
    }

    /**
     * Double-checked locking. The outer check skips the lock after the first call. The inner
     * check, under the lock, stops two threads that both saw null from each creating an instance.
     */
    public static ServiceConnector getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ServiceConnector();
                }
            }
        }
        return instance;
    }

    public static boolean bindService(Context context, Intent intent, ServiceConnection serviceConnection, int flags) {
        // Fails fast with NullPointerException on a null context, before any lookup.
        Objects.requireNonNull(context);
        return bindIfNotStopped(context, intent, serviceConnection, flags);
    }

    public static boolean bindIfNotStopped(Context context, Intent intent, ServiceConnection serviceConnection, int flags) {
        ComponentName component = intent.getComponent();
        // An intent with no explicit component has no package to inspect, so it is bound directly
        // with no stopped check.
        if (component == null) {
            return context.bindService(intent, serviceConnection, flags);
        }
        String packageName = component.getPackageName();
        Objects.equals("com.google.android.gms", packageName);
        try {
            // 0x200000 marks an application in the stopped state
            if ((PackageManagerWrapper.from(context).context.getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                // Returns false without calling bindService, so the connection gets no callbacks.
                Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                return false;
            }
            return context.bindService(intent, serviceConnection, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return context.bindService(intent, serviceConnection, flags);
        }
    }
}
