package com.veldelor.goods.httpbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.util.DigestUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cache.TimestampSignatureInterceptor;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The "sn" signature every request to the app's own host carries, as the server checks it. */
@RunWith(RobolectricTestRunner.class)
public class RequestSigningTest {
    private static final String DEV_KEY = "SIGN_KEY_DEV_PLACEHOLDER";
    private static final String PROD_KEY = "SIGN_KEY_PROD_PLACEHOLDER";

    private HttpServer server;
    private final List<String> received = new ArrayList<>();
    private final List<String> bodies = new ArrayList<>();
    private boolean prodBefore;
    private String acsBefore;

    @Before
    public void startServer() throws Exception {
        prodBefore = DevelopEnv.useProdEnv;
        acsBefore = AppConfig.acsUrl;
        DevelopEnv.useProdEnv = false;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            received.add(ex.getRequestURI().toString());
            bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        AppConfig.acsUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
        DevelopEnv.useProdEnv = prodBefore;
        AppConfig.acsUrl = acsBefore;
    }

    @Test
    public void signIsMd5OfKeyAndSortedKeysWithOnlyTheTimestampValue() {
        Map<String, Object> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("ts", "1700000000");
        String sn = SignHelper.INSTANCE.sign(new ArrayList<>(Arrays.asList("ts", "b", "a")), params);
        assertEquals(DigestUtils.md5(DEV_KEY + "a=&b=&ts=1700000000" + DEV_KEY), sn);

        params.put("a", "other");
        assertEquals(sn, SignHelper.INSTANCE.sign(new ArrayList<>(Arrays.asList("a", "b", "ts")), params));

        DevelopEnv.useProdEnv = true;
        assertEquals(DigestUtils.md5(PROD_KEY + "a=&b=&ts=1700000000" + PROD_KEY),
                SignHelper.INSTANCE.sign(new ArrayList<>(Arrays.asList("a", "b", "ts")), params));
    }

    @Test
    public void getToOwnHostGetsTsAndMatchingSn() throws Exception {
        HttpUrl sent = send("/goods/list?b=2&a=1");

        String ts = sent.queryParameter("ts");
        assertSecondsNow(ts);
        assertEquals(DigestUtils.md5(DEV_KEY + "a=&b=&ts=" + ts + DEV_KEY), sent.queryParameter("sn"));
    }

    @Test
    public void getThatAlreadyHasTsKeepsItAndIsSignedWithIt() throws Exception {
        HttpUrl sent = send("/goods/list?ts=12345&a=1");

        assertEquals(Arrays.asList("12345"), sent.queryParameterValues("ts"));
        assertEquals(DigestUtils.md5(DEV_KEY + "a=&ts=12345" + DEV_KEY), sent.queryParameter("sn"));
    }

    @Test
    public void requestToAnotherHostIsNotSigned() throws Exception {
        HttpUrl sent = send(AppConfig.acsUrl.replace("127.0.0.1", "localhost") + "/goods/list?a=1");

        assertNull(sent.queryParameter("sn"));
        assertNull(sent.queryParameter("ts"));
    }

    @Test
    public void postJsonWithANullFieldIsSignedAndKeepsTheField() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new TimestampSignatureInterceptor()).build();
        RequestBody body = RequestBody.create(MediaType.get("application/json"), "{\"a\":null,\"b\":\"2\"}");
        try (Response response = client.newCall(new Request.Builder().url(AppConfig.acsUrl + "/goods/save").post(body).build()).execute()) {
            assertEquals(200, response.code());
        }

        Map<?, ?> sent = new Gson().fromJson(bodies.get(bodies.size() - 1), Map.class);
        assertTrue(sent.containsKey("a"));
        assertNull(sent.get("a"));
        assertEquals("2", sent.get("b"));
        assertEquals(DigestUtils.md5(DEV_KEY + "a=&b=&ts=" + sent.get("ts") + DEV_KEY), sent.get("sn"));
    }

    private HttpUrl send(String pathOrUrl) throws Exception {
        String url = pathOrUrl.startsWith("http") ? pathOrUrl : AppConfig.acsUrl + pathOrUrl;
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new TimestampSignatureInterceptor()).build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
        }
        return HttpUrl.get("http://127.0.0.1" + received.get(received.size() - 1));
    }

    /** ts is in seconds, not milliseconds. */
    private static void assertSecondsNow(String ts) {
        long now = System.currentTimeMillis() / 1000;
        assertTrue("ts " + ts + " is not now in seconds (" + now + ")", Math.abs(Long.parseLong(ts) - now) <= 2);
    }
}
