/*
 * Collects application, device, network, locale and signing details for the tracker through
 * stateless static helpers that read the package manager, system services, Build fields and a few
 * sysfs files. Most lookups catch their own failures and fall back to an empty string, null or
 * "Unknown" instead of throwing, so callers must be ready for those values. Many telephony,
 * network and Wi-Fi helpers first call checkPermission and return their fallback when it says no.
 * getUniqueCode and getMAC each pick a chain of identifier sources by API level and try the
 * sources in order until one gives a non-empty value.
 */
package com.veldelor.tracker;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.veldelor.tracker.log.TrackerLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Locale;

/**
 * Holder for static helpers only; the private constructor prevents instances.
 */
public class TrackerUtils {

    /**
     * Labels stored in the first slot of getNetType's result; netIsWifi compares that slot against
     * WIFI.
     */
    public static final String GPRS = "2G/3G";
    public static final String WIFI = "Wi-Fi";

    private TrackerUtils() {
    }

    /**
     * Returns versionCode as a decimal string, or an empty string if the app's own package cannot
     * be found.
     */
    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    /**
     * On API 23 and above, calls Context.checkSelfPermission through reflection and treats any
     * failure of the lookup or the call as not granted. Below API 23 it asks the PackageManager
     * about the app's own package. In both branches the result is true only for
     * PERMISSION_GRANTED.
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer) method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Throwable e) {
                result = false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        return result;
    }


    /**
     * Scans network interfaces for the first one named wlan0 or eth0 and formats its hardware
     * address as lower-case colon-separated hex, e.g. bytes 0A 1B become "0a:1b". Returns null if
     * neither interface exists, if the matched interface has no address, or if enumeration throws.
     * The scan stops at the first match even when that match has no address.
     */
    private static String getMACByWifi() {
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                NetworkInterface wifiInterface = enumeration.nextElement();
                if ("wlan0".equals(wifiInterface.getName()) || "eth0".equals(wifiInterface.getName())) {
                    final byte[] bytes = wifiInterface.getHardwareAddress();
                    if (bytes == null || bytes.length == 0) {
                        return null;
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte b : bytes) {
                        // Each byte gets a trailing colon, so the final colon is removed below.
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    String mac = buf.toString();
                    return mac.toLowerCase(Locale.getDefault());
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Returns only the first line of the file, or null when the file can't be opened or read;
     * errors are swallowed.
     */
    private static String readFile(String filePath) {
        String str = null;
        try {
            FileReader reader = new FileReader(filePath);
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(reader, 1024);
                str = bufferedReader.readLine();
            } finally {
                try {
                    reader.close();
                } catch (Throwable ignored) {
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            }
        } catch (Throwable ignored) {
        }
        return str;
    }

    /**
     * Tries the listed sysfs address files in order and returns the first non-null first line, or
     * null when every read fails. The text is returned exactly as read, with no case or format
     * change.
     */
    private static String getMACByFile() {
        String sourceDir = null;
        try {
            final String[] filePaths = new String[]{"/sys/class/net/wlan0/address", "/sys/class/net/eth0/address", "/sys/devices/virtual/net/wlan0/address"};
            for (String file : filePaths) {
                try {
                    sourceDir = readFile(file);
                    if (sourceDir != null) {
                        break;
                    }
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        return sourceDir;
    }

    /**
     * Returns null when getSubscriberId gives null, so it depends on READ_PHONE_STATE. Otherwise
     * it joins the configuration's mcc and mnc and pads an mnc below 10 to two digits: mcc 310
     * with mnc 4 gives "31004", and with mnc 260 gives "310260". An mcc of 0 yields null.
     */
    public static String getMobileCountryCode(Context context) {
        String imsi = getSubscriberId(context);
        if (imsi == null) {
            return null;
        }
        int mcc = context.getResources().getConfiguration().mcc;
        int mnc = context.getResources().getConfiguration().mnc;
        String ret;
        if (mcc == 0) {
            ret = null;
        } else {
            ret = String.valueOf(mcc);
            String net = String.valueOf(mnc);
            if (mnc < 10) {
                net = String.format("%02d", mnc);
            }
            ret += net;
        }
        return ret;
    }

    /**
     * Null when READ_PHONE_STATE is not granted or when the call throws SecurityException.
     */
    public static String getSubscriberId(Context context) {
        String subscriberId = null;
        TelephonyManager mPhoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            try {
                subscriberId = mPhoneManager.getSubscriberId();
            } catch (SecurityException ignored) {
            }
        }
        return subscriberId;
    }

    /**
     * Null unless READ_PHONE_STATE is granted; exceptions from the telephony call are not caught
     * here and reach the caller.
     */
    public static String getNetworkOperator(Context context) {
        String operator = null;
        TelephonyManager mPhoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            operator = mPhoneManager.getNetworkOperator();
        }
        return operator;
    }

    /**
     * Empty string when the permission is missing, the service is absent, or anything throws.
     */
    public static String getNetworkOperatorName(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                if (telephonyManager != null) {
                    return telephonyManager.getNetworkOperatorName();
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * Height comes first, then width, joined by "*": a 1080-wide, 1920-tall screen gives
     * "1920*1080". Returns an empty string on failure.
     */
    public static String getDisplayPix(Context context) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            manager.getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            return screenHeight + "*" + screenWidth;
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * Returns a two-element array. Slot 0 is WIFI, GPRS or "", and slot 1 holds the mobile subtype
     * name only in the GPRS case. Wi-Fi is checked before mobile, so a device connected to both
     * reports WIFI. Without ACCESS_NETWORK_STATE or a ConnectivityManager, both slots stay empty.
     */
    public static String[] getNetType(Context context) {
        String[] result = new String[]{"", ""};
        try {
            if (!checkPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                result[0] = "";
                return result;
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                result[0] = "";
                return result;
            }
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                result[0] = WIFI;
                return result;
            }
            netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                result[0] = GPRS;
                result[1] = netInfo.getSubtypeName();
                return result;
            }
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * True only when getNetType's first slot equals WIFI, so a missing permission counts as not
     * Wi-Fi.
     */
    public static boolean netIsWifi(Context context) {
        return WIFI.equals(getNetType(context)[0]);
    }

    /**
     * True when the active network is connected or connecting. False without the permission,
     * without an active network, or on any exception.
     */
    public static boolean netConnected(Context context) {
        boolean connected = false;
        try {
            if (checkPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm == null) {
                    return false;
                }
                NetworkInfo netinfo = cm.getActiveNetworkInfo();
                if (netinfo != null) {
                    return netinfo.isConnectedOrConnecting();
                }
            }
        } catch (Throwable ignored) {
        }
        return connected;
    }

    /**
     * Returns {country, language} from getLocale and replaces each empty part with "Unknown". If
     * something throws before those replacements, slots can stay null because the exception is
     * only logged.
     */
    public static String[] getLocalInfo(Context context) {
        Locale locale = null;
        String[] result = new String[2];
        try {
            locale = getLocale(context);
            if (locale != null) {
                result[0] = locale.getCountry();
                result[1] = locale.getLanguage();
            }
            if (TextUtils.isEmpty(result[0])) {
                result[0] = "Unknown";
            }
            if (TextUtils.isEmpty(result[1])) {
                result[1] = "Unknown";
            }
        } catch (Throwable e) {
            TrackerLog.e("error in getLocaleInfo", e);
        }
        return result;
    }

    /**
     * Reads the system settings configuration into a Configuration reset to defaults and takes its
     * locale. Falls back to Locale.getDefault() when the read throws or leaves the locale null, so
     * the result is not null.
     */
    private static Locale getLocale(Context context) {
        Locale locale = null;
        try {
            Configuration sysConfig = new Configuration();
            sysConfig.setToDefaults();
            Settings.System.getConfiguration(context.getContentResolver(), sysConfig);
            locale = sysConfig.locale;
        } catch (Throwable e) {
            TrackerLog.e("fail to read user config locale");
            locale = null;
        }

        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * Picks MAC sources by API level and keeps the first non-empty result. Below 23 it uses only
     * WifiManager. At 23 it tries interfaces, then sysfs, then WifiManager. Above 23 it tries
     * interfaces, then WifiManager. The result can still be null or empty.
     */
    private static String getMAC(Context context) {
        String defaultMac = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            defaultMac = getMACByWifi(context);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            defaultMac = getMACByWifi();
            if (TextUtils.isEmpty(defaultMac)) {
                String fileMac = getMACByFile();
                if (TextUtils.isEmpty(fileMac)) {
                    defaultMac = getMACByWifi(context);
                } else {
                    defaultMac = fileMac;
                }
            }
        } else {
            String Wifi = getMACByWifi();
            if (TextUtils.isEmpty(Wifi)) {
                defaultMac = getMACByWifi(context);
            } else {
                defaultMac = Wifi;
            }
        }
        return defaultMac;
    }

    /**
     * Returns WifiInfo's MAC when ACCESS_WIFI_STATE is granted and "" when it is not. The value
     * from getMacAddress is passed through unchanged, including null. Any failure also gives "".
     */
    private static String getMACByWifi(Context context) {
        try {
            String mac = "";
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                WifiInfo info = wifi.getConnectionInfo();
                mac = info.getMacAddress();
            }
            return mac;
        } catch (Throwable ignored) {
        }
        return "";
    }


    /**
     * Reads the channel from manifest meta-data stored under the key
     * TrackerConfig.PUBLISH_CHANNEL.
     */
    public static String getChannel(Context context) {
        return getMetaDataValue(context, TrackerConfig.PUBLISH_CHANNEL);
    }

    /**
     * Returns the meta-data entry's toString() for the given name, or "Unknown" when the app has
     * no meta-data, the key is absent, or the lookup throws. Non-string values such as integers
     * come back as their text form.
     */
    public static String getMetaDataValue(Context context, String name) {
        String value = "Unknown";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info == null || info.metaData == null)
                return value;
            Object obj = info.metaData.get(name);
            if (obj != null) {
                String val = obj.toString();
                value = (val != null ? val : "Unknown");
            }
        } catch (Throwable ignored) {
        }
        return value;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Takes the package's first signing certificate, parses it as X.509, hashes its full encoded
     * form with MD5 and formats the digest with toMD5Str. Any failure, including a package with no
     * signatures, gives null.
     */
    public static String getCertificateInfo(Context context) {
        String instance = null;
        try {
            PackageManager pacMan = context.getPackageManager();
            String packageName = getPackageName(context);
            PackageInfo pacInfo = pacMan.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            byte[] rawCert = pacInfo.signatures[0].toByteArray();
            InputStream certStream = new ByteArrayInputStream(rawCert);
            CertificateFactory certFactory = CertificateFactory.getInstance("X509");
            X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(certStream);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] publicKey = md.digest(x509Cert.getEncoded());
            instance = toMD5Str(publicKey);
        } catch (Throwable ignored) {
        }
        return instance;
    }

    /**
     * Formats each byte as two upper-case hex digits joined by colons, e.g. {0x0A, 0xFF} gives
     * "0A:FF". Integer.toHexString sign-extends negative bytes, so 0xFF first becomes "ffffffff"
     * and only its last two digits are kept. Single-digit results get a leading zero.
     */
    private static String toMD5Str(byte[] digest) {
        StringBuilder builder = new StringBuilder(digest.length * 2);
        for (int i = 0; i < digest.length; i++) {
            String h = Integer.toHexString(digest[i]);
            int l = h.length();
            if (l == 1)
                h = "0" + h;
            if (l > 2)
                h = h.substring(l - 2, l);
            builder.append(h.toUpperCase(Locale.getDefault()));
            if (i < (digest.length - 1))
                builder.append(':');
        }
        return builder.toString();
    }


    /**
     * Returns the label the package manager resolves for this app's own ApplicationInfo.
     */
    public static String getApplicationLabel(Context context) {
        CharSequence charSequence = context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        return charSequence.toString();
    }

    /**
     * 获取唯一标识码
     */
    public static String getUniqueCode(Context context) {
        // Tries identifier sources in an order chosen by API level and keeps the first non-empty
        // one. Below 23 the order is device ID, WifiManager MAC, ANDROID_ID, then Build.SERIAL. At
        // 23 it is device ID, interface MAC, sysfs MAC, WifiManager MAC, then ANDROID_ID and
        // SERIAL. Above 23 it is device ID, SERIAL, ANDROID_ID, interface MAC, then WifiManager
        // MAC. The result can still be null or empty when every source fails.
        String iemi = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            iemi = getDeviceId(context);
            if (TextUtils.isEmpty(iemi)) {
                iemi = getMACByWifi(context);
                if (TextUtils.isEmpty(iemi)) {
                    iemi = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    if (TextUtils.isEmpty(iemi)) {
                        iemi = getBuildSERIAL();
                    }
                }
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            iemi = getDeviceId(context);
            if (TextUtils.isEmpty(iemi)) {
                iemi = getMACByWifi();
                if (TextUtils.isEmpty(iemi)) {
                    iemi = getMACByFile();
                    if (TextUtils.isEmpty(iemi)) {
                        iemi = getMACByWifi(context);
                    }
                }
                // This is reached after a MAC is found as well, so the emptiness check decides
                // whether ANDROID_ID is tried.
                if (TextUtils.isEmpty(iemi)) {
                    iemi = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    if (TextUtils.isEmpty(iemi)) {
                        iemi = getBuildSERIAL();
                    }
                }
            }
        } else {
            iemi = getDeviceId(context);
            if (TextUtils.isEmpty(iemi)) {
                iemi = getBuildSERIAL();
                if (TextUtils.isEmpty(iemi)) {
                    iemi = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    if (TextUtils.isEmpty(iemi)) {
                        iemi = getMACByWifi();
                        if (TextUtils.isEmpty(iemi)) {
                            iemi = getMACByWifi(context);
                        }
                    }
                }
            }
        }
        return iemi;

    }

    /**
     * Returns the telephony device ID when READ_PHONE_STATE is granted. Returns "" without the
     * service, without the permission, or if the call throws. The granted path can still return
     * null from the platform call.
     */
    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    return telephonyManager.getDeviceId();
                }
            } catch (Throwable ignored) {
            }
        }
        return "";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }


    public static String getCarrier() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }


    private static String getBuildSERIAL() {
        return Build.SERIAL;
    }

    /**
     * A null context gives "Phone". Otherwise a screen layout size of LARGE or above, which
     * includes XLARGE, gives "Tablet".
     */
    public static String getPhoneOrTable(Context context) {
        if (context == null) {
            return "Phone";
        }
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean table = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        return table ? "Tablet" : "Phone";
    }


    /**
     * Describes the active connected network as "WIFI", "2G", "3G", "4G" or the raw mobile subtype
     * name. Returns "" when nothing is connected, when the type is neither Wi-Fi nor mobile, or
     * when anything throws, such as a null ConnectivityManager.
     */
    public static String getNetworkDetail(Context context) {
        String networkName = "";
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkName = "WIFI";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    String _strSubTypeName = networkInfo.getSubtypeName();
                    int networkType = networkInfo.getSubtype();
                    switch (networkType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            networkName = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            networkName = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkName = "4G";
                            break;
                        default:
                            // An unlisted subtype still counts as 3G when its name matches one of
                            // these three strings, ignoring case. Any other name is returned
                            // unchanged, so a subtype named "NR" would come back as "NR".
                            if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA") || _strSubTypeName.equalsIgnoreCase("WCDMA") || _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                                networkName = "3G";
                            } else {
                                networkName = _strSubTypeName;
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return networkName;
    }
}
