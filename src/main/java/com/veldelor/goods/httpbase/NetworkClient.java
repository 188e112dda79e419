/*
 * Builds and hands out the app's OkHttp clients and Retrofit instances through a lazily created
 * singleton. The constructor builds the default client first, then an HTTP/1.1-only client that
 * reuses its disk cache. A 120-second client sharing the same cache is built on first request.
 * Every client adds the signature, error-response, timestamp-signature, request-parameter and
 * response-cache interceptors, and the default and long-timeout clients also add the auth-token
 * one. Each Retrofit getter builds its instance once on the default client and returns it on later
 * calls.
 */
package com.veldelor.goods.httpbase;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppEnv;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.http.SslHelper;
import com.veldelor.goods.localfile.cache.CachePaths;

import java.io.File;
import java.net.Proxy;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import converter.BasicConverterFactory;
import app.cache.AuthTokenInterceptor;
import app.cache.ErrorResponseInterceptor;
import app.cache.RequestParamInterceptor;
import app.cache.ResponseCacheInterceptor;
import app.cache.SignatureInterceptor;
import app.cache.TimestampSignatureInterceptor;
import jsonconverter.JsonConverterFactory;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkClient {
    private static NetworkClient instance;
    private OkHttpClient okHttpClient;
    private OkHttpClient longTimeoutClient;
    private OkHttpClient http11Client;
    private Retrofit gsonRetrofitA;
    private Retrofit gsonRetrofitB;
    private Retrofit gsonRetrofitC;
    private Retrofit gsonRetrofitD;
    private Retrofit baseRetrofit;

    /**
     * getBaseRetrofit reads this only when it first builds its instance; changing it afterwards
     * does not affect the cached Retrofit.
     */
    public static String baseUrl = AppConfig.acsUrl;

    private NetworkClient() {
        // The order matters because initHttp11Client reads its cache from okHttpClient, which must
        // already exist.
        initDefaultClient();
        initHttp11Client();
    }

    public static NetworkClient getInstance() {
        if (instance == null) {
            instance = new NetworkClient();
        }
        return instance;
    }

    private void initDefaultClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20000, TimeUnit.MILLISECONDS);
        builder.readTimeout(20000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(20000, TimeUnit.MILLISECONDS);

        // A 10 MiB (10 * 1024 * 1024 bytes) response cache in the HTTP cache directory, shared by
        // reference with the other two clients.
        Cache cache = new Cache(new File(CachePaths.INSTANCE.getHttpDir()), 10 * 1024 * 1024);
        builder.cache(cache);
        // As a network interceptor it runs only for calls that reach the network, not for
        // responses served from the cache. The application interceptors below run in the order
        // they are added.
        builder.addNetworkInterceptor(new ResponseCacheInterceptor());
        builder.addInterceptor(new SignatureInterceptor());
        builder.addInterceptor(new ErrorResponseInterceptor());
        builder.addInterceptor(new TimestampSignatureInterceptor());
        builder.addInterceptor(new RequestParamInterceptor());
        builder.addInterceptor(new AuthTokenInterceptor());

        // Proxy rule: an empty preference becomes "true" in debug builds. If it is still empty or
        // "false", the client bypasses any system proxy; any other value keeps OkHttp's default
        // proxy selection. A release build with no preference therefore never uses a proxy.
        String isOpenProxy = UserPrefs.getCommonString("is_open_proxy");
        if (AppEnv.INSTANCE.isDebug() && TextUtils.isEmpty(isOpenProxy)) {
            isOpenProxy = "true";
        }
        if (TextUtils.isEmpty(isOpenProxy) || "false".equals(isOpenProxy)) {
            builder.proxy(Proxy.NO_PROXY);
        }

        //通信日志
        if (AppEnv.INSTANCE.isDebug()) {
            // Body-level logging exists only in debug builds and is added last, so it sees
            // requests after the earlier interceptors have changed them.
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }

        // The socket factory, trust manager and hostname verifier all come from one config object,
        // so they stay paired.
        SslHelper.SslConfig sslConfig = SslHelper.createSslConfig(null, null, null);
        builder.sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager);
        builder.hostnameVerifier(sslConfig.hostnameVerifier);
        okHttpClient = builder.build();
    }

    /**
     * Uses the default client's interceptors but 120-second timeouts, no proxy rule and no
     * logging. It must run after initDefaultClient because it reuses that client's cache.
     */
    private void initLongTimeoutClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(120000, TimeUnit.MILLISECONDS);
        builder.readTimeout(120000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(120000, TimeUnit.MILLISECONDS);

        Cache cache = okHttpClient.cache();
        builder.cache(cache);
        builder.addNetworkInterceptor(new ResponseCacheInterceptor());
        builder.addInterceptor(new SignatureInterceptor());
        builder.addInterceptor(new ErrorResponseInterceptor());
        builder.addInterceptor(new TimestampSignatureInterceptor());
        builder.addInterceptor(new RequestParamInterceptor());
        builder.addInterceptor(new AuthTokenInterceptor());
        SslHelper.SslConfig sslConfig = SslHelper.createSslConfig(null, null, null);
        builder.sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager);
        builder.hostnameVerifier(sslConfig.hostnameVerifier);
        longTimeoutClient = builder.build();
    }

    /**
     * A variant of the default client with the same timeouts, proxy rule, logging and SSL setup
     * but without AuthTokenInterceptor. Limiting protocols to HTTP_1_1 keeps HTTP/2 from being
     * negotiated.
     */
    private void initHttp11Client() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20000, TimeUnit.MILLISECONDS);
        builder.readTimeout(20000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(20000, TimeUnit.MILLISECONDS);

        Cache cache = okHttpClient.cache();
        builder.cache(cache);
        builder.addNetworkInterceptor(new ResponseCacheInterceptor());
        builder.addInterceptor(new SignatureInterceptor());
        builder.addInterceptor(new ErrorResponseInterceptor());
        builder.addInterceptor(new TimestampSignatureInterceptor());
        builder.addInterceptor(new RequestParamInterceptor());

        String isOpenProxy = UserPrefs.getCommonString("is_open_proxy");
        if (AppEnv.INSTANCE.isDebug() && TextUtils.isEmpty(isOpenProxy)) {
            isOpenProxy = "true";
        }
        if (TextUtils.isEmpty(isOpenProxy) || "false".equals(isOpenProxy)) {
            builder.proxy(Proxy.NO_PROXY);
        }

        //通信日志
        if (AppEnv.INSTANCE.isDebug()) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }

        SslHelper.SslConfig sslConfig = SslHelper.createSslConfig(null, null, null);
        builder.sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager);
        builder.hostnameVerifier(sslConfig.hostnameVerifier);
        http11Client = builder.protocols(Collections.singletonList(Protocol.HTTP_1_1)).build();
    }

    /**
     * Built on first call and reused after that.
     */
    public OkHttpClient getLongTimeoutClient() {
        if (longTimeoutClient == null) {
            initLongTimeoutClient();
        }
        return longTimeoutClient;
    }

    /**
     * The baseUrl argument matters only on the first call; later calls return the cached instance
     * whatever URL is passed. BasicConverterFactory is registered before Gson, so Retrofit asks it
     * first for each type and Gson handles the rest.
     */
    public Retrofit getGsonRetrofitA(String baseUrl) {
        if (gsonRetrofitA == null) {
            gsonRetrofitA = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(BasicConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .addCallAdapterFactory(CoroutineCallAdapterFactory.create())
                    .build();
        }
        return gsonRetrofitA;
    }

    /**
     * Follows the same pattern as getGsonRetrofitA in its own field, so it keeps the base URL from
     * its own first call.
     */
    public Retrofit getGsonRetrofitB(String baseUrl) {
        if (gsonRetrofitB == null) {
            gsonRetrofitB = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(BasicConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .addCallAdapterFactory(CoroutineCallAdapterFactory.create())
                    .build();
        }
        return gsonRetrofitB;
    }

    /**
     * RequestManager also uses this client as the HTTP stack of its main Volley queue.
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public OkHttpClient getHttp11Client() {
        return http11Client;
    }

    /**
     * Follows the same build-once pattern in its own field; later baseUrl arguments are ignored.
     */
    public Retrofit getGsonRetrofitC(String baseUrl) {
        if (gsonRetrofitC == null) {
            gsonRetrofitC = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(BasicConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .addCallAdapterFactory(CoroutineCallAdapterFactory.create())
                    .build();
        }
        return gsonRetrofitC;
    }

    /**
     * Follows the same build-once pattern in its own field; later baseUrl arguments are ignored.
     */
    public Retrofit getGsonRetrofitD(String baseUrl) {
        if (gsonRetrofitD == null) {
            gsonRetrofitD = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(BasicConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .addCallAdapterFactory(CoroutineCallAdapterFactory.create())
                    .build();
        }
        return gsonRetrofitD;
    }

    /**
     * Uses the static baseUrl as it stands on first call, with JsonConverterFactory as its only
     * converter and no call adapter factory.
     */
    public Retrofit getBaseRetrofit() {
        if (baseRetrofit == null) {
            baseRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(JsonConverterFactory.create())
                    .build();
        }
        return baseRetrofit;
    }
}
