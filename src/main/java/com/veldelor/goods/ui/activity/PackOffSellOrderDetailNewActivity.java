/*
 * Shows one of several screens for an off-sale pack order, chosen by an integer type read from the
 * launch parameters. beforeInitView copies the order, product id, order id and type out of the
 * parameter bundle, and initView then finds the header views and the fragment manager before
 * calling dispatchOrderWithStatus once, so the fields must be filled before that call. Depending
 * on the type, the dispatcher replaces the container with a return fragment, opens a web page
 * through WebRouter, or only shows a toast.
 */
package com.veldelor.goods.ui.activity;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.auth.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.ui.fragment.PackSellOrderApplyReturnFragment;
import com.veldelor.goods.ui.fragment.PackSellOrderExpireReturnFragment;
import com.veldelor.goods.ui.fragment.PackSellOrderReturnDetailFragment;
import com.veldelor.goods.util.WebRouter;

import app.util.ToastUtils;

public class PackOffSellOrderDetailNewActivity extends BaseSlideActivity {
    /**
     * Values of the type parameter that select a branch in dispatchOrderWithStatus;
     * TYPE_ADJUST_PRICE (2) and TYPE_SELL_RESELL_ADJUST_PRICE_HANDLE (9) share one branch.
     */
    public static final int TYPE_QUOTE = 0;
    public static final int TYPE_ADJUST_PRICE = 2;
    public static final int TYPE_APPLY_RETURN = 3;
    public static final int TYPE_RETURN_DETAIL = 4;
    public static final int TYPE_LOOK_TRADE_PROCESS = 5;
    public static final int TYPE_RENEWAL_OR_RETURN_HANDLE = 6;
    public static final int TYPE_SELL_EXPIRE_RETURN_HANDLE = 7;
    public static final int TYPE_SELL_EXPIRE_RESELL_HANDLE = 8;
    public static final int TYPE_SELL_RESELL_ADJUST_PRICE_HANDLE = 9;

    private ImageView iv_header_left;
    private TextView tv_header_title;

    private FrameLayout fl_header_container;
    private FragmentManager fragmentManager;

    /**
     * These four are filled in beforeInitView and keep their Java defaults when there is no
     * bundle; then the type stays 0 (TYPE_QUOTE) and the order stays null, so the dispatcher
     * returns right after resetting the title.
     */
    private PackSellListOrderBean order;
    private long productId;
    private int dispatchType;
    private String orderId;

    @SuppressLint("LongLogTag")
    private void dispatchOrderWithStatus(int type, boolean needAnimation) {
        fl_header_container.removeAllViews();

        tv_header_title.setText(2131952282);

        // Only the return pages work without an order
        if (order == null && type!=TYPE_APPLY_RETURN && type!=TYPE_RETURN_DETAIL) {
            return;
        }
        Log.i("PackOffSellOrderDetailNewActivity", "type:" + type);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (needAnimation) {
            transaction.setCustomAnimations(2130771984, 2130771982);
        }
        switch (type) {
            case TYPE_QUOTE:
                tv_header_title.setText("\u5b9a\u4ef7");
                // The web branches build the id by string concatenation, so order must be non-null
                // here; the guard above ensures that for these types.
                WebRouter.INSTANCE.openProductPage(this, "" + order.getId());
                break;
            case TYPE_ADJUST_PRICE:
            case TYPE_SELL_RESELL_ADJUST_PRICE_HANDLE:
                tv_header_title.setText("\u8c03\u4ef7");
                WebRouter.INSTANCE.openProductLink(this, "" + order.getId());
                break;
            case TYPE_SELL_EXPIRE_RETURN_HANDLE:
                tv_header_title.setText("\u9000\u56de");
                // The expired-return fragment receives the whole order bean, while the two return
                // fragments below receive only productId and orderId, which is why those two types
                // can run without an order.
                transaction.replace(R.id.container, PackSellOrderExpireReturnFragment.newInstance(order));
                break;
            case TYPE_APPLY_RETURN:
                tv_header_title.setText("\u7533\u8bf7\u9000\u56de");
                transaction.replace(R.id.container, PackSellOrderApplyReturnFragment.newInstance(productId, orderId));
                break;
            case TYPE_RETURN_DETAIL:
                tv_header_title.setText("\u9000\u56de\u8be6\u60c5");
                transaction.replace(R.id.container, PackSellOrderReturnDetailFragment.newInstance(productId, orderId));
                break;
            case TYPE_SELL_EXPIRE_RESELL_HANDLE:
                tv_header_title.setText("\u7eed\u5356");
                ToastUtils.showCenterToastText("\u7eed\u5356");
                break;
            case TYPE_RENEWAL_OR_RETURN_HANDLE:
                tv_header_title.setText("\u5904\u7406\u4e0b\u67b6");
                ToastUtils.showCenterToastText("\u5904\u7406\u4e0b\u67b6");
                break;

        }
        transaction.commit();
    }

    @Override
    public void beforeInitView() {
        if (getParam() != null) {
            order = (PackSellListOrderBean) getParam().getSerializable("order");
            // productId falls back to -1 when the bundle has no productId entry.
            productId = getParam().getLong("productId", -1);
            dispatchType = getParam().getInt("type");
            orderId = getParam().getString("orderId");
        }
    }

    @Override
    public int getLayoutId() {
        return 2131558460;
    }


    @Override
    public void initView() {
        super.initView();

        iv_header_left = findView(2131362372, ImageView.class);
        tv_header_title = findView(2131363343, TextView.class);
        tv_header_title.setText(2131952282);
        iv_header_left.setOnClickListener(this);

        fl_header_container = findView(2131362188, FrameLayout.class);

        fragmentManager = getSupportFragmentManager();
        // Runs after the header views and fragmentManager are assigned, because the dispatcher
        // uses both; the first screen appears without animation.
        dispatchOrderWithStatus(dispatchType, false);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled, and it closes this activity through ActivityStack.
        if (v.getId() == 2131362372) {
            ActivityStack.getInstance().finishActivity(this);
        }
    }
}
