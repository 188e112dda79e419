/*
 * Wrapping row of search history words inflated from an item layout, each ellipsized to one line.
 * setKeys clears the row and adds one item per key. A tap passes the key to a listener of
 * SearchHotKeyTagView's listener type, so one handler can serve both tag views.
 */
package com.veldelor.goods.ui.widget.tagView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.SearchHotKeyBean;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class SearchHistoryTagView extends WrapLayout {
    /**
     * These sizes are static and shared. Only the one- and two-argument constructors fill them,
     * and only when tagHeight is still zero.
     */
    private static int tagHeight;
    private static int maxTagWidth;
    private SearchHotKeyTagView.OnTagClickListener listener;

    public SearchHistoryTagView(Context context) {
        this(context, null);
    }

    public SearchHistoryTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // This runs after the three-argument constructor has returned, so the sizes are set before
        // any tag is added.
        if (tagHeight == 0) {
            tagHeight = AndroidUtil.dpToPxInt(getContext(), 28);
            maxTagWidth = AndroidUtil.dpToPxInt(getContext(), 280);
        }
    }

    public SearchHistoryTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addTag(final SearchHotKeyBean.SearchKey key) {
        // With a null parent, the item's root layout attributes from XML are not applied, and
        // addView gives it default parameters.
        View tagView = LayoutInflater.from(getContext()).inflate(R.layout.include_tag_item_history, null);
        TextView tagTV = (TextView) tagView.findViewById(R.id.tagTV);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight);
        // The fixed 28 dp height goes on the inner TextView, not on the inflated item root.
        tagTV.setLayoutParams(lp);
        tagTV.setMaxWidth(maxTagWidth);
        tagTV.setSingleLine();
        tagTV.setMaxLines(1);
        // Words wider than 280 dp are cut with an ellipsis at the end.
        tagTV.setEllipsize(TextUtils.TruncateAt.END);
        tagTV.setText(key.getWord());
        tagTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagClick(key);
                }
            }
        });
        addView(tagView);
    }

    public void setKeys(List<SearchHotKeyBean.SearchKey> keys) {
        // Clearing comes before the empty check, so a null or empty list leaves the row blank.
        removeAllViews();
        if (ListUtils.isEmpty(keys)) {
            return;
        }

        for (SearchHotKeyBean.SearchKey key : keys) {
            addTag(key);
        }
        // Requests a redraw through the message queue after all tags are added.
        postInvalidate();
    }

    public void setOnTagClickListener(SearchHotKeyTagView.OnTagClickListener listener) {
        this.listener = listener;
    }
}
