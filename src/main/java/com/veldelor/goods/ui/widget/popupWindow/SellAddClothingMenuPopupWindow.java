/*
 * Small menu with evaluate and delete actions that appears centred above an anchor view. The
 * constructor applies the window settings, inflates the layout and wires both text views to
 * onClick. onClick dismisses the menu before calling the matching OnListener method. showAsUp
 * measures the content so it can compute where to place the window.
 */
package com.veldelor.goods.ui.widget.popupWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldelor.goods.R;

public class SellAddClothingMenuPopupWindow extends PopupWindow implements View.OnClickListener {

    private Activity context;
    private View rootView;
    private TextView tv_evaluate;
    private TextView tv_delete;

    private OnListener onListener;

    /**
     * Gap in pixels between the bottom of the popup and the top of the anchor.
     */
    private static final int yOffset = 8;


    public SellAddClothingMenuPopupWindow(Activity context, OnListener onListener) {
        this.context = context;
        this.onListener = onListener;

        initPopup();

        rootView = LayoutInflater.from(context).inflate(R.layout.sell_add_clothing_item_menu_popup_window_layout, null);
        setContentView(rootView);

        initView();
    }

    private void initPopup() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Non-focusable and outside-touchable, so a tap elsewhere closes the menu without the
        // popup taking focus.
        setFocusable(false);
        setOutsideTouchable(true);
        update();

        // A fully transparent background is set, which PopupWindow uses when handling outside
        // touches.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        setAnimationStyle(R.style.popup_ani_style);
    }

    private void initView() {
        tv_evaluate = (TextView) rootView.findViewById(R.id.tv_evaluate);
        tv_delete = (TextView) rootView.findViewById(R.id.tv_delete);

        tv_evaluate.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }

    public interface OnListener {
        void onEvaluate();
        void onDelete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                // Dismissed before the callback, so the listener runs with the menu already
                // closed.
                dismiss();
                if (onListener != null) {
                    onListener.onDelete();
                }
                break;
            case R.id.tv_evaluate:
                dismiss();
                if (onListener != null) {
                    onListener.onEvaluate();
                }
                break;
        }
    }

    public void showAsUp(View anchor) {
        // A null anchor shows nothing.
        if (anchor != null) {
            // measure(0, 0) passes UNSPECIFIED specs and yields the wrap-content size before the
            // window is laid out.
            rootView.measure(0, 0);
            int popupWidth = rootView.getMeasuredWidth();
            int popupHeight = rootView.getMeasuredHeight();
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            // Centres on the anchor horizontally and sits above it. For example, anchor x 100 and
            // width 200 with a popup 120 wide and 90 tall at anchor y 800 gives x 140 and y 800 -
            // 90 - 8 = 702.
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight - yOffset);
        }
    }
}
