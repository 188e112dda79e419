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
     * Only a body that parses and whose "code" field is 100000 counts as success; a parse failure
     * or a missing or non-integer code gives false.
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
        String cacheControl = request.b().toString();
        boolean isCache = false;
        // Only requests whose header string contains "max-age" get their body rewritten; all
        // others take the else branch.
        if (!TextUtils.isEmpty(cacheControl) && cacheControl.contains("max-age")) {
            isCache = true;
            //重新构造当前连接,处理 ts 时间戳参数
            HttpUrl timestamp = request.l().k().q("ts").c();
            //加入到构造者中
            request = request.i().q(timestamp).b();
        }
        //继续执行请求
        Response response = chain.proceed(request);
        Response.Builder builder = response.D();
        if (isCache && response.f() == 200 && response.a() != null) {
            //将数据写入到缓存中
            if ("gzip".equalsIgnoreCase(response.v("Content-Encoding"))) {
                //重新构造响应。
                //response原始为gzip类型其实就是压缩文件，需要解压缩数据
                GzipSource gzipSource = new GzipSource(response.a().source());
                // Content-Encoding and Content-Length describe the compressed bytes, so they are
                // not carried onto the decompressed response.
                builder.k(response.y().h().i("Content-Encoding").i("Content-Length").f());

                //获取到解压缩的数据
                String contentType = response.v("Content-Type");
                // The length is -1 because the decompressed size is not known in advance.
                builder.b(new RealResponseBody(contentType, -1L, Okio.buffer(gzipSource)));
                response = builder.c();
            }
            // A body can be read only once, so the text is kept and rebuilt into a fresh body
            // below.
            String str = response.a().string();
            builder.b(ResponseBody.create(response.a().contentType(), str));
            //判断是否成功
            if (isSuccessResponse(str)) {
                //移除响应的 Pragma 并重新设置 Cache-Control
                builder.r("Pragma").j("Cache-Control", cacheControl);
            } else {
                // A non-success code gets the same header handling as an uncached request.
                builder.r("Pragma").r("Cache-Control");
            }
        } else {
            //不缓存,移除 Pragma 和 Cache-Control
            builder.r("Pragma").r("Cache-Control");
        }
        return builder.c();
    }
}
