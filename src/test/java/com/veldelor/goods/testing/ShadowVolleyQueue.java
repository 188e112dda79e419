/*
 * Test stand-in for a device's one app per run: a Volley answer reaches only the app (test) that sent the request.
 * The app's queues live for the whole run, so an answer that came after its test ended would otherwise land on the
 * next test's main thread, in the ended test's screens; such an answer is delivered as cancelled (the queue still
 * finishes the request, and nothing is called).
 */
package com.veldelor.goods.testing;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(className = "com.android.volley.RequestQueue", isInAndroidSdk = false)
public class ShadowVolleyQueue {
    private static final Map<Request<?>, Application> SENT_BY = Collections.synchronizedMap(new WeakHashMap<>());
    @RealObject
    private Object realQueue;

    @Implementation
    protected <T> Request<T> add(Request<T> request) {
        SENT_BY.put(request, RuntimeEnvironment.getApplication());
        return reflector(QueueReflector.class, realQueue).add(request);
    }

    @ForType(className = "com.android.volley.RequestQueue")
    interface QueueReflector {
        @Direct
        <T> Request<T> add(Request<T> request);
    }

    @Implements(className = "com.android.volley.ExecutorDelivery", isInAndroidSdk = false)
    public static class ShadowDelivery {
        @RealObject
        private Object realDelivery;

        @Implementation
        protected void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
            cancelIfSentByAnEndedTest(request);
            reflector(DeliveryReflector.class, realDelivery).postResponse(request, response, runnable);
        }

        @Implementation
        protected void postError(Request<?> request, VolleyError error) {
            cancelIfSentByAnEndedTest(request);
            reflector(DeliveryReflector.class, realDelivery).postError(request, error);
        }

        private static void cancelIfSentByAnEndedTest(Request<?> request) {
            Application sentBy = SENT_BY.get(request);
            if (sentBy != null && sentBy != RuntimeEnvironment.getApplication()) request.cancel();
        }
    }

    @ForType(className = "com.android.volley.ExecutorDelivery")
    interface DeliveryReflector {
        @Direct
        void postResponse(Request<?> request, Response<?> response, Runnable runnable);

        @Direct
        void postError(Request<?> request, VolleyError error);
    }
}
