package com.veldelor.goods.common;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * App-wide constants and helpers of the older screens: money and day formats, the sign key used
 * before login, the download folder and error logging.
 */
public class Global {

    /** Key that signs requests made while no user token is known (same default as Signer). */
    public static final String DEFALE_SIGN_KEY = "DEFAULT_SECRET_PLACEHOLDER";

    /** Money with two decimals, e.g. 12.50. */
    public static final DecimalFormat df = new DecimalFormat("0.00");

    public static final SimpleDateFormat DayFormatTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /** Folder for shared and downloaded files, set by the application at start. */
    public static String sFileDir;

    public static void errorLog(Throwable e) {
        Log.e("Global", "error", e);
    }
}
