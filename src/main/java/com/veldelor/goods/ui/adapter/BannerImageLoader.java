/*
 * Supplies the views and image loading for a banner carousel. A positive radius gives each slide a
 * rounded, center-cropped view, and otherwise the library default is used. A string path is turned
 * into a middle-size image URL before it is loaded.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.ui.widget.FreeRoundImageView;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ImageLoader2;
import com.youth.banner.loader.ImageLoader;

/**
 * 项目自定义BannerImageLoader
 **/

public class BannerImageLoader extends ImageLoader {

    /**
     * Corner radius in dp. The no-argument constructor leaves it at 0, which means no rounding.
     */
    private int radius;

    public BannerImageLoader() {
        super();
    }

    public BannerImageLoader(int radius) {
        super();
        this.radius = radius;
    }

    @Override
    public ImageView createImageView(Context context) {
        if(radius<=0){
            return super.createImageView(context);
        }else{
            FreeRoundImageView imageView = new FreeRoundImageView(context, null);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setRadius(AndroidUtil.dpToPxInt(context,radius));
            return imageView;
        }
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Null and Integer paths are skipped, so such a slide is left as it is.
        if (path != null && !(path instanceof Integer)) {
            // Clearing first stops the view from showing its earlier image while the new one
            // loads.
            imageView.setImageDrawable(null);
            ImageLoader2.loadUrlConditional(AppConfig.getBaseConfig().getImageUrlMiddle((String) path), imageView, false);
        }
    }
}
