package com.veldelor.goods.ui.activity.zhierprice;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.ZhierPriceDetailBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.util.DialogUtil;

import api.ProductApi;
import app.mapnav.ActivityDestroyStatus;
import toast.ToastUtil;

/**
 * Asks the seller to confirm joining the price gears (the detail's pop text); on confirm the product
 * joins and the listener runs.
 */
public class PriceConfirmDialog extends Dialog {

    /** Runs once the product has joined. */
    public interface JoinPriceListener {
        void onJoined();
    }

    private final ZhierPriceDetailBean detail;
    private final Context hostContext;
    private JoinPriceListener joinPriceListener;
    private boolean isJoining;

    public PriceConfirmDialog(Context context, ZhierPriceDetailBean detail) {
        super(context, R.style.remind_dialog_style);
        this.detail = detail;
        this.hostContext = context;
        View rootView = getLayoutInflater().inflate(R.layout.dialog_zhier_price_confirm, null);
        setContentView(rootView);
        TextView tv_content = rootView.findViewById(R.id.tv_content);
        tv_content.setText(detail == null ? "" : detail.getPricePopText());
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(v -> joinPrice());
    }

    public void setJoinPriceListener(JoinPriceListener joinPriceListener) {
        this.joinPriceListener = joinPriceListener;
    }

    private void joinPrice() {
        if (isJoining || detail == null) {
            return;
        }
        isJoining = true;
        ProductApi.getInstance().joinZhierPrice(detail.getId(), new HttpCallback<Object>(hostContext instanceof ActivityDestroyStatus ? (ActivityDestroyStatus) hostContext : null) {
            @Override
            public void onSuccess(Result<Object> result) {
                isJoining = false;
                dismiss();
                if (joinPriceListener != null) {
                    joinPriceListener.onJoined();
                }
            }

            @Override
            public void onError(Result<Object> result) {
                isJoining = false;
                ToastUtil.show(result.getMsg());
            }
        });
    }

    @Override
    public void show() {
        super.show();
        DialogUtil.dialogAutoWidth(this);
    }
}
