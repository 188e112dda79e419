package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The generic helpers send the verb their name says, with the common params merged under the caller's. */
@RunWith(RobolectricTestRunner.class)
public class UploadApiTest {
    private HttpServer server;
    private final BlockingQueue<String[]> received = new ArrayBlockingQueue<>(10);
    private String url;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String body = read(ex.getRequestBody());
            String cacheControl = ex.getRequestHeaders().getFirst("Cache-Control");
            received.add(new String[]{ex.getRequestMethod(), ex.getRequestURI().getRawQuery(), body, cacheControl});
            byte[] reply = "{\"code\":100000,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/misc/action";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postAndPutSendAFormBodyWhereCallerKeysReplaceCommonOnes() throws Exception {
        UploadApi.getInstance().post(url, params(), NO_CALLBACK);
        String[] posted = next();
        assertEquals("POST", posted[0]);
        String post = posted[2];
        assertTrue(post, post.contains("plat=9"));
        assertTrue(post, post.contains("orderId=77"));
        assertTrue(post, post.contains("fmt=1"));

        UploadApi.getInstance().put(url, params(), NO_CALLBACK);
        String[] putRequest = next();
        assertEquals("PUT", putRequest[0]);
        String put = putRequest[2];
        assertTrue(put, put.contains("plat=9"));
        assertTrue(put, put.contains("orderId=77"));
    }

    @Test
    public void getWithCacheSendsQueryAndMaxAgeHeaderOnlyForAPositiveAge() throws Exception {
        UploadApi.getInstance().getWithCache(url, 60, params(), NO_CALLBACK);
        String[] cached = next();
        assertEquals("GET", cached[0]);
        assertTrue(cached[1], cached[1].contains("orderId=77"));
        assertEquals("public, max-age=60", cached[3]);

        UploadApi.getInstance().getWithCache(url + "2", 0, params(), NO_CALLBACK);
        assertNull(next()[3]);
    }

    private String[] next() throws InterruptedException {
        String[] request = received.poll(10, TimeUnit.SECONDS);
        assertTrue("no request reached the server", request != null);
        return request;
    }

    private static Map<String, Object> params() {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", 77);
        params.put("plat", "9");
        return params;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    private static final ResultCallback<Object> NO_CALLBACK = new ResultCallback<Object>(null) {
        @Override
        public void onSuccess(Result<Object> result) {
        }
    };
}
