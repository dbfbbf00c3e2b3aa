/*
 * Immutable record of one event's counters for a package. The constructor rejects an empty package
 * or event name and a negative timestamp, previous timestamp or count. Records are never modified
 * in place: the two copy methods build a new record with some fields replaced and the rest carried
 * over, so the constructor checks run again.
 */
package app.core;

import com.google.android.gms.common.internal.Preconditions;

public final class MeasurementRecord {
    public final String packageName;
    public final String eventName;
    public final long timestamp;
    public final long previousTimestamp;
    public final long sessionId;
    public final long count;
    public final Long firstValue;
    public final Long secondValue;
    public final Long thirdValue;
    public final Boolean enabled;

    public MeasurementRecord(String packageName, String eventName, long timestamp, long previousTimestamp, long sessionId, long count, Long firstValue, Long secondValue, Long thirdValue, Boolean enabled) {
        Preconditions.checkNotEmpty(packageName);
        Preconditions.checkNotEmpty(eventName);
        Preconditions.checkArgument(timestamp >= 0L);
        Preconditions.checkArgument(previousTimestamp >= 0L);
        Preconditions.checkArgument(count >= 0L);
        this.packageName = packageName;
        this.eventName = eventName;
        this.timestamp = timestamp;
        this.previousTimestamp = previousTimestamp;
        this.sessionId = sessionId;
        this.count = count;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.enabled = enabled;
    }

    /**
     * The long firstValue is boxed into the Long field, so the copy never has a null firstValue. A
     * negative count makes the constructor throw IllegalArgumentException.
     */
    public final MeasurementRecord copyWithCounts(long count, long firstValue) {
        return new MeasurementRecord(packageName, eventName, timestamp, previousTimestamp, sessionId, count, firstValue, secondValue, thirdValue, enabled);
    }

    public final MeasurementRecord copyWithValues(Long secondValue, Long thirdValue, Boolean enabled) {
        // A false enabled is stored as null, so a copy made here only ever holds true or null in
        // that field.
        if (enabled != null && !enabled) {
            enabled = null;
        }
        return new MeasurementRecord(packageName, eventName, timestamp, previousTimestamp, sessionId, count, firstValue, secondValue, thirdValue, enabled);
    }
}
