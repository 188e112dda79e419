/*
 * Wrapping row of hot search keywords. setKeys clears the row and inflates one item per key. Each
 * item is 28 dp tall, and hot keys show an icon and a distinct text color. A tap passes the key to
 * the listener, whose interface SearchHistoryTagView also uses.
 */
package com.veldelor.goods.ui.widget.tagView;

import android.content.Context;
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

public class SearchHotKeyTagView extends WrapLayout {

    private OnTagClickListener listener;

    public SearchHotKeyTagView(Context context) {
        this(context, null);
    }

    public SearchHotKeyTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHotKeyTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addTag(final SearchHotKeyBean.SearchKey key) {
        // With a null parent, the item root's XML layout attributes are dropped, and addView uses
        // default parameters.
        View tagView = LayoutInflater.from(getContext()).inflate(R.layout.include_tag_item_hotkey, null);
        TextView tagTV = (TextView) tagView.findViewById(R.id.tagTV);
        // The 28 dp height is converted again for every tag, unlike the cached sizes in
        // SearchHistoryTagView.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AndroidUtil.dpToPxInt(getContext(), 28));
        tagTV.setLayoutParams(lp);
        tagTV.setText(key.getWord());
        tagTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagClick(key);
                }
            }
        });
        // Only hot keys get a left icon; 0 means no drawable on that side.
        tagTV.setCompoundDrawablesWithIntrinsicBounds(key.isHotFlag() ? R.drawable.ic_hot_white_16x16 : 0, 0, 0, 0);
        // Hot keys use a fixed opaque red; other keys use the colour resource.
        tagTV.setTextColor(key.isHotFlag() ? 0xffa92f33 : getResources().getColor(R.color.whiteish_purple_56_86_86));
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
        postInvalidate();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    /**
     * SearchHistoryTagView uses this interface as well, so one handler can serve both views.
     */
    public interface OnTagClickListener {
        void onTagClick(SearchHotKeyBean.SearchKey key);
    }
}
