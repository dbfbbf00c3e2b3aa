/*
 * Rebuilds a ConditionalPropertyRecord from a safe-parcel encoded Parcel. Starting from defaults
 * of null, zero and false, it reads field headers until the end position taken from the object
 * header. Each field id from 2 to 12 fills its matching local, and unknown ids are skipped rather
 * than failing. ensureAtEnd then checks that reading stopped exactly at that end. The locals go to
 * the constructor in field-id order.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class RecordCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new ConditionalPropertyRecord[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the data position just past this object's fields, taken from the object header.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String thirdString = null;
        boolean flag = false;
        long firstLong = 0;
        long thirdLong = 0;
        String secondString = null;
        EventParams thirdParams = null;
        long secondLong = 0;
        EventParams secondParams = null;
        EventParams firstParams = null;
        UserAttributeParcel attribute = null;
        String firstString = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits hold the field id
            switch (0xFFFF & readInt) {
                case 2:
                    firstString = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    secondString = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 4:
                    // Nested parcelables are decoded by the CREATOR of their own type; ids 8, 10
                    // and 12 all decode through EventParams.CREATOR into three separate locals.
                    attribute = (UserAttributeParcel) SafeParcelReader.createParcelable(parcel, readInt, UserAttributeParcel.CREATOR);
                    break;
                case 5:
                    firstLong = SafeParcelReader.readLong(parcel, readInt);
                    break;
                case 6:
                    flag = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 7:
                    thirdString = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 8:
                    firstParams = (EventParams) SafeParcelReader.createParcelable(parcel, readInt, EventParams.CREATOR);
                    break;
                case 9:
                    secondLong = SafeParcelReader.readLong(parcel, readInt);
                    break;
                case 10:
                    secondParams = (EventParams) SafeParcelReader.createParcelable(parcel, readInt, EventParams.CREATOR);
                    break;
                case 11:
                    thirdLong = SafeParcelReader.readLong(parcel, readInt);
                    break;
                case 12:
                    thirdParams = (EventParams) SafeParcelReader.createParcelable(parcel, readInt, EventParams.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Argument order follows field ids 2 through 12. A new field therefore needs both a case
        // above and an argument at the matching position here.
        return new ConditionalPropertyRecord(firstString, secondString, attribute, firstLong, flag, thirdString, firstParams, secondLong, secondParams, thirdLong, thirdParams);
    }
}
