/*
 * Shared static helpers. They provide a device identifier, a token prefix, Java serialization of
 * objects to files in the app's files directory keyed by name, date formatting, and one Otto event
 * bus that postEvent sends to.
 */
package com.veldelor.goods.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.veldelor.goods.widget.DataCleanManager;
import com.squareup.otto.Bus;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    /**
     * One bus for the whole app, so subscribers must register on this same instance to receive
     * postEvent calls. A Bus built with no arguments checks that it is used on the main thread.
     */
    public static Bus bus = new Bus();

    private static String token = "Token_";

    /**
     * Uses the telephony device id, and falls back to the ANDROID_ID setting when that id is null
     * or the all-zero value.
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String id = tm.getDeviceId();
        if (id == null || id.equals("000000000000000")) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    /**
     * Example: "42" gives "Token_42".
     */
    public static String generateToken(String str) {
        return token + str;


    }

    /**
     * Writes to <filesDir>/<key>.obj, replacing any earlier file for that key. The object and
     * everything it refers to must be Serializable; otherwise the exception is only printed.
     */
    public static void saveObject(Context context, Object obj, String key) {
        String fileName = context.getFilesDir().getAbsolutePath() + "/" + key + ".obj";
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(fileName));
            objectOutputStream.writeObject(obj);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the file that saveObject wrote for the same key. A missing file, a read error or an
     * unknown class all give null, so callers must check for null before casting.
     */
    public static Object getObject(Context context, String key) {
        String fileName = context.getFilesDir().getAbsolutePath() + "/" + key + ".obj";
        Object obj = null;
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(new FileInputStream(fileName));
            obj = objectInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return obj;
    }

    /**
     * Builds the same path that saveObject and getObject use for the key.
     */
    public static void cleanObject(Context context, String key) {
        String fileName = context.getFilesDir().getAbsolutePath() + "/" + key + ".obj";
        DataCleanManager.deleteFolderFile(fileName, true);
    }

    /**
     * Formats in the device's default time zone, as eight digits: year, then month, then day.
     */
    public static String convertDateToQueryStr(long timemillis) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        return formatter.format(new Date(timemillis));
    }

    public static String convertDateToString(long timemillis, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(new Date(timemillis));
    }

    /**
     * Uses the 24-hour clock, so 2:05 PM gives "14:05".
     */
    public static String convertCourseTimeStr(long timemillis) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(new Date(timemillis));
    }

    public static void postEvent(Object obj) {
        bus.post(obj);
    }

}
