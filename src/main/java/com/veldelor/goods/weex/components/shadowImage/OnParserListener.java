/*
 * Callback for nine-patch parse results, called by NinePatchParseTask on the main thread.
 */
package com.veldelor.goods.weex.components.shadowImage;

import android.graphics.drawable.NinePatchDrawable;

public interface OnParserListener {
    void onParseSuccess(NinePatchDrawable ninePatchDrawable);
    void onParseFail(Exception e);
}
