package com.veldelor.goods.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Small promotion/gift tags shown on product rows. A solid tag is red with white text, the other
 * kind is a red outline with red text.
 */
public class CouponTagUtil {

    private static final int TAG_COLOR = 0xFFDF4536;

    public static class CouponTag {
        private final String text;
        private final boolean solid;

        public CouponTag(String text, boolean solid) {
            this.text = text;
            this.solid = solid;
        }

        public String getText() {
            return text;
        }

        public boolean isSolid() {
            return solid;
        }
    }

    public static class TagLayouter {

        public static TextView createTag(Context context, boolean solid) {
            float density = context.getResources().getDisplayMetrics().density;
            TextView view = new TextView(context);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(2 * density);
            if (solid) {
                background.setColor(TAG_COLOR);
                view.setTextColor(0xFFFFFFFF);
            } else {
                background.setColor(0x00000000);
                background.setStroke(Math.max(1, (int) (0.5f * density)), TAG_COLOR);
                view.setTextColor(TAG_COLOR);
            }
            view.setBackground(background);
            return view;
        }

        /**
         * Replaces the parent's tag views with the given tags.
         */
        public static void showTags(Context context, ViewGroup parent, List<CouponTag> tags) {
            if (parent == null) return;
            parent.removeAllViews();
            addTagViews(context, parent, tags);
        }

        /**
         * Appends one tag view per tag with text, in list order, 4 dp apart.
         */
        public static void addTagViews(Context context, ViewGroup parent, List<CouponTag> tags) {
            if (parent == null || tags == null) return;
            float density = context.getResources().getDisplayMetrics().density;
            int paddingLR = (int) (4 * density);
            int paddingTB = (int) (1 * density);
            for (CouponTag tag : tags) {
                if (tag == null || TextUtils.isEmpty(tag.getText())) continue;
                TextView view = createTag(context, tag.isSolid());
                view.setText(tag.getText().trim());
                view.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = paddingLR;
                parent.addView(view, params);
            }
        }
    }
}
