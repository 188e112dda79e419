/*
 * Supplies images to the banner widget: each slide is a center-cropped view with corners rounded
 * to 8dp, and string paths are mapped to the middle-size image URL before loading.
 */
package com.veldelor.goods.live.livehome;

import android.content.Context;
import android.widget.ImageView;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.ui.widget.FreeRoundImageView;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ImageLoader2;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    @Override
    public ImageView createImageView(Context context) {
        FreeRoundImageView iv = new FreeRoundImageView(context, null);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setRadius(AndroidUtil.dpToPxInt(context,8));
        return iv;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Null and Integer paths leave the view untouched; any other path must be a String, since
        // it is cast below.
        if (path == null || path instanceof Integer) {
            return;
        }

        String imageUrl = AppConfig.getBaseConfig().getImageUrlMiddle((String) path);
        ImageLoader2.loadUrlConditional(imageUrl, imageView, false);
    }
}
