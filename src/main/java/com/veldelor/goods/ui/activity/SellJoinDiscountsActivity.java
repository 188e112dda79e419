/*
 * Lets a seller pick one promotion discount for a single product and submit it. The product ID
 * comes from the launch parameters in beforeInitView. loadData fetches the options for that ID,
 * and setValue fills the three reminder texts and the grid. Tapping a grid item records the chosen
 * option and shows its sale price and income. The confirm button calls joinDiscount, which checks
 * the remaining weekly count and the selection, ignores repeat taps while a request is pending,
 * and on success posts two EventBus events and closes the screen.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.SellDiscountBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.SellJoinDiscountAdapter;
import com.veldelor.goods.util.DateUtil;
import com.veldelor.goods.util.StringFormatUtil;

import event.BargainChangedEvent;
import events.ProductJoinedEvent;

import network.PackSellApi;

import org.greenrobot.eventbus.EventBus;

public class SellJoinDiscountsActivity extends LoadDataBaseActivity {

    private ImageView iv_header_left;
    private TextView tv_header_title, tv_discount_remind_1,
            tv_discount_remind_2, tv_discount_remind_3,
            tv_discount_sold_money, tv_discount_get_price_money, tv_confirm_join;

    private LinearLayout ll_discount;

    private GridView list_discounts;

    private SellJoinDiscountAdapter discountAdapter;

    /**
     * Set only in beforeInitView; it stays 0 when the activity receives no parameters, and that
     * value is then sent to both requests.
     */
    private long productId;
    /**
     * The option chosen in the grid; it is null until the user taps an item, and while it is null
     * joinDiscount refuses to submit.
     */
    private SellDiscountBean.Discount discount;
    /**
     * The server response from loadData; while it is null, both setValue and joinDiscount return
     * without doing anything.
     */
    private SellDiscountBean sellDiscount;

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void beforeInitView() {
        if (getParam() != null) {
            this.productId = getParam().getLong("productId");
        }
    }

    @Override
    public void initView() {
        super.initView();

        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        iv_header_left.setOnClickListener(this);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);

        tv_discount_remind_1 = findView(R.id.tv_discount_remind_1, TextView.class);
        tv_discount_remind_2 = findView(R.id.tv_discount_remind_2, TextView.class);

        list_discounts = findView(R.id.list_discounts, GridView.class);

        tv_discount_remind_3 = findView(R.id.tv_discount_remind_3, TextView.class);

        ll_discount = findView(R.id.ll_discount, LinearLayout.class);
        tv_discount_sold_money = findView(R.id.tv_discount_sold_money, TextView.class);
        tv_discount_get_price_money = findView(R.id.tv_discount_get_price_money, TextView.class);

        tv_confirm_join = findView(R.id.tv_confirm_join, TextView.class);
        tv_confirm_join.setOnClickListener(this);

        tv_header_title.setText(R.string.sell_join_discount_title);

        list_discounts.setAdapter(discountAdapter = new SellJoinDiscountAdapter(this));
        // The listener highlights the tapped position on the adapter, keeps the option in the
        // field discount for joinDiscount, and shows its price summary.
        discountAdapter.setOnSelectListener(new SellJoinDiscountAdapter.OnSelectListener() {
            @Override
            public void onSelect(int position, SellDiscountBean.Discount discount) {
                SellJoinDiscountsActivity.this.discountAdapter.setSelectedPosition(position);
                SellJoinDiscountsActivity.this.discount = discount;
                setSelectDiscount(discount);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_join_discount;
    }


    @Override
    public void loadData(boolean empty) {
        // On failure this shows a toast and switches the load view to its failure state. On
        // success it casts the payload to SellDiscountBean, so this request's response must carry
        // that type.
        PackSellApi.getInstance().getSellDiscount(productId, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                makeToast(error.getMsg());
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject data) {
                sellDiscount = (SellDiscountBean) data.getData();
                setValue();
                setLoadViewSuccess();
            }
        });
    }

    private void setValue() {
        if (sellDiscount == null) {
            return;
        }

        // The time limit date appears in both the first and the third reminder; the third reminder
        // also receives getBaseLine as both its second and its third argument.
        String remind1 = StringFormatUtil.format(this, R.string.sell_join_discount_remind_1, DateUtil.formatDate(sellDiscount.getTimeLimit()));
        tv_discount_remind_1.setText(remind1);

        String remind2 = StringFormatUtil.format(this, R.string.sell_join_discount_remind_2, sellDiscount.getCanSaleNum());
        tv_discount_remind_2.setText(remind2);

        String remind3 = StringFormatUtil.format(this, R.string.sell_join_discount_remind_3, sellDiscount.getProcSellPrice(),
                sellDiscount.getBaseLine(), sellDiscount.getBaseLine(), DateUtil.formatDate(sellDiscount.getTimeLimit()));
        tv_discount_remind_3.setText(remind3);

        // The grid options come from getSaleSet; nothing is selected until the user taps one.
        discountAdapter.setItems(sellDiscount.getSaleSet());
    }

    /**
     * Set before the submit request and cleared in both callbacks, so taps on confirm while a
     * request is in flight are ignored.
     */
    private boolean isCommitting = false;

    private void joinDiscount() {
        if (sellDiscount == null) {
            return;
        }
        // The checks run in this order: no data, a remaining count of zero or less (with a toast
        // saying this week's chances are used up), and no discount chosen. The commit flag is
        // consulted only after all of these pass.
        if (sellDiscount.getCanSaleNum() <= 0) {
            makeToast("本周的机会用完啦");
            return;
        }
        if (discount == null) {
            makeToast("请选择促销折扣");
            return;
        }

        if (isCommitting) {
            return;
        }
        isCommitting = true;

        showProcessDialogMode();
        PackSellApi.getInstance().submitJoinDiscount(productId, discount.getSaleId(), new HttpCallback<ResultObject>(this) {

            @Override
            public void error(ErrorBean error) {
                isCommitting = false;
                hideProcessDialog();

                // Error code 600026 gets a blocking dialog instead of a toast. Dismissing it posts
                // BargainChangedEvent and closes the screen, so listeners refresh even though the
                // join failed.
                if (error.getCode() == 600026) {
                    showCommonRemind(null, error.getMsg(), null, null, "知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new BargainChangedEvent());
                            AppManager.getInstance().finishActivity(SellJoinDiscountsActivity.this);
                        }
                    });
                } else {
                    makeToast(error.getMsg());
                }
            }

            @Override
            public void success(ResultObject data) {
                isCommitting = false;

                hideProcessDialog();

                makeToast("商品成功加入促销");
                // Success posts BargainChangedEvent and a ProductJoinedEvent carrying the product
                // ID before finishing, so other screens can update.
                EventBus.getDefault().post(new BargainChangedEvent());
                EventBus.getDefault().post(new ProductJoinedEvent(productId));
                AppManager.getInstance().finishActivity(SellJoinDiscountsActivity.this);
            }
        });
    }

    private void setSelectDiscount(SellDiscountBean.Discount discount) {
        // A null option leaves the price summary as it was.
        if (discount == null) {
            return;
        }
        ll_discount.setVisibility(View.VISIBLE);
        // The sale price and income are concatenated exactly as the bean returns them, with no
        // extra formatting.
        tv_discount_sold_money.setText("折后价 ¥" + discount.getSalePrice());
        tv_discount_get_price_money.setText("收入 ¥" + discount.getUserGain());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;

            case R.id.tv_confirm_join:
                joinDiscount();
                break;
        }
    }
}
