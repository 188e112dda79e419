/*
 * Weex module "alert" whose confirm shows a two-button dialog through a WeexAlertInterface stored
 * as the tag of the instance's container view. The interface is looked up on the first call and
 * kept. If the container or a matching tag is missing, confirm returns and the script callback
 * never fires. Each button passes the title of the pressed button back to the script.
 */
package com.veldelor.goods.weex.modules;

import android.view.View;

import com.veldelor.goods.weex.WeexAlertInterface;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class WXAlertModule extends WXModule {

    public static final String NAME = "alert";
    public static final boolean singleInstance = false;

    private WeexAlertInterface alertInterface;

    /**
     * Once found, the interface is cached in the field. A failed lookup stores nothing, so it is
     * retried on each later call.
     */
    private void initAlertInterface() {
        if (alertInterface != null) return;
        if (mWXSDKInstance.getContainerView() == null) return;
        View containerView = mWXSDKInstance.getContainerView();
        if (!(containerView.getTag() instanceof WeexAlertInterface)) return;
        alertInterface = (WeexAlertInterface) containerView.getTag();
    }

    @JSMethod(uiThread = true)
    public void confirm(String title, int readHeight, String content, final String okTitle, final String cancelTitle, final JSCallback callback) {
        initAlertInterface();
        if (alertInterface == null)
            return;
        // The interface receives the cancel title and its listener before the ok title and its
        // listener; keep this order if the signature changes.
        alertInterface
                .confirm(title, readHeight, content, cancelTitle,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (callback != null)
                                    callback.invoke(cancelTitle);
                            }
                        }, okTitle, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (callback != null)
                                    callback.invoke(okTitle);
                            }
                        });
    }
}
