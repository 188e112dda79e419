/*
 * Shows the image named by the "src" prop at the size variant chosen by "size": "s", "m" or "l".
 * After the bitmap loads, the component height is set so the image keeps its aspect ratio at the
 * current layout width, and the new size is sent to the Weex bridge. Both prop setters and host
 * view creation go through displayImage. loadingUrl holds the latest requested URL so that
 * completions for older requests are dropped.
 */
package com.veldelor.goods.weex.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.util.ImageLoader2;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.action.GraphicSize;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

public class WXImageStretchWithWidthView extends WXComponent<FrameLayout> implements ImageLoader2.ImageLoadCallback {

    private static final String PROP_URL = "src";
    private static final String PROP_SIZE = "size";

    private static final String SIZE_S = "s";
    private static final String SIZE_M = "m";
    private static final String SIZE_L = "l";

    private ImageView imageView;
    private String imageUrl;
    private String imageSize;
    private String loadingUrl;


    private void displayImage() {
        // Props set before host creation are only stored; initComponentHostView then reads the
        // attrs and loads.
        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(imageSize) || imageView == null) {
            return;
        }
        String url = null;
        // Size values other than the three listed leave url null.
        switch (imageSize) {
            case SIZE_S:
                url = AppConfig.getBaseConfig().getImageUrlMin(imageUrl);
                break;
            case SIZE_M:
                url = AppConfig.getBaseConfig().getImageUrlMiddle(imageUrl);
                break;
            case SIZE_L:
                url = AppConfig.getBaseConfig().getImageUrl(imageUrl);
                break;
        }
        final String loadUrl = url;
        loadingUrl = url;
        ImageLoader2.loadBitmapAsync(url, new ImageLoader2.ImageLoadCallback() {
            @Override
            public void onLoadComplete(Bitmap res) {
                // If src changes twice quickly, the first result compares against the newer URL
                // and is discarded; failures are not filtered this way.
                if (TextUtils.equals(loadUrl, loadingUrl)) {
                    WXImageStretchWithWidthView.this.onLoadComplete(res);
                }
            }

            @Override
            public void onLoadFail() {
                WXImageStretchWithWidthView.this.onLoadFail();
            }
        });
    }

    private void resizeImageView(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        GraphicSize graphicSize = getLayoutSize();
        float width = graphicSize.getWidth();
        // For example, a layout width of 750 and a 500x250 bitmap give 250 * (750/500) = 375.
        float height = bitmap.getHeight() * (width / bitmap.getWidth());
        graphicSize.update((int) width, (int) height);
        imageView.getLayoutParams().width = (int) width;
        imageView.getLayoutParams().height = (int) height;
        imageView.setImageBitmap(bitmap);
        // The new size is reported back through the bridge so the Weex layout matches the resized
        // view.
        WXBridgeManager.getInstance().setStyleWidth(getInstanceId(), getRef(), getLayoutWidth());
        WXBridgeManager.getInstance().setStyleHeight(getInstanceId(), getRef(), getLayoutHeight());
    }

    @Override
    public void onLoadComplete(Bitmap res) {
        resizeImageView(res);
    }

    @Override
    public void onLoadFail() {

    }



    @WXComponentProp(name = PROP_SIZE)
    public void setSize(String imageSize) {
        // Repeating the same value does not start another load.
        if (TextUtils.equals(imageSize, this.imageSize)) {
            return;
        }
        this.imageSize = imageSize;
        displayImage();
    }

    @WXComponentProp(name = PROP_URL)
    public void setUrl(String imageUrl) {
        if (TextUtils.equals(imageUrl, this.imageUrl)) {
            return;
        }
        this.imageUrl = imageUrl;
        displayImage();
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        FrameLayout layout = new FrameLayout(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        layout.addView(imageView);

        // Missing attrs default to "", which makes displayImage return without loading.
        imageUrl = WXUtils.getString(getAttrs().get(PROP_URL), "");
        imageSize = WXUtils.getString(getAttrs().get(PROP_SIZE), "");
        displayImage();
        return layout;
    }

    public WXImageStretchWithWidthView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }
}
