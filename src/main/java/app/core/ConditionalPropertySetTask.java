/*
 * Runnable that stores a conditional user property. It requires a name, an origin and a value and
 * builds an attribute from them. It then creates the triggered, timed-out and expired events and
 * inserts one record that holds all three. If collection is disabled or any of the three events
 * fails to build, the store is left untouched.
 */
package app.core;

import com.google.android.gms.measurement.AppMeasurement;

import com.google.android.gms.common.internal.Preconditions;

public final class ConditionalPropertySetTask implements Runnable {

    public final ConditionalPropertyManager service;

    public final AppMeasurement.ConditionalUserProperty property;

    public ConditionalPropertySetTask(ConditionalPropertyManager service, AppMeasurement.ConditionalUserProperty property) {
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
        // These checks run before the enabled test, so a malformed property throws even when
        // collection is off.
        Preconditions.checkNotEmpty(property.mName);
        Preconditions.checkNotEmpty(property.mOrigin);
        Preconditions.checkNotNull(property.mValue);
        final AppServices services = service.services;
        if (!services.isEnabled()) {
            service.getLogger().debugWarnings.log("Conditional property not sent since collection is disabled");
            return;
        }
        final UserAttributeParcel attribute = new UserAttributeParcel(property.mName, property.mOrigin, property.mTriggeredTimestamp, property.mValue);
        final EventParams triggeredEvent;
        final EventParams timedOutEvent;
        final EventParams expiredEvent;
        try {
            // All three events use timestamp zero, whereas the clear task passes the property's
            // creation time.
            triggeredEvent = service.getEventFactory().createEvent(property.mAppId, property.mTriggeredEventName, property.mTriggeredEventParams, property.mOrigin, 0L);
            timedOutEvent = service.getEventFactory().createEvent(property.mAppId, property.mTimedOutEventName, property.mTimedOutEventParams, property.mOrigin, 0L);
            expiredEvent = service.getEventFactory().createEvent(property.mAppId, property.mExpiredEventName, property.mExpiredEventParams, property.mOrigin, 0L);
        } catch (IllegalArgumentException e) {
            return;
        }
        // The active flag is always false here, so a newly set property is stored as inactive.
        final ConditionalPropertyRecord var = new ConditionalPropertyRecord(property.mAppId, property.mOrigin, attribute, property.mCreationTimestamp, false, property.mTriggerEventName, timedOutEvent, property.mTriggerTimeout, triggeredEvent, property.mTimeToLive, expiredEvent);
        service.getStore().insertRecord(var);
    }
}
