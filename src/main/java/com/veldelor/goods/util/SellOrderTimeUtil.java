/*
 * Shows the time a sell order reached a status, read from its log map keyed by the status in
 * decimal and formatted into a string resource; with no entry the view is hidden.
 */
package com.veldelor.goods.util;

import androidx.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.bean.SellDetailBean;

import java.util.Map;

public class SellOrderTimeUtil {
    public static void displaySellOrderTime(TextView textView, @StringRes int id, SellDetailBean sellDetail, int status) {
        Map<String, Long> timeMap = sellDetail.getLogStatus();
        if (timeMap == null || timeMap.get("" + status) == null) {
            textView.setVisibility(View.GONE);
        } else {
            long time = timeMap.get("" + status);
            // The resource receives the formatted local time as its only format argument.
            String timeStr = ResStringUtil.getResStr(textView.getContext(), id, TimeUtil.getLocalTimeAll(time));
            textView.setText(timeStr);
        }
    }
}
