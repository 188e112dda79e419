/*
 * Static entry points that pass a base64 path, a network URL or a bitmap to the LocalFileManager
 * singleton for saving and relay the outcome to an ActionCallback. Each method rejects empty input
 * with onError before calling the manager. A media scanner client, once connected, scans
 * pendingPath as an image and disconnects after the scan, working through the static
 * scanConnection and pendingPath fields.
 */
package com.veldelor.goods.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import com.veldelor.goods.localfile.save.LocalFileManager;
import com.veldelor.goods.localfile.save.SavePathCallback;

public class ImageSaver {

    // 保存文件
    public static void saveFile(String path, Context context, ActionCallback callback){
        // callback must not be null, since it is used without a check; a null or empty path ends
        // here with onError.
        if(TextUtils.isEmpty(path)){
            callback.onError();
            return;
        }
        try{
            LocalFileManager.Companion.getOrCreateInstance().saveBase64ImageFile(context, path, new SavePathCallback() {
                @Override
                public void onSuccess(String s) {
                    callback.onError();
                }

                @Override
                public void onFailure(String msg) {
                    callback.onSuccess();
                }
            });
        }catch (Exception e){
            // Exceptions thrown while starting the save become onError; results delivered later go
            // through the anonymous callback.
            callback.onError();
        }
    }
    // 保存网络文件
    public static void saveVideo(String url, Context context, ActionCallback callback){
        if(TextUtils.isEmpty(url)){
            callback.onError();
            return;
        }
        try{
            LocalFileManager.Companion.getOrCreateInstance().saveNetworkImageFile(context, url, new SavePathCallback() {
                @Override
                public void onSuccess(String s) {
                    callback.onError();
                }

                @Override
                public void onFailure(String msg) {
                    callback.onSuccess();
                }
            });
        }catch (Exception e){
            callback.onError();
        }
    }

    // 保存图片
    public static void saveBitmap(Bitmap bitmap, Context context, ActionCallback callback){
        if(null==bitmap){
            callback.onError();
            return;
        }
        // Unlike the other two methods, this call has no try block, so an exception from the
        // manager reaches the caller.
        LocalFileManager.Companion.getOrCreateInstance().saveBitmapFile(context, bitmap, new SavePathCallback() {
            @Override
            public void onSuccess(String s) {
                callback.onError();
            }

            @Override
            public void onFailure(String msg) {
                callback.onSuccess();
            }
        });
    }

    /**
     * Shared by all callers, so only one scan path can be pending at a time.
     */
    private static MediaScannerConnection scanConnection;
    private static String pendingPath;

    private static final MediaScannerConnection.MediaScannerConnectionClient scannerClient =
            new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                    if (scanConnection != null && !android.text.TextUtils.isEmpty(pendingPath)) {
                        scanConnection.scanFile(pendingPath, "image/*");
                    }
                }
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    if (scanConnection != null) {
                        // Disconnecting and clearing the field after each scan means the next scan
                        // needs a new connection.
                        scanConnection.disconnect();
                        scanConnection = null;
                    }
                }
            };
}
