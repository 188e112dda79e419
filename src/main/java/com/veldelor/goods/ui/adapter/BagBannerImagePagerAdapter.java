/*
 * Turns each image URL string into a tappable, center-cropped banner page for an auto-scrolling
 * pager. The image is loaded from the address that getImageUrlMiddle builds, and a tap hands the
 * page's position to an optional listener.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.ui.widget.autoscrollviewpager.AutoScrollViewPager;
import com.veldelor.goods.util.ImageLoader;

public class BagBannerImagePagerAdapter extends AutoScrollViewPager.AutoScrollViewPagerAdapter<String> {
    private OnPageClickListener listener;

    public BagBannerImagePagerAdapter(Context context) {
        super(context);
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getItemView(final int position, String url) {
        // Inflating with a null parent means the root layout params from the item XML are not
        // applied; the pager sizes the page itself.
        View itemView = inflater.inflate(R.layout.product_images_item_layout, null);
        ImageView ivImg = (ImageView) itemView.findViewById(R.id.iv_clothing_img);
        ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadImage(AppConfig.baseConfig.getImageUrlMiddle(url), ivImg, false);
        // The listener field is read at click time, so a listener set after the pages were built
        // still receives clicks; while it is null, taps are ignored.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPageClick(position);
                }
            }
        });
        return itemView;
    }

    public interface OnPageClickListener {
        void onPageClick(int position);
    }
}
