package com.veldelor.goods.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.veldelor.goods.http.multipart.MultiPartRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Volley network stack that sends each request through the given OkHttp client, so Volley
 * requests pass the same interceptors as the Retrofit calls. A MultiPartRequest with files goes
 * out as multipart/form-data, a form body as a FormBody.
 */
public class MessageSaveCallback extends BaseHttpStack {

    private final OkHttpClient client;

    public MessageSaveCallback(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> e : request.getHeaders().entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : additionalHeaders.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        RequestBody body = createBody(request);
        switch (request.getMethod()) {
            case Request.Method.POST:
                builder.post(body);
                break;
            case Request.Method.PUT:
                builder.put(body);
                break;
            case Request.Method.DELETE:
                builder.delete(body);
                break;
            case Request.Method.PATCH:
                builder.patch(body);
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            default:
                builder.get();
                break;
        }
        Response response = client.newCall(builder.build()).execute();
        List<Header> headers = new ArrayList<>();
        for (int i = 0; i < response.headers().size(); i++) {
            headers.add(new Header(response.headers().name(i), response.headers().value(i)));
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return new HttpResponse(response.code(), headers);
        }
        return new HttpResponse(response.code(), headers, (int) responseBody.contentLength(), responseBody.byteStream());
    }

    private RequestBody createBody(Request<?> request) throws AuthFailureError {
        if (request instanceof MultiPartRequest) {
            MultiPartRequest multiPart = (MultiPartRequest) request;
            Map<String, File> files = multiPart.getFileUploads();
            if (files != null && !files.isEmpty()) {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, Object> e : multiPart.getStringUploads().entrySet()) {
                    builder.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
                }
                for (Map.Entry<String, File> e : files.entrySet()) {
                    builder.addFormDataPart(e.getKey(), e.getValue().getName(),
                            RequestBody.create(e.getValue(), MediaType.parse("application/octet-stream")));
                }
                return builder.build();
            }
        }
        byte[] bytes = request.getBody();
        String type = request.getBodyContentType();
        // A form body goes out as a FormBody, the form the interceptors sign (as Retrofit's forms).
        if (bytes != null && type != null && type.startsWith("application/x-www-form-urlencoded")) {
            okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
            for (String pair : new String(bytes, java.nio.charset.StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) form.addEncoded(pair.substring(0, eq), pair.substring(eq + 1));
            }
            return form.build();
        }
        return RequestBody.create(bytes == null ? new byte[0] : bytes, type == null ? null : MediaType.parse(type));
    }
}
