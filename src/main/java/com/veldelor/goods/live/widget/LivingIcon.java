/*
 * An image view for the live indicator that loads images by resource id through ImageLoader2, with
 * clearImage dropping the current drawable.
 */
package com.veldelor.goods.live.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.veldelor.goods.util.ImageLoader2;

public class LivingIcon extends AppCompatImageView {
    public LivingIcon(Context context) {
        this(context, null);
    }

    public LivingIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivingIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void clearImage() {
        setImageDrawable(null);
    }

    /**
     * The id is handed to ImageLoader2 with this view as the target, instead of being set on the
     * view directly.
     */
    public void setImgResource(int resId) {
        ImageLoader2.loadResource(resId, this);
    }
}
