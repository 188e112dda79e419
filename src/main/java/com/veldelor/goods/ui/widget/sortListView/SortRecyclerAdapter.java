/*
 * Binds a list of SortModel entries into rows that show a name and, on the first row of each
 * first-letter group, a bold letter heading. The heading check uses the SectionIndexer methods: a
 * row's section is the char code of its upper-cased first sort letter, and the heading shows only
 * when the row is the lowest index with that code. Rows with the same letter should therefore sit
 * next to each other. An optional header row shifts every adapter position by one through
 * getDataPosition, and clicks report the items index rather than the adapter position.
 */
package com.veldelor.goods.ui.widget.sortListView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.SortModel;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

/**
 * 分类选择 适配器
 */
public class SortRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {

    /**
     * Stored as given by setItems. getSize, getItem and binding read it directly, so they throw
     * until a list has been set.
     */
    private List<SortModel> items = null;
    private OnItemClickListener listener;

    /**
     * Set by the caller when adapter position 0 is a header row. Each bound position then maps to
     * items index position - 1.
     */
    public boolean hasHeader;

    /**
     * 构造函数
     */
    public SortRecyclerAdapter() {

    }

    /**
     * 设置数据
     */
    public void setItems(List<SortModel> items) {
        // No change notification is sent here, so the caller must refresh the view after swapping
        // the list.
        this.items = items;
    }

    /**
     * 获取分类选择的项数
     */
    public int getSize() {
        return items.size();
    }

    /**
     * 返回对应的分类选择的项
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sort_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int _position) {
        final ItemHolder itemHolder = (ItemHolder) holder;

        final int position = getDataPosition(_position);
        final SortModel mContent = items.get(position);
        int section = getSectionForPosition(position);
        int pPosition = getPositionForSection(section);
        
        // With sort letters A, A, B, position 2 gives section 66 and first index 2, so the "B"
        // heading shows. Position 1 gives section 65, whose first index is 0, so its heading is
        // hidden.
        if (position == pPosition) {
            itemHolder.catalogView.setVisibility(View.VISIBLE);
            itemHolder.catalogView.setText(mContent.getSortLetters());
            // The very first row gets a heading but no split line above it.
            itemHolder.splitLine.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
        } else {
            itemHolder.catalogView.setVisibility(View.GONE);
            itemHolder.splitLine.setVisibility(View.GONE);
        }
        itemHolder.titleView.setText(items.get(position).getName());
        // A new listener is attached on every bind. It recomputes the data position at click time,
        // so with a header, adapter position 3 reports items index 2.
        itemHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(getDataPosition(_position));
                }
                // Tracking runs after the listener, and it also runs when no listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    
    private int getDataPosition(int position) {
        // With a header, adapter position 1 maps to items index 0.
        return hasHeader ? position - 1 : position;
    }

    /**
     * 根据列表位置获取分类的首字母的Char ASCII值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code of the upper-cased first sort letter, for example "B" gives 66. An empty
        // sort string throws.
        return items.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    @Override
    public int getItemCount() {
        return ListUtils.getSize(items);
    }

    /**
     * 根据分类的首字母的Char ASCII值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int section) {
        // Linear scan from the start, so the first match wins. Each bound row repeats this scan.
        for (int i = 0; i < getSize(); i++) {
            String sortStr = items.get(i).getSortLetters().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        // Returned when no item starts with that letter. During binding this cannot happen,
        // because the section comes from the row's own letter.
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    static final class ItemHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        TextView titleView, catalogView;
        View splitLine;
        public ItemHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
            titleView = (TextView) itemView.findViewById(R.id.title);
            catalogView = (TextView) itemView.findViewById(R.id.catalog);
            // Set once when the holder is created, so it stays in effect when the holder is
            // recycled.
            catalogView.getPaint().setFakeBoldText(true);
            splitLine = itemView.findViewById(R.id.view_split_line);
        }
    }

    /**
     * Receives an index into the items list, already adjusted for the header.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
