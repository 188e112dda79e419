package com.veldelor.goods.ui.widget.countdown;

/**
 * 更新时间回调监听器
 */
public interface UpdateTimeListener {

    /**
     * 时间更新时被调用
     */
    void onUpdate();
}
