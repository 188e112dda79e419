// Stand-in for HMS Scan Kit's HmsScan: one decoded code, its text and where it sits in the image.
package com.huawei.hms.ml.scan;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class HmsScan implements Parcelable {
    public final String originalValue;
    private final Rect borderRect;
    public Bitmap originalBitmap;

    public HmsScan(String originalValue, Rect borderRect) {
        this.originalValue = originalValue;
        this.borderRect = borderRect;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public Rect getBorderRect() {
        return borderRect;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    protected HmsScan(Parcel in) {
        originalValue = in.readString();
        borderRect = in.readParcelable(Rect.class.getClassLoader());
        originalBitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalValue);
        dest.writeParcelable(borderRect, flags);
        dest.writeParcelable(originalBitmap, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
        @Override
        public HmsScan createFromParcel(Parcel in) {
            return new HmsScan(in);
        }

        @Override
        public HmsScan[] newArray(int size) {
            return new HmsScan[size];
        }
    };
}
