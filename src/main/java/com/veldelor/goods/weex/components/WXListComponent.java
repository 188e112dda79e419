/*
 * Subclass of the Weex list component with no added behavior; the constructor passes the lazy flag
 * and component data straight through.
 */
package com.veldelor.goods.weex.components;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.list.ListComponent;

public class WXListComponent extends ListComponent {
    public WXListComponent(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
    }
}
