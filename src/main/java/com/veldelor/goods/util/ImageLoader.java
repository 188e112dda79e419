package com.veldelor.goods.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * 图片加载: the app's one entry for loading images into views (Glide). Requests use the
 * application context, so a view of a closed page does not make Glide throw. The url is loaded as
 * given: callers pass it through the image URL helpers first. A res id of 0 means none.
 * Bitmap loads and cache clearing go through {@link ImageLoader2}.
 */
public class ImageLoader {

    public interface ImageLoadCallback extends ImageLoader2.ImageLoadCallback {
    }

    private static Context appContext(ImageView view) {
        return view.getContext().getApplicationContext();
    }

    /**
     * crossFade fades the image in; placeholderRes shows while loading and on failure.
     */
    private static void into(Object model, ImageView view, int placeholderRes, boolean crossFade, boolean fit) {
        if (view == null) return;
        RequestBuilder<Drawable> builder = Glide.with(appContext(view)).load(model);
        if (placeholderRes != 0) {
            builder = builder.placeholder(placeholderRes).error(placeholderRes);
        }
        if (crossFade) {
            builder = builder.transition(DrawableTransitionOptions.withCrossFade());
        }
        if (fit) {
            builder = builder.fitCenter();
        }
        builder.into(view);
    }

    public static void display(String url, ImageView view) {
        into(url, view, 0, true, false);
    }

    public static void display(String url, ImageView view, boolean crossFade) {
        into(url, view, 0, crossFade, false);
    }

    public static void display(String url, ImageView view, int placeholderRes) {
        into(url, view, placeholderRes, true, false);
    }

    public static void displayImage(String url, ImageView view) {
        into(url, view, 0, true, false);
    }

    public static void displayImage(String url, ImageView view, int placeholderRes) {
        into(url, view, placeholderRes, true, false);
    }

    public static void displayImage(String url, ImageView view, int placeholderRes, boolean crossFade) {
        into(url, view, placeholderRes, crossFade, false);
    }

    public static void displayUrl(String url, ImageView view) {
        into(url, view, 0, true, false);
    }

    /**
     * Scales the whole image into the view instead of the view's own scale type.
     */
    public static void displayFit(String url, ImageView view, boolean crossFade) {
        into(url, view, 0, crossFade, true);
    }

    /**
     * Loads a local file path.
     */
    public static void displayFromPath(String path, ImageView view, int placeholderRes) {
        into(path == null ? null : new File(path), view, placeholderRes, false, false);
    }

    public static void loadLocalImage(String path, ImageView view, int placeholderRes) {
        displayFromPath(path, view, placeholderRes);
    }

    public static void displayResource(int resId, ImageView view) {
        loadResource(resId, view);
    }

    public static void loadResource(int resId, ImageView view) {
        ImageLoader2.loadResource(resId, view);
    }

    public static void loadUrl(String url, ImageView view) {
        ImageLoader2.loadUrl(url, view);
    }

    public static void load(String url, ImageView view) {
        into(url, view, 0, true, false);
    }

    public static void load(String url, ImageView view, boolean crossFade) {
        into(url, view, 0, crossFade, false);
    }

    /**
     * Shows the image in view and hands the bitmap to callback once it is shown.
     */
    public static void load(String url, ImageView view, ImageLoadCallback callback) {
        if (view == null) return;
        Glide.with(appContext(view))
                .asBitmap()
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (callback != null) callback.onLoadFail();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) callback.onLoadComplete(resource);
                        return false;
                    }
                })
                .into(view);
    }

    public static void load(String url, ImageLoadCallback callback) {
        loadBitmapAsync(url, callback);
    }

    public static void loadImage(String url, ImageView view) {
        into(url, view, 0, true, false);
    }

    public static void loadImage(String url, ImageView view, boolean crossFade) {
        into(url, view, 0, crossFade, false);
    }

    public static void loadImage(String url, ImageView view, int placeholderRes) {
        into(url, view, placeholderRes, true, false);
    }

    public static void loadImage(String url, ImageView view, int placeholderRes, boolean crossFade) {
        into(url, view, placeholderRes, crossFade, false);
    }

    public static void loadImageWithOption(String url, ImageView view, boolean crossFade) {
        into(url, view, 0, crossFade, false);
    }

    public static void loadIconImage(String url, ImageView view) {
        into(url, view, 0, false, true);
    }

    public static void loadProductImage(String url, ImageView view, int placeholderRes) {
        into(url, view, placeholderRes, true, false);
    }

    public static void loadWithPlaceholder(String url, ImageView view, int placeholderRes) {
        if (view == null) return;
        RequestBuilder<Drawable> builder = Glide.with(appContext(view)).load(url);
        if (placeholderRes != 0) builder = builder.placeholder(placeholderRes);
        builder.into(view);
    }

    /**
     * The default image shows only when the load fails.
     */
    public static void loadWithDefault(String url, ImageView view, int defaultRes) {
        ImageLoader2.loadUrlWithError(url, view, defaultRes);
    }

    /**
     * Round head picture.
     */
    public static void loadHeadImage(String url, ImageView view) {
        loadAvatar(url, view, 0);
    }

    /** Center-cropped image with corners rounded by radiusPx. */
    public static void loadRoundImage(ImageView view, String url, int radiusPx) {
        if (view == null) return;
        Glide.with(appContext(view)).load(url).transform(new CenterCrop(), new RoundedCorners(radiusPx)).into(view);
    }

    public static void loadAvatar(String url, ImageView view, int placeholderRes) {
        if (view == null) return;
        RequestBuilder<Drawable> builder = Glide.with(appContext(view)).load(url).transform(new CircleCrop());
        if (placeholderRes != 0) {
            builder = builder.placeholder(placeholderRes).error(placeholderRes);
        }
        builder.into(view);
    }

    /**
     * Blocks until the bitmap is loaded: not on the main thread. Null on failure.
     */
    public static Bitmap loadBitmap(String url) {
        return ImageLoader2.loadBitmap(url);
    }

    public static void loadBitmapAsync(String url, ImageLoadCallback callback) {
        ImageLoader2.loadBitmapAsync(url, callback);
    }

    /**
     * Decodes a local image file, sampled down by powers of two to no less than reqWidth x reqHeight.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (options.outWidth / (sampleSize * 2) >= reqWidth
                    && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Called off the main thread: clears the disk cache here and the memory cache on the main thread.
     */
    public static void clearCache() {
        ImageLoader2.clearDiskCache();
        new Handler(Looper.getMainLooper()).post(ImageLoader2::clearMemory);
    }
}
