package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.DensityUtils;

/**
 * The guide over the WeChat bind row of the account security page: a tip placed at screen y
 * (the row's top), on a dimmed screen. A tap anywhere closes it.
 */
public class WechatGuideDialog extends Dialog {

    public WechatGuideDialog(Context context, int y) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = DensityUtils.dp2px(context.getApplicationContext(), 12);
        TextView tip = new TextView(context);
        tip.setPadding(pad, pad, pad, pad);
        tip.setTextColor(Color.WHITE);
        tip.setBackgroundColor(0xFF00C160);
        tip.setText(R.string.wechat_guide_tip);
        tip.setOnClickListener(v -> dismiss());
        setContentView(tip);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.TOP | Gravity.END;
            lp.y = y;
            window.setAttributes(lp);
        }
    }
}
