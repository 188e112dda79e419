/*
 * Wrapping row of product tag chips, each showing "#name" with a delete icon. Pixel sizes are
 * static and computed by the first instance constructed. setTagData rebuilds every chip, and each
 * delete icon passes its tag and list position to the delete listener.
 */
package com.veldelor.goods.ui.widget.tagView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.bean.AddToTagProductBean;
import com.veldelor.goods.util.AndroidUtil;

import java.util.List;

public class ProductTagView extends WrapLayout {
    /**
     * These sizes are static, so every instance shares them, computed from the density of the
     * first context that constructs one.
     */
    private static int iconSize;
    private static int tinyPadding;
    private static int smallPadding;
    private static int mediumPadding;
    private static int maxWidth;

    public ProductTagView(Context context) {
        this(context, null);
    }

    public ProductTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Zero marks the sizes as not yet computed, so conversion runs only once.
        if (iconSize == 0) {
            iconSize = AndroidUtil.dpToPxInt(context, 20);
            smallPadding = AndroidUtil.dpToPxInt(context, 8);
            mediumPadding = AndroidUtil.dpToPxInt(context, 12);
            tinyPadding = AndroidUtil.dpToPxInt(context, 4);
            maxWidth = AndroidUtil.dpToPxInt(context, 240);
        }
    }

    private OnDeleteListener onDeleteListener;

    public void setOnDeleteListener(OnDeleteListener listener) {
        onDeleteListener = listener;
    }

    /**
     * One chip per tag: "#name" and a delete icon that reports the tag and its index.
     */
    public void setTagData(List<AddToTagProductBean.Tag> tags) {
        // Old chips are always removed first; a null list leaves the row empty.
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            final AddToTagProductBean.Tag tag = tags.get(i);
            // The reported index is the position at build time; it stays unchanged after a
            // deletion until setTagData is called again.
            final int index = i;
            LinearLayout chip = new LinearLayout(getContext());
            chip.setOrientation(LinearLayout.HORIZONTAL);
            chip.setGravity(Gravity.CENTER_VERTICAL);
            // Left padding is 12 dp, right padding 8 dp and vertical padding 4 dp, so the text
            // sits further from the edge than the icon does.
            chip.setPadding(mediumPadding, tinyPadding, smallPadding, tinyPadding);
            chip.setBackground(AndroidUtil.createRoundedRectDrawable(getContext(), 0xfff5f5f5, 12, 0, 0));
            TextView name = new TextView(getContext());
            name.setText("#" + tag.getTagName());
            name.setTextSize(12);
            name.setTextColor(0xff333333);
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            // Names wider than 240 dp are cut with an ellipsis at the end, which keeps the delete
            // icon visible.
            name.setMaxWidth(maxWidth);
            chip.addView(name);
            ImageView delete = new ImageView(getContext());
            delete.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            delete.setOnClickListener(v -> {
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete(tag, index);
                }
            });
            // The icon gets a fixed square of iconSize, 20 dp, on each side.
            chip.addView(delete, new LinearLayout.LayoutParams(iconSize, iconSize));
            addView(chip);
        }
    }

    public interface OnDeleteListener {
        void onDelete(AddToTagProductBean.Tag tag, int index);
    }
}
