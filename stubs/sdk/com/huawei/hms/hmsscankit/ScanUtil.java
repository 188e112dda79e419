// Stand-in for HMS Scan Kit's ScanUtil: decodes codes in a still image. The decoding here is done
// with ZXing (com.google.zxing:core, a dependency of the app).
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanFrame;
import com.huawei.hms.ml.scan.HmsScanFrameOptions;
import com.huawei.hms.ml.scan.HmsScanResult;

import java.util.EnumMap;
import java.util.Map;

public class ScanUtil {

    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        return decodeBitmap(bitmap, false);
    }

    public static HmsScanResult decode(Context context, HmsScanFrame frame, HmsScanFrameOptions options) {
        boolean multi = options != null && options.multiMode;
        if (frame.getBitmap() != null) {
            return new HmsScanResult(decodeBitmap(frame.getBitmap(), multi));
        }
        YuvImage yuv = frame.getYuvImage();
        if (yuv == null || yuv.getYuvFormat() != ImageFormat.NV21) return new HmsScanResult(new HmsScan[0]);
        LuminanceSource source = new PlanarYUVLuminanceSource(yuv.getYuvData(), yuv.getWidth(), yuv.getHeight(),
                0, 0, yuv.getWidth(), yuv.getHeight(), false);
        return new HmsScanResult(decodeSource(source, multi));
    }

    /** The codes in bitmap (all of them with multi, else the first); empty when there is none. */
    public static HmsScan[] decodeBitmap(Bitmap bitmap, boolean multi) {
        if (bitmap == null) return new HmsScan[0];
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        HmsScan[] scans = decodeSource(new RGBLuminanceSource(w, h, pixels), multi);
        for (HmsScan s : scans) s.originalBitmap = bitmap;
        return scans;
    }

    private static HmsScan[] decodeSource(LuminanceSource source, boolean multi) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(source));
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result[] results = multi
                    ? new GenericMultipleBarcodeReader(reader).decodeMultiple(image, hints)
                    : new Result[]{reader.decode(image, hints)};
            HmsScan[] scans = new HmsScan[results.length];
            for (int i = 0; i < results.length; i++) {
                scans[i] = new HmsScan(results[i].getText(), boundsOf(results[i].getResultPoints()));
            }
            return scans;
        } catch (Exception e) {
            return new HmsScan[0];
        }
    }

    private static Rect boundsOf(ResultPoint[] points) {
        if (points == null || points.length == 0) return new Rect();
        float l = Float.MAX_VALUE, t = Float.MAX_VALUE, r = 0, b = 0;
        for (ResultPoint p : points) {
            if (p == null) continue;
            l = Math.min(l, p.getX());
            t = Math.min(t, p.getY());
            r = Math.max(r, p.getX());
            b = Math.max(b, p.getY());
        }
        return new Rect((int) l, (int) t, (int) r, (int) b);
    }
}
