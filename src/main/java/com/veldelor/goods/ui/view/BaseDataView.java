/*
 * Contract for data screens: the loading-status methods inherited from LoadingStatusViewInterface,
 * plus progress dialogs, a two-button reminder dialog and toasts.
 */
package com.veldelor.goods.ui.view;

import android.view.View;

import com.veldelor.goods.ui.widget.loadingStatusView.LoadingStatusViewInterface;

public interface BaseDataView extends LoadingStatusViewInterface {
    void showProcessDialog();

    void showProcessDialogMode();

    void hideProcessDialog();

    /**
     * Callers pass null for images, texts or listeners they do not need, as the detail presenter
     * does.
     */
    void showCommonRemind(String imageUrl, String contntMsg, String leftText, View.OnClickListener LeftListener,
                          String rightText, View.OnClickListener rightClickListener);


    void makeToast(String msg);
}
