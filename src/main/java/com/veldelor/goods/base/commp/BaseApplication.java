package com.veldelor.goods.base.commp;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application: keeps the running instance for code without a Context.
 * Written in Java so that a subclass (AppApplication) can declare its own static getInstance()
 * with its own type (a Kotlin @JvmStatic accessor is final and cannot be hidden). Kotlin code
 * reads the fields instance and baseApplication.
 */
public class BaseApplication extends Application {

    public static BaseApplication instance;
    public static BaseApplication baseApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        baseApplication = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
