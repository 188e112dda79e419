/*
 * Static helpers over Glide for loading images into ImageViews, fetching bitmaps and clearing
 * caches. Most requests use the application context, so they follow the app's lifetime rather than
 * a screen's; loadUrlWithTransform uses the target view's context instead. The loaders differ
 * mainly in the options added before into or submit: cross-fade, crop and rounding, circle crop,
 * an error image, or raw bitmap delivery.
 */
package com.veldelor.goods.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.veldelor.goods.app.AppApplication;

/**
 * 图片加载
 */
public class ImageLoader2 {
    /**
     * Glide requires disk-cache clearing on a background thread, while clearMemory must run on the
     * main thread.
     */
    public static void clearDiskCache(){
        Glide.get(AppApplication.getInstance()).clearDiskCache();
    }
    public static void clearMemory(){
        Glide.get(AppApplication.getInstance()).clearMemory();
    }
    public static void loadResource(int resId, ImageView target) {
        Glide.with(AppApplication.getInstance().getApplicationContext())
                .load(resId)
                .into(target);
    }
    public static void loadUrl(String url, ImageView target){
        Glide.with(AppApplication.getInstance().getApplicationContext())
                .load(url)
                .into(target);
    }
    public static void loadUrlConditional(String url, ImageView target, boolean flag) {
        RequestBuilder<Drawable> builder= Glide.with(AppApplication.getInstance().getApplicationContext())
                .load(url);
        // Cross-fade is added only when flag is true; otherwise no transition is set here.
        if(flag){
            builder = builder.transition(DrawableTransitionOptions.withCrossFade());
        }
        builder.into(target);
    }
    public static void loadUrlWithTransform(ImageView target, String tempImgUrl, int radius){
        Glide.with(target.getContext())
                .load(tempImgUrl)
                .apply(new RequestOptions()
                        .transforms(new CenterCrop(),
                                new RoundedCorners(radius))
                )
                .into(target);
    }
    public static void loadUrlBlurred(String url, ImageView target) {
        Glide.with(AppApplication.getInstance())
                .load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(target);
    }
    // 带错误占位图
    public static void loadUrlWithError(String url, ImageView target, int errorResId) {
        Glide.with(AppApplication.getInstance().getApplicationContext())
                .load(url)
                .error(errorResId)
                .into(target);
    }

    public static boolean isBase64(String str){
        // True for any string containing the ;base64, marker, as in data:image/png;base64,...; a
        // null argument throws.
        if(str.contains(";base64,")){
            return true;
        }
        return false;
    }

    public static Bitmap loadBitmap(String url){
        if(null==AppApplication.getInstance()||TextUtils.isEmpty(url)){return null;}
        try{
            // submit().get() blocks until the image loads, so this must run off the main thread.
            // Any failure, including a call on the wrong thread or an interruption, yields null.
            Bitmap mBitmap= Glide.with(AppApplication.getInstance())
                    .asBitmap()
                    .load(url)
                    .submit()
                    .get();
            return mBitmap;
        }catch (Exception e){
            return null;
        }
    }
    public static void loadBitmapAsync(String url, ImageLoadCallback callback) {
        Glide.with(AppApplication.getInstance().getApplicationContext())
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if(null!=callback){callback.onLoadFail();}
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if(null!=callback){callback.onLoadComplete(resource);}
                    }
                });
    }

    public interface ImageLoadCallback {
        void onLoadComplete(Bitmap bitmap);
        void onLoadFail();
    }
}
