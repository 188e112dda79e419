/*
 * Callbacks for a view that switches between loading, success, empty and failed states, plus
 * reload.
 */
package com.veldelor.goods.ui.widget.loadingStatusView;

public interface LoadingStatusViewInterface {

    /**
     * 重新加载
     */
    void reload(boolean showProcess);

    /**
     * 成功
     */
    void setLoadViewSuccess();


    /**
     * 空数据
     */
    void setLoadViewEmpty();

    /**
     * 加载失败
     */
    void setLoadViewFail();

    /**
     * 加载中
     */
    void setLoadViewLoading();


}
