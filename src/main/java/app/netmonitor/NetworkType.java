package app.netmonitor;

/**
 * <br> ClassName:   NetworkType
 * <br> Description: 网络类型
 */
public enum NetworkType {
    /**
     * WIFI联网
     */
    WIFI,

    /**
     * 数据联网
     */
    GPRS,

    /**
     * 无网络
     */
    NONE

}
