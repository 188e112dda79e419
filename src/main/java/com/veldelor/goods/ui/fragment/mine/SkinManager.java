package com.veldelor.goods.ui.fragment.mine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.veldelor.goods.R;

/**
 * The icons and colours of the "mine" header. Only the default skin exists: a white header with
 * dark text, the usual setting and message icons and no mark after the name.
 */
public class SkinManager {

    private static SkinManager instance;

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    public int settingIcon() {
        return R.drawable.setting_icon;
    }

    public int messageIcon() {
        return R.mipmap.ic_home_navi_msg;
    }

    public Drawable headerBackground() {
        return new ColorDrawable(Color.WHITE);
    }

    public int nameTextColor() {
        return Color.parseColor("#333333");
    }

    /** 0: no drawable after the name. */
    public int nameDrawable() {
        return 0;
    }

    public int badgeTextColor() {
        return Color.parseColor("#333333");
    }

    public int labelTextColor() {
        return Color.parseColor("#999999");
    }
}
