package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.UserPrefs;

/**
 * The swipe guide of the like photo/video pager: a dimmed screen telling the user to swipe left
 * and right, shown only the first time. A tap anywhere closes it.
 */
public class GuideDialog extends Dialog {

    private static final String KEY_SHOWN = "likePhotoSwipeGuideShown";

    public GuideDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(16);
        tip.setText(R.string.like_photo_swipe_guide);
        tip.setOnClickListener(v -> dismiss());
        setContentView(tip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0x99000000));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Shows the guide unless it was shown before; returns whether it is showing now.
     */
    public boolean showIfNeeded() {
        Context context = getContext();
        if ("1".equals(UserPrefs.getCommonString(context, KEY_SHOWN))) {
            return false;
        }
        UserPrefs.putCommonString(context, KEY_SHOWN, "1");
        show();
        return true;
    }
}
