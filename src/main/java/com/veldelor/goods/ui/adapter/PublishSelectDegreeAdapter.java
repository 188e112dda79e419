/*
 * Shows degree options as rows, each with a value and a description, and reports the DegreeBean of
 * a tapped row to an OnSelectListener. createViewBinder inflates a row and caches its views in a
 * DegreeViewHolder. bindViewHolder casts that holder back and fills it for one position. No
 * selection state is kept here; the listener decides what a tap means.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.DegreeBean;

public class PublishSelectDegreeAdapter extends BaseAdapter<DegreeBean> {
    private LayoutInflater inflater;

    private OnSelectListener selectListener;

    public PublishSelectDegreeAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder baseViewHolder) {
        DegreeViewHolder viewHolder = (DegreeViewHolder) baseViewHolder;
        // Final so the click listener below captures this row's bean instead of looking the
        // position up again later.
        final DegreeBean degree = getItem(position);
        viewHolder.tv_degree.setText(degree.getValue());
        viewHolder.tv_desc.setText(degree.getDesc());
        //条目点击事件
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A new listener object is attached on every bind, so a reused row reports the
                // bean it now shows; with no listener set, the tap is only passed to the analytics
                // helper.
                if (selectListener != null) {
                    selectListener.onSelect(degree);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_list_select_degree, parent, false);
        DegreeViewHolder holder = new DegreeViewHolder();
        holder.tv_desc = itemView.findViewById(R.id.tv_desc);
        holder.tv_degree = itemView.findViewById(R.id.tv_degree);
        holder.ll_item = itemView.findViewById(R.id.ll_item);
        return new ViewBinder(itemView, holder);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Plain view cache, filled once per inflated row; the cast in bindViewHolder works because
     * createViewBinder here only ever returns this type.
     */
    class DegreeViewHolder extends BaseViewHolder {
        LinearLayout ll_item;
        TextView tv_desc, tv_degree;
    }

    public interface OnSelectListener {
        void onSelect(DegreeBean degreeBean);
    }
}
