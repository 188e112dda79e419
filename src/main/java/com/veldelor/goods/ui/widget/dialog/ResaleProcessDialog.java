package com.veldelor.goods.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.util.DialogUtil;
import com.veldelor.goods.util.ImageLoader;

/**
 * Shows the resale process picture that the one-key resale list sends; a tap closes it.
 */
public class ResaleProcessDialog extends Dialog {

    public ResaleProcessDialog(Activity activity, String img) {
        super(activity, R.style.remind_dialog_style);
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.display(AppGlobals.baseConfig.getImageUrl(img), image);
        image.setOnClickListener(v -> dismiss());
        setContentView(image);
    }

    @Override
    public void show() {
        super.show();
        DialogUtil.dialogAutoWidth(this);
    }
}
