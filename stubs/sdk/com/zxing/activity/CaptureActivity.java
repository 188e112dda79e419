// Stand-in for the zxing scan module's com.zxing.activity.CaptureActivity (a local library module,
// not served by any registry). The camera and decoder are left out: the screen shows its header and
// tip, and a subclass gets results through handleDecodeResult.
package com.zxing.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

public abstract class CaptureActivity extends AppCompatActivity {

    protected TextView tv_header_title;
    protected TextView tv_header_right;
    protected TextView tv_tip;

    /** Called before the screen is built, for window settings. */
    public abstract void initActivity();

    /** A decoded code; bundle may carry the decoder's extras. */
    public abstract void handleDecodeResult(Result rawResult, Bundle bundle);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);

        FrameLayout header = new FrameLayout(this);
        tv_header_title = text(Color.WHITE, 18);
        header.addView(tv_header_title, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        tv_header_right = text(Color.WHITE, 15);
        tv_header_right.setText("相册");
        tv_header_right.setVisibility(View.GONE);
        header.addView(tv_header_right, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.CENTER_VERTICAL));
        TextView back = text(Color.WHITE, 15);
        back.setText("返回");
        back.setOnClickListener(v -> finish());
        header.addView(back, new FrameLayout.LayoutParams(-2, -2, Gravity.START | Gravity.CENTER_VERTICAL));
        root.addView(header, new LinearLayout.LayoutParams(-1, -2));

        tv_tip = text(Color.LTGRAY, 14);
        tv_tip.setGravity(Gravity.CENTER);
        root.addView(tv_tip, new LinearLayout.LayoutParams(-1, 0, 1f));
        setContentView(root);
    }

    private TextView text(int color, int sp) {
        TextView tv = new TextView(this);
        tv.setTextColor(color);
        tv.setTextSize(sp);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }
}
