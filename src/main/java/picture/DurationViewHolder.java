/*
 * List item holder that adds a duration label on top of the base media holder. The constructor
 * applies the selector style once. The drawable, text size, colour, background and position rules
 * are each used only if the style marks them valid, and otherwise the layout's defaults stay.
 * bindData then writes the formatted duration of the bound media.
 */
package picture;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.R;
import com.luck.picture.lib.entity.LocalMedia;

import com.luck.picture.lib.adapter.holder.BaseRecyclerMediaHolder;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.utils.DateUtils;
import com.luck.picture.lib.utils.StyleUtils;

public class DurationViewHolder extends BaseRecyclerMediaHolder {

    private final TextView durationText;

    public DurationViewHolder(View itemView, SelectorConfig config) {
        super(itemView, config);
        durationText = itemView.findViewById(R.id.tv_duration);
        SelectMainStyle selectMainStyle = selectorConfig.selectorStyle.getSelectMainStyle();
        // 设置首页预览时间资源图片
        int durationImg = selectMainStyle.getAdapterDurationDrawableLeft();
        if (StyleUtils.checkStyleValidity(durationImg)) {
            durationText.setCompoundDrawablesRelativeWithIntrinsicBounds(durationImg, 0, 0, 0);
        }
        // 设置首页预览时间字体大小
        int durationTextSize = selectMainStyle.getAdapterDurationTextSize();
        if (StyleUtils.checkSizeValidity(durationTextSize)) {
            // The int is taken as a size in sp, the unit TextView.setTextSize uses by default.
            durationText.setTextSize(durationTextSize);
        }
        // 设置首页预览时间字体颜色
        int durationTextColor = selectMainStyle.getAdapterDurationTextColor();
        if (StyleUtils.checkStyleValidity(durationTextColor)) {
            durationText.setTextColor(durationTextColor);
        }
        // 设置首页预览时间背景样式
        int durationBackground = selectMainStyle.getAdapterDurationBackgroundResources();
        if (StyleUtils.checkStyleValidity(durationBackground)) {
            durationText.setBackgroundResource(durationBackground);
        }
        // 设置首页预览时间布局规则
        int[] rules = selectMainStyle.getAdapterDurationGravity();
        // Rules apply only when the array is valid and the label sits under RelativeLayout
        // parameters. Otherwise the layout's own position stays.
        if (StyleUtils.checkArrayValidity(rules)) {
            // Bottom alignment is removed before the given rules are added, so they alone decide
            // the position. For example, rules holding ALIGN_PARENT_TOP move the label to the top.
            if (durationText.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) durationText.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                for (int rule : rules) {
                    ((RelativeLayout.LayoutParams) durationText.getLayoutParams()).addRule(rule);
                }
            }
        }
    }

    @Override
    public void bindData(LocalMedia obj, int position) {
        super.bindData(obj, position);
        // Runs on every bind, so a recycled holder always shows the duration of its current item.
        durationText.setText(DateUtils.formatDurationTime(obj.getDuration()));
    }
}
