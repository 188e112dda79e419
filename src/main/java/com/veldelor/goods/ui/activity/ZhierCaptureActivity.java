/*
 * Wraps the zxing capture screen so that it runs full screen. On a successful scan it returns the
 * decoded text to the caller as the result extra with RESULT_OK and finishes at once.
 */
package com.veldelor.goods.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.zxing.Result;
import com.zxing.activity.CaptureActivity;

public class ZhierCaptureActivity extends CaptureActivity {

    @Override
    public void initActivity(){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void handleDecodeResult(Result rawResult, Bundle bundle) {
        String result = rawResult.getText();
        // An empty decode shows a failure toast and leaves the scanner open.
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(ZhierCaptureActivity.this, "扫描失败", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("result", result);
            this.setResult(Activity.RESULT_OK, resultIntent);
            this.finish();
        }
    }
}
