/*
 * Shows product photos in an auto-scrolling pager and keeps its own copy of the URL list so clicks
 * can see the whole set. A tap opens PhotoViewActivity with every URL, the tapped index and the
 * product id packed into one bundle, then records a tracking event. A long press goes to an
 * overridable hook. getProductId, onImageLongPress and trackEvent are the points a subclass
 * changes.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.ui.activity.PhotoViewActivity;
import com.veldelor.goods.ui.widget.autoscrollviewpager.AutoScrollViewPager;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.tracker.ATracker;

import java.util.ArrayList;
import java.util.List;

public class ProductImagePagerAdapter extends AutoScrollViewPager.AutoScrollViewPagerAdapter<String> {
    private Context context;
    private List<String> images;

    public ProductImagePagerAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setData(List<String> images) {
        // The list is stored before the superclass gets it, because the click and long-press
        // handlers read this field rather than the base adapter's data.
        this.images = images;
        super.setData(images);
    }

    @Override
    public View getItemView(final int position, final String url) {
        View itemView = inflater.inflate(R.layout.product_images_item_layout, null);
        ImageView ivImg = (ImageView) itemView.findViewById(R.id.iv_clothing_img);
        ImageLoader.loadImage(AppConfig.baseConfig.getImageUrlMiddle(url), ivImg, false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The cast requires that setData was given an ArrayList; any other List type
                // throws ClassCastException when a page is tapped.
                bundle.putStringArrayList("imgs", (ArrayList<String>) images);
                bundle.putInt("poi", position);
                bundle.putBoolean("isProductDetail", true);
                bundle.putLong("productId", getProductId());
                Intent intent = new Intent(context, PhotoViewActivity.class);
                // The viewer receives everything nested under the single extra "param", with keys
                // "imgs", "poi", "isProductDetail" and "productId".
                intent.putExtra("param", bundle);
                context.startActivity(intent);
                trackEvent("Event_ClickItemPhoto");
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Looks the URL up again by position in the stored list, so it reflects whatever
                // list setData last supplied.
                onImageLongPress(AppConfig.baseConfig.getImageUrlMiddle(images.get(position)), position);
                // Returning true consumes the long press, so no click follows on release.
                return true;
            }
        });
        return itemView;
    }

    /**
     * Default id sent to the viewer; a subclass overrides this to pass the real product id.
     */
    public long getProductId() {
        return 0L;
    }

    /**
     * Empty hook that runs on long press with the converted URL and index.
     */
    public void onImageLongPress(String url, int position) {

    }

    /**
     * Event is sent with no extra attributes.
     */
    protected void trackEvent(String eventId) {
        ATracker.onEvent(context, eventId, null);
    }
}
