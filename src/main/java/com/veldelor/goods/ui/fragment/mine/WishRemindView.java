/*
 * Shows a wish-reminder image and hides it once a cached flag says it has already been shown. The
 * view starts visible, a background task reads the flag from the cache, and the result is posted
 * back to the view to set its visibility.
 */
package com.veldelor.goods.ui.fragment.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.util.ThreadUtils;

/**
 * 心愿提醒图片
 */

public class WishRemindView extends FrameLayout {
    public WishRemindView(Context context) {
        this(context, null);
    }

    public WishRemindView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WishRemindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setVisibility(VISIBLE);
        ImageView remindImage = new ImageView(context);
        remindImage.setImageResource(R.drawable.ic_mine_my_wish_remind);
        addView(remindImage);
        checkAsync();
    }

    // 显示内容
    private void setContentVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    // 异步检查
    private void checkAsync() {
        ThreadUtils.runInBackground(this::checkWishRemindShown);
    }

    // 检查心愿提醒是否显示过
    private void checkWishRemindShown() {
        String s = null;
        try {
            // This runs off the main thread, and a failed read leaves s null, which counts as not
            // yet shown.
            s = CacheManager.getInstance().getString("isFirstShowWishRemind");
        } catch (Exception e) {
            // 忽略读取异常
        }
        // Any non-empty stored value hides the view, while null or empty keeps it visible.
        boolean visible = TextUtils.isEmpty(s);
        // 更新界面
        post(() -> setContentVisible(visible));
    }
}
