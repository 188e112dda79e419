package app.cache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.veldelor.goods.ui.widget.dialog.UserVerifyFailDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** What the caller of an API gets back after the error interceptor has looked at the reply. */
@RunWith(RobolectricTestRunner.class)
public class ErrorResponseInterceptorTest {
    private HttpServer server;
    private int status;
    private String body;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void logOutCodeReachesCallerWithMsgBlankedAndOpensTheDialog() throws Exception {
        status = 200;
        body = "{\"code\":999996,\"msg\":\"please log in again\"}";

        JsonObject json = JsonParser.parseString(call()).getAsJsonObject();

        assertEquals(999996, json.get("code").getAsInt());
        assertEquals("", json.get("msg").getAsString());
        Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserVerifyFailDialog.class.getName(), dialog.getComponent().getClassName());
        assertEquals("please log in again", dialog.getStringExtra("errMsg"));
    }

    @Test
    public void otherErrorCodeReachesCallerUnchanged() throws Exception {
        status = 200;
        body = "{\"code\":200004,\"msg\":\"wrong code\"}";

        assertEquals(body, call());
    }

    @Test
    public void nonOkBodyCanStillBeReadByTheCaller() throws Exception {
        status = 500;
        body = "{\"code\":500,\"msg\":\"server down\"}";

        assertEquals(body, call());
    }

    private String call() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ErrorResponseInterceptor()).build();
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.getAddress().getPort() + "/user/info").build();
        try (Response response = client.newCall(request).execute()) {
            assertEquals(status, response.code());
            return response.body().string();
        }
    }
}
