/*
 * Invokes public static no-argument methods named by "ClassName#methodName" strings through
 * reflection. The call runs on the caller's thread, on BackgroundExecutor, or on the background
 * after a delay. Each string is parsed into a MethodTarget and invoked with a null receiver. Every
 * failure is printed and swallowed, so one bad name does not stop the others in a batch.
 */
package com.veldelor.goods.app;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.veldelor.goods.util.BackgroundExecutor;

import java.lang.reflect.Method;

public class MethodRunner {

    /**
     * Bound to the looper of whichever thread first initializes this class; runDelayed waits on
     * that thread's queue before handing work to the background.
     */
    private static Handler handler = new Handler(Looper.myLooper());

    /**
     * After the delay the names go to runMethodsAsync, so the methods themselves run on
     * BackgroundExecutor.
     */
    public static void runDelayed(int delayMillis, String... methodNames) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runMethodsAsync(methodNames);
            }
        }, delayMillis);
    }


    public static void runAsync(String methodName) {
        if (TextUtils.isEmpty(methodName)) return;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MethodTarget target = parseTarget(methodName);
                invokeTarget(target);
            }
        });
    }

    public static void runMethodsAsync(final String... methodNames) {
        if (methodNames == null || methodNames.length == 0) return;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (String name : methodNames) {
                    if (TextUtils.isEmpty(name)) continue;
                    MethodTarget target = parseTarget(name);
                    invokeTarget(target);
                }
            }
        });
    }

    // "ClassName#methodName"
    private static MethodTarget parseTarget(String methodName) {
        // Splits on '#': "a.B#init" gives class "a.B" and method "init". "a.B" alone gives a null
        // method, so invokeTarget only loads the class, which runs its static initializer, and
        // returns. Parts after a second '#' are ignored.
        if (TextUtils.isEmpty(methodName)) return null;
        String[] splitTarget=methodName.split("#");
        if (splitTarget.length == 0) return null;
        String className = splitTarget[0];
        String callMethodName = null;
        if (splitTarget.length > 1) {
            callMethodName = splitTarget[1];
        }
        return new MethodTarget(className, callMethodName);
    }

    /**
     * Class.forName initializes the class before the method check. getMethod finds only public
     * methods and throws when there is none. invoke(null) works only for static methods; every
     * such exception is caught here.
     */
    private static void invokeTarget(MethodTarget target) {
        if (target == null) return;
        String className = target.className;
        String methodName = target.methodName;
        if (className == null) return;
        try {
            Class<?> clazz = Class.forName(className);
            if (TextUtils.isEmpty(methodName)) return;
            Method method = clazz.getMethod(methodName);
            if (method == null) return;
            method.setAccessible(true);
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void runMethod(String methodName) {
        if (TextUtils.isEmpty(methodName)) return;
        MethodTarget target = parseTarget(methodName);
        invokeTarget(target);
    }

    /**
     * Runs synchronously on the calling thread, in the given order; empty names parse to null and
     * are skipped in invokeTarget.
     */
    public static void runMethods(String... methodNames) {
        if (methodNames == null || methodNames.length == 0) return;
        for (String name : methodNames) {
            MethodTarget target = parseTarget(name);
            invokeTarget(target);
        }
    }

    static class MethodTarget {
        String className;
        String methodName;

        public MethodTarget(String className, String methodName) {
            this.className = className;
            this.methodName = methodName;
        }
    }
}
