/*
 * Test stand-in for what Retrofit picks on a device: there (java.vm.name "Dalvik") its platform
 * hands every call's answer to the main thread; on a JVM it finds no Android and answers on
 * OkHttp's threads, where the app's callbacks that touch views throw. With retrofit2 instrumented,
 * this shadow gives the main-thread executor a device has.
 */
package com.veldelor.goods.testing;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected Executor defaultCallbackExecutor() {
        Handler main = new Handler(Looper.getMainLooper());
        return main::post;
    }
}
