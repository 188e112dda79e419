// Stand-in for BGAQRCode's picture-decoding task (cn.bingoogolapple:bga-qrcode-zxing, not served by any
// registry).
package cn.bingoogolapple.qrcode.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads the picture at a path on a background thread (scaled down to about 800 px on its long
 * side), lets the delegate decode it there, and hands the result to the delegate on the main
 * thread unless the task was cancelled first.
 */
public class ProcessDataTask {

    public interface Delegate {
        /** Runs on the background thread. */
        ScanResult processBitmapData(Bitmap bitmap);

        /** Runs on the main thread. */
        void onPostParseData(ScanResult scanResult);
    }

    private static final int MAX_SIDE = 800;

    private final String picturePath;
    private final Delegate delegate;
    private volatile boolean cancelled;

    public ProcessDataTask(String picturePath, Delegate delegate) {
        this.picturePath = picturePath;
        this.delegate = delegate;
    }

    public ProcessDataTask perform() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = loadBitmap(picturePath);
                final ScanResult result = bitmap == null ? new ScanResult(null) : delegate.processBitmapData(bitmap);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled) {
                            delegate.onPostParseData(result);
                        }
                    }
                });
            }
        }).start();
        return this;
    }

    public void cancelTask() {
        cancelled = true;
    }

    private static Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (side / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
