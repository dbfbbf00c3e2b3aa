/*
 * Runnable that stores the clearing of a conditional user property. After requiring a non-empty
 * name, it builds a record with a name-only attribute and the property's expired event and inserts
 * that record into the store. Nothing is stored when collection is disabled or when the expired
 * event cannot be built.
 */
package app.core;

import com.google.android.gms.measurement.AppMeasurement;

import com.google.android.gms.common.internal.Preconditions;

public final class ConditionalPropertyClearTask implements Runnable {

    public final ConditionalPropertyManager service;

    public final AppMeasurement.ConditionalUserProperty property;

    public ConditionalPropertyClearTask(ConditionalPropertyManager service, AppMeasurement.ConditionalUserProperty property) {
        this.service = service;
        this.property = property;
    }

    @Override
    public final void run() {
        final ConditionalPropertyManager service = this.service;
        service.checkInit();
        service.assertMain();
        final AppMeasurement.ConditionalUserProperty property = this.property;
        Preconditions.checkNotNull(property);
        Preconditions.checkNotEmpty(property.mName);
        final AppServices services = service.services;
        if (!services.isEnabled()) {
            service.getLogger().debugWarnings.log("Conditional property not cleared since collection is disabled");
            return;
        }
        // The attribute carries only the name: its origin and value are null and its timestamp is
        // zero.
        final UserAttributeParcel attribute = new UserAttributeParcel(property.mName, null, 0L, null);
        final EventParams expiredEvent;
        try {
            expiredEvent = service.getEventFactory().createEvent(property.mAppId, property.mExpiredEventName, property.mExpiredEventParams, property.mOrigin, property.mCreationTimestamp);
        } catch (IllegalArgumentException e) {
            return;
        }
        // The timed-out and triggered events are null here, while the active flag, trigger timeout
        // and time to live come from the caller's property.
        final ConditionalPropertyRecord conditionalPropertyRecord = new ConditionalPropertyRecord(property.mAppId, property.mOrigin, attribute, property.mCreationTimestamp, property.mActive, property.mTriggerEventName, null, property.mTriggerTimeout, null, property.mTimeToLive, expiredEvent);
        service.getStore().insertRecord(conditionalPropertyRecord);
    }
}
