/*
 * Shows image filters, each as a preview bitmap in a framed box with a name below, and tracks one
 * selected index. Because selectedPosition starts at 0, the first filter is framed red before any
 * tap and the others gray. Tapping a preview first reports its index to FilterSelectListener and
 * then moves the selection, which redraws the list only if the index actually changed.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.SellFilterDataBean;

public class SellAddFilterAdapter extends BaseAdapter<SellFilterDataBean> {
    private LayoutInflater inflater;
    private FilterSelectListener selectListener;
    /**
     * Index into the current list rather than an id; nothing in this adapter resets it when the
     * data changes.
     */
    private int selectedPosition=0;

    public SellAddFilterAdapter(Context mContext) {
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder baseViewHolder) {
        final ViewHolder viewHolder=(ViewHolder)baseViewHolder;
        SellFilterDataBean filterDataBean=getItem(position);
        // A red frame marks the selected index and a gray frame marks the rest; for example, with
        // selectedPosition 2, items 0, 1 and 3 are gray.
        viewHolder.fl_filter_img.setBackgroundResource(position==selectedPosition?R.drawable.shape_stroke_red_2_corner_4:R.drawable.shape_stroke_gray_2_corner_4);
        viewHolder.tv_filter_name.setText(filterDataBean.getFilterName());
        // Origin filters get a different name color from the others; the colors are read through
        // the context the adapter was built with.
        viewHolder.tv_filter_name.setTextColor(filterDataBean.isOriginFilter()?inflater.getContext().getResources().getColor(R.color.blue_b9b2ca):inflater.getContext().getResources().getColor(R.color.gray_4a4a4a));
        // Clearing the image when there is no bitmap keeps a reused row from showing the previous
        // filter's preview.
        if(filterDataBean.getFilterBitmap()!=null){
            viewHolder.iv_filter_img.setImageBitmap(filterDataBean.getFilterBitmap());
        }else{
            viewHolder.iv_filter_img.setImageDrawable(null);
        }
        viewHolder.iv_filter_img.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener sees the tapped index before the frame moves to it.
                if(selectListener!=null){
                    selectListener.onFilterSelect(position);
                }
                setSelectedPosition(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        View itemView=inflater.inflate(R.layout.item_list_add_sell_filter,parent,false);
        ViewHolder holder=new ViewHolder();
        holder.iv_filter_img=itemView.findViewById(R.id.iv_filter_img);
        holder.tv_filter_name=itemView.findViewById(R.id.tv_filter_name);
        holder.fl_filter_img=itemView.findViewById(R.id.fl_filter_img);
        return new ViewBinder(itemView,holder);
    }

    public void setFilterSelectListener(FilterSelectListener selectListener){
        this.selectListener=selectListener;
    }

    /**
     * The same index returns early, so tapping the already selected filter causes no redraw; any
     * other value is stored as-is and triggers notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        if(this.selectedPosition==selectedPosition){
            return;
        }
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public interface FilterSelectListener{
        void onFilterSelect(int index);
    }

    @Override
    public int getCount() {
        // Returns the base count unchanged.
        return super.getCount();
    }

    class ViewHolder extends BaseViewHolder{
        FrameLayout fl_filter_img;
        ImageView iv_filter_img;
        TextView tv_filter_name;
    }
}
