/*
 * Shows an image floating at the bottom right of an activity's content; it slides half off screen
 * after a vertical swipe and slides back when tapped. The constructor reuses a container already
 * in the window or inflates a hidden one. loadImage sizes and fills the image and makes it
 * visible, and hide and show animate the container's horizontal translation. The host must pass
 * its touch events to handleTouch; isHidden, enabled and width are shared by the touch, click and
 * animation paths.
 */
package com.veldelor.goods.ui.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ImageLoader2;

public class FloatingAdView implements View.OnClickListener {
    private Context context;

    private View rootView;

    private RelativeLayout adContainer;
    private ViewGroup contentRoot;

    /**
     * 150 dp in pixels; loadImage scales wider bitmaps down to this width.
     */
    private int maxImageWidth;

    private ImageView imageView;
    private String imageUrl;
    /**
     * -1 means no local drawable, so initViews loads nothing into the image.
     */
    private int imageResId = -1;

    private boolean isHidden = false;
    /**
     * When false, hide and show do nothing; setVisible and loadImage still work.
     */
    private boolean enabled = true;
    private int bottomMarginDp = 100;
    /**
     * Base for the slide distance: read after layout, read again in hide while still 0, or fixed
     * at 56 dp by addCloseButton.
     */
    private int width;

    public FloatingAdView(Activity activity, int imageResId, int bottomMarginDp) {
        if (activity == null) {
            return;
        }
        this.context = activity.getApplicationContext();
        this.imageResId = imageResId;

        // Zero or a negative value keeps the 100 dp default.
        if (bottomMarginDp > 0) {
            this.bottomMarginDp = bottomMarginDp;
        }
        maxImageWidth = AndroidUtil.dpToPxInt(AppApplication.getInstance(), 150);

        contentRoot = activity.getWindow().findViewById(android.R.id.content);
        // If the window already holds rl_container, it is reused and nothing is inflated;
        // imageView then stays null, so loadImage and addCloseButton return at once.
        adContainer = activity.getWindow().findViewById(R.id.rl_container);


        initViews();
    }

    private void initViews() {
        isHidden = false;
        if (adContainer == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.view_floating_ad, null);
            adContainer = rootView.findViewById(R.id.rl_container);
            imageView = rootView.findViewById(R.id.iv_img);
            if (-1 != this.imageResId) {
                // The resource's intrinsic size fixes the image view's size.
                Drawable drawable = context.getResources().getDrawable(imageResId);
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                Glide.with(context).load(this.imageResId).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            params.bottomMargin = AndroidUtil.dpToPxInt(context, bottomMarginDp);
            contentRoot.addView(rootView, params);
            // Starts hidden; loadImage makes it visible once an image is there.
            adContainer.setVisibility(View.GONE);
        }
        // Width is 0 before layout, so it is read in a posted runnable; a container that is still
        // GONE reports 0, and hide then reads it again.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                width = adContainer.getWidth();
            }
        });
        adContainer.setOnClickListener(this);
    }

    public void hide() {
        if (isHidden) {
            return;
        }
        if (adContainer == null || View.GONE == adContainer.getVisibility() || !enabled) {
            return;
        }
        isHidden = true;
        if (width == 0) {
            width = adContainer.getWidth();
        }
        // Moves right by half its width, leaving half on screen: width 300 gives translationX 150.
        ObjectAnimator.ofFloat(adContainer, "translationX", width * 0.5f).start();
    }

    public void show() {
        if (adContainer == null || View.GONE == adContainer.getVisibility() || !enabled) {
            return;
        }
        isHidden = false;
        ObjectAnimator.ofFloat(adContainer, "translationX", 0).start();
    }

    public void remove() {
        if (contentRoot != null) {
            contentRoot.removeView(rootView);
        }
    }

    private float touchStartY;

    /**
     * Only the vertical distance between down and up counts: down at raw y 500 and up at 420 is
     * 80, above 70, so the ad hides.
     */
    public void handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getRawY() - touchStartY) > 70) {
                    hide();
                }
                break;
        }
    }

    private OnAdClickListener onAdClickListener;

    public void setOnAdClickListener(OnAdClickListener l) {
        onAdClickListener = l;
    }

    public interface OnAdClickListener {
        void onClick();
    }

    @Override
    public void onClick(View v) {
        // A tap on a hidden ad brings it back; a tap on a shown ad goes to the listener.
        if (!isHidden) {
            if (onAdClickListener != null) onAdClickListener.onClick();
        } else {
            show();
        }
    }


    /**
     * Must follow construction with an inflated layout. It sets the ad image to a 56 dp square
     * shifted 12 dp right and 13 dp up, inserts an 80 dp background image at child index 0 so that
     * it draws beneath, and pads the right by 16 dp. The slide width becomes 56 dp.
     */
    public void addCloseButton() {
        if (imageView == null) {
            return;
        }
        int dp56 = AndroidUtil.dpToPxInt(context, 56);
        int dp56s = AndroidUtil.dpToPxInt(context, 56);
        width = dp56;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp56, dp56s);
        params.leftMargin = AndroidUtil.dpToPxInt(context, 12);
        params.topMargin = -AndroidUtil.dpToPxInt(context, 13);
        imageView.setLayoutParams(params);

        int dp80 = AndroidUtil.dpToPxInt(context, 80);
        int dp80s = AndroidUtil.dpToPxInt(context, 80);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(dp80, dp80s);
        // This local shadows the field; the field still refers to the ad image.
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.floating_ad_like_bg);
        adContainer.addView(imageView, 0, closeParams);
        adContainer.setPadding(0, 0, AndroidUtil.dpToPxInt(context, 16), 0);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void loadImage(String url) {
        try {
            if (imageView == null || TextUtils.isEmpty(url)) {
                return;
            }
            this.imageUrl = url;
            Drawable drawable = imageView.getDrawable();
            // An image already present, for example from imageResId, is just shown, with no
            // download.
            if (drawable != null) {
                adContainer.setVisibility(View.VISIBLE);
                return;
            }

            // The bitmap is read only for its size; ImageLoader2.loadUrl below is the call that
            // puts the picture into the view.
            ImageLoader2.loadBitmapAsync(url, new ImageLoader2.ImageLoadCallback() {
                @Override
                public void onLoadComplete(Bitmap bitmap) {
                    try {
                        if (bitmap != null) {
                            int imageWidth = bitmap.getWidth();
                            int imageHeight = bitmap.getHeight();
                            RelativeLayout.LayoutParams barImageParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                            if (barImageParams == null) {
                                barImageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            // With maxImageWidth 300 and a 600 x 400 bitmap, the view becomes 300
                            // x 200; smaller bitmaps keep their own size.
                            if (imageWidth > maxImageWidth) {
                                barImageParams.width = maxImageWidth;
                                barImageParams.height = (int) (maxImageWidth * (1.0f * imageHeight / imageWidth));
                            } else {
                                barImageParams.width = imageWidth;
                                barImageParams.height = imageHeight;
                            }
                            imageView.setLayoutParams(barImageParams);
                            imageView.setScaleType(ImageView.ScaleType.CENTER);
                        } else {
                            // With no bitmap, the width becomes 90 dp and the height is unchanged,
                            // and the URL is still loaded into the view.
                            RelativeLayout.LayoutParams barImageParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                            barImageParams.width = AndroidUtil.dpToPxInt(AppApplication.getInstance(), 90);
                            imageView.requestLayout();
                        }
                        ImageLoader2.loadUrl(imageUrl, FloatingAdView.this.imageView);
                        adContainer.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onLoadFail() {
                    adContainer.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Sets visibility directly, ignoring enabled and isHidden.
     */
    public void setVisible(boolean isVisible) {
        if (adContainer != null) {
            adContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }
}
