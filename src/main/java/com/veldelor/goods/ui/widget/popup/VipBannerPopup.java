package com.veldelor.goods.ui.widget.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldelor.goods.ui.activity.WebLoadActivity;
import com.veldelor.goods.util.DensityUtils;

/**
 * The VIP banner of the "mine" tab, shown under the anchor view. type is 1 for the seller VIP,
 * 2 for the buyer VIP and 3 for both (the caller picks the url and title by it); a tap opens the
 * VIP page at url and closes the banner.
 */
public class VipBannerPopup extends PopupWindow {
    private final Activity activity;
    private final View anchor;
    private final TextView bannerText;
    private String url;

    public VipBannerPopup(Activity activity, View anchor) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.anchor = anchor;
        bannerText = new TextView(activity);
        int pad = DensityUtils.dp2px(activity, 12);
        bannerText.setPadding(pad, pad, pad, pad);
        bannerText.setTextColor(0xFF976D47);
        bannerText.setTextSize(14);
        bannerText.setBackgroundColor(0xFFFFF3E3);
        bannerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (TextUtils.isEmpty(url)) return;
                WebLoadActivity.Companion.startWithUrl(VipBannerPopup.this.activity, url);
            }
        });
        setContentView(bannerText);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    /** Banner with its own title, used when both the buyer and the seller VIP are to be shown. */
    public void show(String title, int type, String url) {
        this.url = url;
        bannerText.setText(title);
        showBanner();
    }

    /** Banner for one side: the seller VIP when isSell, else the buyer VIP. */
    public void show(boolean isSell, int type, String url) {
        show(isSell ? "升级为卖家VIP" : "升级为买家VIP", type, url);
    }

    private void showBanner() {
        if (activity == null || activity.isFinishing() || anchor == null) return;
        if (isShowing()) return;
        showAsDropDown(anchor);
    }
}
