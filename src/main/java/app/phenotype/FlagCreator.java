/*
 * Rebuilds a zzi from a safe-parcel Parcel. It reads a name (field 2) and one slot for each value
 * kind: long (3), boolean (4), double (5), string (6) and bytes (7). It also reads two ints,
 * valueType (8) and flagType (9). Headers are read until the end offset from validateObjectHeader,
 * unknown ids are skipped, and ensureAtEnd checks that reading stopped at that offset.
 */
package app.phenotype;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.phenotype.zzi;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FlagCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        byte[] bytesValue = null;
        String stringValue = null;
        long longValue = 0;
        double doubleValue = 0.0d;
        boolean booleanValue = false;
        int valueType = 0;
        int flagType = 0;
        // Every value slot is read if it is present. An absent slot keeps its default of 0, 0.0,
        // false or null, so the parcel alone decides which slots are filled.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    longValue = SafeParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    booleanValue = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    doubleValue = SafeParcelReader.readDouble(parcel, header);
                    break;
                case 6:
                    stringValue = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    bytesValue = SafeParcelReader.createByteArray(parcel, header);
                    break;
                case 8:
                    valueType = SafeParcelReader.readInt(parcel, header);
                    break;
                case 9:
                    flagType = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The constructor takes the values in field-id order, 2 through 9.
        return new zzi(name, longValue, booleanValue, doubleValue, stringValue, bytesValue, valueType, flagType);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new zzi[size];
    }
}
