/*
 * An EditText that reports back-key releases to a listener before the input method handles them,
 * so its owner can react when the keyboard is dismissed with back.
 */
package com.veldelor.goods.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class TextEditTextView extends EditText{

    KeyBoardHideListener hideListener;
    public TextEditTextView(Context context) {
        super(context);
    }


    public TextEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public TextEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // On a back release the default handling still runs, then the listener is told. False is
        // returned whatever super returned, so the event goes on to the input method. The listener
        // must be set before this, as it is called without a null check.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            super.onKeyPreIme(keyCode, event);
            hideListener.onKeyEvent(keyCode,event);
            return false;
        } else {
            return super.onKeyPreIme(keyCode, event);
        }
    }

    public void setOnKeyBoardHideListener(KeyBoardHideListener hideListener) {
        this.hideListener = hideListener;
    }

    public interface KeyBoardHideListener {
        void onKeyEvent(int code, KeyEvent event);
    }
}
