/*
 * Wraps the raw reply text and judges success. The reply counts as OK only when it parses as a
 * JSON object whose code field equals "100000".
 */
package com.veldelor.tracker.net;

import android.text.TextUtils;

import com.veldelor.tracker.log.TrackerLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Response {
    private static final String SUCCESS = "100000";

    private String responseStr;

    public Response(String responseStr) {
        this.responseStr = responseStr;
    }

    public boolean isOk() {
        if (TextUtils.isEmpty(this.responseStr)) {
            return false;
        }
        TrackerLog.i("response:" + this.responseStr);
        try {
            JSONObject jsonObject = new JSONObject(this.responseStr);
            // A missing code field throws JSONException, so the method falls through to false.
            String code = jsonObject.getString("code");
            return TextUtils.equals(SUCCESS, code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
