/*
 * Parcelable holder for a Bundle, written as a safe-parcel object whose only field, id 2, is a
 * copy of the Bundle, and read back by BundleCreator. It also exposes the bundle's "value" entry
 * as a Double, a copy of the bundle, and iteration over its keys.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import parcel.ParcelWriter;

import java.util.Iterator;

public final class BundleWrapper extends AbstractSafeParcelable implements Iterable<String> {
    public static final Parcelable.Creator<BundleWrapper> CREATOR = new BundleCreator();

    public final Bundle bundle;

    public BundleWrapper(Bundle bundle) {
        this.bundle = bundle;
    }

    public final Double getValue() {
        // Bundle.getDouble returns 0.0 for a missing key, so this yields a boxed 0.0 rather than
        // null.
        return bundle.getDouble("value");
    }

    public final Bundle copyBundle() {
        return new Bundle(bundle);
    }

    @Override
    public final Iterator<String> iterator() {
        return new com.google.android.gms.internal.clearcut.BundleKeyIterator(this);
    }

    @Override
    public final String toString() {
        return bundle.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeBundle(parcel, 2, copyBundle());
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
