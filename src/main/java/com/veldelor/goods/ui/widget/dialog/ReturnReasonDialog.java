package com.veldelor.goods.ui.widget.dialog;

import android.content.Context;

import com.veldelor.goods.bean.ReturnReasonBean;

/**
 * The return-reason sheet of SelectReturnGoodsReasonDialog, opened for a return (appeal false) or
 * for an appeal against a refused return (appeal true), with its listener in the form the
 * return screens use.
 */
public class ReturnReasonDialog extends SelectReturnGoodsReasonDialog {

    private final boolean appeal;

    public ReturnReasonDialog(Context context, boolean appeal) {
        super(context);
        this.appeal = appeal;
    }

    public boolean isAppeal() {
        return appeal;
    }

    public interface OnReasonSelectListener {
        void onCancel();

        void onReasonSelect(ReturnReasonBean reason);
    }

    public void setOnListener(final OnReasonSelectListener listener) {
        setOnListener(listener == null ? null : new OnListener() {
            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onSelect(ReturnReasonBean reason) {
                listener.onReasonSelect(reason);
            }
        });
    }
}
