/*
 * Rebuilds an ExperimentTokens from a safe-parcel Parcel. It walks the field headers up to the end
 * offset returned by validateObjectHeader. Field 2 is read as a string, field 3 as a byte array,
 * field 8 as an int array, and fields 4 to 7 and 9 as arrays of byte arrays. Unknown ids are
 * skipped rather than rejected.
 */
package app.phenotype;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.phenotype.ExperimentTokens;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ExperimentTokensCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        byte[] direct = null;
        byte[][] gaia = null;
        byte[][] pseudo = null;
        byte[][] always = null;
        byte[][] other = null;
        int[] weak = null;
        byte[][] directs = null;
        // Fields are matched by id, not by position, so their order in the parcel does not matter.
        // A field that is absent stays null.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    direct = SafeParcelReader.createByteArray(parcel, header);
                    break;
                case 4:
                    gaia = SafeParcelReader.createByteArrayArray(parcel, header);
                    break;
                case 5:
                    pseudo = SafeParcelReader.createByteArrayArray(parcel, header);
                    break;
                case 6:
                    always = SafeParcelReader.createByteArrayArray(parcel, header);
                    break;
                case 7:
                    other = SafeParcelReader.createByteArrayArray(parcel, header);
                    break;
                case 8:
                    weak = SafeParcelReader.createIntArray(parcel, header);
                    break;
                case 9:
                    directs = SafeParcelReader.createByteArrayArray(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // ensureAtEnd checks that reading stopped exactly at the end offset taken from the object
        // header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The arguments follow field-id order, 2 through 9.
        return new ExperimentTokens(str, direct, gaia, pseudo, always, other, weak, directs);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new ExperimentTokens[size];
    }
}
