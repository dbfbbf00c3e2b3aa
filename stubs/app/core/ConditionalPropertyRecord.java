// Stand-in for Play services measurement internals: the conditional user property parcel.
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ConditionalPropertyRecord extends AbstractSafeParcelable {
	public static final Parcelable.Creator<ConditionalPropertyRecord> CREATOR = new RecordCreator();

	public final String appId;

	/**
	 * Keeps only appId and drops every other argument, and its parcel writes only field 2, while
	 * the conditional user property parcel keeps and writes all of these values.
	 */
	public ConditionalPropertyRecord(String appId, String origin, UserAttributeParcel attribute, long creationTimestamp, boolean active, String triggerEventName, EventParams timedOutEvent, long triggerTimeout, EventParams triggeredEvent, long timeToLive, EventParams expiredEvent) {
		this.appId = appId;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		int start = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeString(parcel, 2, appId, false);
		SafeParcelWriter.finishObjectHeader(parcel, start);
	}
}
