/*
 * Bottom sheet listing return reasons fetched from AppService as soon as the dialog is
 * constructed. The list starts empty and fills only when the request succeeds. The reasons field
 * is written by the success callback, which also feeds the adapter, and read by position in the
 * item click handler. That lookup relies on the adapter showing exactly that list. The dialog
 * cannot be closed with back or an outside tap; it closes through the cancel text or an item, each
 * of which notifies OnListener after dismissing.
 */
package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.ReturnReasonBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.SimpleRequestListener;
import com.veldelor.goods.httpService.AppService;
import com.veldelor.goods.ui.adapter.SelectReturnReasonListAdapter;
import com.veldelor.goods.util.ScreenUtil;

import java.util.List;

public class SelectReturnGoodsReasonDialog extends Dialog {

    private TextView tv_cancel;
    private ListView listReason;

    private SelectReturnReasonListAdapter adapter;

    private OnListener onListener;

    private List<ReturnReasonBean> reasons;


    public SelectReturnGoodsReasonDialog(Context context) {
        super(context, R.style.float_bottom_dialog_dim_style);
        setContentView(R.layout.dialog_select_return_goods_reason_layout);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context);
        // With cancelable set to false, back and outside taps do nothing, so the user closes the
        // sheet through tv_cancel, which reports onCancel, or by picking an item.
        this.setCancelable(false);
        initView();
        // The fetch runs once per constructed instance, so every new dialog issues a new request.
        // On failure the list stays empty and only a toast with the error message appears.
        loadData();
    }

    private void initView() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        listReason = (ListView) findViewById(R.id.listReason);
        // The adapter is kept in a field so the asynchronous load callback can push the reasons
        // into it later.
        listReason.setAdapter(adapter = new SelectReturnReasonListAdapter(listReason));

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectReturnGoodsReasonDialog.this.dismiss();
                if (onListener != null) {
                    onListener.onCancel();
                }
            }
        });
        listReason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses first, then looks up the reason by the clicked position. The adapter
                // rows come from the same list object stored in reasons, so position N yields the
                // Nth displayed reason.
                SelectReturnGoodsReasonDialog.this.dismiss();
                if (onListener != null) {
                    onListener.onSelect(reasons.get(position));
                }
            }
        });
    }


    private void loadData() {
        AppService.getInstance().getReturnReason(
                new SimpleRequestListener<ResultObject>() {
                    @Override
                    public void onSuccess(ResultObject response) {
                        // The response payload is cast to a list of ReturnReasonBean, and that
                        // same list object is both stored and given to the adapter.
                        reasons = (List<ReturnReasonBean>) response.getData();
                        adapter.setItems(reasons);
                    }

                    @Override
                    public void onError(ErrorBean err) {
                        // Errors are shown as a short toast using the dialog's context, and the
                        // sheet stays open so the user can still cancel.
                        Toast.makeText(getContext(), err.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {
        void onCancel();
        void onSelect(ReturnReasonBean reason);
    }
}
