package com.veldelor.goods.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.umeng.socialize.core.R;

/**
 * Abstract adapter for hot-sale series cards. Subclasses supply the item count, holder creation
 * and binding.
 */
public abstract class HotSaleBrandProductsAdapter extends RecyclerView.Adapter<HotSaleBrandProductsAdapter.HotProductViewHolder> {

    static String getPageName(HotSaleBrandProductsAdapter adapter) {
        throw null;
    }

    class HotProductViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        ImageView iv_product_img;
        TextView tv_series_name;
        TextView tv_series_desc;

        public HotProductViewHolder(View view) {
            super(view);
            // The root id comes from the imported com.umeng.socialize.core.R, while the other ids
            // come from the app's own R. Changing the import changes which id is looked up.
            root = (LinearLayout) view.findViewById(R.id.root);
            iv_product_img = (ImageView) view.findViewById(com.veldelor.goods.R.id.iv_product_img);
            tv_series_name = (TextView) view.findViewById(com.veldelor.goods.R.id.tv_series_name);
            tv_series_desc = (TextView) view.findViewById(com.veldelor.goods.R.id.tv_series_desc);

        }
    }

}
