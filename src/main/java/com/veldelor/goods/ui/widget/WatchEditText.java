/*
 * An EditText whose three constructors all end in the three-argument one, which attaches a text
 * watcher. The watcher's callbacks and setOnTextChangeListener have empty bodies, so editing
 * behaves as in AppCompatEditText and a listener passed in is not kept.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class WatchEditText extends AppCompatEditText {
    public WatchEditText(Context context) {
        this(context, null);
    }

    public WatchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attaching here gives exactly one watcher per instance, whichever constructor runs.
     */
    public WatchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextWatcher();
    }

    private void addTextWatcher() {
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener l) {
    }


    public interface OnTextChangeListener {
    }
}
