package com.veldelor.goods.ui.widget.tip;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.bean.FirstPageTipBean;
import com.veldelor.goods.ui.router.ActivityRouter;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;

/**
 * The first-visit tip of a tab, shown on creation below topView: the tip image of the first-page
 * config (AppGlobals.firstPageTip, the sell tip for type 2) with the tip text. Tapping the image
 * opens its router. Closing it records the time, so it is not shown again.
 */
public class SellTipDialog extends Dialog {
    public static final int TYPE_SELL = 2;

    private final int type;

    public SellTipDialog(Activity activity, FrameLayout topView, String tip, int type) {
        super(activity, R.style.remind_dialog_style);
        this.type = type;
        FirstPageTipBean.Tip tipData = AppGlobals.firstPageTip != null && type == TYPE_SELL
                ? AppGlobals.firstPageTip.getSellTipAppVo() : null;

        int pad = DensityUtils.dp2px(activity, 12);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);

        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (tipData != null && !TextUtils.isEmpty(tipData.getImageUrl())) {
            ImageLoader.display(tipData.getImageUrl(), image);
            final String router = tipData.getRouter();
            image.setOnClickListener(v -> {
                dismiss();
                ActivityRouter.open(activity, router);
            });
        }

        if (!TextUtils.isEmpty(tip)) {
            TextView text = new TextView(activity);
            text.setText(tip);
            text.setTextColor(0xFFFFFFFF);
            text.setTextSize(14);
            text.setPadding(0, pad, 0, 0);
            root.addView(text);
        }

        TextView close = new TextView(activity);
        close.setText("知道了");
        close.setTextColor(0xFFFFFFFF);
        close.setTextSize(15);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(v -> dismiss());
        root.addView(close);

        setContentView(root);
        setOnDismissListener(d -> {
            if (this.type == TYPE_SELL) {
                FirstPageTipBean.updateTipControl(0, 0, System.currentTimeMillis(), 0);
            }
        });

        if (!activity.isFinishing()) {
            show();
            Window window = getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.TOP);
                // The tip starts below the tab's top bar.
                if (topView != null) {
                    window.getAttributes().y = topView.getBottom();
                    window.setAttributes(window.getAttributes());
                }
            }
        }
    }
}
