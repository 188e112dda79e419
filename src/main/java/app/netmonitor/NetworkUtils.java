package app.netmonitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * <br> ClassName:   NetworkUtils
 * <br> Description: 当前网络状态
 */
public class NetworkUtils {
    /** No network. */
    public static final int STATE_NONE = 0;
    /** Wi-Fi (or any other network that is not mobile data). */
    public static final int STATE_WIFI = 1;
    /** Mobile data. */
    public static final int STATE_MOBILE = 2;

    /**
     * 0 no network, 1 Wi-Fi, 2 mobile data.
     */
    public static int getNetworkState(Context context) {
        NetworkType type = getNetworkType(context);
        if (type == NetworkType.NONE) {
            return STATE_NONE;
        }
        return type == NetworkType.WIFI ? STATE_WIFI : STATE_MOBILE;
    }

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkType.GPRS : NetworkType.WIFI;
    }
}
