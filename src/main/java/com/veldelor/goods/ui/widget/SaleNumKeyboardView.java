/*
 * Builds a numeric keypad from an inflated layout with ten digit keys and a delete button, each
 * routed to this view's click handler.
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

public class SaleNumKeyboardView extends FrameLayout implements View.OnClickListener {
    private View keyboardView;
    private TextView key0;
    private TextView key1;
    private TextView key2;
    private TextView key3;
    private TextView key4;
    private TextView key5;
    private TextView key6;
    private TextView key7;
    private TextView key8;
    private TextView key9;
    private ImageView deleteButton;

    public SaleNumKeyboardView(Context context) {
        this(context, null);
    }

    public SaleNumKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SaleNumKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The layout is inflated without a parent, so its root's layout attributes are not
        // applied, and addView then gives it default FrameLayout params.
        keyboardView = LayoutInflater.from(getContext()).inflate(R.layout.layout_sale_price_keyboard, null);
        addView(keyboardView);

        // These lookups run on this view after addView, so they search the inflated keypad. A
        // missing id would leave a null field, and the setOnClickListener calls below would then
        // fail.
        key1 = findViewById(R.id.key1);
        key2 = findViewById(R.id.key2);
        key3 = findViewById(R.id.key3);
        key4 = findViewById(R.id.key4);
        key5 = findViewById(R.id.key5);
        key6 = findViewById(R.id.key6);
        key7 = findViewById(R.id.key7);
        key8 = findViewById(R.id.key8);
        key9 = findViewById(R.id.key9);
        key0 = findViewById(R.id.key0);
        deleteButton = findViewById(R.id.btn_delete);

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
        deleteButton.setOnClickListener(this);

        // Returning false leaves the long press unconsumed.
        deleteButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    public void setOnKeyboardListener(OnKeyboardListener onKeyboardListener) {
    }

    @Override
    public void onClick(View v) {
    }


    public interface OnKeyboardListener {
    }
}
