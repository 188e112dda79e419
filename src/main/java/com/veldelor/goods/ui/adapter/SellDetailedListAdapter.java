/*
 * Feeds an ExpandableListView with sale-detail groups. Each group is a SellDetailedBean: its type
 * (0 or 1) picks the header text, and its getData() list supplies the children. getChildType maps
 * each child to one of three row layouts. Group type 0 gives a sell row, and group type 1 gives a
 * return row whose layout depends on the child's reject flag. Callers hand data in through
 * setData, which triggers a redraw. Rows are recycled through holder objects stored as view tags,
 * so each bind resets texts, images, visibility and click listeners. Taps on a product picture, or
 * on a reason that has an attached image, go to the optional OnListener.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.SellDetailBean;
import com.veldelor.goods.bean.SellDetailedBean;
import com.veldelor.goods.util.DataUtil;
import com.veldelor.goods.util.ImageLoaderUtil;
import com.veldelor.goods.util.Share2MoneyUtil;

import java.util.List;

public class SellDetailedListAdapter extends BaseExpandableListAdapter {
    private int op;
    private Context context;
    private LayoutInflater inflater;
    private List<SellDetailedBean> sellDetails;
    /**
     * Header count for the type 0 group; 0 means the header falls back to that group's child
     * count.
     */
    private int sellCount;
    /**
     * Header count for the type 1 group; 0 falls back to the child count, just like sellCount.
     */
    private int backCount;
    /**
     * When true, the sell header shows an extra bracketed note; when false, that text is cleared.
     */
    private boolean hasDonation;
    /**
     * These values match the group types handled by the switch statements in getGroupView and
     * getChildType, which compare against the literals 0 and 1.
     */
    private static final int type_sell = 0;
    private static final int type_back = 1;
    /**
     * Public child-type values that getChildType returns as the literals 3, 4 and 5; getChildView
     * compares against these constants.
     */
    public static final int item_type_sell = 3;
    public static final int item_type_back_ok = 4;
    public static final int item_type_back_bad = 5;

    public SellDetailedListAdapter(Context context, int op) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.op = op;
    }

    /**
     * Leaves sellCount, backCount and hasDonation as they were. If the four-argument overload was
     * never called, they stay 0 and false, so headers show plain child counts and no donation
     * note.
     */
    public void setData(List<SellDetailedBean> sellDetails) {
        this.sellDetails = sellDetails;
        notifyDataSetChanged();
    }

    /**
     * Stores the list reference itself, so later changes to the caller's list show up only after
     * another notify. Passing 0 for either count means "use the child count" in getGroupView.
     */
    public void setData(List<SellDetailedBean> sellDetails, int sellCount, int backCount, boolean hasDonation) {
        this.sellDetails = sellDetails;
        this.sellCount = sellCount;
        this.backCount = backCount;
        this.hasDonation = hasDonation;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // DataUtil.getSize supplies the group count; the remaining accessors index sellDetails
        // directly, so they rely on setData having been called with a list first.
        return DataUtil.getSize(sellDetails);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's children are its own getData() list, counted through the same
        // DataUtil.getSize helper.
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
        // Returns the raw child element; callers in this class cast it to
        // SellDetailBean.ScreenData.
        return sellDetail.getData().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are computed from positions alone, and hasStableIds reports false, so the list does
        // not treat them as identities across data changes.
        return groupPosition * childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupVewHolder holder;
        // Inflates and caches the header views only on first use; a recycled header reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new GroupVewHolder();
            convertView = inflater.inflate(R.layout.sell_detailed_group_item_layout, parent, false);
            holder.tv_group_info = (TextView) convertView.findViewById(R.id.tv_group_info);
            holder.tv_group_info_brackets = (TextView) convertView.findViewById(R.id.tv_group_info_brackets);
            holder.tv_group_remind = (TextView) convertView.findViewById(R.id.tv_group_remind);
            holder.iv_group_indicator = (ImageView) convertView.findViewById(R.id.iv_group_indicator);
            holder.tv_group_num = (TextView) convertView.findViewById(R.id.tv_group_num);
            convertView.setTag(holder);
        } else {
            holder = (GroupVewHolder) convertView.getTag();
        }
        // Level 1 while expanded and 0 while collapsed; the indicator drawable chooses its look
        // from this level.
        holder.iv_group_indicator.setImageLevel(isExpanded ? 1 : 0);
        // A group type other than 0 or 1 matches no case, so the recycled header keeps whatever
        // texts it showed last.
        switch (getGroupType(groupPosition)) {
            case 0:
                // Example: with sellCount 0 and 5 children, the header reads "5件". After
                // setData(list, 12, 0, false), it reads "12件" no matter how many children the
                // group has.
                int sell_size=   sellCount == 0 ? getChildrenCount(groupPosition) : sellCount;
                holder.tv_group_info.setText(R.string.sell_detailed_group_sell);
                holder.tv_group_info_brackets.setText(hasDonation ? "（含捐赠）" : "");
                holder.tv_group_num.setText(sell_size + "件");
                break;
            case 1:
                // Same rule as the sell header: backCount 0 means the return header counts this
                // group's children.
                int back_size = backCount == 0 ? getChildrenCount(groupPosition) : backCount;
                holder.tv_group_info.setText(R.string.sell_detailed_group_back);
                holder.tv_group_info_brackets.setText("（德邦到付）");
                holder.tv_group_num.setText(back_size + "件");
                break;
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The type chosen here picks both the layout to inflate and the holder class to expect in
        // a recycled view's tag.
        int type = getChildType(groupPosition, childPosition);
        if (type == item_type_sell) {//可售
            SellViewHolder holder;
            if (convertView == null) {
                holder = new SellViewHolder();
                convertView = inflater.inflate(R.layout.sell_detailed_sell_item_layout, parent, false);
                holder.iv_refuse_pic = (ImageView) convertView.findViewById(R.id.iv_refuse_pic);
                holder.tv_brand_name = (TextView) convertView.findViewById(R.id.tv_brand_name);
                holder.tv_category_name = (TextView) convertView.findViewById(R.id.tv_category_name);
                holder.tv_refuse_reason = (TextView) convertView.findViewById(R.id.tv_refuse_reason);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.view_split = convertView.findViewById(R.id.view_split);
                convertView.setTag(holder);
            } else {
                holder = (SellViewHolder) convertView.getTag();
            }
            // Children are assumed to be ScreenData; any other element type would fail at this
            // cast.
            final SellDetailBean.ScreenData data = (SellDetailBean.ScreenData) getChild(groupPosition, childPosition);
            holder.tv_brand_name.setText(data.getBrand());
            holder.tv_category_name.setText(data.getCategoryName());
            holder.tv_price.setText("¥" + Share2MoneyUtil.formatTwoDot(data.getCostPrice()));

            holder.iv_refuse_pic.setVisibility(View.VISIBLE);
            holder.iv_refuse_pic.setImageResource(R.mipmap.img_refuse_pic_default);
            // Clears the previous item's handler first, because a recycled row would otherwise
            // keep it even when this item has no image.
            holder.tv_refuse_reason.setOnClickListener(null);

            if(TextUtils.isEmpty(data.getReason())){
                holder.tv_refuse_reason.setVisibility(View.GONE);
            }else{
                holder.tv_refuse_reason.setText(data.getReason());
                holder.tv_refuse_reason.setVisibility(View.VISIBLE);
                // A right-side icon appears only when the item has an image, and passing 0 removes
                // any icon left from a recycled row. For example, a reason with an empty image
                // shows plain text that does nothing when tapped.
                holder.tv_refuse_reason.setCompoundDrawablesWithIntrinsicBounds(0,0,
                        TextUtils.isEmpty(data.getImage()) ? 0 : R.mipmap.img_vvs_icon,0);
                if(!TextUtils.isEmpty(data.getImage())){
                    holder.tv_refuse_reason.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(onListener != null )onListener.onClickRefusePic(data);
                        }
                    });
                }
            }

            // The placeholder is set before the load starts so a recycled row never briefly shows
            // the previous product's picture. The same resource is also passed as the fallback if
            // loading fails.
            holder.iv_refuse_pic.setImageResource(R.mipmap.img_refuse_pic_default);
            String imgUrl = AppConfig.baseConfig.getImageUrlMin(data.getCheckImage());
            ImageLoaderUtil.displayRoundWithFail(imgUrl, holder.iv_refuse_pic,R.mipmap.img_refuse_pic_default);

            // Every row gets a fresh product-picture handler bound to this item's data, replacing
            // the one captured for the row's previous item.
            holder.iv_refuse_pic.setOnClickListener(null);
            holder.iv_refuse_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onListener != null) onListener.onClickProductPic(data);
                }
            });

            // The divider is hidden under the last child of each group and shown for every other
            // row.
            holder.view_split.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
        } else if (type == item_type_back_ok) {//归还 没有问题
            BackOkViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new BackOkViewHolder();
                convertView = inflater.inflate(R.layout.sell_detailed_back_ok_item_layout, parent, false);
                viewHolder.tv_brand_name = (TextView) convertView.findViewById(R.id.tv_brand_name);
                viewHolder.tv_category_name = (TextView) convertView.findViewById(R.id.tv_category_name);
                viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                viewHolder.tv_recovery_price = (TextView) convertView.findViewById(R.id.tv_recovery_price);
                viewHolder.iv_refuse_pic = (ImageView) convertView.findViewById(R.id.iv_refuse_pic);
                viewHolder.view_split = convertView.findViewById(R.id.view_split);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (BackOkViewHolder) convertView.getTag();
            }
            final SellDetailBean.ScreenData data = (SellDetailBean.ScreenData) getChild(groupPosition, childPosition);
            viewHolder.tv_brand_name.setText(data.getBrand());
            viewHolder.tv_category_name.setText(data.getCategoryName());

            // Returned items always show a fixed zero recovery price; nothing in the data changes
            // this text.
            viewHolder.tv_recovery_price.setVisibility(View.VISIBLE);
            viewHolder.tv_recovery_price.setText("¥0.00");

            viewHolder.iv_refuse_pic.setImageResource(R.mipmap.img_refuse_pic_default);
            String imgUrl = AppConfig.baseConfig.getImageUrlMin(data.getCheckImage());
            ImageLoaderUtil.displayRoundWithFail(imgUrl, viewHolder.iv_refuse_pic,R.mipmap.img_refuse_pic_default);

            viewHolder.iv_refuse_pic.setOnClickListener(null);
            viewHolder.iv_refuse_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onListener != null) onListener.onClickProductPic(data);
                }
            });

            // In this layout tv_price holds the reason text rather than a price, so it gets the
            // same listener reset and image-icon handling as the reason field in the other rows.
            viewHolder.tv_price.setOnClickListener(null);
            if (!TextUtils.isEmpty(data.getReason())) {
                viewHolder.tv_price.setVisibility(View.VISIBLE);
                viewHolder.tv_price.setText(data.getReason());
                viewHolder.tv_price.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        TextUtils.isEmpty(data.getImage()) ? 0 : R.mipmap.img_vvs_icon, 0);
                if (!TextUtils.isEmpty(data.getImage())) {
                    viewHolder.tv_price.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onListener != null) onListener.onClickRefusePic(data);
                        }
                    });
                }
            }else {
                // INVISIBLE keeps the view's space in the layout, unlike the GONE used for empty
                // reasons in the other two row types.
                viewHolder.tv_price.setVisibility(View.INVISIBLE);
            }
            viewHolder.view_split.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
        } else if (type == item_type_back_bad) {
            BackBadViewHolder holder;
            if (convertView == null) {
                holder = new BackBadViewHolder();
                convertView = inflater.inflate(R.layout.sell_detailed_back_bad_item_layout, parent, false);
                holder.iv_refuse_pic = (ImageView) convertView.findViewById(R.id.iv_refuse_pic);
                holder.tv_brand_name = (TextView) convertView.findViewById(R.id.tv_brand_name);
                holder.tv_category_name = (TextView) convertView.findViewById(R.id.tv_category_name);
                holder.tv_refuse_reason = (TextView) convertView.findViewById(R.id.tv_refuse_reason);
                holder.tv_recovery_price = (TextView) convertView.findViewById(R.id.tv_recovery_price);
                holder.view_split = convertView.findViewById(R.id.view_split);
                convertView.setTag(holder);
            } else {
                holder = (BackBadViewHolder) convertView.getTag();
            }
            final SellDetailBean.ScreenData data = (SellDetailBean.ScreenData) getChild(groupPosition, childPosition);
            holder.tv_brand_name.setText(data.getBrand());
            holder.tv_category_name.setText(data.getCategoryName());

            holder.iv_refuse_pic.setImageResource(R.mipmap.img_refuse_pic_default);
            String imgUrl = AppConfig.baseConfig.getImageUrlMin(data.getCheckImage());
            ImageLoaderUtil.displayRoundWithFail(imgUrl, holder.iv_refuse_pic,R.mipmap.img_refuse_pic_default);

            holder.iv_refuse_pic.setOnClickListener(null);
            holder.iv_refuse_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onListener != null) onListener.onClickProductPic(data);
                }
            });

            // The text is set even when the reason is empty; the empty case is then hidden below.
            holder.tv_refuse_reason.setText(data.getReason());

            holder.tv_recovery_price.setVisibility(View.VISIBLE);
            holder.tv_recovery_price.setText("¥0.00");

            // The reset happens before the visibility branch, so rows whose reason is empty or has
            // no image end up with no click handler.
            holder.tv_refuse_reason.setOnClickListener(null);

            if(TextUtils.isEmpty(data.getReason())){
                holder.tv_refuse_reason.setVisibility(View.GONE);
            }else{
                holder.tv_refuse_reason.setVisibility(View.VISIBLE);
                holder.tv_refuse_reason.setCompoundDrawablesWithIntrinsicBounds(0,0,
                        TextUtils.isEmpty(data.getImage()) ? 0 : R.mipmap.img_vvs_icon,0);
                if(!TextUtils.isEmpty(data.getImage())){
                    holder.tv_refuse_reason.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(onListener != null )onListener.onClickRefusePic(data);
                        }
                    });
                }
            }
            holder.view_split.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Child type depends on the group's type first, and only return groups look at the child
        // itself.
        int groupType = getGroupType(groupPosition);
        int childType = -1;
        switch (groupType) {
            case 0:
                childType = 3;
                break;
            case 1:
                SellDetailBean.ScreenData data = (SellDetailBean.ScreenData) getChild(groupPosition, childPosition);
                // Example: in a type 1 group, a child with getReject() 0 maps to 4 (back-ok row),
                // and one with getReject() 2 maps to 5 (back-bad row).
                childType = data.getReject() == 0 ? 4 : 5;
                break;
        }
        // Stays -1 when the group type is neither 0 nor 1, and getChildView then matches no
        // branch.
        return childType;
    }

    @Override
    public int getGroupType(int groupPosition) {
        SellDetailedBean sellDetail = sellDetails.get(groupPosition);
        // The group type comes straight from the bean, so the data decides which header text and
        // child layouts are used.
        return sellDetail.getType();
    }

    @Override
    public int getChildTypeCount() {
        // The list requires every value returned by getChildType to fall below this count, and 3,
        // 4 and 5 do.
        return 7;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so interaction with a row happens only through the click
        // listeners set on its picture and reason views.
        return false;
    }

    /**
     * Caches the header's child views so findViewById runs only when a header is first inflated.
     */
    private class GroupVewHolder {
        public TextView tv_group_info;
        public TextView tv_group_info_brackets;
        public TextView tv_group_remind;
        public TextView tv_group_num;
        public ImageView iv_group_indicator;
    }

    /**
     * Holder for the rejected-return layout: the reason, a fixed recovery price, the picture and
     * the divider.
     */
    private class BackBadViewHolder {
        public ImageView iv_refuse_pic;
        public TextView tv_brand_name;
        public TextView tv_category_name;
        public TextView tv_refuse_reason;
        public TextView tv_recovery_price;
        public View view_split;
    }

    /**
     * Holder for the accepted-return layout, where tv_price displays the reason text.
     */
    private class BackOkViewHolder {
        public ImageView iv_refuse_pic;
        public TextView tv_brand_name;
        public TextView tv_category_name;
        public TextView tv_price;
        public TextView tv_recovery_price;
        public View view_split;
    }

    /**
     * Holder for the sell layout, with the cost price, the optional reason and the divider.
     */
    private class SellViewHolder {
        public ImageView iv_refuse_pic;
        public TextView tv_brand_name;
        public TextView tv_category_name;
        public TextView tv_refuse_reason;
        public TextView tv_price;
        public View view_split;
    }

    /**
     * Stays null until setOnListener is called; every click handler checks for null before
     * forwarding a tap.
     */
    public OnListener onListener;

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    /**
     * onClickRefusePic fires only from a reason view whose item has a non-empty image.
     * onClickProductPic fires from the picture in every child row.
     */
    public interface OnListener {
        public void onClickRefusePic(SellDetailBean.ScreenData data);

        public void onClickProductPic(SellDetailBean.ScreenData data);
    }

}
