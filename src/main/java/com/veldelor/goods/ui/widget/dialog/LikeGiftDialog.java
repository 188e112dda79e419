package com.veldelor.goods.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.LikeGiftBean;
import com.veldelor.goods.util.DialogUtil;
import com.veldelor.goods.util.ImageLoader;

/**
 * Shows the gift that was just sent with a like (its picture and name); a tap closes it.
 */
public class LikeGiftDialog extends Dialog {

    public LikeGiftDialog(Activity activity, LikeGiftBean.GiftBean gift) {
        super(activity, R.style.remind_dialog_style);
        View rootView = getLayoutInflater().inflate(R.layout.dialog_like_gift, null);
        setContentView(rootView);
        ImageLoader.load(gift.getImage(), (ImageView) rootView.findViewById(R.id.iv_gift));
        ((TextView) rootView.findViewById(R.id.tv_gift_name)).setText(gift.getName());
        rootView.setOnClickListener(v -> dismiss());
    }

    @Override
    public void show() {
        super.show();
        DialogUtil.dialogAutoWidth(this);
    }
}
