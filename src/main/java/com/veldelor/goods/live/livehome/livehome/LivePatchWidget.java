/*
 * Shows a patch image and resizes the view to the image's aspect ratio within the space the view
 * gets at its first layout. A one-shot layout listener records that size and enables loading. Both
 * the listener and setPatchImage post a load attempt. An attempt starts only when a path is set,
 * layout is done, no load is running and no image has been applied. If the path changed meanwhile,
 * the async result is dropped and a new attempt is made. Otherwise applyBitmap resizes the view
 * and loads the image URL into it.
 */
package com.veldelor.goods.live.livehome.livehome;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.util.ImageLoader2;

public class LivePatchWidget extends AppCompatImageView {
    public LivePatchWidget(Context context) {
        this(context, null);
    }

    public LivePatchWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePatchWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutListener();
    }

    private int viewWidth;
    private int viewHeight;

    private boolean layoutReady = false;
    private boolean patchLoaded = false;
    private String patchImagePath;
    private boolean loading = false;

    private void initLayoutListener() {
        setScaleType(ScaleType.FIT_XY);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once, so the size comes from the first layout only and later resizes
                // are not tracked.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layoutReady = true;
                viewWidth = getWidth();
                viewHeight = getHeight();
                scheduleLoad();
            }
        });
    }

    // Fits the view inside its measured bounds while keeping the bitmap's aspect ratio.
    private void applyBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        int pWidth = viewWidth;
        int pHeight = viewHeight;
        int bitmapW = bitmap.getWidth();
        int bitmapH = bitmap.getHeight();
        int scrW = pWidth;
        int scrH = pHeight;
        // Compares height/width ratios. In a 300x200 view, a 100x100 bitmap (1.0 > 0.67) keeps
        // height 200 and gets width 200. A 200x100 bitmap (0.5) keeps width 300 and gets height
        // 150.
        if ((bitmapH / (bitmapW * 1.0f)) > (pHeight / (pWidth * 1.0f))) {
            scrW = (int) (pHeight / (bitmapH / (bitmapW * 1.0f)));
        } else {
            scrH = (int) (pWidth * (bitmapH / (bitmapW * 1.0f)));
        }
        try {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.width = scrW;
            lp.height = scrH;
            // Weight is zeroed so a LinearLayout parent uses the explicit size instead of
            // distributing spare space.
            if(lp instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams)lp).weight = 0;
            }
            setLayoutParams(lp);
            ImageLoader2.loadUrl(AppConfig.getBaseConfig().getImageUrlMiddle(patchImagePath), this);
            bitmap.recycle();
            // Any exception above, such as missing layout params, skips this line, so patchLoaded
            // stays false and a later attempt can load again.
            patchLoaded = true;
        } catch (Exception ignored) {
        }
    }

    private void tryLoad() {
        loadPatchImage();
    }

    private void loadPatchImage() {
        if (loading) {
            return;
        }
        if (TextUtils.isEmpty(patchImagePath)
                || !layoutReady
                || patchLoaded) {
            return;
        }
        loading = true;
        // Captured so the callback can tell whether setPatchImage or reset changed the path while
        // the request was in flight. After reset, the retry returns at once because the path is
        // empty.
        final String requestedPath = patchImagePath;
        ImageLoader2.loadBitmapAsync(AppConfig.getBaseConfig().getImageUrlMiddle(patchImagePath), new ImageLoader2.ImageLoadCallback() {
            @Override
            public void onLoadComplete(Bitmap bitmap) {
                loading = false;
                if (!TextUtils.equals(requestedPath, patchImagePath)) {
                    tryLoad();
                    return;
                }
                if (bitmap == null) {
                    return;
                }
                applyBitmap(bitmap);
            }

            @Override
            public void onLoadFail() {
                loading = false;
                if (!TextUtils.equals(requestedPath, patchImagePath)) {
                    tryLoad();
                }
            }
        });
    }

    private void scheduleLoad() {
        // Posted, so the attempt runs from the view's message queue after the current call
        // returns.
        post(() -> tryLoad());
    }

    /**
     * Clears the loaded flag so the next setPatchImage can load and resize again; a request
     * already in flight is not cancelled.
     */
    public void reset() {
        patchLoaded = false;
        patchImagePath = null;
        setImageDrawable(null);
    }

    public void setPatchImage(String patchImage) {
        this.patchImagePath = patchImage;
        scheduleLoad();
    }

}
