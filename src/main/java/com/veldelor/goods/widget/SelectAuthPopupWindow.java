/*
 * A full-width bottom popup that offers three login choices, all sharing one click listener from
 * the caller, plus a close icon that dismisses it. A touch that ends above the inner panel also
 * dismisses it, so tapping the dimmed area closes the popup.
 */
package com.veldelor.goods.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.veldelor.goods.R;

public class SelectAuthPopupWindow extends PopupWindow {

    private ImageView ivClose;

    private View wxLogin;

    private View qqLogin;

    private View wbLogin;

    private View authView;

    /**
     * The deprecated constant below is FILL_PARENT, which has the same value as MATCH_PARENT.
     */
    @SuppressWarnings("deprecation")
    public SelectAuthPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        authView = inflater.inflate(R.layout.dialog_auth_layout, null);
        ivClose = (ImageView) authView.findViewById(R.id.ivClose);
        wxLogin = authView.findViewById(R.id.wxLogin);
        qqLogin = authView.findViewById(R.id.qqLogin);
        wbLogin = authView.findViewById(R.id.wbLogin);

        // 取消按钮
        ivClose.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        // 设置按钮监听
        wxLogin.setOnClickListener(itemsOnClick);

        // All three choices get the same listener, so it must tell them apart by the clicked view;
        // choosing one does not dismiss the popup here.
        qqLogin.setOnClickListener(itemsOnClick);
        wbLogin.setOnClickListener(itemsOnClick);

        // 设置弹出窗体的View
        this.setContentView(authView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // authView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        authView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Compared with the touch y, which is measured relative to authView.
                int height = authView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                // Only the finger release is checked, so a touch that ends above the panel's top
                // closes the popup wherever it started.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes each touch that reaches this listener, including touches
                // that do not dismiss.
                return true;
            }
        });

    }

}
