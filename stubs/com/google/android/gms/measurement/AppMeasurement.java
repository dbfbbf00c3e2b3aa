// Stand-in for Play services measurement's AppMeasurement (not served): only the conditional user property.
package com.google.android.gms.measurement;

import android.os.Bundle;

public class AppMeasurement {
	/**
	 * Only the public fields are here, so this stub has no copy constructor like the one
	 * AppMeasurement.ConditionalUserProperty has.
	 */
	public static class ConditionalUserProperty {
		public String mAppId;
		public String mOrigin;
		public String mName;
		public Object mValue;
		public String mTriggerEventName;
		public long mTriggerTimeout;
		public String mTimedOutEventName;
		public Bundle mTimedOutEventParams;
		public String mTriggeredEventName;
		public Bundle mTriggeredEventParams;
		public long mTriggeredTimestamp;
		public long mTimeToLive;
		public String mExpiredEventName;
		public Bundle mExpiredEventParams;
		public long mCreationTimestamp;
		public boolean mActive;
	}
}
