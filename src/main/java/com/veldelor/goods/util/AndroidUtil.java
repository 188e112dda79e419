/*
 * Static helpers for Android platform queries and small UI tasks. They check process, task, screen
 * and network state through system services, and start browser, dialer and search screens with
 * intents. They also copy text to the clipboard, convert dp and sp to pixels, build
 * GradientDrawable backgrounds, and read package metadata, version and channel. The only shared
 * state is cachedVersionName, which getAppVersionName fills on its first successful lookup. The
 * drawable builders use dpToPx for radius and stroke, getChannelName falls back to
 * getMetaDataValue, and the filter-tab helpers read their input through a deepCopyList copy.
 */
package com.veldelor.goods.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.ui.activity.SearchProductActivity;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util.ToastUtils;
import wendu.dsbridge.DWebView;

public class AndroidUtil {

    /**
     * Reads only the single most recent task from ActivityManager and compares the package of its
     * top activity with this app's package; an empty task list gives false.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (!runningTaskInfos.isEmpty()) {
            ComponentName componentName = runningTaskInfos.get(0).topActivity;
            return !componentName.getPackageName().equals(context.getPackageName());
        }
        return false;
    }

    // 判断当前APP是否在后台
    public static boolean isAppInBackground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) return false;

            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    return (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
                }
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Only the active network is checked; with no active network getActiveNetworkInfo gives null
     * and the method returns false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        return false;
    }

    /**
     * Inverts PowerManager.isScreenOn; any exception, including a missing service, is treated as
     * screen on and returns false.
     */
    public static boolean isScreenOff(Context context) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return !powerManager.isScreenOn();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断Activity是否在最顶层
     *
     * @return
     */
    public static boolean isActivityTop(Context context, final Class<?> clazz) {
        boolean isTopActivity;
        // getRunningTasks ignores its count and asks for one task, so the loop checks at most the
        // single top task. A null list, which comes only from a null context, returns false.
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = getRunningTasks(context, 1);
        if (runningTaskInfoList == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfoList) {
            // Compares fully qualified class names, so only clazz itself matches, not a subclass
            // or another activity of the same package.
            if (taskInfo.topActivity.getClassName().equals(clazz.getName())) {
                isTopActivity = true;
                return isTopActivity;
            }
        }
        return false;
    }

    /**
     * 弹出软键盘并延迟让WebView获取焦点
     *
     * @param webview
     */
    public static void showKeyboard(DWebView webview) {
        if (webview != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) webview.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput with showFlags 0 toggles the soft keyboard rather than forcing it
            // open, so the keyboard's current state decides whether it shows or hides.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            // Focus is requested 200 ms later through the view's message queue, which gives the
            // keyboard time to appear before the WebView takes focus; the lambda keeps webview
            // referenced until it runs.
            webview.postDelayed(() -> requestWebViewFocus(webview), 200);
        }
    }

    private static void requestWebViewFocus(DWebView webview) {
        webview.requestFocus(View.FOCUS_DOWN);
    }

    /**
     * 唤起默认浏览器打开页面
     * @param context
     * @param url
     */
    public static void openUrlInBrowser(Context context, String url) {
        // No handler check is made, so the URL must be one some installed app can view, or
        // startActivity throws ActivityNotFoundException; openUrlSafely does the check.
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application, start it.
        Intent i = new Intent();
        i.setAction("android.intent.action.VIEW");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setData(Uri.parse(url));
        context.startActivity(i);
    }

    public static void openUrlSafely(Context context, String url) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));

        // resolveActivity finds a matching activity first; when none exists, a failure toast is
        // shown through the application context and nothing is started.
        if (i.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(i);
        } else{
            Toast.makeText(context.getApplicationContext(), "打开浏览器失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 将SP值转换为px值，保证文字大小不变
     */
    public static int spToPx(Context activity, float spValue) {
        // Multiplies by scaledDensity, which includes the user's font-size setting, and adds 0.5
        // before the int cast to round to the nearest pixel: 14 sp at scaledDensity 3.3 gives 46.2
        // + 0.5 = 46.7, cast to 46. A null context gives 0.
        if (activity == null) return 0;
        final float fontScale = activity.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 唤起自己
     */
    public static void bringAppToFront() {
        // Looks through up to 20 recent tasks. For each task whose top activity belongs to this
        // package, it starts that activity's class with a launcher intent and REORDER_TO_FRONT, so
        // an existing instance is moved forward. Class.forName, startActivity and every other
        // failure are swallowed silently.
        try {
            Context ctx = AppApplication.getInstance();
            // The package is fixed here rather than read from the context, so it has to equal the
            // installed application id for any task to match.
            String packname = "com.veldelor.goods";
            ActivityManager mActivityManager = (ActivityManager) ctx
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> appTask = mActivityManager.getRunningTasks(20);
            for (int i = 0; i < appTask.size(); i++) {
                String name = appTask.get(i).topActivity.getPackageName();
                if (packname.equals(name)) {
                    String targetActivity = appTask.get(i).topActivity.getClassName();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setComponent(new ComponentName(ctx, Class.forName(targetActivity)));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    ctx.startActivity(intent);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     *  直接拨号（Intent.ACTION_DIAL）
     * @param context
     * @param phone
     */
    public static void dialPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and needs no call
        // permission. phone is concatenated as is, so null becomes "tel:null".
        if (context == null) return;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T deepCopySerializable(T object) {
        // Copies by writing the object graph to an in-memory byte stream and reading it back, so
        // every reachable object must be Serializable. On any failure the exception is dropped and
        // null is returned, the same result as for null input.
        if (object == null) return null;
        T clone = null;
        try {
            //先序列化
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(object);
            // Closing the object stream flushes its buffer, so toByteArray below sees the complete
            // serialized form.
            oo.close();
            //再反序列化
            ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
            ObjectInputStream oi = new ObjectInputStream(bi);
            clone = (T) oi.readObject();
            oi.close();
        } catch (Exception e) {
        }
        return clone;
    }

    /**
     * 复制文本到剪切板
     * @param context
     * @param content
     */
    public static void copyToClipboard(Context context, String content) {
        // Null or empty content returns without a toast. Otherwise the text replaces the primary
        // clip under the label "text", and a fixed success toast is shown.
        if (context == null || TextUtils.isEmpty(content)) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("text", content);
        // 将ClipData内容放到系统剪贴板里。
        clipboardManager.setPrimaryClip(mClipData);
        ToastUtils.showToastWithGravity(context, "复制成功", 0);
    }

    /**
     * 复制文本到剪切板
     * @param context 上下文
     * @param content 要复制的文本
     * @param toastMessage 显示的提示消息，为空则不显示
     */
    public static void copyToClipboardWithToast(Context context, String content, String toastMessage) {
        // Same clipboard step as copyToClipboard, but the toast text comes from the caller, and a
        // null or empty toastMessage copies silently.
        if (context == null || TextUtils.isEmpty(content)) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("text", content);
        // 将ClipData内容放到系统剪贴板里。
        clipboardManager.setPrimaryClip(mClipData);

        if (!TextUtils.isEmpty(toastMessage)) {
            ToastUtils.showToastWithGravity(context, toastMessage, 0);
        }
    }


    @SuppressWarnings("unchecked")
    public static <E> List<E> deepCopyList(List<E> src) {
        // dest starts as an empty list, so a failed copy, such as one with a non-serializable
        // element, returns an empty list rather than null, unlike deepCopySerializable. A null src
        // serializes as null and comes back as null.
        List<E> dest = new ArrayList<>();
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);

            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            dest = (List<E>) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dest;
    }


    /**
     * 根据手机的分辨率将dp的单位转成px(像素)
     */
    public static int dpToPx(Context context, float dp) {
        // Scales by display density and adds 0.5 before the int cast, which rounds positive values
        // to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28. Negative inputs are
        // truncated toward zero after the shift: -1 dp at density 3 gives -2.5, cast to -2.
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return  (int) (dp * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率将dp的单位转成px(像素)
     */
    public static int dpToPxInt(Context context, int dp) {
        // Same rounding as dpToPx; the int dp is widened to float in dp * scale, so whole values
        // give the same result as dpToPx.
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return  (int) (dp * scale + 0.5f);
    }

    public static float dpToPxFloat(Context context, float dp){
        // Keeps the fraction but still adds 0.5, so 10 dp at density 2 returns 20.5.
        if (context == null) return 0.0f;
        final float scale = context.getResources().getDisplayMetrics().density;
        return  (dp * scale + 0.5f);
    }

    public static String getMetaDataValue(Context context, String name) {
        // Returns "" for a null context, an empty name, a missing metadata bundle, an absent key
        // or a failed lookup. Otherwise it returns the value's toString, so integer metadata such
        // as 5 comes back as "5".
        if (context == null || TextUtils.isEmpty(name)) return "";
        Object value;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData == null) return "";
            value = appInfo.metaData.get(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            value = "";
        }
        if (value == null) return "";
        return value.toString();
    }

    /**
     * 创建圆角矩形Drawable
     *
     * @param context 上下文，用于dp和px的转换
     * @param backgroundRes  背景颜色
     * @param corners 四个角的半径
     * @return 创建的Drawable
     */
    public static GradientDrawable createRoundedRectDrawable(Context context,
                                                             int backgroundRes,
                                                             float corners,
                                                             float strokeSize,
                                                             int strokeRes) {
        // Each zero argument skips its setter: backgroundRes 0 adds no fill colour, and corners or
        // strokeSize 0 adds no radius or border. backgroundRes and strokeRes go straight to
        // setColor and setStroke, so they must be colour ints, not resource ids; corners and
        // strokeSize are dp converted by dpToPx.
        if (context == null) return null;
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (backgroundRes != 0) gradientDrawable.setColor(backgroundRes);
        if (corners != 0) gradientDrawable.setCornerRadius(dpToPx(context, corners));
        if (strokeSize != 0) gradientDrawable.setStroke(dpToPx(context, strokeSize), strokeRes);
        return gradientDrawable;
    }

    /**
     * 创建渐变背景
     *
     * @param context 上下文，用于dp和px的转换
     * @param startColor 开始颜色
     * @param endColor 结束颜色
     * @param corners
     * @param strokeSize
     * @param strokeRes
     * @return 创建的Drawable
     */
    public static GradientDrawable createGradientDrawable(Context context,
                                                          int startColor,
                                                          int endColor,
                                                          float corners,
                                                          float strokeSize,
                                                          int strokeRes) {
        // The fill is a two-stop left-to-right gradient from startColor to endColor; corners and
        // stroke follow the same skip-on-zero rule and dp conversion as createRoundedRectDrawable.
        if (context == null) return null;
        // 定义渐变色的颜色数组
        int[] colors = {startColor, endColor};

        // 创建渐变drawable
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);

        if (corners != 0) gradientDrawable.setCornerRadius(dpToPx(context, corners));
        if (strokeSize != 0) gradientDrawable.setStroke(dpToPx(context, strokeSize), strokeRes);
        return gradientDrawable;
    }

    public static String  getChannelName() {
        // 渠道
        String channelName = ChannelReaderUtil.getChannel(AppApplication.getInstance().getApplicationContext());
        // The channel read by ChannelReaderUtil takes precedence. When it is null or empty, the
        // UMENG_CHANNEL manifest metadata is used instead, and that yields "" when absent. Both
        // lookups need AppApplication.getInstance to be set.
        if (!TextUtils.isEmpty(channelName)) {
            return channelName;
        }
        channelName = getMetaDataValue(AppApplication.getInstance().getApplicationContext(), "UMENG_CHANNEL");
        return channelName;
    }

    /**
     * 创建只有背景的圆形drawable
     *
     * @param context 上下文，用于dp和px的转换
     * @param backgroundRes 背景颜色
     * @return 创建的Drawable
     */
    public static GradientDrawable createOvalDrawable(Context context,
                                                      int backgroundRes,
                                                      float strokeSize,
                                                      int strokeRes) {
        // Same skip-on-zero rules as createRoundedRectDrawable, but with an OVAL shape, so no
        // corner radius applies; the result is a circle only when drawn in square bounds.
        if (context == null) return null;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        if (backgroundRes != 0) gradientDrawable.setColor(backgroundRes);
        if (strokeSize != 0) gradientDrawable.setStroke(dpToPx(context, strokeSize), strokeRes);
        return gradientDrawable;
    }

    /**
     * 创建只有背景的 圆形渐变drawable
     *
     * @param context 上下文，用于dp和px的转换
     * @param startColor 背景颜色
     * @return 创建的Drawable
     */
    public static GradientDrawable createOvalGradientDrawable(Context context,
                                                              int startColor,
                                                              int endColor,
                                                              GradientDrawable.Orientation Orientation) {
        // No stroke or dp conversion happens here, so context serves only the null check; the
        // gradient runs along the given Orientation.
        if (context == null) return null;
        // 定义渐变色的颜色数组
        int[] colors = {startColor, endColor};

        // 渐变drawable
        GradientDrawable gradientDrawable = new GradientDrawable(Orientation, colors);
        gradientDrawable.setShape(GradientDrawable.OVAL);

        return gradientDrawable;
    }

    public static String getCacheDirPath(Context context) {
        // Returns the app's private internal cache directory; context must be non-null because no
        // check is made.
        return context.getCacheDir().getPath();
    }

    // 获取选中项的ID列表
    public static List<String> getFilterTabIds(List<FilterTabBean> filterTabBeans) {
        // Null or empty input returns an empty list. Otherwise the result holds one id per
        // element, in order, read from a serialized copy; if that copy fails, deepCopyList gives
        // an empty list and so does this method. Unlike joinFilterTabNames, elements are not
        // checked for null here.
        if (ListUtils.isEmpty(filterTabBeans)) {
            return new ArrayList<>();
        }
        List<FilterTabBean> selectSrcs = AndroidUtil.deepCopyList(filterTabBeans);
        List<String> newIds = new ArrayList<>(ListUtils.size(selectSrcs));
        for (FilterTabBean filterTabBean : selectSrcs) {
            newIds.add(filterTabBean.getId());
        }
        return newIds;
    }

    public static String joinFilterTabNames(List<FilterTabBean> filterTabBeans, String connector) {
        if (ListUtils.isEmpty(filterTabBeans)) {
            return "";
        }
        // A null connector defaults to a comma. Null beans and null or empty names are skipped, so
        // [A, null, "", B] joined with " / " gives "A / B", and a failed copy gives "".
        if (connector == null) connector = ",";
        // 创建一个深拷贝列表
        List<FilterTabBean> selectSrcs = AndroidUtil.deepCopyList(filterTabBeans);
        // 初始化拼接列表
        List<String> names = new ArrayList<>(ListUtils.size(selectSrcs));

        // 遍历选中的列表 获取所有非空的名称
        for (FilterTabBean filterTabBean : selectSrcs) {
            if (filterTabBean != null && filterTabBean.getName() != null && !TextUtils.isEmpty(filterTabBean.getName())) {
                names.add(filterTabBean.getName());
            }
        }
        // 使用连接符拼接成字符串
        return TextUtils.join(connector, names);
    }

    // 只取最顶层的一个任务，maxNum 未被使用
    public static List<ActivityManager.RunningTaskInfo> getRunningTasks(Context context, int maxNum) {
        // A null context returns null, which isActivityTop checks for. On recent Android versions,
        // getRunningTasks lists only the caller's own tasks.
        if (context != null) {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            return mActivityManager.getRunningTasks(1);
        }
        return null;
    }

    // 获取外部路径
    public static String getExternalStoragePath() {
        // Returns the shared external storage root from Environment, whether or not that storage
        // is currently mounted.
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * 获取状态栏高度（返回像素值）
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimen status_bar_height by name. If it is missing, getIdentifier
        // returns 0 and getDimensionPixelSize throws; that exception, like the one from a null
        // context, is caught, and the method returns 0.
        try {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            return resources.getDimensionPixelSize(resourceId);
        } catch (Exception e){
        }
        return 0;
    }

    /**
     * 计算文本宽度
     */
    public static int measureTextWidth(Paint paint, String text) {
        // getTextBounds gives the tight ink bounds of the glyphs, which can be narrower than the
        // advance width from Paint.measureText, for example with leading or trailing spaces.
        if (paint == null || TextUtils.isEmpty(text)) return 0;
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    /**
     * Process-wide cache filled by getAppVersionName; an empty string means the name has not been
     * loaded yet.
     */
    public static String cachedVersionName = "";
    /**
     * 获取应用版本名称
     * @param context 应用上下文
     * @return 版本名称（例如：1.0.0），获取失败返回null
     */
    public static String getAppVersionName(Context context) {
        // A null context returns whatever is cached, possibly "". Once a non-empty name is cached,
        // the package manager is not queried again. A null versionName leaves the cache empty, so
        // the next call looks it up again. A failed lookup returns null without caching.
        if (context == null) return cachedVersionName;
        if (!TextUtils.isEmpty(cachedVersionName)) return cachedVersionName;
        // 获取包管理器
        PackageManager packageManager = context.getPackageManager();
        try {
            // 获取包信息
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // 返回版本名称
            cachedVersionName = packageInfo.versionName;
            return cachedVersionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 打开搜索界面
     * @param context
     * @param param
     * @param isFinish
     */
    public static void openSearchProductActivity(Context context, Bundle param, boolean isFinish) {
        // When isFinish is set, ActivityStack.finishActivityOfClass is called for
        // SearchProductActivity before the new intent is started. The Bundle travels under the
        // "param" extra key, and FLAG_ACTIVITY_NEW_TASK lets non-activity contexts call this.
        if (context == null) return;
        if (isFinish) {
            ActivityStack.getInstance().finishActivityOfClass(SearchProductActivity.class);
        }
        Intent intent = new Intent(context, SearchProductActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (param != null) {
            intent.putExtra("param", param);
        }
        context.startActivity(intent);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // An empty name returns false; otherwise every listed package is compared
        // case-insensitively. On Android 11 and later, getInstalledPackages lists only the
        // packages visible to this app, so packages outside that set report false.
        if (!TextUtils.isEmpty(packageName)) {
            List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo packageInfo : packageInfos) {
                if (packageName.equalsIgnoreCase(packageInfo.packageName)){
                    return true;
                }
            }
        }
        return false;
    }
}
