/*
 * Rebuilds a Configuration from a safe-parcel Parcel. It reads field headers until the end offset
 * from validateObjectHeader and keeps field 2 as an int, field 3 as an array of zzi read through
 * zzi.CREATOR, and field 4 as a string array. Any other field id is skipped.
 */
package app.phenotype;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.phenotype.Configuration;
import com.google.android.gms.phenotype.zzi;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConfigurationCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String[] strArr = null;
        zzi[] flags = null;
        int i = 0;
        // Fields are matched by id, so they may arrive in any order. A field that never appears
        // keeps its default of 0 or null, and that value is passed to the constructor.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 2) {
                if (fieldId != 3) {
                    if (fieldId != 4) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        strArr = SafeParcelReader.createStringArray(parcel, header);
                    }
                } else {
                    flags = SafeParcelReader.createTypedArray(parcel, header, zzi.CREATOR);
                }
            } else {
                i = SafeParcelReader.readInt(parcel, header);
            }
        }
        // The constructor takes the values in field-id order: 2, 3, then 4.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new Configuration(i, flags, strArr);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new Configuration[size];
    }
}
