/*
 * Shows product images as a list of image views loaded at middle size, and opens PhotoViewActivity
 * when one is tapped. The tap puts the full image list under "imgs" and the tapped position under
 * "poi" in a Bundle. That Bundle is sent as the "param" extra, so the viewer can start at the
 * tapped image.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.ui.activity.PhotoViewActivity;
import com.veldelor.goods.util.ImageLoaderUtil;

import java.util.ArrayList;

public class ProductImagesListAdapter extends BaseAdapter<String> {

    /**
     * Used to start the viewer, so it has to be a context that can start an activity without extra
     * flags, such as an Activity.
     */
    private Context context;
    private LayoutInflater inflater;

    public ProductImagesListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected ViewBinder createViewBinder(final int position, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        View view = inflater.inflate(R.layout.product_imgs_list_item_layout, null);
        viewHolder.iv_product_img = (ImageView) view.findViewById(R.id.iv_product_img);
        return new ViewBinder(view, viewHolder);
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder mViewHolder) {
        ViewHolder viewHolder = (ViewHolder) mViewHolder;
        String itemObject = getItem(position);
        // Each item is a raw image value that becomes a middle-size URL here; a failed load shows
        // the load-fail drawable.
        String url = AppConfig.baseConfig.getImageUrlMiddle(itemObject);
        ImageLoaderUtil.displayWithFailWithAni(url, viewHolder.iv_product_img, R.mipmap.img_product_load_fail, false);

        viewHolder.iv_product_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The whole list is passed, not just this URL. The cast holds only if items is an
                // ArrayList at runtime.
                bundle.putStringArrayList("imgs", (ArrayList<String>) items);
                // The list handed over holds the raw item values rather than the middle-size URLs
                // built above, so the viewer gets those raw values together with the tapped index.
                bundle.putInt("poi", position);
                Intent it = new Intent(context, PhotoViewActivity.class);
                it.putExtra("param", bundle);
                context.startActivity(it);
            }
        });
    }

    private class ViewHolder extends BaseViewHolder {
        public ImageView iv_product_img;
    }
}
