package app.core;

import android.content.Context;

import clock.Clock;
import timer.Timer;

/**
 * Supplies the context, clock, logger, data manager and timer that components share.
 */
public interface ServiceProvider {
    Context getContext();

    Clock getClock();

    Logger getLogger();

    ComponentLifecycle getDataManager();

    Timer getTimer();
}
