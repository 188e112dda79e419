// Stand-in for HMS Scan Kit's HmsScanFrame: an image to decode, from a bitmap or a camera frame.
package com.huawei.hms.ml.scan;

import android.graphics.Bitmap;
import android.graphics.YuvImage;

public class HmsScanFrame {
    final Bitmap bitmap;
    final YuvImage yuvImage;

    public HmsScanFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.yuvImage = null;
    }

    public HmsScanFrame(YuvImage yuvImage) {
        this.bitmap = null;
        this.yuvImage = yuvImage;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public YuvImage getYuvImage() {
        return yuvImage;
    }

    public int getWidth() {
        return bitmap != null ? bitmap.getWidth() : yuvImage.getWidth();
    }

    public int getHeight() {
        return bitmap != null ? bitmap.getHeight() : yuvImage.getHeight();
    }
}
