package com.veldelor.goods.ui.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.veldelor.goods.ui.activity.ZhierCaptureActivity;
import com.veldelor.goods.util.WebRouter;
import com.veldelor.goods.weex.WeexActivity;

/**
 * Debug page behind the debug menu and the environment page: opens the scanner and shows the
 * scanned address. Type 1003 opens it as an H5 page; 1001 and 1002 open it as a weex page.
 */
public class MyWeexActivity extends AppCompatActivity {

    private static final String EXTRA_TYPE = "type";
    private static final int TYPE_H5 = 1003;
    private static final int REQUEST_SCAN = 1;

    private int type;

    public static void startIntent(Context context, int type) {
        Intent intent = new Intent(context, MyWeexActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, ZhierCaptureActivity.class), REQUEST_SCAN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            String url = data.getStringExtra("result");
            if (!TextUtils.isEmpty(url)) {
                if (type == TYPE_H5) {
                    WebRouter.INSTANCE.openWebPage(this, url, null);
                } else {
                    Intent intent = new Intent(this, WeexActivity.class);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            }
        }
        finish();
    }
}
