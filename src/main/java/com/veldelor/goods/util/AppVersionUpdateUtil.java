/*
 * Checks the server for a newer app version, shows the update dialog, then downloads and installs
 * the APK. checkVersion hands the server's version to handleGetVersion. If that version is newer
 * and not the ignored one, it goes into the static appVersion, and AppUpdateDialog opens five
 * seconds later. start_download queues the APK with DownloadManager and registers a receiver that
 * calls installApk when that download finishes. installApk opens the installer only after
 * isSignedAsCurrentApp matches the package name and signatures. The path helpers, download,
 * install and the public getters all read appVersion, so they do nothing or return null or false
 * until a newer version has been accepted.
 */
package com.veldelor.goods.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.AppVersionBean;
import com.veldelor.goods.cache.CacheHelper;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.SimpleRequestListener;
import com.veldelor.goods.httpService.AppService;
import com.veldelor.goods.ui.widget.dialog.AppUpdateDialog;

import java.io.File;
import java.util.Arrays;

public class AppVersionUpdateUtil {

    /**
     * Written only by handleGetVersion, and only for a version that isAppNewVersion reports as
     * newer than the installed one.
     */
    private static AppVersionBean appVersion;// 新版本数据

    private static final String fileName = "veldeLor_";// 临时apk名称
    private static final String fileSuffix = ".apk";
    /**
     * Delay in milliseconds before handleGetVersion opens the update dialog.
     */
    private static final int delayedTime = 5000;

    private static String getApkName() {
        // For example, a value of "2.1.0" gives "veldeLor_2.1.0.apk".
        return appVersion == null ? null : fileName + appVersion.getValue() + fileSuffix;
    }

    /**
     * 获取下载路径
     */
    private static String getRealTempApkPath() {
        // start_download deletes a leftover file at this path, and installApk checks the file
        // found here.
        return appVersion == null ? null : AppUtil.getSDCardRootPath() + "/shareSquare" + File.separator + getApkName();
    }

    /**
     * 是否已经下载了app
     */
    private static boolean checkIsDownload() {
        // Without this guard, getRealTempApkPath would return null and new File(null) would throw.
        if (appVersion == null) return false;
        File file = new File(getRealTempApkPath());
        return file.exists();
    }


    /**
     * 处理版本更新
     */
    private static void handleGetVersion(AppVersionBean version) {

        try {
            // A server version equal to the cached "ignoreVersionUpdate" value ends here with no
            // dialog; any exception from the cache is swallowed so the normal check still runs.
            String ignoreVer = CacheHelper.getCommonACache().getAsString("ignoreVersionUpdate");
            if(TextUtils.equals(ignoreVer,version.getValue()))return;
        }catch (Exception e){}

        if (isAppNewVersion(AppConfig.version, version.getValue())) {
            // Stored before the delay so the dialog, the download and the getters all use this
            // version.
            appVersion = version;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Context context = AppApplication.getInstance();
                    // When the app has gone to the background during the delay, the dialog is
                    // skipped, not rescheduled.
                    if (context == null || AppUtil.isApplicationBroughtToBackground(context))return;
                    Intent it = new Intent(context, AppUpdateDialog.class);
                    // NEW_TASK is required because the activity is started from the application
                    // context, not from an Activity.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    it.putExtra("version", appVersion);
                    context.startActivity(it);
                }
            }, delayedTime);
        }
    }

    /**
     * check
     */
    public static void checkVersion() {
        AppService.getInstance().getVersion(new SimpleRequestListener<ResultObject>() {
            @Override
            public void onSuccess(ResultObject response) {
                AppVersionBean version = (AppVersionBean) response.getData();
                if (version != null) {
                    handleGetVersion(version);
                }
            }
        });
    }

    /**
     * 下载
     */
    public static void start_download() {
        // Nothing is downloaded until a newer version with a non-empty download URL has been
        // accepted.
        if (appVersion == null || TextUtils.isEmpty(appVersion.getDownUrl())) return;
        Toast.makeText(AppApplication.getInstance(), "开始下载", Toast.LENGTH_SHORT).show();
        final Context context = AppApplication.getInstance();
        File apk_file = new File(getRealTempApkPath());
        // A file left from an earlier attempt is removed before the new request is queued.
        if (apk_file.exists()) apk_file.delete();

        // 开始下载
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(appVersion.getDownUrl());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // The system notification stays visible while the download runs and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(context.getString(R.string.download_app_title));
        // The download is saved in the public "/shareSquare" directory under the versioned name
        // from getApkName.
        request.setDestinationInExternalPublicDir("/shareSquare", getApkName());
        // The id is kept so the receiver can ignore completion broadcasts for other downloads.
        final long downloadId = downloadManager.enqueue(request);

        // 注册广播接收者，监听下载状态
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Only this download's completion triggers the install and unregisters the
                // receiver; other downloads leave it registered.
                if (downloadId == reference) {
                    installApk(ctx);
                    //注销监听
                    context.unregisterReceiver(this);
                }
            }
        };
        //注册监听
        context.registerReceiver(receiver, filter);
    }

    private static void installApk(Context context) {
        if (appVersion == null) return;
        File apk_file = new File(getRealTempApkPath());
        // If the file is missing or signed differently, the method returns silently and no
        // installer opens.
        if (!isSignedAsCurrentApp(context, apk_file)) return;
        Intent it = new Intent();
        it.setAction(Intent.ACTION_VIEW);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 允许在非Activity上下文中启动Activity
        it.addCategory(Intent.CATEGORY_DEFAULT);
        Uri abc = Uri.fromFile(apk_file);
        it.setDataAndType(abc, "application/vnd.android.package-archive");
        context.startActivity(it);
    }

    /**
     * 校验下载的apk与当前应用包名及签名一致
     */
    private static boolean isSignedAsCurrentApp(Context context, File apk) {
        try {
            if (!apk.exists()) return false;
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            // An archive that cannot be parsed, or that carries no signatures, fails the check.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) return false;
            if (!TextUtils.equals(context.getPackageName(), archive.packageName)) return false;
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element and in order.
            return installed != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (Exception e) {
            // Any exception from parsing or lookup counts as a mismatch.
            return false;
        }
    }

    /**
     * 是否强制更新
     */
    public static boolean isForcedUpdate() {
        // Forced only when a held version has a download URL; otherwise the result is false
        // whatever the enforce flag says.
        return appVersion != null && !TextUtils.isEmpty(appVersion.getDownUrl()) ? appVersion.isEnforce() : false;
    }

    /**
     * 新版本名称
     *
     * @return
     */
    public static String getNewVersionName() {
        return appVersion == null ? null : appVersion.getValue();
    }


    /**
     * 判断服务器上的app版本是否比客户端安装的版本高
     */
    public static boolean isAppNewVersion(String installedVersion, String serverVersion) {
        // Splits both versions on dots and compares them as numbers position by position; the
        // first differing part decides. For example, "1.9.3" against server "1.10.0" returns true
        // at the second part, since 10 > 9.
        if (TextUtils.isEmpty(serverVersion)) return false;
        if (TextUtils.equals(installedVersion, serverVersion)) return false;
        // A server value made only of digits, such as "3", returns false before any comparison.
        if(serverVersion.matches("[0-9]+")) return false;
        // A non-numeric part, or a null installedVersion, throws and is caught as "not newer".
        try {
            String installedParts[] = installedVersion.split("\\.");
            String serverParts[] = serverVersion.split("\\.");
            int length = installedParts.length < serverParts.length ? installedParts.length : serverParts.length;
            for (int i = 0; i < length; i++) {
                if(Integer.parseInt(serverParts[i]) > Integer.parseInt(installedParts[i]))
                    return true;
                if(Integer.parseInt(serverParts[i]) < Integer.parseInt(installedParts[i]))
                    return false;
            }
            // When all shared parts are equal, extra non-zero server parts mean newer: "2.1"
            // against "2.1.1" gives true, while "2.1.0" against "2.1" gives false.
            for (int i = length; i < serverParts.length; i++) {
                if (Integer.parseInt(serverParts[i]) > 0) return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
