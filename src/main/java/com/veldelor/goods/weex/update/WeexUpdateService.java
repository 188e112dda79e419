/*
 * Keeps a cached zip of the web bundle in sync with the packaged asset and the server. Each intent
 * runs on the IntentService worker thread. First, when the app version key has changed, the asset
 * copy is written over the cache. Then the cache file is made to exist, and its MD5 is sent to
 * checkOfflineCache. When the server answers with a target MD5 and a URL, the full zip is
 * downloaded over the cache, checked against that MD5, replaced by the asset copy on mismatch, and
 * WeexBundleUpdatedEvent is posted. A patch path applies a BSDiff patch to the cached or asset zip
 * and falls back to the full download when the result's MD5 differs.
 */
package com.veldelor.goods.weex.update;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.app.StatisticsHelper;
import com.veldelor.goods.base.bean.ErrorMessage;
import com.veldelor.goods.bean.OfflineCacheInfo;
import com.veldelor.goods.mvvm.api.HttpCallListener;
import com.veldelor.goods.mvvm.viewmodel.ConfigViewModel;
import com.veldelor.goods.patch.BSDiff;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ThreadUtil;
import com.veldelor.goods.weex.utils.FileUtil;
import com.veldelor.goods.weex.utils.JsBundleUtil;

import java.io.File;
import java.io.IOException;

import events.WeexBundleUpdatedEvent;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import download.ZipDownloader;

import app.mapnav.ActivityDestroyStatus;

/**
 * <p>function: 检查是否有离线包</p>
 */
public class WeexUpdateService extends IntentService implements ActivityDestroyStatus {

    /**
     * Preference key holding the last version string for which the asset was copied into the
     * cache.
     */
    private static final String KEY_CACHE_APP_VERSION = "KEY_CACHE_APP_VERSION";
    /**
     * The asset is copied into this staging file and then renamed onto app.zip, so app.zip is
     * replaced only after a copy succeeds.
     */
    private static final String JS_ZIP_TMP = "appTmp.zip";

    private Context appContext;
    private ConfigViewModel mConfigViewModel;

    /**
     * Reset to false at the start of each intent and set to true once the offline-cache check
     * answers, whether with success or error; getGetAcitivityIsDestroy exposes it.
     */
    private boolean isDestroy = false;
    public WeexUpdateService() {
        super("WeexUpdateService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        initViewModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        isDestroy = false;
        // The version check runs before the network check, so after an upgrade the MD5 sent is
        // that of the fresh asset copy.
        checkIfAppUpdateOrFirst();
        updateWeexBundleFromNetwork();
    }

    private void checkIfAppUpdateOrFirst() {
        try {
            // Version name plus a fixed suffix; a change in either one triggers one recopy.
            String version = DisplayUtil.getVersionName(getApplicationContext()) + "_1731294531441";
            String oldVersion = UserPrefs.getCommonString(appContext, KEY_CACHE_APP_VERSION);
            if (!TextUtils.equals(version,oldVersion)){
                File assetFile = forceCopyAssetsFile();
                // The key is stored only after a successful copy, so a failed copy is tried again
                // on the next intent.
                if (assetFile!=null){
                    UserPrefs.putCommonString(appContext, KEY_CACHE_APP_VERSION, version);
                }
            }
        }catch (Exception e){
        }
    }

    private void updateWeexBundleFromNetwork() {
        try {
            File cacheFile = copyAssetsIfNotExists();
            // Null means there was no cache file and the asset copy failed, so there is nothing to
            // check.
            if (cacheFile == null) {
                return;
            }
            //1.检查
            String md5 = FileUtil.INSTANCE.getFileMD5(cacheFile.getPath());
            mConfigViewModel.checkOfflineCache(md5, new HttpCallListener<OfflineCacheInfo>() {
                @Override
                public void onHttpCallError(ErrorMessage error) {
                    isDestroy = true;
                }

                @Override
                public void onHttpCallSuecss(OfflineCacheInfo result) {
                    isDestroy = true;
                    // Without both a target MD5 and a URL there is no update; the current MD5 is
                    // only tracked.
                    if (result == null || TextUtils.isEmpty(result.getTargetMd5()) || TextUtils.isEmpty(result.getReplaceUrl())) {
                        StatisticsHelper.trackBundleMd5(md5);
                        return;
                    }

                    File assetFile = JsBundleUtil.getCacheJsBundle(appContext, "app.zip");
                    //2.下载zip
                    downloadFullZip(result.getReplaceUrl(),assetFile.getPath(),result.getTargetMd5());
                }
            });
        } catch (Exception e) {
        }
    }

    private File copyAssetsIfNotExists() {
        try {
            File cacheFile = JsBundleUtil.getCacheJsBundle(appContext, "app.zip");
            // An existing cache file is reused as is; its content is judged only by the server's
            // MD5 check.
            if (cacheFile.exists()) {
                return cacheFile;
            }
            // An empty placeholder is created first and deleted again if the asset copy fails.
            cacheFile.createNewFile();

            File tmpFile = JsBundleUtil.getCacheJsBundle(appContext, JS_ZIP_TMP);
            if (tmpFile.exists()) {
                tmpFile.delete();
            } else {
                tmpFile.createNewFile();
            }
            boolean copySuccess = FileUtil.copyAssetFile(appContext, "app.zip", tmpFile.getPath());
            if (copySuccess) {
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                tmpFile.renameTo(cacheFile);
            } else {
                cacheFile.delete();
            }
            return copySuccess ? cacheFile : null;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Runs on a ThreadUtil thread. doCachePatch picks the patch base: the cached app.zip, or a
     * fresh asset copy. On an MD5 match, the patched file replaces the base and the event is
     * posted. On a mismatch, all three files are deleted and the full zip is downloaded to the
     * base's path. If patching produced no file, nothing further happens.
     */
    private void doPatch(boolean doCachePatch,String targetMd5,String fullZipUrl,Response response){
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                File patchFileFile = JsBundleUtil.getCacheJsBundle(appContext, "app.patch");
                boolean result = FileUtil.writeFile(patchFileFile.getPath(), response.body().byteStream());
                if (!result) {
                    return;
                }
                File newFile = JsBundleUtil.getCacheJsBundle(appContext, "appPatchNew.zip");
                File oldFile = null;
                if (doCachePatch){
                    oldFile = JsBundleUtil.getCacheJsBundle(appContext, "app.zip");
                }else {
                    oldFile = forceCopyAssetsFile();
                }
                // Arguments are passed in the order old file, output file, patch file.
                BSDiff.patch(oldFile.getPath(), newFile.getPath(), patchFileFile.getPath());

                if (newFile.exists()) {
                    String pathMd5 = FileUtil.INSTANCE.getFileMD5(newFile.getPath());
                    if (TextUtils.equals(targetMd5, pathMd5)) {
                        patchFileFile.delete();
                        oldFile.delete();
                        // The base is deleted first so that the rename can take its path.
                        newFile.renameTo(oldFile);
                        EventBus.getDefault().post(new WeexBundleUpdatedEvent());
                    }else {
                        String path = oldFile.getPath();
                        oldFile.delete();
                        patchFileFile.delete();
                        newFile.delete();
                        downloadFullZip(fullZipUrl,path,targetMd5);
                    }
                }
            }
        });
    }

    /**
     * 下载补丁包
     */
    private void downloadPatchFile(boolean doCachePatch,String patchUrl,String targetMd5,String fullZipUrl) {
        // Download failures are ignored; any response goes to doPatch.
        try {
            downLoadFile(patchUrl, null, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    doPatch(doCachePatch,targetMd5,fullZipUrl,response);
                }
            });
        }catch (Exception e){
        }
    }

    /**
     * Unlike copyAssetsIfNotExists, this always overwrites app.zip. If the copy fails, the
     * existing app.zip is left in place and null is returned.
     */
    private File forceCopyAssetsFile(){
        try {
            File tmpFile = JsBundleUtil.getCacheJsBundle(appContext, JS_ZIP_TMP);
            File cacheFile = JsBundleUtil.getCacheJsBundle(appContext, "app.zip");
            if (tmpFile.exists()) {
                tmpFile.delete();
            } else {
                tmpFile.createNewFile();
            }
            boolean copySuccess = FileUtil.copyAssetFile(appContext, "app.zip", tmpFile.getPath());
            if (copySuccess) {
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                tmpFile.renameTo(cacheFile);
            }
            return copySuccess ? cacheFile : null;
        }catch (Exception e){
            return null;
        }
    }

    private void downLoadFile(String url, String patchUrl, Callback callback) {
        // An empty URL returns without invoking the callback, so nothing is written and no event
        // is posted.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The second argument is forwarded unchanged: downloadFullZip passes the destination path
        // and downloadPatchFile passes null.
        new ZipDownloader().download(url, patchUrl, null, callback);
    }

    private void downloadFullZip(String url, String path,String fullZipMd5) {
        // All three values must be non-empty, or the download is skipped.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fullZipMd5) || TextUtils.isEmpty(path)){
            return;
        }
        try {
            downLoadFile(url, path, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The response body is read on a ThreadUtil thread rather than on the HTTP
                    // callback thread.
                    ThreadUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                File patchFileFile = new File(path);
                                if (patchFileFile.exists()){
                                    patchFileFile.delete();
                                }
                                patchFileFile.createNewFile();

                                FileUtil.writeFile(path, response.body().byteStream());
                                String cacheFileMd5 = FileUtil.INSTANCE.getFileMD5(path);

                                // Callers pass the path of app.zip, so on a mismatch
                                // forceCopyAssetsFile overwrites the downloaded file with the
                                // asset copy.
                                if (!TextUtils.equals(fullZipMd5,cacheFileMd5)){
                                    //校验失败，使用asset目录的文件
                                    forceCopyAssetsFile();
                                }
                                // The event is posted whether the download was verified or
                                // replaced, and the tracked MD5 is that of the file now at the
                                // path.
                                EventBus.getDefault().post(new WeexBundleUpdatedEvent());
                                StatisticsHelper.trackBundleMd5(FileUtil.INSTANCE.getFileMD5(path));
                            }catch (Exception e){
                            }
                        }
                    });
                }
            });
        }catch (Exception e){
        }
    }

    private void initViewModel() {
        mConfigViewModel = new ConfigViewModel();
    }


    @Override
    public boolean getGetAcitivityIsDestroy() {
        return isDestroy;
    }

    public static void start(Context context) {
        // A null context is ignored, and any exception from startService is swallowed.
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, WeexUpdateService.class);
            context.startService(intent);
        } catch (Exception ex) {
        }
    }

}
