/*
 * Shows promotions in a ListView, each row with an image, how many items can join and how many
 * have joined. Spacing is set per row so the first and last rows get a larger outer margin than
 * the gaps between rows. Clicking a row passes its position and bean to OnPromotionClickListener.
 */
package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.PromotionBean;
import com.veldelor.goods.ui.widget.MyShadowLayout;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;

public class PromotionListAdapter extends BaseAdapter<PromotionBean> {
    private LayoutInflater inflater;
    /**
     * Both margins are converted from dp to pixels once, in the constructor, so binding needs no
     * conversion.
     */
    private int smallMargin;
    private int largeMargin;

    private OnPromotionClickListener listener;

    public PromotionListAdapter(ListView listView) {
        super(listView);
        inflater = LayoutInflater.from(listView.getContext());
        smallMargin = DensityUtils.dpToPx(listView.getContext(), 6);
        largeMargin = DensityUtils.dpToPx(listView.getContext(), 12);
    }

    @Override
    protected ViewBinder createViewBinder(int viewType, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View view = inflater.inflate(R.layout.promotion_item_layout, parent, false);
        {
            holder.fl_item_view = view.findViewById(R.id.fl_item_view);
            holder.iv_promotion_img = view.findViewById(R.id.iv_promotion_img);
            holder.tv_how_many_join = view.findViewById(R.id.tv_how_many_join);
            holder.tv_has_many_join = view.findViewById(R.id.tv_has_many_join);
        }
        return new ViewBinder(view, holder);
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder baseViewHolder) {
        final PromotionBean bean = getItem(position);
        ViewHolder holder = (ViewHolder) baseViewHolder;
        // With three rows, position 0 gets 12dp above and 6dp below, position 1 gets 6dp on both
        // sides, and position 2 gets 6dp above and 12dp below. A single row gets 12dp on both
        // sides.
        int start = position != 0 ? smallMargin : largeMargin;
        int end = position != getCount() - 1 ? smallMargin : largeMargin;
        holder.fl_item_view.setVerticalSpacing(start, end);

        String imgUrl = AppConfig.baseConfig.getImageUrlMiddle(bean.getImage());
        ImageLoader.display(imgUrl, holder.iv_promotion_img);

        // A count of zero or less shows a fixed message instead of a number.
        String howManyCanJoinText = bean.getEnterable() > 0
                ? bean.getEnterable() + " 件可参加"
                : "目前没有宝贝符合参加条件";
        holder.tv_how_many_join.setText(howManyCanJoinText);

        String haveManyJoinText = "已有 " + bean.getJoined() + " 件宝贝参加";
        holder.tv_has_many_join.setText(haveManyJoinText);

        // Each count line turns grey when its count is not positive, and otherwise uses its own
        // highlight colour.
        holder.tv_how_many_join.setTextColor(bean.getEnterable() > 0 ? 0xFF333333 : 0xFF999999);
        holder.tv_has_many_join.setTextColor(bean.getJoined() > 0 ? 0xFFF3BC44 : 0xFF999999);


        // The listener is set again on each bind so the captured position and bean belong to this
        // row.
        holder.fl_item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, bean);
                }
            }
        });
    }

    class ViewHolder extends BaseViewHolder {
        MyShadowLayout fl_item_view;
        ImageView iv_promotion_img;
        TextView tv_how_many_join;
        TextView tv_has_many_join;
    }

    public interface OnPromotionClickListener {
        void onItemClick(int position, PromotionBean bean);
    }

    public void setOnPromotionClickListener(OnPromotionClickListener listener) {
        this.listener = listener;
    }
}
