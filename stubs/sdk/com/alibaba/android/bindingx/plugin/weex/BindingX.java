// Stand-in for the BindingX Weex plugin's com.alibaba.android.bindingx.plugin.weex.BindingX, whose
// register() adds BindingX's animation module to the Weex engine. There is no BindingX engine here,
// so there is nothing to add.
package com.alibaba.android.bindingx.plugin.weex;

import com.taobao.weex.common.WXException;

public class BindingX {
    public static void register() throws WXException {
    }
}
