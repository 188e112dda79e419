// Stand-in for the mPaaS scan SDK's CustomScanActivity (Ant mPaaS repository only, not served):
// the scan page's frame (a header with back, title and a right-hand action, and a tip over the
// scan area) without a camera engine, so no code is read from the camera. Subclasses take results
// through setQrResult, and a decoded picture through callUiImgQrResult.
package com.mpaas.qr;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public abstract class CustomScanActivity extends AppCompatActivity {

    protected TextView tv_header_left;
    protected TextView tv_header_title;
    protected TextView tv_header_right;
    protected TextView tv_tip;

    private boolean scanning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(Color.WHITE);
        tv_header_left = new TextView(this);
        tv_header_left.setText("返回");
        tv_header_left.setPadding(pad, pad, pad, pad);
        tv_header_left.setOnClickListener(v -> finish());
        tv_header_title = new TextView(this);
        tv_header_title.setGravity(Gravity.CENTER);
        tv_header_title.setTextColor(Color.BLACK);
        tv_header_right = new TextView(this);
        tv_header_right.setText("相册");
        tv_header_right.setPadding(pad, pad, pad, pad);
        header.addView(tv_header_left);
        header.addView(tv_header_title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        header.addView(tv_header_right);
        root.addView(header);

        FrameLayout scanArea = new FrameLayout(this);
        scanArea.setBackgroundColor(Color.BLACK);
        tv_tip = new TextView(this);
        tv_tip.setTextColor(Color.WHITE);
        tv_tip.setGravity(Gravity.CENTER);
        scanArea.addView(tv_tip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(scanArea, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        setContentView(root);
        scanning = true;
    }

    /**
     * Scanning stops at each result until this is called.
     */
    public void restartScan() {
        scanning = true;
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * A code read from the camera (isImg false) or from a picture (isImg true). True when handled.
     */
    public boolean setQrResult(String result, boolean isImg) {
        scanning = false;
        return false;
    }

    /**
     * Decodes a code from the picture at path; the stand-in has no decoder, so it reports none found.
     */
    public void scanFromPath(String path) {
        callUiImgQrResult(null, true);
    }

    public void callUiImgQrResult(String result, boolean isImage) {
        if (!TextUtils.isEmpty(result)) {
            setQrResult(result, isImage);
        }
    }
}
