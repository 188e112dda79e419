package com.veldelor.goods.weex.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.veldelor.goods.weex.util.ResUtil;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

public class WeexImageAdapter implements IWXImgLoaderAdapter {
    /**
     * Prefix for image paths that lack an "http" start. Inside setImage the parameter of the same
     * name shadows it, so only the getImageUrl methods read this field.
     */
    private final String url = "http://img.shop.example/";
    private final String style = "@!thumb";
    private final String middleStyle = "@!middle";
    private final String maxStyle = "@!detail-thumb";
    /**
     * The value of this query parameter (s, m, l or o) selects which getImageUrl method builds the
     * final URL. A missing or empty value counts as small.
     */
    private final static String IMG_QUERY_NAME="size";
    private final static String IMG_TYPE_SMALL="s";
    private final static String IMG_TYPE_MIDDLE="m";
    private final static String IMG_TYPE_LARGE="l";
    private final static String IMG_TYPE_ORIGINAL="o";

    /**
     * Looks the instance up by id each time, and does nothing if it is gone or destroyed. That way
     * a load finishing after the page closed does not touch its APM record.
     */
    private void recordImgLoadAction(String instanceId) {
        WXSDKInstance instance = WXSDKManager.getInstance().getAllInstanceMap().get(instanceId);
        if (instance == null || instance.isDestroy()) {
            return;
        }
        instance.getApmForInstance().actionLoadImg();
    }

    private void recordImgLoadResult(String instanceId, boolean result, String finishState) {
        WXSDKInstance instance = WXSDKManager.getInstance().getAllInstanceMap().get(instanceId);
        if (instance == null || instance.isDestroy()) {
            return;
        }

        instance.getApmForInstance().actionLoadImgResult(result, finishState);
    }

    /**
     * A startsWith("http") check also matches "https". For example, "goods/a.jpg" becomes url +
     * "goods/a.jpg" + maxStyle, while an absolute URL only gets the suffix appended.
     */
    public String getImageUrlMax(String str) {
        if (!str.startsWith("http")) {
            str = url + str + maxStyle;
        } else {
            str += maxStyle;
        }
        return str;
    }

    public String getImageUrlMiddle(String str) {
        if (!str.startsWith("http")) {
            str = url + str + middleStyle;
        } else {
            str += middleStyle;
        }
        return str;
    }

    public String getImageUrlMin(String str) {
        if (!str.startsWith("http")) {
            str = url + str + style;
        } else {
            str += style;
        }
        return str;
    }

    /**
     * Adds no style suffix and leaves absolute URLs exactly as passed.
     */
    public String getImageUrlOriginal(String str) {
        if (!str.startsWith("http")) {
            str = url + str;
        }
        return str;
    }

    @Override
    public void setImage(final String url, final ImageView view,
                         WXImageQuality quality, WXImageStrategy strategy) {

        // Wrapped in a Runnable so the same steps can run inline or be posted to the UI thread,
        // since ImageView setters and Glide's into(view) need the main thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A view without layout params is skipped entirely: no image change and no APM
                // action.
                if (view == null || view.getLayoutParams() == null) {
                    return;
                }

                // An empty URL clears the image and returns before recording a load action, so no
                // result is expected either.
                if (TextUtils.isEmpty(url)) {
                    view.setImageBitmap(null);
                    return;
                }

                if (strategy != null) {
                    recordImgLoadAction(strategy.instanceId);
                }

                // Clears any previous drawable so a reused view does not show the old image while
                // the new one loads.
                view.setImageDrawable(null);

                if (url.startsWith("res://")) {//内部资源使用 res://drawable_name
                    Uri resUri = Uri.parse(url);
                    String host = resUri.getHost();
                    if (TextUtils.isEmpty(host)) {
                        return;
                    }
                    int resId = ResUtil.getMipmapByName(view.getContext(), host);
                    Glide.with(WXEnvironment.getApplication())
                            .load(resId)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .listener(new ImageRequestListener(url, view, strategy))
                            .into(view);
                } else {//外部资源
                    Uri uri = Uri.parse(url);
                    String imgSize = uri.getQueryParameter(IMG_QUERY_NAME);
                    if (TextUtils.isEmpty(imgSize)) {
                        imgSize = IMG_TYPE_SMALL;
                    }
                    // The whole query is dropped, not just "size". For example,
                    // "goods/a.jpg?size=m" becomes "goods/a.jpg", then getImageUrlMiddle turns it
                    // into url + "goods/a.jpg" + middleStyle.
                    uri = uri.buildUpon().clearQuery().build();
                    String imgUrl = "";
                    switch (imgSize) {
                        case IMG_TYPE_LARGE:
                            imgUrl = getImageUrlMax(uri.toString());
                            break;
                        case IMG_TYPE_MIDDLE:
                            imgUrl = getImageUrlMiddle(uri.toString());
                            break;
                        case IMG_TYPE_ORIGINAL:
                            imgUrl = getImageUrlOriginal(uri.toString());
                            break;
                        case IMG_TYPE_SMALL:
                            imgUrl = getImageUrlMin(uri.toString());
                            break;
                        // Unknown size values fall back to the small style, the same as a missing
                        // one.
                        default:
                            imgUrl = getImageUrlMin(uri.toString());
                            break;
                    }
                    // The listener gets the caller's url rather than imgUrl, so onImageFinish
                    // reports the URL the component passed in.
                    Glide.with(WXEnvironment.getApplication())
                            .load(imgUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .listener(new ImageRequestListener(url, view, strategy))
                            .into(view);
                }
            }
        };

        // On the main thread the work runs at once. Otherwise it is posted through the SDK with
        // zero delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            WXSDKManager.getInstance().postOnUiThread(runnable, 0);
        }
    }

    /**
     * Keeps the caller's url, view and strategy so each request reports its own outcome. Both
     * callbacks return false, so Glide still applies the drawable or the failure to the target
     * itself.
     */
    private class ImageRequestListener implements RequestListener<Drawable> {
        ImageView view;
        String url;
        WXImageStrategy strategy;

        ImageRequestListener(String url, ImageView view, WXImageStrategy strategy) {
            this.url = url;
            this.view = view;
            this.strategy = strategy;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model,
                                    Target<Drawable> target, boolean isFirstResource) {
            if (strategy.getImageListener() != null) {
                strategy.getImageListener().onImageFinish(url, view, false, null);
            }
            recordImgLoadResult(strategy.instanceId, false, null);
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model,
                                       Target<Drawable> target,
                                       DataSource dataSource,
                                       boolean isFirstResource) {
            if (strategy.getImageListener() != null) {
                strategy.getImageListener().onImageFinish(url, view, true, null);
            }
            recordImgLoadResult(strategy.instanceId, true, null);
            return false;
        }
    }
}
