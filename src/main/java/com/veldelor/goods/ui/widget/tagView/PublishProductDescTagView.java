/*
 * Wrapping row of description tags built from one comma-separated string. setTags splits the text,
 * trims each piece, skips blanks, and adds a pill-shaped TextView for each remaining piece. A tap
 * hands that text to the listener. The view starts GONE and becomes visible only once at least one
 * tag has been added.
 */
package com.veldelor.goods.ui.widget.tagView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.util.AndroidUtil;

public class PublishProductDescTagView extends WrapLayout {
    /**
     * Unlike other tag views here, these sizes are per instance and filled by initDimens during
     * construction.
     */
    private int tagHeight = 0;
    private int textSize = 0;
    private int verticalGap = 0;
    private int lineSpacing = 0;

    public PublishProductDescTagView(Context context) {
        this(context, null);
    }

    public PublishProductDescTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishProductDescTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimens(context);
    }

    private void initDimens(Context context) {
        tagHeight = AndroidUtil.dpToPxInt(context, 32);
        textSize = AndroidUtil.dpToPxInt(context, 12);
        verticalGap = AndroidUtil.dpToPxInt(context, 2);
        lineSpacing = AndroidUtil.dpToPxInt(context, 1);
        // The view stays hidden until setTags adds a tag.
        this.setVisibility(View.GONE);
    }


    private OnTagClickListener listener;

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    /**
     * One tag a label of tags (labels separated by commas); tapping a tag hands its text to the
     * listener. Empty tags hide the view.
     */
    public void setTags(String tags) {
        removeAllViews();
        if (TextUtils.isEmpty(tags)) {
            setVisibility(View.GONE);
            return;
        }
        // Splits on an ASCII comma or a full-width comma. For example, "red, blue，,big" gives
        // "red", " blue", "" and "big"; after trimming, the empty piece is skipped.
        for (String tag : tags.split("[,，]")) {
            final String text = tag.trim();
            if (text.isEmpty()) continue;
            TextView tagView = new TextView(getContext());
            tagView.setText(text);
            // Pixel units are used because textSize was already converted from dp.
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tagView.setTextColor(0xFF333333);
            tagView.setGravity(Gravity.CENTER);
            // Horizontal padding is a third of the tag height, using integer division.
            tagView.setPadding(tagHeight / 3, verticalGap, tagHeight / 3, verticalGap);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xFFF5F5F5);
            // A corner radius of half the fixed height makes both ends fully round.
            background.setCornerRadius(tagHeight / 2f);
            tagView.setBackground(background);
            tagView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTagClick(text);
                }
            });
            addView(tagView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight));
        }
        // A string with only separators or spaces, such as " , ", adds no tag and leaves the view
        // GONE.
        setVisibility(getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }
}
