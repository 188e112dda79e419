/*
 * Shows a bottom dialog with one wheel of price ranges loaded from AppService and reports the
 * chosen range through OnListener when OK is pressed. The constructor inflates the layout, finds
 * the views and requests the list. The wheel stays without an adapter until a non-empty list
 * arrives, and a failed request is ignored.
 */
package com.veldelor.goods.ui.widget.picker.selectOriginPrice;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.OriginPriceBean;
import com.veldelor.goods.http.BaseRequestListener;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpService.AppService;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.widget.picker.datepicker.WheelView;
import com.veldelor.goods.util.DataUtil;
import com.veldelor.goods.util.ScreenUtil;

import java.util.List;

public class SelectOriginPriceDialog extends Dialog implements View.OnClickListener {
    private TextView tv_cancel, tv_ok;
    private WheelView wheel_origin_price;

    private SelectOriginPriceAdapter selectOriginPriceAdapter;

    private OnListener onListener;

    /**
     * Same list the adapter wraps, so a wheel index picks the matching bean here.
     */
    private List<OriginPriceBean> originPrices;

    private BaseActivity context;

    public SelectOriginPriceDialog(BaseActivity context) {
        super(context, R.style.float_bottom_dialog_dim_style);

        setContentView(R.layout.dialog_select_origin_price_layout);

        this.context = context;
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Widens the window to the screen width; the gravity above pins it to the bottom.
        p.width = ScreenUtil.getScreenWidth(context);

        initView();
        loadData();
    }

    private void initView() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        wheel_origin_price = (WheelView) findViewById(R.id.wheel_origin_price);

        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                dismiss();
                // The dialog closes either way. Nothing is reported when no list has loaded, and
                // the wheel's current item indexes straight into originPrices.
                if (selectOriginPriceAdapter != null && !DataUtil.isEmpty(originPrices)) {
                    OriginPriceBean originPrice = originPrices.get(wheel_origin_price.getCurrentItem());
                    if (onListener != null) {
                        onListener.onSelect(originPrice);
                    }
                }
                break;
        }
    }

    private void loadData() {
        // The request is issued directly, and success sets the wheel's adapter itself, without a
        // handler.
        AppService.getInstance().getOriginPriceList(new BaseRequestListener<ResultObject>(context) {
            @Override
            public void success(ResultObject response) {
                originPrices = (List<OriginPriceBean>) response.getData();

                if (!DataUtil.isEmpty(originPrices)) {
                    wheel_origin_price.setAdapter(selectOriginPriceAdapter = new SelectOriginPriceAdapter(originPrices));
                }
            }

            @Override
            public void error(ErrorBean err) {
            }
        });
    }

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    /**
     * Called at most once per OK press, and only after a non-empty list has loaded.
     */
    public interface OnListener {
        void onSelect(OriginPriceBean originPrice);
    }

}
