/*
 * Base for buy-order fragments that, once the host activity is created, fills the sales-code view
 * from orderDetail. If orderDetail is still null at that point, the view is left untouched.
 * Otherwise the view is shown, and its data is bound only when the host is an AppCompatActivity.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.BuyOrderDetailBean;
import com.veldelor.goods.bean.SaleCodeInfo;
import com.veldelor.goods.ui.widget.SaleCodeView;

public abstract class BuyOderBaseFragemtn extends BaseFragment {

    private SaleCodeView saloe_code;

    /**
     * Subclasses must assign this before onActivityCreated runs for the sales code to appear.
     */
    protected BuyOrderDetailBean orderDetail;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        saloe_code = (SaleCodeView) findView(R.id.saloe_code);
        if (orderDetail != null) {
            saloe_code.setVisibility(View.VISIBLE);
            // The order id is turned into a String by concatenating it with "".
            SaleCodeInfo info = new SaleCodeInfo(orderDetail.getCanEditSale(),
                    orderDetail.getSaleNickName(), orderDetail.getSaleRoleName(), orderDetail.getId() + "", "");
            // When the host is not an AppCompatActivity, the view stays visible but gets no data.
            if (requireActivity() instanceof AppCompatActivity) {
                saloe_code.setData(info, (AppCompatActivity) requireActivity());
            }
        }
    }
}
