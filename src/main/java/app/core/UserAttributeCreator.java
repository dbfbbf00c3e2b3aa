package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import parcel.ParcelReader;

/**
 * Reads fields by id until the header's end position; unknown ids are skipped.
 */
public final class UserAttributeCreator implements Parcelable.Creator {
  
  @Override
  public final Object createFromParcel(Parcel source) {
    int slot   = SafeParcelReader.validateObjectHeader(source);
    String  s1 = null, s2 = null, s3 = null;
    Float   f1 = null;
    Long    l1 = null;
    Double  d1 = null;
    long    l2 = 0L;
    int     i1 = 0;

    while (source.dataPosition() < slot) {
      int z1 = source.readInt();
      switch (0xffff & z1) {

        case 1: {
          i1 = SafeParcelReader.readInt(source, z1);
          break;
        }

        case 2: {
          s1 = SafeParcelReader.createString(source, z1);
          break;
        }

        case 3: {
          l2 = SafeParcelReader.readLong(source, z1);
          break;
        }

        case 4: {
          // A size of 0 stands for a null Long; otherwise the chunk must hold 8 bytes.
          int k1 = SafeParcelReader.readSize(source, z1);
          if (k1 != 0) {
            ParcelReader.validateChunk(source, k1, 8);
            l1 = source.readLong();
          } else {
            l1 = null;
          }
          break;
        }

        case 5: {
          int sz = SafeParcelReader.readSize(source, z1);
          if (sz != 0) {
            ParcelReader.validateChunk(source, sz, 4);
            // Older parcels may store the double value as a float in this field.
            f1 = source.readFloat();
          } else {
            f1 = null;
          }
          break;
        }

        case 6: {
          s2 = SafeParcelReader.createString(source, z1);
          break;
        }

        case 7: {
          // String (field = origin)
          s3 = SafeParcelReader.createString(source, z1);
          break;
        }

        case 8: {
          int sz = SafeParcelReader.readSize(source, z1);
          if (sz != 0) {
            ParcelReader.validateChunk(source, sz, 8);
            d1 = source.readDouble();
          } else {
            d1 = null;
          }
          break;
        }

        default:
          // Skipping unknown ids keeps parcels with newer fields readable.
          SafeParcelReader.skipUnknownField(source, z1);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(source, slot);
    // Field 6 becomes the string value and field 7 the origin, matching the write order.
    return (new UserAttributeParcel(i1, s1, l2 , l1, f1, s2, s3, d1));


  }

  @Override
  public final Object[] newArray(int size) {
    return new UserAttributeParcel[size];
  }
}
