/*
 * OkHttp request body that streams a file in reads of up to 2048 bytes and reports progress to a
 * ProgressListener. writeTo calls onStart, then maps the bytes sent so far to a percentage after
 * each chunk. It calls onFinish when the byte count equals the length taken before the loop. A
 * second-phase body maps its bytes onto 50 to 100, a first-phase one onto 0 to 100.
 */
package com.veldelor.goods.upload.upfile;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ProgressRequestBody extends RequestBody {
    private final File file;
    private String fileName;
    private boolean isSecondPhase;// 是否二次接口进度
    private final MediaType mediaType;
    private final ProgressListener listener;
    /**
     * Kept across writeTo calls on the same instance, so a repeated write does not send again a
     * percentage equal to the last one reported.
     */
    private int lastReportedPercent = 0;

    public ProgressRequestBody(File file, String fileName, boolean isSecondPhase, MediaType mediaType, ProgressListener listener) {
        this.file = file;
        this.fileName = fileName;
        this.isSecondPhase = isSecondPhase;
        this.mediaType = mediaType;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        try (Source source = Okio.source(file)) {
            Buffer buffer = new Buffer();
            long total = contentLength();
            long uploaded = 0;
            if (listener != null) {
                listener.onStart();
            }

            while (true) {
                long read = source.read(buffer, 2048);
                if (read == -1) break;

                sink.write(buffer, read);
                uploaded += read;

                if (listener != null) {
                    boolean isFinish = uploaded == total;
                    // Example: in the second phase, 2048 of 4096 bytes gives 50 + 25 = 75; in the
                    // first phase it gives 50. With an empty file the first read returns -1, so
                    // total is never divided by 0.
                    int progress = (isSecondPhase ? 50 : 0) + Math.toIntExact(uploaded * (isSecondPhase ? 100 / 2 : 100) / total);
                    // Only multiples of 5 from 5 upward are sent, and not twice in a row, so a
                    // value such as 62 is skipped.
                    if (progress >= 5 && progress % 5 == 0 && lastReportedPercent != progress) {
                        lastReportedPercent = progress;
                        listener.onProgress(fileName, progress, isFinish);
                    }
                    if (isFinish) {
                        listener.onFinish();
                    }
                }
            }
        }
    }

    public interface ProgressListener {
        void onProgress(String picName, int progress, boolean isFinish);

        void onStart();

        void onFinish();
    }
}
