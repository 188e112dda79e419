/*
 * Weex image component that loads the src URL as a bitmap and shows it in a FIT_XY ImageView.
 * Sources ending in .9.png go through NinePatchParserService and are shown as a NinePatchDrawable
 * so their stretch regions apply; other bitmaps are set directly. imageUrl holds the latest
 * requested URL, and each async success callback compares its captured URL against it.
 */
package com.veldelor.goods.weex.components.shadowImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.util.ImageLoader2;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class WXShadowImage extends WXComponent<ImageView> implements ImageLoader2.ImageLoadCallback, OnParserListener {

    private String imageUrl;
    private boolean isNinePatchImage = false;

    public WXShadowImage(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public WXShadowImage(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }


    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        if (TextUtils.isEmpty(src)) {
            return;
        }
        // Set from the source name before loading starts. A bitmap or nine-patch that arrives
        // after a newer src was set is dropped.
        isNinePatchImage = src.endsWith(".9.png");
        imageUrl = AppConfig.getBaseConfig().getImageUrl(src);
        // Snapshot compared with the field later: after loading a.png then b.png, a.png's bitmap
        // arrives with url a.png while imageUrl is b.png, so it is ignored.
        final String url = imageUrl;
        ImageLoader2.loadBitmapAsync(url, new ImageLoader2.ImageLoadCallback() {
            @Override
            public void onLoadComplete(Bitmap bitmap) {
                if (TextUtils.equals(url, imageUrl)) {
                    WXShadowImage.this.onLoadComplete(bitmap);
                }
            }

            @Override
            public void onLoadFail() {
                // Failures skip the URL check; onLoadFail does nothing anyway.
                WXShadowImage.this.onLoadFail();
            }
        });
    }

    @Override
    protected ImageView initComponentHostView(Context context) {
        ImageView img = new ImageView(context);
        // FIT_XY stretches the drawable to the view bounds, letting a nine-patch scale through its
        // stretchable regions.
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        return img;
    }

    @Override
    public void onLoadComplete(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Parsing runs on a pool thread, so its result is checked against imageUrl again in case
        // another src was set meanwhile.
        if (isNinePatchImage) {
            final String url = imageUrl;
            NinePatchParserService.newInstance().executeParse(getContext(), url, bitmap, new OnParserListener() {
                @Override
                public void onParseSuccess(NinePatchDrawable ninePatchDrawable) {
                    if (TextUtils.equals(url, imageUrl)) {
                        WXShadowImage.this.onParseSuccess(ninePatchDrawable);
                    }
                }

                @Override
                public void onParseFail(Exception e) {
                    WXShadowImage.this.onParseFail(e);
                }
            });
        } else {
            getHostView().setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadFail() {
    }

    @Override
    public void onParseSuccess(NinePatchDrawable ninePatchDrawable) {
        // A null drawable leaves the previous image shown.
        if (ninePatchDrawable == null) {
            return;
        }
        getHostView().setImageDrawable(ninePatchDrawable);
    }

    @Override
    public void onParseFail(Exception e) {

    }

}
