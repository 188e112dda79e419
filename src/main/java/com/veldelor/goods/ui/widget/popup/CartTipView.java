package com.veldelor.goods.ui.widget.popup;

import android.app.Activity;
import android.view.View;

import popup.ProductAddCartPopup;

/**
 * The tip shown above the product page's cart button after an add ("成功加入购物袋"). A tap on the
 * tip dismisses it and reports the tip's text to the listener (the page then opens the cart).
 */
public class CartTipView extends ProductAddCartPopup {

    public interface CartTipListener {
        void onCartTipClick(String text);
    }

    private CartTipListener cartTipListener;
    private String text;

    public CartTipView(Activity activity) {
        super(activity);
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cartTipListener != null) {
                    cartTipListener.onCartTipClick(text);
                }
            }
        });
    }

    public void setCartTipListener(CartTipListener cartTipListener) {
        this.cartTipListener = cartTipListener;
    }

    @Override
    public void show(View anchor, int offsetX, String message) {
        this.text = message;
        super.show(anchor, offsetX, message);
    }
}
