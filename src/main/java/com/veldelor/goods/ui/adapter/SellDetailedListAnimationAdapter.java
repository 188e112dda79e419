/*
 * Feeds an animated expandable list with groups of sold, returned and added items, each group a
 * SellDetailedBean whose type picks both the header text and the child layout. setData swaps in
 * the list and refreshes. getGroupType reads the bean's type, and getRealChildType maps that type
 * onto one of four child view types; for returned items the reject flag also decides.
 * getRealChildView then inflates or reuses the matching holder-tagged layout. Children are cast to
 * ScreenData or UserAdd by type, so a group's type must agree with the class of its data entries.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.SellDetailBean;
import com.veldelor.goods.bean.SellDetailedBean;
import com.veldelor.goods.ui.widget.AnimatedExpandableListView;
import com.veldelor.goods.util.DataUtil;
import com.veldelor.goods.util.ResStringUtil;

import java.util.List;

/**
 * 卖出的分组 商品列表adapter 带动画
 */
public class SellDetailedListAnimationAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    /**
     * Group types, compared against SellDetailedBean.getType(); getGroupTypeCount reports 3, so
     * the values are kept within 0..2.
     */
    private static final int type_sell = 0;
    private static final int type_back = 1;
    private static final int type_add = 2;

    /**
     * Child view types returned by getRealChildType; they run from 3 to 6, below the 7 reported by
     * getRealChildTypeCount.
     */
    public static final int item_type_sell = 3; //卖出
    public static final int item_type_back_ok = 4; //回件清单 合格
    public static final int item_type_back_bad = 5; //回件清单 不合格
    public static final int item_type_add = 6; //加衣清单

    private Context context;
    private LayoutInflater inflater;
    private List<SellDetailedBean> sellDetails;

    public SellDetailedListAnimationAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list reference is kept as passed. Until this is called sellDetails is null, and only
     * getGroupCount goes through DataUtil.getSize; the other lookups index the list directly.
     */
    public void setData(List<SellDetailedBean> sellDetails) {
        this.sellDetails = sellDetails;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return DataUtil.getSize(sellDetails);
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // The group position is assumed in range; only the inner data list goes through
        // DataUtil.getSize.
        SellDetailedBean sellDetail = sellDetails.get(groupPosition);
        return DataUtil.getSize(sellDetail.getData());
    }

    @Override
    public SellDetailedBean getGroup(int groupPosition) {
        return sellDetails.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        SellDetailedBean sellDetail = sellDetails.get(groupPosition);
        // The element comes back untyped; callers cast it to ScreenData or UserAdd according to
        // the group type.
        return sellDetail.getData().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the product of the two positions, so distinct children can share one: (1,6)
        // and (2,3) both give 6. hasStableIds reports false.
        return groupPosition * childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupVewHolder holder;
        if (convertView == null) {
            holder = new GroupVewHolder();
            convertView = inflater.inflate(R.layout.sell_detailed_group_item_layout, parent, false);
            holder.tv_group_info = (TextView) convertView.findViewById(R.id.tv_group_info);
            convertView.setTag(holder);
        } else {
            holder = (GroupVewHolder) convertView.getTag();
        }

        // Index 2 of the compound drawables is the right-hand one. Level 1 marks the group
        // expanded and level 0 collapsed; this is skipped when the layout defines no right
        // drawable.
        Drawable rightDrawable = holder.tv_group_info.getCompoundDrawables()[2];
        if (rightDrawable != null) {
            rightDrawable.setLevel(isExpanded ? 1 : 0);
        }
        // A type outside 0..2 matches no case, and the header keeps whatever text the view already
        // had.
        switch (getGroupType(groupPosition)) {
            case type_sell: //卖出
                // The child count is formatted into the string resource through ResStringUtil; the
                // add group's header takes no count.
                int sell_size = getChildrenCount(groupPosition);
                String sell_str = ResStringUtil.getResStr(context, R.string.sell_detailed_group_sell, sell_size);
                holder.tv_group_info.setText(sell_str);
                break;
            case type_back: //回件
                int back_size = getChildrenCount(groupPosition);
                String back_str = ResStringUtil.getResStr(context, R.string.sell_detailed_group_back, back_size);
                holder.tv_group_info.setText(back_str);
                break;
            case type_add: //加衣
                holder.tv_group_info.setText(R.string.sell_detailed_group_add);
                break;
        }
        return convertView;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Each branch casts convertView's tag to its own holder class, so a recycled view must
        // come from the same child type.
        int type = getChildType(groupPosition, childPosition);
        if (type == item_type_sell) {
            SellViewHolder holder;
            if (convertView == null) {
                holder = new SellViewHolder();
                convertView = inflater.inflate(R.layout.sell_detailed_sell_item_layout, parent, false);
                holder.tv_brand_name = (TextView) convertView.findViewById(R.id.tv_brand_name);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                convertView.setTag(holder);
            } else {
                holder = (SellViewHolder) convertView.getTag();
            }
            SellDetailBean.ScreenData data = (SellDetailBean.ScreenData) getChild(groupPosition, childPosition);
            holder.tv_brand_name.setText(data.getBrandName());
            // The cost price is shown behind a yuan sign, not through a string resource as the
            // other rows use.
            holder.tv_price.setText("¥" + data.getCostPrice());
        } else if (type == item_type_back_ok) {
            BackOkViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new BackOkViewHolder();
                convertView = inflater.inflate(R.layout.sell_detailed_back_ok_item_layout, parent, false);
                viewHolder.tv_brand_name = (TextView) convertView.findViewById(R.id.tv_brand_name);
                viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                viewHolder.tv_recovery_price = (TextView) convertView.findViewById(R.id.tv_recovery_price);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (BackOkViewHolder) convertView.getTag();
            }
            SellDetailBean.ScreenData data = (SellDetailBean.ScreenData) getChild(groupPosition, childPosition);
            viewHolder.tv_brand_name.setText(data.getBrandName());
            // Qualified returns show two formatted prices: the sell price, and the cost price as
            // the recovery price.
            String priceStr = ResStringUtil.getResStr(context, R.string.sell_accept_sell_price, data.getSellPrice());
            viewHolder.tv_price.setText(priceStr);
            String coastStr = ResStringUtil.getResStr(context, R.string.sell_accept_recovery_price, data.getCostPrice());
            viewHolder.tv_recovery_price.setText(coastStr);
        } else if (type == item_type_back_bad) {
            BackBadViewHolder holder;
            if (convertView == null) {
                holder = new BackBadViewHolder();
                convertView = inflater.inflate(R.layout.sell_detailed_back_bad_item_layout, parent, false);
                holder.iv_refuse_pic = (ImageView) convertView.findViewById(R.id.iv_refuse_pic);
                holder.tv_brand_name = (TextView) convertView.findViewById(R.id.tv_brand_name);
                holder.tv_refuse_reason = (TextView) convertView.findViewById(R.id.tv_refuse_reason);
                convertView.setTag(holder);
            } else {
                holder = (BackBadViewHolder) convertView.getTag();
            }
            SellDetailBean.ScreenData data = (SellDetailBean.ScreenData) getChild(groupPosition, childPosition);
            holder.tv_brand_name.setText(data.getBrandName());

            // With no image, the pending load for this ImageView is cancelled and the picture
            // cleared, so a recycled row neither keeps the previous item's picture nor receives
            // its late load.
            if (!TextUtils.isEmpty(data.getImage())) {
                String imgUrl = AppConfig.baseConfig.getImageUrlMin(data.getImage());
                ImageLoader.getInstance().displayImage(imgUrl, holder.iv_refuse_pic);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.iv_refuse_pic);
                holder.iv_refuse_pic.setImageDrawable(null);
            }
            holder.tv_refuse_reason.setText(data.getReason());
        } else if (type == item_type_add) {
            AddViewHolder holder;
            if (convertView == null) {
                holder = new AddViewHolder();
                convertView = inflater.inflate(R.layout.sell_detailed_add_item_layout, parent, false);
                holder.tv_brand_name = (TextView) convertView.findViewById(R.id.tv_brand_name);
                convertView.setTag(holder);
            } else {
                holder = (AddViewHolder) convertView.getTag();
            }
            // Add-group children are UserAdd objects, not ScreenData.
            SellDetailBean.UserAdd data = (SellDetailBean.UserAdd) getChild(groupPosition, childPosition);
            holder.tv_brand_name.setText(data.getBrandName());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public int getRealChildTypeCount() {
        // Covers view types 0..6, enough for the highest item type, 6.
        return 7;
    }

    @Override
    public int getRealChildType(int groupPosition, int childPosition) {
        // Example: in a type_back group, a child whose getReject() is 0 gives 4 (qualified); any
        // other reject value gives 5.
        int gt = getGroupType(groupPosition);
        switch (gt) {
            case type_sell:
                return item_type_sell;
            case type_back:
                SellDetailBean.ScreenData data = (SellDetailBean.ScreenData) getChild(groupPosition, childPosition);
                return data.getReject() == 0 ? item_type_back_ok : item_type_back_bad;
            case type_add:
                return item_type_add;
        }
        // A group type outside 0..2 yields -1.
        return -1;
    }

    @Override
    public int getGroupTypeCount() {
        return 3;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // The type comes straight from the bean with no range check.
        SellDetailedBean sellDetail = sellDetails.get(groupPosition);
        return sellDetail.getType();
    }

    /**
     * Holders are stored with setTag so findViewById runs only when a layout is first inflated.
     */
    private class GroupVewHolder {
        public TextView tv_group_info;
    }

    private class SellViewHolder {
        public TextView tv_brand_name;
        public TextView tv_price;
    }

    private class BackOkViewHolder {
        public TextView tv_brand_name;
        public TextView tv_price;
        public TextView tv_recovery_price;
    }

    private class BackBadViewHolder {
        public ImageView iv_refuse_pic;
        public TextView tv_brand_name;
        public TextView tv_refuse_reason;
    }

    private class AddViewHolder {
        public TextView tv_brand_name;
    }
}
