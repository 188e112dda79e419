package com.veldelor.goods.http.multipart;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The HTTP stack of VolleyClient's upload queue: a {@link MultiPartRequest} goes out as a
 * multipart/form-data POST with its string and file parts; other requests go through HurlStack.
 */
public class MultiPartStack extends HurlStack {
    private static final String LINE_END = "\r\n";

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        if (!(request instanceof MultiPartRequest)) {
            return super.executeRequest(request, additionalHeaders);
        }
        MultiPartRequest multiPart = (MultiPartRequest) request;
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        headers.putAll(additionalHeaders);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        try {
            Map<String, Object> strings = multiPart.getStringUploads();
            if (strings != null) {
                for (Map.Entry<String, Object> entry : strings.entrySet()) {
                    out.writeBytes("--" + boundary + LINE_END);
                    out.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                    out.writeBytes("Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                    out.write(String.valueOf(entry.getValue()).getBytes("UTF-8"));
                    out.writeBytes(LINE_END);
                }
            }
            Map<String, File> files = multiPart.getFileUploads();
            if (files != null) {
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    File file = entry.getValue();
                    if (file == null || !file.exists()) continue;
                    out.writeBytes("--" + boundary + LINE_END);
                    out.write(("Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + file.getName() + "\"" + LINE_END).getBytes("UTF-8"));
                    out.writeBytes("Content-Type: application/octet-stream" + LINE_END + LINE_END);
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    out.writeBytes(LINE_END);
                }
            }
            out.writeBytes("--" + boundary + "--" + LINE_END);
            out.flush();
        } finally {
            out.close();
        }

        int code = connection.getResponseCode();
        if (code == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        List<Header> responseHeaders = new ArrayList<>();
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            if (field.getKey() == null) continue;
            for (String value : field.getValue()) {
                responseHeaders.add(new Header(field.getKey(), value));
            }
        }
        InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        return new HttpResponse(code, responseHeaders, connection.getContentLength(), body);
    }
}
