/*
 * Bottom sheet with capture, album and cancel rows that calls the matching OnSelectPhotoListener
 * method and then closes. setItems can relabel all three rows. It works only after construction
 * because the TextViews are looked up in initView, which the constructor runs. Capture and album
 * notify the listener before dismissing, while cancel notifies nobody.
 */
package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.ScreenUtil;

public class SelectPhotoDialog extends Dialog implements View.OnClickListener{

    private TextView select_photo, take_photo, btn_cancel;

    private OnSelectPhotoListener onSelectPhotoListener;

    public SelectPhotoDialog(Context context) {
        super(context, R.style.float_bottom_dialog_dim_style);
        setContentView(R.layout.dialog_select_photo_dialog);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context);
        initView();
    }

    private void initView() {
        select_photo = (TextView) findViewById(R.id.select_photo);
        take_photo = (TextView) findViewById(R.id.take_photo);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        select_photo.setOnClickListener(this);
        take_photo.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routing is by view id: select_photo goes to onSelectPhoto, take_photo goes to
        // onTakePhoto, and btn_cancel only dismisses.
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.select_photo:
                if (onSelectPhotoListener != null)
                    onSelectPhotoListener.onSelectPhoto();
                dismiss();
                break;
            case R.id.take_photo:
                if (onSelectPhotoListener != null)
                    onSelectPhotoListener.onTakePhoto();
                dismiss();
                break;
        }
    }

    /**
     * Texts of the rows, top to bottom: the capture row, the album row and the cancel row.
     */
    public void setItems(String takeText, String selectText, String cancelText) {
        // Only the labels change. Click routing still follows the view ids, so giving take_photo
        // the album text would still send its taps to onTakePhoto.
        take_photo.setText(takeText);
        select_photo.setText(selectText);
        btn_cancel.setText(cancelText);
    }

    public void setOnSelectPhotoListener(OnSelectPhotoListener listener) {
        this.onSelectPhotoListener = listener;
    }


    /**
     * Two argument-free callbacks. The caller decides what to launch for each, and the dialog is
     * already closing when they run.
     */
    public interface OnSelectPhotoListener {
        void onSelectPhoto();
        void onTakePhoto();
    }
}
