// Stand-in for Play services measurement internals: the app metadata parcel.
package app.core;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AppMetadata extends AbstractSafeParcelable {
	public final String appId;
	public final String gmpAppId;
	public final String appInstanceId;
	public final boolean measurementEnabled;
	public final boolean deleteAttributes;
	public final String firebaseInstanceId;
	public final long installTimestamp;
	public final boolean collectionFlag;
	public final boolean consentFlag;
	public final String extraId;

	/**
	 * Keeps only ten of the arguments: versionName, versionCode, installer, sdkVersion,
	 * packageValue, dynamiteVersion, appType and ssaidCollection are dropped here, while the app
	 * metadata parcel keeps each of them as a field of its own.
	 */
	public AppMetadata(String appId, String gmpAppId, String versionName, long versionCode, String installer, long sdkVersion, long packageValue, String appInstanceId, boolean measurementEnabled, boolean deleteAttributes, String firebaseInstanceId, long dynamiteVersion, long installTimestamp, int appType, boolean collectionFlag, boolean consentFlag, boolean ssaidCollection, String extraId) {
		this.appId = appId;
		this.gmpAppId = gmpAppId;
		this.appInstanceId = appInstanceId;
		this.measurementEnabled = measurementEnabled;
		this.deleteAttributes = deleteAttributes;
		this.firebaseInstanceId = firebaseInstanceId;
		this.installTimestamp = installTimestamp;
		this.collectionFlag = collectionFlag;
		this.consentFlag = consentFlag;
		this.extraId = extraId;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Writes only the two ids, as fields 2 and 3, so the other stored values never reach the
		// parcel; a safe-parcelable writer for this parcel writes every field the class holds.
		int start = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeString(parcel, 2, appId, false);
		SafeParcelWriter.writeString(parcel, 3, gmpAppId, false);
		SafeParcelWriter.finishObjectHeader(parcel, start);
	}
}
