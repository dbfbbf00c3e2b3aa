/*
 * Contract for reaching the app context, two clocks, the logger and the data manager;
 * ServiceComponent implements it.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.common.util.Clock;

public interface ServiceProvider {
    Context getContext();

    Clock getClock();

    Logger getLogger();

    ComponentLifecycle getDataManager();

    Clock getTimer();
}
