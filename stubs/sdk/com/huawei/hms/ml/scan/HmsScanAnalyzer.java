// Stand-in for HMS Scan Kit's HmsScanAnalyzer: decodes a frame on a worker thread and reports on
// the main thread.
package com.huawei.hms.ml.scan;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.mlsdk.common.MLFrame;

public class HmsScanAnalyzer {
    private final HmsScanAnalyzerOptions options;

    public HmsScanAnalyzer(HmsScanAnalyzerOptions options) {
        this.options = options;
    }

    public Task analyzInAsyn(final MLFrame frame) {
        final Task task = new Task();
        new Thread(() -> {
            HmsScan[] result = null;
            Exception error = null;
            try {
                result = ScanUtil.decodeBitmap(frame.getPreviewBitmap(), true);
            } catch (Exception e) {
                error = e;
            }
            final HmsScan[] r = result;
            final Exception err = error;
            new Handler(Looper.getMainLooper()).post(() -> task.finish(r, err));
        }).start();
        return task;
    }

    public interface OnSuccessListener {
        void onSuccess(HmsScan[] hmsScans);
    }

    public interface OnFailureListener {
        void onFailure(Exception e);
    }

    public static class Task {
        private OnSuccessListener success;
        private OnFailureListener failure;

        public Task addOnSuccessListener(OnSuccessListener l) {
            success = l;
            return this;
        }

        public Task addOnFailureListener(OnFailureListener l) {
            failure = l;
            return this;
        }

        void finish(HmsScan[] result, Exception error) {
            if (error == null && success != null) success.onSuccess(result);
            else if (error != null && failure != null) failure.onFailure(error);
        }
    }
}
