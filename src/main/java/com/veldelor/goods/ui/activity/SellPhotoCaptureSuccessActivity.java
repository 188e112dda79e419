/*
 * Shows a photo loaded from the imgUrl parameter inside a square crop frame and returns the result
 * to the caller. Confirming saves the cropped bitmap at 1200 by 1200 through CropImageView; its
 * success callback replaces imgUrl with the saved file path and calls operationComplete. The back
 * button calls operationComplete directly. Both paths set RESULT_OK with selectImgId echoed as
 * select, and only the save path adds file. The hardware back key is swallowed, so the screen is
 * left only through these buttons.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.lzy.imagepicker.view.CropImageView;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.util.ImageLoader;

import java.io.File;

public class SellPhotoCaptureSuccessActivity extends BaseActivity implements CropImageView.OnBitmapSaveCompleteListener {

    private String selectImgId;
    private String imgUrl;

    /**
     * Output width and height in pixels, passed to saveBitmapToFile.
     */
    private int mOutputX = 1200, mOutputY = 1200;

    private CropImageView iv_capture_display;

    @Override
    public void beforeInitView() {
        super.beforeInitView();

        if (getParam() != null) {
            this.imgUrl = getParam().getString("imgUrl", "");
            this.selectImgId = getParam().getString("selectImgId", "");
        }
    }

    @Override
    public void initView() {
        super.initView();

        iv_capture_display = findView(R.id.iv_capture_display, CropImageView.class);

        iv_capture_display.setOnBitmapSaveCompleteListener(this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        iv_capture_display.setFocusStyle(CropImageView.Style.RECTANGLE);
        // The frame uses the screen width minus 60 pixels for both sides; for example, a
        // 1080-pixel-wide screen gets a 1020 by 1020 square.
        iv_capture_display.setFocusWidth(dm.widthPixels - 60);
        iv_capture_display.setFocusHeight(dm.widthPixels - 60);

        findView(R.id.iv_capture_back, ImageView.class).setOnClickListener(this);
        findView(R.id.iv_capture_surely, ImageView.class).setOnClickListener(this);

        ImageLoader.display(imgUrl, iv_capture_display, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_capture_complete;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key returns false without reaching super.onKeyDown, so the default back
            // handling is skipped.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_capture_back:
                operationComplete(false);
                break;
            case R.id.iv_capture_surely:
                // This progress dialog is hidden in operationComplete once the save succeeds.
                showProcessDialog();
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "");
                iv_capture_display.saveBitmapToFile(file, mOutputX, mOutputY, true);
                break;
        }
    }

    private void operationComplete(boolean isSaveSuccess) {
        hideProcessDialog();

        Intent intent = new Intent();
        intent.putExtra("select", selectImgId);
        if (isSaveSuccess) {
            // Without a successful save, the result has no file extra, so the caller receives only
            // the select ID.
            intent.putExtra("file", imgUrl);
        }
        setResult(RESULT_OK, intent);
        AppManager.getInstance().finishActivity(SellPhotoCaptureSuccessActivity.this);
    }


    @Override
    public void onBitmapSaveSuccess(File file) {
        imgUrl = file.getAbsolutePath();
        operationComplete(true);
    }

    @Override
    public void onBitmapSaveError(File file) {
    }
}
