/*
 * Shifts a WGS84 latitude/longitude pair into GCJ-02 by adding an offset built from two
 * polynomial-plus-sine series. wgs84ToGcj02 first tests a rectangular box with isOutOfChina and
 * returns points outside it unchanged. Inside the box, calcOffset moves the point by 105 degrees
 * of longitude and 35 of latitude and runs it through transformLat and transformLng. It then
 * scales both results into degrees. All methods are static and share only the static fields PI,
 * EARTH_RADIUS and ECCENTRICITY_SQUARED.
 */
package com.veldelor.goods.app.location;

/**
 * WGS84坐标转高德地图坐标系(GCJ-02)转换工具类
 */
public class CoordinateConverter {

    private static double PI = 3.14159265358979324;
    private static double EARTH_RADIUS = 6378245.0;
    private static double ECCENTRICITY_SQUARED = 0.00669342162296594323;
    private static double X_PI = PI * 3000.0 / 180.0;

    /**
     * 判断坐标是否在中国境外
     *
     * @param lat 纬度
     * @param lng 经度
     * @return true 境外 false 境内
     */
    public static boolean isOutOfChina(double lat, double lng) {
        // A plain rectangle test on degrees. For example lat 51.5, lng -0.1 hits lng < 72.004 and
        // returns true.
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /**
     * 计算经纬度偏移量
     *
     * @param lat 纬度
     * @param lng 经度
     * @return 数组长度为2 0:纬度偏移 1:经度偏移
     */
    public static double[] calcOffset(double lat, double lng) {
        double[] gcj = new double[2];

        double deltaLat = transformLat(lng - 105.0, lat - 35.0);
        double deltaLng = transformLng(lng - 105.0, lat - 35.0);

        // magic becomes 1 - e²·sin²(lat), the term that both curvature radii below are built from.
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - ECCENTRICITY_SQUARED * magic * magic;
        double sqrtMagic = Math.sqrt(magic);

        // Divides the series value by the meridian radius a(1-e²)/magic^1.5, turning a length into
        // degrees of latitude.
        deltaLat = (deltaLat * 180.0) / ((EARTH_RADIUS * (1 - ECCENTRICITY_SQUARED)) / (magic * sqrtMagic) * PI);
        // Divides by the parallel radius a·cos(lat)/√magic instead. At lat 0, magic is 1, so this
        // reduces to delta·180/(EARTH_RADIUS·π).
        deltaLng = (deltaLng * 180.0) / (EARTH_RADIUS / sqrtMagic * Math.cos(radLat) * PI);

        gcj[0] = deltaLat;
        gcj[1] = deltaLng;
        return gcj;
    }

    public static double transformLat(double lng, double lat) {
        double latOffset = -100.0 + 2.0 * lng + 3.0 * lat + 0.2 * lat * lat + 0.1 * lng * lat + 0.2 * Math.sqrt(Math.abs(lng));
        latOffset += (20.0 * Math.sin(6.0 * lng * PI) + 20.0 * Math.sin(2.0 * lng * PI)) * 2.0 / 3.0;
        latOffset += (20.0 * Math.sin(lat * PI) + 40.0 * Math.sin(lat / 3.0 * PI)) * 2.0 / 3.0;
        latOffset += (160.0 * Math.sin(lat / 12.0 * PI) + 320 * Math.sin(lat * PI / 30.0)) * 2.0 / 3.0;
        return latOffset;
    }

    public static double transformLng(double lng, double lat) {
        double lngOffset = 300.0 + lng + 2.0 * lat + 0.1 * lng * lng + 0.1 * lng * lat + 0.1 * Math.sqrt(Math.abs(lng));
        lngOffset += (20.0 * Math.sin(6.0 * lng * PI) + 20.0 * Math.sin(2.0 * lng * PI)) * 2.0 / 3.0;
        lngOffset += (20.0 * Math.sin(lng * PI) + 40.0 * Math.sin(lng / 3.0 * PI)) * 2.0 / 3.0;
        lngOffset += (150.0 * Math.sin(lng / 12.0 * PI) + 300.0 * Math.sin(lng / 30.0 * PI)) * 2.0 / 3.0;
        return lngOffset;
    }

    /**
     * WGS84坐标转换为GCJ-02（高德地图）坐标系
     *
     * @param lat 纬度
     * @param lng 经度
     * @return 转换后的GCJ-02坐标，数组长度为2：[lat,lng]
     */
    public static double[] wgs84ToGcj02(double lat, double lng) {
        double[] wgs84 = new double[2];

        if (isOutOfChina(lat, lng)) {
            // 不在国内，无需转换
            wgs84[0] = lat;
            wgs84[1] = lng;
            return wgs84;
        }

        double[] offset = calcOffset(lat, lng);
        // Index 0 is latitude and 1 is longitude, the same order as calcOffset's array.
        wgs84[0] = lat + offset[0];
        wgs84[1] = lng + offset[1];
        return wgs84;
    }


}
