package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom sheet that asks where a photo comes from: the camera or the album. Either choice, and
 * cancel, closes the dialog.
 */
public class PhotoSelectDialog extends Dialog {

    public interface OnSelectPhotoListener {
        void onCameraSelected();

        void onAlbumSelected();
    }

    private OnSelectPhotoListener listener;

    public PhotoSelectDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(item(context, "拍照", density, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCameraSelected();
                }
            }
        }));
        root.addView(item(context, "从相册选择", density, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onAlbumSelected();
                }
            }
        }));
        root.addView(item(context, "取消", density, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView item(Context context, String text, float density, View.OnClickListener click) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(0xFF333333);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        view.setOnClickListener(click);
        return view;
    }

    public void setOnSelectPhotoListener(OnSelectPhotoListener listener) {
        this.listener = listener;
    }
}
