/*
 * Holds a user attribute as an immutable parcelable with a name, timestamp, origin and a value
 * kept in one of three typed fields. Building from a plain object sets version 2 and stores the
 * value in the field that matches its type. The object is written to a parcel here and read back
 * by UserAttributeCreator.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.Preconditions;
import parcel.ParcelWriter;

public final class UserAttributeParcel extends AbstractSafeParcelable {

  public final int version;
  public final String name;             // Name of the user attribute
  public final long timestamp;
  public final String origin;
  public final Long longValue;          // Long value of the user attribute
  public final Double doubleValue;             // Double value of the user attribute
  public final String stringValue; // String value of the user attribute

  public static final Parcelable.Creator<UserAttributeParcel> CREATOR = new UserAttributeCreator();

  /**
   * When several typed fields are set, as the full constructor allows, long wins over double and
   * double wins over string; if all are null, the result is null.
   */
  public final Object getValue() {
    if (longValue != null) return longValue;
    if (doubleValue != null) return doubleValue;
    if (stringValue != null) return stringValue;
    return null;
  }

  /**
   * The record's value must be a Long, String or Double, or the object constructor throws.
   */
  public UserAttributeParcel(UserPropertyRecord record) {
    this(record.name, record.origin, record.timestamp, record.value);
  }


  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = ParcelWriter.beginObjectHeader(parcel, 20293);
    
    ParcelWriter.writeHeader(parcel, 1, 4);
    parcel.writeInt(version);

    ParcelWriter.writeString(parcel, 2, this.name);

    ParcelWriter.writeHeader(parcel, 3, 8);
    parcel.writeLong(this.timestamp);
    // Numeric fields 4 and 8 are written only when set, so the reader falls back to null; field 5,
    // the float, is never written, and doubles always go in field 8.
    if (longValue != null) {
      ParcelWriter.writeHeader(parcel, 4, 8); 
      parcel.writeLong(longValue);
    }

    ParcelWriter.writeString(parcel, 6, this.stringValue);
    ParcelWriter.writeString(parcel, 7, this.origin);
    if (doubleValue != null) { 
      ParcelWriter.writeHeader(parcel, 8, 8); 
      parcel.writeDouble(doubleValue);
    }

    ParcelWriter.finishObjectHeader(parcel, start);
  }

  public UserAttributeParcel(String name, String origin, long timestamp, Object value) {
    Preconditions.checkNotEmpty(name);
    this.version = 2;
    this.name = name;
    this.timestamp = timestamp;
    this.origin = origin;
    // For example, 5L sets longValue to 5 and 2.5 sets doubleValue, while an Integer or Float
    // throws because only Long, String and Double are matched.
    if (value == null) {
      longValue = null;
      doubleValue = null;
      stringValue = null;
    } else if (value instanceof Long) {
      longValue = (Long) value;
      doubleValue = null;
      stringValue = null;
    } else if (value instanceof String) {
      longValue = null;
      doubleValue = null;
      stringValue = (String) value;
    } else if (value instanceof Double) {
      longValue = null;
      doubleValue = (Double) value;
      stringValue = null;
    } else {
      throw new IllegalArgumentException("User attribute given of un-supported type");
    }
  }

  public UserAttributeParcel(int version, String name, long timestamp, Long longValue, Float floatValue, String stringValue, String origin, Double doubleValue) {
    this.version = version;
    this.name = name;
    this.timestamp = timestamp;
    this.longValue = longValue;
    // A version 1 parcel carries its number as a float, so 1.5f becomes a doubleValue of 1.5 and
    // the double argument is ignored; later versions use the double directly.
    if (version == 1) {
      this.doubleValue = floatValue != null ? Double.valueOf(floatValue.doubleValue()) : null;
    } else {
      this.doubleValue = doubleValue;
    }
    this.stringValue = stringValue;
    this.origin = origin;
  }
}
