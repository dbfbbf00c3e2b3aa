/*
 * Rebuilds a UserAttributeParcel from a parcel by reading tagged fields until the object's end
 * position. The low 16 bits of each header select the field, and unknown ids are skipped so extra
 * fields do not stop the read. Fields 4, 5 and 8 are nullable numbers where a size of zero means
 * null.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import parcel.ParcelReader;

public final class UserAttributeCreator implements Parcelable.Creator {
  
  @Override
  public final Object createFromParcel(Parcel source) {
    int end   = SafeParcelReader.validateObjectHeader(source);
    String  name = null, stringValue = null, origin = null;
    Float   floatValue = null;
    Long    longValue = null;
    Double  doubleValue = null;
    long    timestamp = 0L;
    int     version = 0;

    while (source.dataPosition() < end) {
      int header = source.readInt();
      switch (0xffff & header) {

        case 1: {
          version = SafeParcelReader.readInt(source, header);
          break;
        }

        case 2: {
          name = SafeParcelReader.createString(source, header);
          break;
        }

        case 3: {
          timestamp = SafeParcelReader.readLong(source, header);
          break;
        }

        case 4: {
          int size = SafeParcelReader.readSize(source, header);
          // A non-zero size is checked against the expected width (8 for long and double, 4 for
          // float) before the raw value is read.
          if (size != 0) {
            ParcelReader.validateChunk(source, size, 8);
            longValue = source.readLong();
          } else {
            longValue = null;
          }
          break;
        }

        case 5: {
          int size = SafeParcelReader.readSize(source, header);
          if (size != 0) {
            ParcelReader.validateChunk(source, size, 4);
            // The float is passed on separately, and the parcel constructor turns it into the
            // double value only for version 1.
            floatValue = source.readFloat();
          } else {
            floatValue = null;
          }
          break;
        }

        case 6: {
          stringValue = SafeParcelReader.createString(source, header);
          break;
        }

        case 7: {
          // String (field = origin)
          origin = SafeParcelReader.createString(source, header);
          break;
        }

        case 8: {
          int size = SafeParcelReader.readSize(source, header);
          if (size != 0) {
            ParcelReader.validateChunk(source, size, 8);
            doubleValue = source.readDouble();
          } else {
            doubleValue = null;
          }
          break;
        }

        default:
          SafeParcelReader.skipUnknownField(source, header);
          break;
      }
    }
    // Confirms that reading stopped exactly at the object's end position.
    SafeParcelReader.ensureAtEnd(source, end);
    return (new UserAttributeParcel(version, name, timestamp , longValue, floatValue, stringValue, origin, doubleValue));


  }

  @Override
  public final Object[] newArray(int size) {
    // Returns a typed array so callers get UserAttributeParcel elements.
    return new UserAttributeParcel[size];
  }
}
