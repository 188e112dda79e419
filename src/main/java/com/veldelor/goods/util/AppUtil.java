/*
 * Static helpers covering app and device information, storage paths, dialling, fullscreen mode,
 * and conversions between dp, sp and pixels. Other helpers query running tasks and processes
 * through ActivityManager. isTopActivity builds on getRunningTask. broughtToForeground takes its
 * context from AppApplication instead of a parameter. Many helpers catch failures and return null,
 * an empty string or false rather than throwing.
 */
package com.veldelor.goods.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.veldelor.goods.app.AppApplication;

import java.util.List;

public class AppUtil {

    /**
     * Returns null if the package lookup fails.
     */
    public static String getVersion(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        String versionName = null;
        try {
            PackageInfo packInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getDeviceType(Context ctx) {
        return Build.MODEL;
    }

    /**
     * A missing permission, a null manager or any other exception leaves the empty string. A null
     * device id becomes the text "null" through string concatenation.
     */
    public static String getDeviceNo(Context ctx) {
        String deviceNo = "";
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            deviceNo = "" + tm.getDeviceId();
        } catch (Exception e) {
        }
        return deviceNo;
    }

    /**
     * 判断是否存在sd卡
     *
     * @return
     */
    public static boolean isExistSDCard() {
        // Only the MEDIA_MOUNTED state counts, so a read-only mount returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取sd卡的根目录
     *
     * @return
     */
    public static String getSDCardRootPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * 获取Cache目录
     *
     * @param context
     * @return
     */
    public static String getContextCacheDir(Context context) {
        return context.getCacheDir().getPath();
    }

    /**
     * 获取没缓存文件的目录
     *
     * @param context
     * @return
     */
    public static String getContextFileDir(Context context) {
        return context.getFilesDir().getPath();
    }
    /**
     * 打电话
     *
     * @param context
     * @param num
     */
    public static void call(Context context, String num) {
        if (context != null) {
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
            // A null context does nothing.
            Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
            context.startActivity(it);
        }
    }

    public static void setWindowFullScreen(Activity activity) {
        Window window = activity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * dp转换为px
     * @param dip
     *            dp
     * @return 转换后的px
     */
    public static int dp2px(Context context, int dip) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. 15 dp at
        // density 2.75 gives 41.25 + 0.5 = 41.75, which becomes 41. A null context returns 0.
        if (null == context) {
            return 0;
        }
        float SCALE = context.getResources().getDisplayMetrics().density;
        return (int) (dip * SCALE + 0.5f);
    }

    /**
     * px转换为dp
     * @param Pixels
     *            px
     * @return 转换后的dp
     */
    public static float px2dp(Context context, int Pixels) {
        // Returns an unrounded float: 45 px at density 3 gives 15.0. A null context returns 0.
        if (null == context) {
            return 0;
        }
        float SCALE = context.getResources().getDisplayMetrics().density;
        return Pixels / SCALE;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    public static int px2sp(Context context, float pxValue) {

        if (null == context) {
            return 0;
        }
        // scaledDensity includes the user's font size setting, so the result changes with it. The
        // 0.5 rounding works as in dp2px.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public static int sp2px(Context context, float spValue) {

        if (null == context) {
            return 0;
        }
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 判断app是否在后台
     * @param context
     * @return
     */
    public static boolean isApplicationBroughtToBackground(final Context context) {
        // Checks only the front task. It returns true when that task's top activity belongs to
        // another package, and false for an empty list.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将当前app从后台拉到前台
     */
    public static void broughtToForeground() {
        // Scans up to 20 tasks. For each task whose top activity is in the com.veldelor.goods
        // package, it starts that activity class again with launcher flags, so the existing
        // instance is moved to the front. If several tasks match, one intent is started per match.
        // A failing Class.forName or any other exception is swallowed silently.
        try {
            Context context = AppApplication.getInstance();
            ActivityManager activity_manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> task_info = activity_manager.getRunningTasks(20);
            for (int i = 0; i < task_info.size(); i++) {
                if ("com.veldelor.goods".equals(task_info.get(i).topActivity.getPackageName())) {
                    String className = task_info.get(i).topActivity.getClassName();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setComponent(new ComponentName(context, Class.forName(className)));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 获取指定pid的进程名
     * @param cxt
     * @param pid
     * @return
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        // Returns null both when the process list is unavailable and when no process has this pid.
        if (runningApps == null) {
            return null;
        }
        for ( ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * 获取app的配置的meta-data配置项的值
     * @param context
     * @param name
     * @return
     */
    public static String getAppMetaDataValue(Context context, String name) {
        String value = "";
        try {

            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // A missing or empty meta-data entry becomes an empty string. A failed package lookup
            // also returns an empty string.
            value = appInfo.metaData.getString(name);
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * A null context gives null rather than an empty list. topActNum caps how many tasks are
     * returned.
     */
    public static List<ActivityManager.RunningTaskInfo> getRunningTask(Context context, int topActNum){

        List<ActivityManager.RunningTaskInfo> rTasks = null;
        if(null != context){

            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            rTasks = am.getRunningTasks(topActNum);

        }
        return rTasks;
    }

    /**
     * 判断当前activity是否是栈顶
     * @param context  上下文
     * @param clz  要判断的activity的类
     * @return
     */
    public static boolean isTopActivity(Context context, Class<?> clz){
        // Compares the fully qualified class name of the front task's top activity with clz. The
        // result is false for a null context or when no tasks are returned.
        boolean result = false;

        List<ActivityManager.RunningTaskInfo> rTasks = getRunningTask(context, 1);

        if(null != rTasks){
            for(ActivityManager.RunningTaskInfo rt : rTasks){
                if(rt.topActivity.getClassName().equals(clz.getName())){
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
}
