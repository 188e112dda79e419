/*
 * Builds a share sheet pinned to the bottom of the window, with WeChat, Moments and QQ targets and
 * a cancel button. The constructor inflates the layout and binds the views, so the setters work as
 * soon as the dialog is created. Every click goes through onClick. It drops rapid repeated taps,
 * and for the two WeChat targets it checks that WeChat is installed. It then passes a numeric type
 * to the ShareListener and dismisses the dialog. The listener can be swapped later with
 * setListener.
 */
package com.veldelor.goods.ui.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.StringResolver;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ScreenUtils;
import com.veldelor.goods.util.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.dialog.ActivityAwareDialog;
import app.util.ToastUtils;

public class ShareDialog2 extends ActivityAwareDialog implements View.OnClickListener {

    /**
     * Kept only so isWeixinAvailable can tell whether the dialog was opened from an Activity.
     */
    private Context ownerContext;
    private TextView titleView, subtitleView, hintView, cancelButton;
    private LinearLayout wechatLayout, momentsLayout, qqLayout;
    private FrameLayout buttonContainer;

    private String title;
    private ShareListener listener;

    /**
     * Receives 1 for WeChat, 2 for Moments and 3 for QQ; cancel never calls it.
     */
    public interface ShareListener {
        void onShare(int type);
    }

    public ShareDialog2(Context context, String title, ShareListener listener) {
        super(context, R.style.common_dialog);
        ownerContext = context;
        // Must run before initViews, because findViewById only finds views once this layout is
        // inflated.
        setContentView(R.layout.dialog_share_2);

        this.title = title;
        this.listener = listener;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Only the width is set here, from ScreenUtils.getScreenShortSide; the height is left as
        // the style and layout give it.
        lp.width = ScreenUtils.getScreenShortSide(context);
        initViews();
    }

    private void initViews() {
        ((LinearLayout) findViewById(R.id.dialog_ll)).setBackground(AndroidUtil.createRoundedRectDrawable(getContext(), Color.WHITE, 4.0F, 0.0F, Color.TRANSPARENT));
        titleView = findViewById(R.id.title_view);
        subtitleView = findViewById(R.id.subtitle_view);
        buttonContainer = findViewById(R.id.button_container);
        hintView = findViewById(R.id.hint_view);

        wechatLayout = findViewById(R.id.share_wechat);
        momentsLayout = findViewById(R.id.share_moments);
        qqLayout = findViewById(R.id.share_qq);

        cancelButton = findViewById(R.id.cancel_button);
        cancelButton.setBackground(AndroidUtil.createRoundedRectDrawable(getContext(), Color.WHITE, 4.0F, 0.0F, Color.TRANSPARENT));

        // A null or empty title leaves whatever text the layout gives titleView.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        wechatLayout.setOnClickListener(this);
        momentsLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private boolean isWeixinAvailable() {
        // With a null or non-Activity context the install check is skipped and reported as passed,
        // so both WeChat targets go straight to the listener.
        if (ownerContext == null || !(ownerContext instanceof Activity)) {
            return true;
        }
        return ShareHelper.getInstance().isPlatformInstalled(((Activity) ownerContext), SHARE_MEDIA.WEIXIN);
    }

    @Override
    public void onClick(View v) {
        // A tap that ClickUtils treats as a fast double click is ignored, so the listener is not
        // called twice for one gesture.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.share_wechat:
                // Without WeChat the dialog shows a toast and closes without calling the listener;
                // the resolver falls back to the given literal if the resource lookup yields
                // nothing.
                if (!isWeixinAvailable()) {
                    ToastUtils.showCenterToastText(StringResolver.INSTANCE.getStringOrDefault(R.string.tip_required_install_weixin, "请先安装微信", null));
                    dismiss();
                    return;
                }
                if (listener != null) {
                    listener.onShare(1);
                }
                dismiss();
                break;
            case R.id.share_moments:
                if (!isWeixinAvailable()) {
                    ToastUtils.showCenterToastText(StringResolver.INSTANCE.getStringOrDefault(R.string.tip_required_install_weixin, "请先安装微信", null));
                    dismiss();
                    return;
                }
                if (listener != null) {
                    listener.onShare(2);
                }
                dismiss();
                break;
            // QQ has no install check, so type 3 is always reported.
            case R.id.share_qq:
                if (listener != null) {
                    listener.onShare(3);
                }
                dismiss();
                break;
            case R.id.cancel_button:
                dismiss();
                break;
        }
    }

    /** Shows the invite reward under the title. */
    public void setInviteAmount(int amount) {
        // Passes amount as the format argument of share_invite_amount; for example, 5 is formatted
        // into that string and shown in subtitleView.
        subtitleView.setText(getContext().getString(R.string.share_invite_amount, amount));
    }

    /**
     * Only clicks after this call reach the new listener.
     */
    public void setListener(ShareListener listener) {
        this.listener = listener;
    }
}
