/*
 * Empty activity that only runs AppCompatActivity creation, adding no layout or behaviour.
 */
package com.veldelor.goods;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 用于处理umeng
 */
public class UmengActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

}
