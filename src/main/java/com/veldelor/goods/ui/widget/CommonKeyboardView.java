/*
 * Builds a numeric keypad from a layout holding ten digit keys, a delete key and a confirm key.
 * This view registers itself as the click listener of all twelve keys, so every press reaches the
 * single onClick method.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldelor.goods.R;

public class CommonKeyboardView extends FrameLayout implements View.OnClickListener {
    private View keyboardView;
    private TextView digit1,digit2,digit3,digit4,digit5,
            digit6,digit7,digit8,digit9,digit0;
    private FrameLayout deleteButton;
    private TextView confirmButton;

    public CommonKeyboardView(Context context) {
        this(context, null);
    }

    public CommonKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        keyboardView = LayoutInflater.from(context).inflate(R.layout.layout_common_keyboard, this,false);
        addView(keyboardView);
        // findViewById on this FrameLayout finds the keypad's keys only because the keypad was
        // added just above; doing these lookups first would leave every field null.
        digit1=findViewById(R.id.tv_digit_1);
        digit2=findViewById(R.id.tv_digit_2);
        digit3=findViewById(R.id.tv_digit_3);
        digit4=findViewById(R.id.tv_digit_4);
        digit5=findViewById(R.id.tv_digit_5);
        digit6=findViewById(R.id.tv_digit_6);
        digit7=findViewById(R.id.tv_digit_7);
        digit8=findViewById(R.id.tv_digit_8);
        digit9=findViewById(R.id.tv_digit_9);
        digit0=findViewById(R.id.tv_digit_0);
        deleteButton = findViewById(R.id.fl_digit_delete);
        confirmButton = findViewById(R.id.tv_digit_confirm);

        digit1.setOnClickListener(this);
        digit2.setOnClickListener(this);
        digit3.setOnClickListener(this);
        digit4.setOnClickListener(this);
        digit5.setOnClickListener(this);
        digit6.setOnClickListener(this);
        digit7.setOnClickListener(this);
        digit8.setOnClickListener(this);
        digit9.setOnClickListener(this);
        digit0.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Returning false leaves the long press unconsumed, so a long press on delete still ends
        // in a normal click when the finger is released.
        deleteButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    public interface OnKeyboardListener{
    }
    public void setOnKeyboardListener(OnKeyboardListener listener){
    }

}
