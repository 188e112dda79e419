/*
 * Sizes a popup to the full display width and either the full display height or wrap-content
 * height. It is also given a transparent background, dismissal on an outside touch, no focus, and
 * the AnimHead animation. Subclasses reach the host through the protected activity field and
 * override the empty onClick.
 */
package com.veldelor.goods.ui.widget.popupWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.veldelor.goods.R;

public class BasePopupWindow extends PopupWindow implements View.OnClickListener {
    protected Activity activity;

    public BasePopupWindow(Activity activity) {
        this.activity = activity;

        applySize(false);
    }

    public BasePopupWindow(Activity activity, boolean isMatchHeight) {
        this.activity = activity;

        applySize(isMatchHeight);
    }

    /**
     * With isMatchHeight false the height is wrap content.
     */
    private void applySize(boolean isMatchHeight) {
        // The height comes from the whole display, not from any anchor view, so with isMatchHeight
        // true the popup is as tall as the display in pixels.
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        int width = activity.getWindowManager().getDefaultDisplay().getWidth(); // 屏幕宽度
        setWidth(width);
        //设置弹出窗体的高
        if (isMatchHeight)
            setHeight(height);
        else
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体不获取焦点，点击外部可关闭
        setFocusable(false);
        setOutsideTouchable(true);
        update();
        // Alpha and colour are all zero, so only the content view is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        //设置弹出窗体动画效果
        setAnimationStyle(R.style.AnimHead);

    }

    @Override
    public void onClick(View v) {

    }
}
