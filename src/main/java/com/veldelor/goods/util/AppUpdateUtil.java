/*
 * Handles in-app updates from a cached latest-version record: it compares version strings,
 * downloads the newer APK through the system DownloadManager into a fixed external folder, and
 * hands the file to the package installer. The static latestVersion field is the shared state, and
 * the path, name, install and download steps return early or do nothing while it is null; the
 * download also needs a URL. downloadApk registers a receiver that waits for its own download to
 * finish, then reports completion and calls installApk. installApk refuses any archive whose
 * package name or signing certificates differ from the running app.
 */
package com.veldelor.goods.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.bean.AppVersionBean;
import com.veldelor.goods.ui.widget.dialog.UpdateCallback;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class AppUpdateUtil {
    /**
     * Latest version record read by the other methods here; the file name, download URL and
     * enforce flag all come from it.
     */
    private static AppVersionBean latestVersion;

    /**
     * For example, value "3.2.1" gives "veldeLor_3.2.1.apk".
     */
    private static String getApkFileName() {
        if (latestVersion == null) {
            return null;
        }
        return "veldeLor_" + latestVersion.getValue() + ".apk";
    }

    /**
     * Copies the field into a local, so the null check and the read use the same object.
     */
    public static String getVersionValue() {
        AppVersionBean latest = latestVersion;
        if (latest == null) {
            return null;
        }
        return latest.getValue();
    }

    private static String getApkFilePath() {
        if (latestVersion == null) {
            return null;
        }
        // Built from the same folder name and file name that downloadApk passes to
        // DownloadManager, which is how installApk expects to find the downloaded file.
        return AndroidUtil.getExternalStoragePath() + "/shareSquare" + File.separator + getApkFileName();
    }

    /**
     * Called by the download receiver; it does nothing if there is no version record or the
     * archive fails the signature check.
     */
    static void installApk(Context context) {
        if (latestVersion == null) {
            return;
        }
        File file = new File(getApkFilePath());
        if (!hasMatchingSignature(context, file)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.DEFAULT");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, FileProviderConfig.INSTANCE.getApkFileProviderAuthority(), file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Accepts the archive only when it parses, carries signatures, has this app's package name and
     * has a certificate set equal to the installed app's; any exception counts as a mismatch.
     */
    private static boolean hasMatchingSignature(Context context, File file) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Comparing sets ignores order and duplicates, so the same certificates listed in a
            // different order still match.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Compares dot-separated numeric fields up to the shorter length, and the first field that
     * differs decides. Extra trailing fields in latestVersion count as newer only if one is above
     * zero. Current 1.2 against latest 1.2.1 gives true, 1.10 against 1.9 gives false, and 1.2
     * against 1.2.0 gives false. Empty or equal input, or any exception while splitting or
     * parsing, gives false.
     */
    public static boolean isNewerVersion(String currentVersion, String latestVersion) {
        if (TextUtils.isEmpty(latestVersion)) {
            return false;
        }
        if (TextUtils.equals(currentVersion, latestVersion)) {
            return false;
        }
        boolean result = false;
        if (!latestVersion.matches("[0-9]+")) {
            try {
                String[] currentArr = currentVersion.split("\\.");
                String[] latestArr = latestVersion.split("\\.");
                int len;
                if (currentArr.length < latestArr.length) {
                    len = currentArr.length;
                } else {
                    len = latestArr.length;
                }
                for (int i = 0; i < len; i++) {
                    if (Integer.parseInt(latestArr[i]) > Integer.parseInt(currentArr[i])) {
                        return true;
                    } else if (Integer.parseInt(latestArr[i]) < Integer.parseInt(currentArr[i])) {
                        return false;
                    }
                }
                for (int i = len; i < latestArr.length; i++) {
                    if (Integer.parseInt(latestArr[i]) > 0) {
                        return true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Forced only when a record with a download URL exists and marks itself enforced.
     */
    public static boolean isForceUpdate() {
        if (latestVersion == null || TextUtils.isEmpty(latestVersion.getDownUrl())) {
            return false;
        }
        return latestVersion.isEnforce();
    }

    public static void downloadApk(UpdateCallback callback) {
        if (latestVersion == null || TextUtils.isEmpty(latestVersion.getDownUrl())) {
            return;
        }
        // Only URLs starting with "http" are queued; any other URL is dropped without notice.
        if (!latestVersion.getDownUrl().startsWith("http")) {
            return;
        }
        Toast.makeText(AppApplication.getInstance(), "开始下载", Toast.LENGTH_SHORT).show();
        final Context appContext = AppApplication.getInstance();
        File apkFile = new File(getApkFilePath());
        // Removes an earlier copy so the new download can take the same file name that installApk
        // looks for.
        if (apkFile.exists()) {
            apkFile.delete();
        }
        DownloadManager downloadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(latestVersion.getDownUrl());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Allows both mobile data and Wi-Fi, and keeps the notification visible during and after
        // the download.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(appContext.getString(R.string.app_name));
        request.setDestinationInExternalPublicDir("/shareSquare", getApkFileName());
        long downloadId = downloadManager.enqueue(request);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered on the application context; the receiver removes itself only after the
        // matching download completes and ignores broadcasts for other download ids.
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                if (downloadId == completedId) {
                    // onComplete runs before the install screen is launched.
                    callback.onComplete();
                    installApk(context);
                    appContext.unregisterReceiver(this);
                }
            }
        }, filter);
    }
}
