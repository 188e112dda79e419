package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.util.DialogUtil;
import com.veldelor.goods.util.ImageLoader;

/**
 * Shows one guide picture (a server image path) in a dialog; a tap on the picture closes it.
 */
public class GuideImageDialog extends Dialog {

    public GuideImageDialog(Context context, String imagePath) {
        super(context, R.style.remind_dialog_style);
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageLoader.load(AppConfig.baseConfig.getImageUrlMiddle(imagePath), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        DialogUtil.dialogAutoWidth(this);
    }
}
