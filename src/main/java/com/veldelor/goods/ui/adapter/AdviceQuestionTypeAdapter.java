/*
 * Shows return reasons as a single-choice list of check boxes. Each bind checks only the row whose
 * position equals the stored selection. A click updates that selection, rebinds every row through
 * notifyDataSetChanged, and reports the new position to the optional listener, or -1 when the
 * click cleared it.
 */
package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.ReturnReasonBean;

public class AdviceQuestionTypeAdapter extends BaseAdapter<ReturnReasonBean> {
    private LayoutInflater inflater;
    private int selectedPosition;
    private TypeSelectListener listener;

    public AdviceQuestionTypeAdapter(ListView listView) {
        super(listView);
        inflater = LayoutInflater.from(listView.getContext());
        // -1 means no row is selected, so every box starts unchecked.
        selectedPosition = -1;
    }

    public void setTypeSelectListener(TypeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder baseHolder) {
        ViewHolder holder = (ViewHolder) baseHolder;
        final ReturnReasonBean typeBean = getItem(position);
        holder.cb_type.setText(typeBean.getName());
        holder.cb_type.setChecked(position == selectedPosition);
        holder.cb_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check box has already flipped its own state when onClick runs. Checked
                // therefore means this row becomes the selection, and unchecked clears it; the
                // full refresh then unchecks whichever row was selected before.
                selectedPosition = holder.cb_type.isChecked() ? position : -1;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onTypeSelect(selectedPosition);
                }
            }
        });
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View convertView = inflater.inflate(R.layout.item_advice_question_type, parent, false);
        holder.cb_type = convertView.findViewById(R.id.cb_type);
        return new ViewBinder(convertView, holder);
    }

    private class ViewHolder extends BaseViewHolder {
        public CheckBox cb_type;
    }

    public interface TypeSelectListener {
        void onTypeSelect(int selectedPosition);
    }
}
