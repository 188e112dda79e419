/*
 * Wrapping row of brand name tags. setTags clears the row and adds one styled, single-line
 * TextView per brand. Each tag's click handler looks up the listener when tapped and passes it
 * that brand.
 */
package com.veldelor.goods.ui.widget.tagView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.bean.NewAddBrandBean;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class NewAddBrandsTagView extends WrapLayout {

    /**
     * Read at click time, so it may be set before or after setTags.
     */
    private OnTagClickListener listener;

    /**
     * The one- and two-argument constructors chain to the three-argument one with null attributes
     * and style 0.
     */
    public NewAddBrandsTagView(Context context) {
        this(context, null);
    }

    public NewAddBrandsTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewAddBrandsTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** One tag per brand, showing its name; old tags are cleared first. */
    public void setTags(List<NewAddBrandBean> brands) {
        // Clearing comes before the empty check, so a null or empty list leaves the row blank.
        removeAllViews();
        if (ListUtils.isEmpty(brands)) {
            return;
        }
        // Horizontal padding is 10 dp converted to pixels, and vertical padding is half of that
        // value.
        int padding = AndroidUtil.dpToPxInt(getContext(), 10);
        // Each brand is final so that its click handler reports that brand, not the last one in
        // the loop.
        for (final NewAddBrandBean brand : brands) {
            TextView tag = new TextView(getContext());
            tag.setText(brand.getName());
            // The plain setTextSize overload takes its value in sp.
            tag.setTextSize(13);
            tag.setTextColor(0xff333333);
            tag.setBackgroundColor(0xfff5f5f5);
            tag.setGravity(Gravity.CENTER);
            tag.setSingleLine();
            tag.setPadding(padding, padding / 2, padding, padding / 2);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTagClick(brand);
                    }
                }
            });
            addView(tag);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public interface OnTagClickListener{
        void onTagClick(NewAddBrandBean brand);
    }
}
