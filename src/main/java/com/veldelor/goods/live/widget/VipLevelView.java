/*
 * A VIP badge that shows a level icon and a "v" plus level label on a fixed background drawable.
 * setUserLevel looks the icon up through VipLevelUtils and sets the label. The icon is 10 by 9 dp,
 * and the label sits 3 dp to its right in 12 sp fake-bold text.
 */
package com.veldelor.goods.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.live.message.VipLevelUtils;
import com.veldelor.goods.util.AndroidUtil;

public class VipLevelView extends LinearLayout {
    private ImageView levelIcon;
    private TextView levelText;

    public VipLevelView(Context context) {
        this(context, null);
    }

    public VipLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipLevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.live_vip_level_bg_2131755152);

        int iconWidth = AndroidUtil.dpToPxInt(context, 10);
        int iconHeight = AndroidUtil.dpToPxInt(context, 9);
        levelIcon = new ImageView(context);
        addView(levelIcon, new LayoutParams(iconWidth, iconHeight));
        levelText = new TextView(context);
        levelText.setTextColor(0xFFFDE7B6);
        levelText.setTextSize(12);
        // Fake bold thickens the glyphs through the paint, without needing a bold typeface.
        levelText.getPaint().setFakeBoldText(true);
        LayoutParams textLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLP.leftMargin = AndroidUtil.dpToPxInt(context, 3);
        addView(levelText, textLP);
    }

    public void setUserLevel(int userLevel) {
        // Levels of 0 or below are ignored, so the view keeps the last level shown, or stays empty
        // if none was set. For example, level 5 shows the badge VipLevelUtils returns for 5 and
        // the label "v5".
        if (userLevel <= 0) {
            return;
        }
        int resOfLevelMark = VipLevelUtils.getLevelBadgeRes(userLevel);
        levelIcon.setImageResource(resOfLevelMark);
        levelText.setText("v" + userLevel);
    }
}
