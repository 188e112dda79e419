/*
 * Builds plain image pages for an auto-scrolling pager: each URL string is shown through the
 * address from getImageUrlMiddle. Tapping a page forwards its position to a listener registered
 * with setOnListener.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.ui.widget.autoscrollviewpager.AutoScrollViewPager;
import com.veldelor.goods.util.ImageLoader;

public class CommonImagePagerAdapter extends AutoScrollViewPager.AutoScrollViewPagerAdapter<String> {
    private OnPageClickListener listener;

    public CommonImagePagerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(final int position, String url) {
        View itemView = inflater.inflate(R.layout.common_image_pager_item_layout, null);
        ImageView ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
        // Uses the two-argument loadImage overload, unlike the other image adapters here, which
        // pass false as a third argument.
        ImageLoader.loadImage(AppConfig.baseConfig.getImageUrlMiddle(url), ivImg);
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

    /**
     * May be called at any time; the click handler checks for null when tapped, so clicks before
     * registration are dropped.
     */
    public void setOnListener(OnPageClickListener listener) {
        this.listener = listener;
    }

    public interface OnPageClickListener {
        void onPageClick(int position);
    }
}
