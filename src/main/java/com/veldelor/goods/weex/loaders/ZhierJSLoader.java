/*
 * Resolves a page path to a JS bundle and hands it to the base loader, either over the network or
 * from local template text. Paths starting with "http" go straight to doLoadNetwork. Other paths
 * are reduced by parseBundleJs to a bundle address, which is fetched over the network if it is
 * itself http. Otherwise the template is served from TemplateCache, or read through JsBundleUtil
 * in a BackgroundTask and then cached. A path that resolves to nothing shows a centered toast with
 * the path and a not-found message, and loads nothing.
 */
package com.veldelor.goods.weex.loaders;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.veldelor.goods.weex.WeexJSLoader;
import com.veldelor.goods.weex.utils.JsBundleUtil;

import app.util.ToastUtils;

import task.BackgroundTask;
import task.BackgroundTask2;

public class ZhierJSLoader extends WeexJSLoader {

    private Context context;
    private TemplateCache templateCache;

    public ZhierJSLoader(Context context) {
        this.context = context;
        this.templateCache = TemplateCache.getInstance();
    }

    @Override
    public void loadJs(String path) {
        if (path == null || TextUtils.isEmpty(path)) return;
        if (path.startsWith("http")) {
            doLoadNetwork(path);
        } else {
            String jsBundle = parseBundleJs(path);
            if (TextUtils.isEmpty(jsBundle)) {
                ToastUtils.showCenterToastText(path + ":地址未找到");
                return;
            }
            if (jsBundle.startsWith("http")) {
                doLoadNetwork(jsBundle);
            } else {
                loadResource(jsBundle);
            }
        }
    }

    private String parseBundleJs(String url) {
        if (url.startsWith("zhier://")) {
            try {
                Uri uri = Uri.parse(url);
                return uri.getQueryParameter("jsbundle");
            } catch (Exception e) {
                return null;
            }

        }
        int idx = url.indexOf('?');
        if (idx > 0) {
            return url.substring(0, idx);
        }
        return url;
    }

    /**
     * A cache hit loads the template at once. A miss reads it through the task and loads it only
     * when the read produced text.
     */
    private void loadResource(String jsBundle) {
        String data = templateCache.get(jsBundle);
        if (!TextUtils.isEmpty(data)) {
            doLoadTemplate(data);
        } else {
            new BackgroundTask(new BackgroundTask2() {

                String jsTemplate;

                @Override
                public boolean exe() {
                    jsTemplate = JsBundleUtil.getJsLoacPath(context, jsBundle);
                    // put skips an empty result, so a failed read is tried again on the next load
                    // instead of being cached.
                    templateCache.put(jsBundle, jsTemplate);
                    return true;
                }

                @Override
                public void onExeFinish(boolean result) {
                    // An empty or null read leaves the page unloaded, with no toast or other error
                    // signal.
                    if (!TextUtils.isEmpty(jsTemplate))
                        doLoadTemplate(jsTemplate);
                }
            }).execute();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
