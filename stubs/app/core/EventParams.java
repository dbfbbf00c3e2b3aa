// Stand-in for Play services measurement internals: the event parcel.
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class EventParams extends AbstractSafeParcelable {
	public static final Parcelable.Creator<EventParams> CREATOR = new Parcelable.Creator<EventParams>() {
		@Override
		public EventParams createFromParcel(Parcel parcel) {
			// Reads the four fields by position, and passes each header int on without checking
			// its field id, so a parcel whose fields come in another order or include extra fields
			// is misread. Generated safe-parcel creators instead loop over headers until the end
			// and switch on each field id, skipping unknown ones.
			int end = SafeParcelReader.validateObjectHeader(parcel);
			String name = SafeParcelReader.createString(parcel, parcel.readInt());
			BundleWrapper params = (BundleWrapper) SafeParcelReader.createParcelable(parcel, parcel.readInt(), BundleWrapper.CREATOR);
			String origin = SafeParcelReader.createString(parcel, parcel.readInt());
			long timestamp = SafeParcelReader.readLong(parcel, parcel.readInt());
			SafeParcelReader.ensureAtEnd(parcel, end);
			return new EventParams(name, params, origin, timestamp);
		}

		@Override
		public EventParams[] newArray(int size) {
			return new EventParams[size];
		}
	};

	public final String name;
	public final BundleWrapper params;
	public final String origin;
	public final long timestamp;

	public EventParams(String name, BundleWrapper params, String origin, long timestamp) {
		this.name = name;
		this.params = params;
		this.origin = origin;
		this.timestamp = timestamp;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		int start = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeString(parcel, 2, name, true);
		SafeParcelWriter.writeParcelable(parcel, 3, params, flags, true);
		SafeParcelWriter.writeString(parcel, 4, origin, true);
		SafeParcelWriter.writeLong(parcel, 5, timestamp);
		SafeParcelWriter.finishObjectHeader(parcel, start);
	}
}
