/*
 * Wrapping row of a user's topic tags. setTags replaces all children with one padded TextView per
 * tag, showing "#" followed by the tag name. A tap on a TextView looks up the current listener and
 * passes it that tag.
 */
package com.veldelor.goods.ui.widget.tagView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.bean.TagUserBean;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

/**
 * Wrapping row of a user's topic tags; a tap on one reports that tag.
 */
public class UserTagView extends WrapLayout {

    /**
     * Read at click time, so it can be set before or after setTags.
     */
    private OnTagClickListener listener;

    public UserTagView(Context context) {
        super(context);
    }

    public UserTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTags(List<TagUserBean.UserTag> tags) {
        // Old tags are cleared first, so a null or empty list leaves the view empty.
        removeAllViews();
        if (ListUtils.isEmpty(tags)) {
            return;
        }
        // Each tag gets 8 dp of horizontal and 3 dp of vertical padding, converted once per call.
        int paddingH = AndroidUtil.dpToPxInt(getContext(), 8);
        int paddingV = AndroidUtil.dpToPxInt(getContext(), 3);
        // Each tag is final so that its click handler reports that tag, not the last one in the
        // loop.
        for (final TagUserBean.UserTag tag : tags) {
            TextView tagTV = new TextView(getContext());
            tagTV.setText("#" + tag.getTopic_tag_name());
            // The unit is given as sp explicitly, so the text follows the user's font scale.
            tagTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tagTV.setTextColor(0xFF666666);
            tagTV.setBackgroundColor(0xFFF5F5F5);
            tagTV.setPadding(paddingH, paddingV, paddingH, paddingV);
            tagTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTagClick(tag);
                    }
                }
            });
            addView(tagTV);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public interface OnTagClickListener {
        void onTagClick(TagUserBean.UserTag tag);
    }
}
