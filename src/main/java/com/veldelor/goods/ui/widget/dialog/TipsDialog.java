package com.veldelor.goods.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.util.DialogUtil;
import com.veldelor.goods.util.ImageLoader;

/**
 * Tips for selling: the publishing tips text, or, when built with an image URL, that image
 * instead. showTips(false) shows them only the first time; showTips(true) always.
 */
public class TipsDialog extends Dialog {
    private static final String SHOWN_KEY = "publishTipsShown";

    public TipsDialog(Activity activity) {
        this(activity, null);
    }

    public TipsDialog(Activity activity, String imgUrl) {
        super(activity, R.style.remind_dialog_style);
        View rootView = getLayoutInflater().inflate(R.layout.dialog_tips, null);
        setContentView(rootView);
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageView iv = rootView.findViewById(R.id.iv_tips_img);
            iv.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_tips_content).setVisibility(View.GONE);
            ImageLoader.display(imgUrl, iv);
        }
        rootView.findViewById(R.id.tv_tips_ok).setOnClickListener(v -> dismiss());
        setCanceledOnTouchOutside(true);
    }

    /** needOpen: show even when the tips were shown before. */
    public void showTips(boolean needOpen) {
        CacheManager cache = CacheManager.getInstance();
        if (!needOpen && cache.getBoolean(SHOWN_KEY)) {
            return;
        }
        cache.put(SHOWN_KEY, true);
        show();
    }

    @Override
    public void show() {
        super.show();
        DialogUtil.dialogAutoWidth(this);
    }
}
