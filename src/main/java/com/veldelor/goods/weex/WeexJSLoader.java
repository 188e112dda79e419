/*
 * Resolves a JS source and hands it to a single listener. Strings that do not start with "http"
 * are read as asset files and delivered as template text, while the others are passed on as URLs.
 * Without a listener set, each load is silently dropped.
 */
package com.veldelor.goods.weex;

import android.text.TextUtils;

import com.taobao.weex.utils.WXFileUtils;

public class WeexJSLoader {
    private OnHandlerListener onHandlerListener;

    interface OnHandlerListener{
        void onLoadTemplate(String js);

        void onLoadNet(String url);
    }

    void setOnHandlerListener(OnHandlerListener onHandlerListener) {
        this.onHandlerListener = onHandlerListener;
    }

    protected void doLoadTemplate(String js){
        if (onHandlerListener != null){
            onHandlerListener.onLoadTemplate(js);
        }
    }

    protected void doLoadNetwork(String url){
        if (onHandlerListener != null){
            onHandlerListener.onLoadNet(url);
        }
    }

    public void loadJs(String url) {
        // Null or empty input returns without calling the listener.
        if (TextUtils.isEmpty(url))return;

        // Any string starting with "http", which includes "https", goes to the network path;
        // everything else is treated as an asset path.
        if (!url.startsWith("http")){
            doLoadTemplate(WXFileUtils.loadAsset(url, WeexApplication.getApplication()));
        }else{
            doLoadNetwork(url);
        }
    }

    public void onDestroy() {

    }
}
