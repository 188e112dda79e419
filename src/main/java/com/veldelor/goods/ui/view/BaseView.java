/*
 * Minimal contract for progress dialogs and toasts, separate from BaseDataView.
 */
package com.veldelor.goods.ui.view;

public interface BaseView {
    void showProcessDialog();

    void showProcessDialogMode();

    void makeToast(String msg);
}
