/*
 * Acts as a timer callback whose action depends on mode. Mode 0 treats the timeout as inactivity
 * and disconnects an AppMeasurementBridge from its service if it is connected. Any other mode
 * reconfigures a SessionTracker and records the current elapsed realtime on its host's ad session.
 */
package app.core;

import android.os.SystemClock;

import com.google.android.gms.common.util.Clock;

public final class IdleCheckTask extends UploadTimer {
  public final  int       mode;
  public final  TimerOwner owner;


  public IdleCheckTask(TimerOwner owner, ServiceProvider provider, int mode) {
    super(provider);
    this.mode = mode;
    this.owner = owner;
  }


  @Override
  public final void fire() {
    switch (mode) {
      case 0: {
        AppMeasurementBridge service = (AppMeasurementBridge) owner;
        service.assertMain();
        if (service.isConnected()) {
          service.getLogger().info.log("Inactivity, disconnecting from the service");
          service.disconnect();
        }
        break;
      }

      default: {
        SessionTracker service = (SessionTracker) owner;
        service.assertMain();

        service.configure(false, false);

        AdSession adSession = service.host.adSession;
        // Fails when the host has no ad session, before any time is recorded.
        if (adSession == null) {
          throw new IllegalStateException("Component not created");
        }

        Clock clock = service.getTimer();
        clock.getClass();

        adSession.recordElapsed(SystemClock.elapsedRealtime());
      }
    }
  }
}
