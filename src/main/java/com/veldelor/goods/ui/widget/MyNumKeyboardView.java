/*
 * Numeric keypad view that inflates its key layout into itself and routes every digit key and the
 * delete key to one click handler. That handler forwards each press to a single KeyboardListener
 * as either a character or a delete, and nothing is sent until setOnKeyboardListener has been
 * called.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;

public class MyNumKeyboardView extends FrameLayout implements View.OnClickListener {
    private View contentView;
    private TextView key1, key2, key3, key4, key5, key6, key7, key8, key9, key0;
    private ImageView deleteKey;
    public MyNumKeyboardView(Context context) {
        this(context, null);
    }

    public MyNumKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public MyNumKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    private void initViews() {
        // The layout is inflated with no parent and then added, so it gets this FrameLayout's
        // default child params; the findViewById calls below then search the added hierarchy.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_num_keyboard, null);
        addView(contentView);

        key1 = (TextView) findViewById(R.id.key1);
        key2 = (TextView) findViewById(R.id.key2);
        key3 = (TextView) findViewById(R.id.key3);
        key4 = (TextView) findViewById(R.id.key4);
        key5 = (TextView) findViewById(R.id.key5);
        key6 = (TextView) findViewById(R.id.key6);
        key7 = (TextView) findViewById(R.id.key7);
        key8 = (TextView) findViewById(R.id.key8);
        key9 = (TextView) findViewById(R.id.key9);
        key0 = (TextView) findViewById(R.id.key0);
        deleteKey = (ImageView) findViewById(R.id.delete_key);

        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
        key0.setOnClickListener(this);
        deleteKey.setOnClickListener(this);
        // Returning false leaves the long press unconsumed, so releasing after a long press still
        // delivers the normal click and deletes one character.
        deleteKey.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (listener == null) return;
        if (v == deleteKey) {
            listener.onDelete();
        } else {
            // Digit keys send the first character of their label, so every label must be
            // non-empty; a key showing 7 sends '7'.
            listener.onInput(((TextView) v).getText().charAt(0));
        }
    }

    public void setOnKeyboardListener(KeyboardListener l) {
        listener = l;
    }

    /**
     * Holds one listener only: a later call to setOnKeyboardListener replaces it, and null stops
     * all forwarding.
     */
    private KeyboardListener listener;

    public interface KeyboardListener {
        void onInput(char n);

        void onDelete();
    }
}
