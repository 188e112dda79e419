package app.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.veldelor.goods.util.JsonUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealResponseBody;

import okio.GzipSource;
import okio.Okio;

/**
 * 自定义设置缓存拦截器
 */
public class ResponseCacheInterceptor implements Interceptor {

    /**
     * Returns true only when the body parses to a JSON object whose code is 100000; unparsable
     * text, or any exception while reading code such as a missing key failing to unbox, gives
     * false.
     */
    private boolean isSuccessResponse(String json) {
        JSONObject jsonObject = JsonUtil.fromJson(json, JSONObject.class);
        if (jsonObject == null) {
            return false;
        }

        try {
            int code = jsonObject.getInteger("code");
            return code == 100000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        //获取请求对象
        Request request = chain.request();
        //获取请求设置的请求头,拿到自定义缓存标志 max-age
        String cacheControl = request.cacheControl().toString();
        boolean isCache = false;
        // For example, max-age=60 in the request's Cache-Control marks it cacheable; removing ts
        // makes URLs that differ only in that parameter identical.
        if (!TextUtils.isEmpty(cacheControl) && cacheControl.contains("max-age")) {
            isCache = true;
            //重新构造当前连接,处理 ts 时间戳参数
            HttpUrl timestamp = request.url().newBuilder().removeAllQueryParameters("ts").build();
            //加入到构造者中
            request = request.newBuilder().url(timestamp).build();
        }
        //继续执行请求
        Response response = chain.proceed(request);
        Response.Builder builder = response.newBuilder();
        if (isCache && response.code() == 200 && response.body() != null) {
            //将数据写入到缓存中
            if ("gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
                //重新构造响应。
                //response原始为gzip类型其实就是压缩文件，需要解压缩数据
                GzipSource gzipSource = new GzipSource(response.body().source());
                // The body is now decompressed, so the encoding and length headers no longer
                // apply; the -1 below marks the length as unknown.
                builder.headers(response.headers().newBuilder().removeAll("Content-Encoding").removeAll("Content-Length").build());

                //获取到解压缩的数据
                String contentType = response.header("Content-Type");
                builder.body(new RealResponseBody(contentType, -1L, Okio.buffer(gzipSource)));
                response = builder.build();
            }
            // Reading the string consumes the body, so the next step gives the builder an
            // in-memory copy that later readers can still read.
            String bodyText = response.body().string();
            builder.body(ResponseBody.create(response.body().contentType(), bodyText));
            //判断是否成功
            if (isSuccessResponse(bodyText)) {
                //移除响应的 Pragma 并重新设置 Cache-Control
                builder.removeHeader("Pragma").header("Cache-Control", cacheControl);
            } else {
                builder.removeHeader("Pragma").removeHeader("Cache-Control");
            }
        } else {
            //不缓存,移除 Pragma 和 Cache-Control
            builder.removeHeader("Pragma").removeHeader("Cache-Control");
        }
        return builder.build();
    }
}
