package qrimage;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

import cn.bingoogolapple.qrcode.core.ProcessDataTask;
import cn.bingoogolapple.qrcode.core.ScanResult;

/**
 * Reads a QR code or bar code from a picture (for a ProcessDataTask) with ZXing and passes what it
 * read to the callback; a picture with no code found is not reported.
 */
public class QrImageDecoder implements ProcessDataTask.Delegate {

    private final QrImageCallback callback;

    public QrImageDecoder(QrImageCallback callback) {
        this.callback = callback;
    }

    @Override
    public ScanResult processBitmapData(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return new ScanResult(result.getText());
        } catch (Exception e) {
            return new ScanResult(null);
        }
    }

    @Override
    public void onPostParseData(ScanResult scanResult) {
        if (callback != null && scanResult != null && scanResult.result != null) {
            callback.onQcrImgResult(scanResult);
        }
    }
}
