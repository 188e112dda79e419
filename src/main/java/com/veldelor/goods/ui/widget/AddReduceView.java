package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A count with "-" and "+" beside it. "-" at a count of 1 asks to delete the row instead of going
 * to 0; every other step reports the new count.
 */
public class AddReduceView extends LinearLayout {
    private final TextView reduceView;
    private final TextView numView;
    private final TextView addView;
    private int num;
    private OnAddReduceListener listener;

    public AddReduceView(Context context) {
        this(context, null);
    }

    public AddReduceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        reduceView = cell(context, "-", pad);
        numView = cell(context, "0", pad);
        addView = cell(context, "+", pad);
        reduceView.setOnClickListener(v -> {
            if (num <= 1) {
                if (listener != null) listener.onDelete();
            } else {
                setNum(num - 1);
                if (listener != null) listener.onChange(num);
            }
        });
        addView.setOnClickListener(v -> {
            setNum(num + 1);
            if (listener != null) listener.onChange(num);
        });
    }

    private TextView cell(Context context, String text, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, 0, pad, 0);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public void setNum(int num) {
        this.num = num;
        numView.setText(String.valueOf(num));
    }

    public int getNum() {
        return num;
    }

    public void setOnAddReduceListener(OnAddReduceListener listener) {
        this.listener = listener;
    }

    public interface OnAddReduceListener {
        void onChange(int num);

        void onDelete();
    }
}
