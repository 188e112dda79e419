package com.veldelor.goods.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Image loading for the list adapters (Glide): plain, rounded-corner, and with a failure image.
 * Urls are loaded as given; callers pass them through the image URL helpers first.
 */
public class ImageLoaderUtil {

    /** Corner radius of the rounded product thumbnails, in dp. */
    private static final int ROUND_RADIUS_DP = 4;

    public interface OnLoadCompleteListener {
        void onLoadComplete(Bitmap bitmap);
    }

    private static RequestBuilder<Drawable> request(String url, ImageView view, int failRes, boolean ani) {
        RequestBuilder<Drawable> builder = Glide.with(view.getContext().getApplicationContext()).load(url);
        if (failRes != 0) {
            builder = builder.placeholder(failRes).error(failRes);
        }
        if (ani) {
            builder = builder.transition(DrawableTransitionOptions.withCrossFade());
        }
        return builder;
    }

    private static int roundRadius(ImageView view) {
        return (int) (ROUND_RADIUS_DP * view.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void display(String url, ImageView view) {
        if (view == null) return;
        request(url, view, 0, true).into(view);
    }

    /**
     * Shows the image and hands its bitmap to listener (when not null) once it is ready.
     */
    public static void display(String url, ImageView view, final OnLoadCompleteListener listener) {
        if (view == null) return;
        if (listener == null) {
            display(url, view);
            return;
        }
        Glide.with(view.getContext().getApplicationContext())
                .asBitmap()
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        listener.onLoadComplete(resource);
                        return false;
                    }
                })
                .into(view);
    }

    /**
     * Rounded corners; ani fades the image in.
     */
    public static void displayRound(String url, ImageView view, boolean ani) {
        if (view == null) return;
        request(url, view, 0, ani).transform(new CenterCrop(), new RoundedCorners(roundRadius(view))).into(view);
    }

    /**
     * Rounded corners; failRes shows while loading and when the load fails.
     */
    public static void displayRoundWithFail(String url, ImageView view, int failRes) {
        if (view == null) return;
        request(url, view, failRes, false).transform(new CenterCrop(), new RoundedCorners(roundRadius(view))).into(view);
    }

    /**
     * failRes shows while loading and when the load fails; ani fades the image in.
     */
    public static void displayWithFailWithAni(String url, ImageView view, int failRes, boolean ani) {
        if (view == null) return;
        request(url, view, failRes, ani).into(view);
    }
}
