/*
 * Callbacks a list view uses to check the refresh lock and to report sticky changes.
 */
package com.taobao.weex.ui.component.list;

public interface RefreshStateGetter {
    boolean getRefreshLock();
    void onStickyHide();
    void onStickyShow();
}
