package com.veldelor.goods.app.coms;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Uses reflection to replace the system task-manager singleton instance with a pass-through proxy.
 */
public class TestProxy {
    public static void hookAMS() {
        try {
            //获取 ActivityTaskManager 的 IActivityTaskManagerSingleton 单例
            Field singletonField = Class.forName("android.app.ActivityTaskManager").getDeclaredField("IActivityTaskManagerSingleton");
            singletonField.setAccessible(true);
            // The field is static, so it is read with a null receiver.
            Object singleton = singletonField.get(null);

            Class<?> singletonCls = Class.forName("android.util.Singleton");
            final Field mInstanceField = singletonCls.getDeclaredField("mInstance");
            mInstanceField.setAccessible(true);
            // Reads the current instance through get() before the field is overwritten, so the
            // proxy has a target to forward to.
            final Object mInstance = singletonCls.getMethod("get").invoke(singleton);
            Class iActivityTaskManagerCls = Class.forName("android.app.IActivityTaskManager");
            Object proxy = Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(),
                    new Class[]{iActivityTaskManagerCls}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            // Every call is passed unchanged to the original instance.
                            return method.invoke(mInstance, args);
                        }
                    });

            mInstanceField.set(singleton, proxy);
        } catch (Exception e) {
            // If any hidden class, field or method is missing, control ends here and the original
            // instance stays in place.
            e.printStackTrace();
        }
    }

}
