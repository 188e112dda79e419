package netmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.netmonitor.MethodMonitorConfig;
import app.netmonitor.NetworkType;
import app.netmonitor.NetworkUtils;

/**
 * Watches the connection and calls each listener's network method with the new NetworkType: a method
 * marked @app.netmonitor.NetworkMonitor (called only for the types in its filter), or else a method
 * onNetWorkStateChange(NetworkType).
 */
public class NetworkMonitor {
    private static NetworkMonitor instance;

    private final List<MethodMonitorConfig> configs = new ArrayList<>();
    private Context context;
    private NetworkType lastType;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            NetworkType type = NetworkUtils.getNetworkType(c);
            if (type == lastType) {
                return;
            }
            lastType = type;
            dispatch(type);
        }
    };

    public static NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        return instance;
    }

    /** Starts watching once; later calls do nothing. */
    public void init(Context context) {
        if (this.context != null || context == null) {
            return;
        }
        this.context = context.getApplicationContext();
        lastType = NetworkUtils.getNetworkType(this.context);
        this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void addListener(Object target) {
        if (target == null) {
            return;
        }
        for (MethodMonitorConfig config : configs) {
            if (config.getTarget() == target) {
                return;
            }
        }
        for (Method method : target.getClass().getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || params[0] != NetworkType.class) {
                continue;
            }
            app.netmonitor.NetworkMonitor mark = method.getAnnotation(app.netmonitor.NetworkMonitor.class);
            if (mark == null && !"onNetWorkStateChange".equals(method.getName())) {
                continue;
            }
            MethodMonitorConfig config = new MethodMonitorConfig();
            config.setTarget(target);
            config.setMethod(method);
            if (mark != null) {
                config.setMonitorFilter(mark.monitorFilter());
            }
            configs.add(config);
        }
    }

    public void removeListener(Object target) {
        for (int i = configs.size() - 1; i >= 0; i--) {
            if (configs.get(i).getTarget() == target) {
                configs.remove(i);
            }
        }
    }

    private void dispatch(NetworkType type) {
        for (MethodMonitorConfig config : new ArrayList<>(configs)) {
            if (!Arrays.asList(config.getMonitorFilter()).contains(type)) {
                continue;
            }
            try {
                config.getMethod().invoke(config.getTarget(), type);
            } catch (Exception ignored) {
                // a listener that fails does not stop the others
            }
        }
    }
}
