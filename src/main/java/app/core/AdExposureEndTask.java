/*
 * Ends one exposure of an ad unit on a background worker by lowering that unit's open-exposure
 * count in the session's shared maps. When a unit's count reaches zero, the time since that unit's
 * first exposure is recorded and its entries are removed. When no unit is left open, the time
 * since the session-wide first exposure is recorded and that start time is reset. A unit with no
 * count is only logged.
 */
package app.core;

import androidx.collection.ArrayMap;
import com.google.android.gms.common.internal.Preconditions;

public final class AdExposureEndTask implements Runnable {

  public final   AdSession session;
  public final   String adUnitId;
  public final   long    timestamp;


  public AdExposureEndTask(AdSession session, String adUnitId, long timestamp) {
    this.session    = session;
    this.adUnitId   = adUnitId;
    this.timestamp  = timestamp;
  }

  @Override
  public void run() {
    AdSession adSession = session;

    adSession.ensureNotMain();
    adSession.assertInitialized();

    String adUnitId = this.adUnitId;
    Preconditions.checkNotEmpty(adUnitId);

    ArrayMap counts = adSession.exposureCounts;
    // A missing entry means this end has no matching start, and it is logged in the else branch.
    Integer count = (Integer) counts.getOrDefault(adUnitId, null);
    if (count != null) {
      ScreenInfo currentScreenInfo   = adSession.getServices().getCurrentScreen();
      int remaining = count - 1;
      // Starts and ends pair up: a count of 2 is stored back as 1, and nothing is recorded until a
      // later end takes it to 0.
      if (remaining == 0) {
        counts.remove(adUnitId);
        ArrayMap firstTimes = adSession.firstExposureTimes;
        Long firstExposureTimestamp = (Long) firstTimes.getOrDefault(adUnitId, null);

        long timestamp = this.timestamp;
        if (firstExposureTimestamp == null) {
          adSession.getLogger().warning.log("First ad unit exposure time was never set");
        } else {
          // For a first exposure at 1000 and an end at 4000, the recorded duration is 3000.
          long exposureDuration = timestamp - firstExposureTimestamp;
          firstTimes.remove(adUnitId);
          adSession.recordAdUnitExposure(adUnitId, exposureDuration, currentScreenInfo);
        }

        // Counts are removed when they reach zero, so an empty map means every unit has ended.
        if (counts.isEmpty()) {
          long firstAdExposureTime = adSession.firstAdExposureTime;
          // A value of 0 marks the session start as unset, and it is set back to 0 after
          // recording; returning here leaves it at 0.
          if (firstAdExposureTime == 0L) {
            adSession.getLogger().warning.log("First ad exposure time was never set");
            return;
          }

          long duration = timestamp - firstAdExposureTime;
          adSession.recordAllAdExposure(duration, currentScreenInfo);
          adSession.firstAdExposureTime = 0L;
        }

      } else {
        counts.put(adUnitId, remaining);
      }
    } else {

      Logger logger = adSession.getLogger();
      logger.warning.log(adUnitId, "Call to endAdUnitExposure for unknown ad unit id");
    }
  }
}
