package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.veldelor.goods.R;
import com.veldelor.goods.util.ActionCallback;
import com.veldelor.goods.util.ImageSaver;
import com.veldelor.goods.util.ScreenUtil;

/**
 * Bottom sheet shown on a long press on a product photo: saves the photo to the device or cancels.
 */
public class SaveGoodsImgDialog extends Dialog implements View.OnClickListener {

    private String imgUrl;

    public SaveGoodsImgDialog(Context context) {
        super(context, R.style.float_bottom_dialog_dim_style);
        setContentView(R.layout.dialog_save_goods_img);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context);
        findViewById(R.id.tv_save_img).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * Shows the sheet for the photo at imgUrl (photo index position of product productId).
     */
    public void show(String imgUrl, long productId, int position) {
        this.imgUrl = imgUrl;
        show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save_img) {
            final Context context = getContext();
            ImageSaver.saveVideo(imgUrl, context, new ActionCallback() {
                @Override
                public void onSuccess() {
                    Toast.makeText(context, R.string.save_image_done, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError() {
                    Toast.makeText(context, R.string.save_image_failed, Toast.LENGTH_SHORT).show();
                }
            });
        }
        dismiss();
    }
}
