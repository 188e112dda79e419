/*
 * Test stand-in for a device's one app per run: a Retrofit call's answer reaches only the app (test) that made the
 * call. The app's API clients live for the whole run, so an answer that came after its test ended would otherwise
 * land on the next test's main thread, in the ended test's screens.
 */
package com.veldelor.goods.testing;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Implements(className = "retrofit2.OkHttpCall", isInAndroidSdk = false)
public class ShadowRetrofitCall {
    @RealObject
    private Object realCall;

    @Implementation
    protected void enqueue(Callback<Object> callback) {
        Application madeBy = RuntimeEnvironment.getApplication();
        reflector(OkHttpCallReflector.class, realCall).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (madeBy == RuntimeEnvironment.getApplication()) callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (madeBy == RuntimeEnvironment.getApplication()) callback.onFailure(call, t);
            }
        });
    }

    @ForType(className = "retrofit2.OkHttpCall")
    interface OkHttpCallReflector {
        @Direct
        void enqueue(Callback<Object> callback);
    }
}
