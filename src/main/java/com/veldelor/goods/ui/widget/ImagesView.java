/*
 * Lays out a row of circular images, one per URL, each overlapping the one before it. setImgUrls
 * rebuilds the children and hands each view to an OnDisplayImageListener, which does the loading,
 * so the listener must be set before the URLs. Sizes are fixed in init: 24 dp squares, with a
 * negative 4 dp left margin on every item after the first.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldelor.goods.util.AndroidUtil;

import java.util.List;

/**
 * 多个图片水平排列，图片间有重叠显示
 */
public class ImagesView extends LinearLayout {
    private List<String> imgUrls;
    private int itemWidth;
    private int itemHeight;
    private int itemMargin;
    private OnDisplayImageListener itemImageListener;

    public ImagesView(Context context) {
        this(context, null);
    }

    private void init() {
        setGravity(Gravity.CENTER);
        itemWidth = itemHeight = AndroidUtil.dpToPxInt(getContext(), 24);
        // The negative margin pulls each image 4 dp over its left neighbour, so three images take
        // 24 + 20 + 20 = 64 dp.
        itemMargin = -AndroidUtil.dpToPxInt(getContext(), 4);
    }

    public ImagesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setImgUrls(List<String> imgUrls) {
        // A null or empty list leaves the current images in place, and passing the same list
        // object again skips the rebuild even if its contents changed.
        if (imgUrls == null || imgUrls.size() <= 0 || this.imgUrls == imgUrls) {
            return;
        }
        removeAllViews();
        this.imgUrls = imgUrls;
        int index = 0;
        for (String url : imgUrls) {
            CircleImageView iv = new CircleImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(iv);
            // The params are read back after addView because LinearLayout gives the child default
            // LinearLayout params there, which this cast relies on.
            LayoutParams layoutParams = (LayoutParams) iv.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            if (index > 0) {
                layoutParams.leftMargin = itemMargin;
            }
            iv.setLayoutParams(layoutParams);
            bindImage(iv, url);
            index++;
        }
    }

    public void bindImage(ImageView iv, String url) {
        // The images are loaded by the listener; without one they stay empty.
        if (itemImageListener != null) {
            itemImageListener.onDisplayImage(iv, url);
        }
    }


    public void setOnDisplayImageListener(OnDisplayImageListener itemImageListener) {
        this.itemImageListener = itemImageListener;
    }

    public interface OnDisplayImageListener {
        void onDisplayImage(ImageView imgView, String url);
    }

}
