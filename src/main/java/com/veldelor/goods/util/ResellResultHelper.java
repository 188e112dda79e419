package com.veldelor.goods.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veldelor.goods.ui.activity.ProductReSellResultActivity;

/**
 * After a resale was submitted: opens the resale result page. source 1 means the reply asked the
 * seller to bind a rebate account; it goes to the page under "source".
 */
public class ResellResultHelper {

    public static void showResult(Activity activity, int source) {
        Bundle bundle = new Bundle();
        bundle.putInt("source", source);
        Intent intent = new Intent(activity, ProductReSellResultActivity.class);
        intent.putExtra("param", bundle);
        activity.startActivity(intent);
    }
}
