/*
 * Hosts the Scan Kit RemoteView camera preview inside the rim layout, with scanning limited to a
 * centred square of SCAN_FRAME_SIZE dp. Activity lifecycle calls are forwarded to the RemoteView,
 * so it must be built in onCreate before onStart reaches it. When a callback result's first entry
 * has a non-empty original value, that entry is put in the result Intent under SCAN_RESULT and the
 * activity finishes with RESULT_OK. The header back button finishes without a result, and the
 * flash button toggles the light.
 */
package com.veldelor.goods.ui.activity.scancode;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.hms.hmsscankit.OnLightVisibleCallBack;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.veldelor.goods.R;

/**
 * 自定义扫码界面.
 */
public class DefinedActivity extends AppCompatActivity {
    private static final String TAG = "DefinedActivity";
    public static final int REQUEST_CODE_PHOTO = 0X1113;
    /**
     * Extra key under which the HmsScan is returned; callers read it from the result Intent by
     * this name.
     */
    public static final String SCAN_RESULT = "scanResult";
    /**
     * In dp; onCreate converts it to pixels with the display density.
     */
    final int SCAN_FRAME_SIZE = 240;

    private FrameLayout frameLayout;
    private RemoteView remoteView;
    // 闪光按扭.
    private ImageView flushBtn;
    ImageView iv_header_left;
    TextView tv_header_right;
    TextView tv_header_title;
    TextView tv_tip;
    /**
     * Index 1 is shown after the light is switched off, and index 0 after it is switched on.
     */
    private int[] lightIcons = new int[]{2131755031, 2131755030};
    int mScreenWidth;
    int mScreenHeight;
    // 设置回退.
    // Back operation.
    private void setBackOperation() {
        iv_header_left = findViewById(R.id.iv_header_left);
        iv_header_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here sets no result, so the caller gets RESULT_CANCELED.
                finish();
            }
        });
    }
    private void setFlashOperation() {

        flushBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The light is switched either way; the status read before switching picks the
                // icon for the new state.
                if (remoteView.getLightStatus()){
                    remoteView.switchLight();
                    flushBtn.setImageResource(lightIcons[1]);
                }else {
                    remoteView.switchLight();
                    flushBtn.setImageResource(lightIcons[0]);
                }
            }
        });
    }

    private void setPictureScanOperation() {
        tv_header_right = findViewById(R.id.tv_header_right);
    }

    // 释放资源.
    // Release resources.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        remoteView.onDestroy();
    }

    // Lock/Unlock the scanning process.
    @Override
    protected void onPause() {
        super.onPause();
        remoteView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        remoteView.onResume();
    }
    @Override
    protected void onStart() {
        super.onStart();
        remoteView.onStart();
    }

    // 释放资源.
    // Release resources.
    @Override
    protected void onStop() {
        super.onStop();
        remoteView.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_defined);

        frameLayout = findViewById(R.id.rim);

        // 获取界面中间标签
        tv_header_title = findViewById(R.id.tv_header_title);
        // 动态修改扫描框尺寸
        // Dynamically modify the size of the viewfinder.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 单位与设备无关的像素(Density Independent Pixels)
        // 屏幕的宽转出系统单位，就可以自适应布局了
        float density = dm.density;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        // 扫描区域提示文案
        tv_tip = findViewById(R.id.tv_tip);
        Rect rect = new Rect();

        // For example, with density 3 on a 1080x2340 screen, 240 dp becomes 720 px, giving left
        // 180, right 900, top 810 and bottom 1530.
        rect.left = mScreenWidth / 2 - (int) (SCAN_FRAME_SIZE * density) / 2;
        rect.right = mScreenWidth / 2 + (int) (SCAN_FRAME_SIZE * density) / 2;
        rect.top = mScreenHeight / 2 - (int) (SCAN_FRAME_SIZE * density) / 2;
        rect.bottom = mScreenHeight / 2 + (int) (SCAN_FRAME_SIZE * density) / 2;

        // 脚步1.创建remoteView，并设置参数.
        // Step 1: Create a remoteView and set parameters.
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(8191).build();

        // 脚步2.获取手电筒图标对象.
        // Step 2: Obtain the flashlight icon object.
        flushBtn = findViewById(R.id.flush_btn);
        remoteView.setOnLightVisibleCallback(new OnLightVisibleCallBack() {
            @Override
            public void onVisibleChanged(boolean visible) {
            }
        });

        // 设置后台扫描返回的结果.
        // Set the scanning result returned from the background.
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                // 判断返回结果是否为空，并且第一个结果有内容.
                // Check whether the result is empty and whether the first result has details.
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    setQrResult(result[0]);
                }
            }
        });

        // 脚步3.获取curView
        // Step 3: Get curView
        remoteView.onCreate(savedInstanceState);

        // 脚步4.设置布局参数.
        // Step 4: Set layout parameters.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 脚步5.添加view到布局中.
        // Step 5: Add curView to the layout.
        frameLayout.addView(remoteView, params);

        setBackOperation();
        setPictureScanOperation();
        setFlashOperation();

    }

    public void setQrResult(HmsScan result) {
        Intent intent = new Intent();
        // 设置扫描码内容到返回的Intent中.
        // Put the scan result into the returned Intent.
        intent.putExtra(SCAN_RESULT, result);
        setResult(RESULT_OK, intent);
        // Finishing hands the Intent back to the caller.
        finish();
    }


}
