/*
 * Image view that sizes itself to its laid-out width and the bitmap's aspect ratio. It waits for
 * the first global layout so that getWidth() is known, then fetches the bitmap through
 * ImageLoader2, with the URL passed through AppConfig.baseConfig.getImageUrlMiddle. When the
 * bitmap arrives, the layout params are set to that width and the scaled height, and the image is
 * loaded into this view shortly after.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.util.ImageLoader2;

public class NetStretchWidthImageView extends AppCompatImageView implements ViewTreeObserver.OnGlobalLayoutListener, ImageLoader2.ImageLoadCallback {
    /**
     * True after the first global layout; until then, setDisplayImage only stores the URL.
     */
    private boolean laidOut = false;
    private String imageUrl;

    public NetStretchWidthImageView(Context context) {
        this(context, null);
    }

    public NetStretchWidthImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetStretchWidthImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        laidOut = true;
        // The listener is removed at once, so the load runs only for the first layout.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        loadImage();
    }


    public void setDisplayImage(String imageUrl) {
        this.imageUrl = imageUrl;
        if (!laidOut) {
            return;
        }

        loadImage();
    }

    private void loadImage() {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        ImageLoader2.loadBitmapAsync(AppConfig.baseConfig.getImageUrlMiddle(imageUrl), this);
    }

    @Override
    public void onLoadFail() {

    }

    @Override
    public void onLoadComplete(Bitmap resource) {
        if (resource == null) {
            return;
        }

        int targetWidth = getWidth();
        int targetHeight = 0;
        try {
            // Example: a width of 1080 and a bitmap 600 wide and 400 high give 1080 * 400 / 600 =
            // 720.
            targetHeight = (int) (targetWidth * (resource.getHeight() / (resource.getWidth() * 1.0f)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (targetWidth <= 0 || targetHeight <= 0) {
            return;
        }

        getLayoutParams().width = targetWidth;
        getLayoutParams().height = targetHeight;
        requestLayout();

        // Posted to the UI thread with a 100 ms delay, after the resize above has been requested.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader2.loadUrlConditional(AppConfig.baseConfig.getImageUrlMiddle(imageUrl), NetStretchWidthImageView.this, true);
            }
        }, 100);


    }

}
