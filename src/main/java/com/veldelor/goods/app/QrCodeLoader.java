package com.veldelor.goods.app;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.mapnav.ActivityDestroyStatus;

import com.veldelor.goods.bean.MiniQrCodeBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;
import com.veldelor.goods.util.ImageLoader2;

import api.QrCodeApi;

/**
 * Fetches a QR code URL from the server, then loads that URL as a bitmap and reports the result
 * through QrCodeCallback.
 */
public class QrCodeLoader {
    private static QrCodeLoader instance;
    /**
     * Creates one shared instance lazily on the first call.
     */
    public static QrCodeLoader getInstance() {
        if (instance == null) {
            instance = new QrCodeLoader();
        }
        return instance;
    }

    /**
     * Does nothing when data or callback is null. Results are dropped and never reported when
     * destroyStatus is null or the page is already destroyed.
     */
    private void loadQrBitmap(MiniQrCodeBean data, ActivityDestroyStatus destroyStatus, QrCodeCallback callback) {
        if(null != data && null != callback){
            ImageLoader2.loadBitmapAsync(data.getQrCodeImageUrl(), new ImageLoader2.ImageLoadCallback() {
                @Override
                public void onLoadComplete(Bitmap bitmap) {
                    // Both load outcomes share this guard, so a destroyed page gets no callback at
                    // all.
                    if (null != destroyStatus && !destroyStatus.getGetAcitivityIsDestroy()) {
                        if (bitmap != null) {
                            callback.onSuccess(bitmap);
                        } else {
                            callback.onFail(ErrorBean.newInstance().setMsg("获取二维码失败"));
                        }
                    }
                }

                @Override
                public void onLoadFail() {
                    if (null != destroyStatus && !destroyStatus.getGetAcitivityIsDestroy()) {
                        callback.onFail(ErrorBean.newInstance().setMsg("获取二维码失败"));
                    }
                }
            });
        }
    }

    public interface QrCodeCallback {
        void onSuccess(Bitmap bitmap);
        void onFail(ErrorBean error);
    }

    /**
     *  获取二维码接口，未处理'path'
     *
     * @param scene             string	参数
     * @param page              string	页面
     * @param destroyStatus     页面监听
     * @param callback          回调
     */
    public void requestQrCode(String scene, String page, ActivityDestroyStatus destroyStatus, QrCodeCallback callback) {
        // Fails fast because with a null callback the request would finish without reporting
        // anything.
        if (callback == null) {
            throw new IllegalArgumentException("onGetMiniProgramQRCodeListener not null !");
        }
        // The path is empty and the type is 1 for the scene-based request.
        requestQrCodeFromServer(scene, "", page, 1, destroyStatus, callback);
    }

    /**
     *  获取二维码接口，带'path'
     *
     * @param path              string	路径
     * @param page              string	页面
     * @param destroyStatus     页面监听
     * @param callback          回调
     */
    public void requestQrCodeWithPath(String path, String page, ActivityDestroyStatus destroyStatus, QrCodeCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("onGetMiniProgramQRCodeListener not null !");
        }
        // The scene is empty here, so only path and page are sent, with type 1.
        requestQrCodeFromServer("", path, page, 1, destroyStatus, callback);
    }

    /**
     *
     * @param scene             参数
     * @param path              路径
     * @param page              页面
     * @param type              类型
     * @param destroyStatus     页面监听
     * @param callback          回调
     */
    public void requestQrCodeFromServer(String scene, String path, String page, int type, ActivityDestroyStatus destroyStatus, QrCodeCallback callback) {
        // Unlike the two wrappers, this accepts a null callback and then never reports.
        QrCodeApi.getInstance().getQrCode(scene, path, page, type,  new ResultCallback<MiniQrCodeBean>(destroyStatus) {
            @Override
            public void onError(Result<MiniQrCodeBean> response) {
                if (callback != null) {
                    callback.onFail(ErrorBean.newInstance().setMsg("获取二维码失败"));
                }
            }

            @Override
            public void onSuccess(Result<MiniQrCodeBean> response) {
                MiniQrCodeBean data = response.getData();
                // A missing or empty image URL counts as a failure before any image load starts.
                if (data != null && !TextUtils.isEmpty(data.getQrCodeImageUrl())) {
                    loadQrBitmap(data, destroyStatus, callback);
                } else {
                    if (callback != null) {
                        callback.onFail(ErrorBean.newInstance().setMsg("获取二维码失败"));
                    }
                }
            }
        });
    }
}
