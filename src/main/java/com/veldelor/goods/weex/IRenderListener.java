/*
 * Callback contract for a render outcome: the rendered view, or an error code with message.
 */
package com.veldelor.goods.weex;

import android.view.View;

public interface IRenderListener {
    void onRenderOk(View view);

    void onException(String errCode, String msg);
}
