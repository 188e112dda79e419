/*
 * Shows the detail screen for one wallet log record that arrives through the activity parameters.
 * beforeInitView reads the record and a flag, then initView binds the views and calls setValue, so
 * the parameters must be read first. setValue fills in the amount, time and description. It then
 * branches on the record's data type and sub type to decide which extra rows appear and where the
 * detail row navigates. A final step builds the returned-brokerage or capped note, and its leading
 * separator depends on the entry tag that was filled earlier in the same pass.
 */
package com.veldelor.goods.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.WithdrawRecordBean;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailCopyActivity;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.StringUtil;
import com.veldelor.goods.util.DateUtil;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.StringUtil;

public class UserWithdrawDetailActivity extends BaseSlideActivity {
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private ImageView iv_type_icon;
    private TextView tv_money;
    private TextView tv_time;
    private TextView tv_order_type;
    private TextView tv_enter_tag;
    private TextView tv_return_broker_money;
    private LinearLayout ll_order_detail;
    private TextView tv_order_detail_label;
    private LinearLayout ll_order_detail_container;
    private TextView tv_order_detail;
    private TextView tv_order_detail_name;
    private ImageView iv_order_detail_arr;
    private View view_line_order;
    private TextView tv_remind_title;
    private FrameLayout fl_watch_wallet;


    /**
     * Record shown on this screen; it stays null when the parameters lack it, and then setValue
     * leaves every view as inflated.
     */
    private WithdrawRecordBean withdrawRecord;
    /**
     * Defaults to true; the wallet shortcut is shown only when the caller passes false.
     */
    private boolean isMoneyPacketClick = true;

    @Override
    public void beforeInitView() {
        // Parameters are read here, before initView, because setValue at the end of initView
        // depends on both fields.
        if (getParam() != null) {
            withdrawRecord = (WithdrawRecordBean) getParam().getSerializable("record");
            isMoneyPacketClick = getParam().getBoolean("isMoneyPacketClick", true);
        }
    }

    @Override
    public void initView() {
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        tv_header_title.setText(R.string.title_withdraw_detail);
        iv_header_left.setOnClickListener(this);

        tv_remind_title = findView(R.id.tv_remind_title, TextView.class);

        // Replaces the content block's background with a white rounded one built in code.
        findView(R.id.ll_content, LinearLayout.class).setBackground(DensityUtils.createRoundBackground(getApplicationContext(), 0xffffffff, 8
                , 0, 0));

        iv_type_icon = findView(R.id.iv_type_icon, ImageView.class);
        tv_money = findView(R.id.tv_money, TextView.class);
        tv_enter_tag = findView(R.id.tv_enter_tag, TextView.class);
        tv_return_broker_money = findView(R.id.tv_return_broker_money, TextView.class);
        tv_order_type = findView(R.id.tv_order_type, TextView.class);
        tv_time = findView(R.id.tv_time, TextView.class);

        view_line_order = findView(R.id.view_line_order, View.class);
        ll_order_detail = findView(R.id.ll_order_detail, LinearLayout.class);
        tv_order_detail_label = findView(R.id.tv_order_detail_label, TextView.class);
        ll_order_detail_container = findView(R.id.ll_order_detail_container, LinearLayout.class);
        tv_order_detail = findView(R.id.tv_order_detail, TextView.class);
        tv_order_detail_name = findView(R.id.tv_order_detail_name, TextView.class);
        iv_order_detail_arr = findView(R.id.iv_order_detail_arr, ImageView.class);

        // Clicks on this row go to onClick, while the navigating listener chosen per record type
        // is set on the inner container in setValue.
        ll_order_detail.setOnClickListener(this);

        fl_watch_wallet = findView(R.id.fl_watch_wallet, FrameLayout.class);
        fl_watch_wallet.setOnClickListener(this);

        // Must run after every findView above, since it writes to all of these views.
        setValue();
    }

    /**
     * Fills every view from withdrawRecord in one pass; the order matters because the brokerage
     * note at the end reads the entry tag's visibility and text set by the branches above.
     */
    private void setValue() {
        if (withdrawRecord == null) {
            return;
        }
        // Data type 2 selects the entry branch, which sets the icon, the expected-arrival note and
        // the entry tag; any other value takes the sub-type switch instead.
        boolean isEnter = withdrawRecord.getDataType() == 2;

        iv_type_icon.setImageResource(isEnter ? withdrawRecord.getEnterLogTypeIcon() : withdrawRecord.getLogTypeIcon());
        double money = withdrawRecord.getLogMoney();
        double retBroker = withdrawRecord.getLogReturnBrokerage();
        // Returned brokerage is added to the shown amount only when it is positive, e.g. a log of
        // 100 with 5 returned shows 105.
        if (retBroker > 0) {
            money += withdrawRecord.getLogReturnBrokerage();
        }
        String moneyStr = PriceFormatter.format(money);
        // Log type 0 gets a plus prefix and every other value a minus, e.g. type 0 with 105 gives
        // "+ ¥" followed by the formatted 105.
        moneyStr = (withdrawRecord.getLogType() == 0 ? "+ ¥" : "- ¥") + moneyStr;
        tv_money.setText(moneyStr);

        String logTime = DateUtil.formatDateTime(withdrawRecord.getLogTime());
        tv_time.setText(logTime);
        tv_order_type.setText(withdrawRecord.getLogDesc());
        // The wallet shortcut appears only when the caller set isMoneyPacketClick to false.
        fl_watch_wallet.setVisibility(!isMoneyPacketClick ? View.VISIBLE : View.GONE);
        if (isEnter) {
            String enterStr = withdrawRecord.getEnterExpectText();
            // The note needs both a non-empty expected text and a pending entry; otherwise it is
            // hidden.
            if (!TextUtils.isEmpty(enterStr) && withdrawRecord.isEnterLogPending()) {
                // The expected text replaces the %1$s placeholder, so in the formatted string it
                // starts at the same index the placeholder has in EXPECT_TEXT; that is why
                // indexOf("%") on the template marks where the bold span starts, and adding the
                // text length marks where it ends.
                SpannableString agreementSpan = new SpannableString(String.format(EXPECT_TEXT, enterStr));
                // bold the inserted expected-arrival text
                agreementSpan.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        EXPECT_TEXT.indexOf("%"),
                        EXPECT_TEXT.indexOf("%") + enterStr.length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_remind_title.setText(agreementSpan);
                tv_remind_title.setVisibility(View.VISIBLE);
            } else {
                tv_remind_title.setVisibility(View.GONE);
            }
            String enterLogText = withdrawRecord.getEnterLogText();
            tv_enter_tag.setText(enterLogText);
            // Hidden when the text is empty, and the brokerage note below checks this visibility
            // to decide on its separator.
            tv_enter_tag.setVisibility(TextUtils.isEmpty(enterLogText) ? View.GONE : View.VISIBLE);

            // Entry records get the product row only when a product name exists; tapping the
            // container opens the product detail with the product id.
            if (!TextUtils.isEmpty(withdrawRecord.getLogProductName())) {
                ll_order_detail.setVisibility(View.VISIBLE);
                view_line_order.setVisibility(View.VISIBLE);
                iv_order_detail_arr.setVisibility(View.VISIBLE);
                tv_order_detail_label.setText("商品");
                tv_order_detail.setText(withdrawRecord.getLogProductName());
                ll_order_detail_container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("productId", withdrawRecord.getLogProductId());
                                gotoActivityWithBundle(ProductDetailCopyActivity.class, bundle);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
            }
        } else {
            // Non-entry records never show the arrival note or the entry tag.
            tv_remind_title.setVisibility(View.GONE);
            tv_enter_tag.setVisibility(View.GONE);
            // Sub types pick what the detail row shows: 1, 2, 10, 11, 12 and 17 show a product, 4
            // and 5 an order number, and 6 the payout account; any other sub type leaves the row
            // as inflated.
            switch (withdrawRecord.getLogSubType()) {
                case 1:
                case 2:
                case 12:
                case 10:
                case 11:
                case 17:
                    // Same product row as in the entry branch, shown only when a product name
                    // exists.
                    if (!TextUtils.isEmpty(withdrawRecord.getLogProductName())) {
                        ll_order_detail.setVisibility(View.VISIBLE);
                        view_line_order.setVisibility(View.VISIBLE);
                        iv_order_detail_arr.setVisibility(View.VISIBLE);
                        tv_order_detail_label.setText("商品");
                        tv_order_detail.setText(withdrawRecord.getLogProductName());
                        ll_order_detail_container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("productId", withdrawRecord.getLogProductId());
                                gotoActivityWithBundle(ProductDetailCopyActivity.class, bundle);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                    break;
                case 4:
                    tv_time.setText(logTime);
                    // Sub type 4 opens the customer service detail, passing the order id as
                    // returnId and the item id as itemId.
                    if (!TextUtils.isEmpty(withdrawRecord.getLogObjSku())) {
                        ll_order_detail.setVisibility(View.VISIBLE);
                        view_line_order.setVisibility(View.VISIBLE);
                        iv_order_detail_arr.setVisibility(View.VISIBLE);
                        tv_order_detail_label.setText("订单");
                        tv_order_detail.setText(withdrawRecord.getLogObjSku());
                        ll_order_detail_container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("returnId", withdrawRecord.getLogOrderId());
                                bundle.putLong("itemId", withdrawRecord.getLogItemId());
                                gotoActivityWithBundle(CustomerServiceDetailActivity.class, bundle);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                    break;
                case 5:
                    // Sub type 5 opens the purchase order detail with the order id under orderId.
                    if (!TextUtils.isEmpty(withdrawRecord.getLogObjSku())) {
                        ll_order_detail.setVisibility(View.VISIBLE);
                        view_line_order.setVisibility(View.VISIBLE);
                        iv_order_detail_arr.setVisibility(View.VISIBLE);
                        tv_order_detail_label.setText("订单");
                        tv_order_detail.setText(withdrawRecord.getLogObjSku());
                        ll_order_detail_container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("orderId", withdrawRecord.getLogOrderId());
                                gotoActivityWithBundle(BuyOrderDetailActivity.class, bundle);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                    break;
                case 6:
                    // The account row needs card data with a non-empty real name; unlike the other
                    // rows it shows no arrow and gets no click listener.
                    WithdrawRecordBean.Account account = withdrawRecord.getCardData();
                    if (account != null && !TextUtils.isEmpty(account.getRealName())) {
                        ll_order_detail.setVisibility(View.VISIBLE);
                        view_line_order.setVisibility(View.VISIBLE);
                        tv_order_detail_label.setText("账户");
                        // measure after layout so the name part can be kept visible
                        ll_order_detail_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Removed on the first callback so the text is built once rather
                                // than on every later layout pass.
                                ll_order_detail_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                // The container's width is known only after layout, which is why
                                // this work waits for the callback.
                                orderDetailWidth = ll_order_detail_container.getWidth();

                                String orderDetail = "";
                                // Type 2 splits the text across two views: the opening part with
                                // the account number goes in tv_order_detail, and the closing
                                // bracket plus real name go in tv_order_detail_name.
                                if (account.getType() == 2) {
                                    orderDetail = "支付宝（" + account.getBankNo();
                                    String orderDetailName = "）" + account.getRealName();
                                    try {
                                        int detailWidth = DensityUtils.getTextWidth(tv_order_detail.getPaint(), orderDetail + orderDetailName);
                                        int detailNameWidth = DensityUtils.getTextWidth(tv_order_detail.getPaint(), orderDetailName);
                                        // When both parts together overflow, the first part is
                                        // capped to the width the name leaves free minus 20 px, so
                                        // the name stays whole; e.g. a 600 px container, 700 px of
                                        // text and a 150 px name give a 430 px maximum.
                                        if (detailWidth > orderDetailWidth) {
                                            tv_order_detail.setMaxWidth(orderDetailWidth - detailNameWidth - 20);
                                        }
                                        tv_order_detail_name.setVisibility(View.VISIBLE);
                                        tv_order_detail_name.setText(orderDetailName);
                                    } catch (Exception e) {
                                        // If measuring throws, the name is appended to the first
                                        // part so the full text still appears in one view.
                                        orderDetail = orderDetail + orderDetailName;
                                    }
                                } else if (account.getType() == 3) {
                                    // Type 3 shows the bank name, the number as masked by
                                    // StringUtil.hideCardPayForce, and the real name in a single
                                    // view; other account types set an empty string.
                                    orderDetail = account.getBankName()
                                            + "（" + StringUtil.hideCardPayForce(account.getBankNo()) + "）"
                                            + account.getRealName();
                                }
                                tv_order_detail.setText(orderDetail);
                            }
                        });
                    }
                    break;
            }
        }

        // A positive return brokerage is shown only while the caps status is 0; status 1 shows the
        // capped note instead, and any other status hides the line.
        if (withdrawRecord.getLogReturnBrokerage() > 0 && withdrawRecord.getBrokerageCapsStatus() == 0) {
            String retBrokerStr = "含 ¥" + PriceFormatter.formatPrice(withdrawRecord.getLogReturnBrokerage()) + " 返佣金";
            // Prefixes " | " when the entry tag is visible, so the tag and this note read as one
            // line.
            if (tv_enter_tag.getVisibility() == View.VISIBLE) {
                retBrokerStr = " | " + retBrokerStr;
            }
            tv_return_broker_money.setText(retBrokerStr);
            tv_return_broker_money.setVisibility(View.VISIBLE);
        } else {
            if (1 == withdrawRecord.getBrokerageCapsStatus()) {
                // Here the separator follows whether the entry tag has any text, not whether it is
                // visible.
                if (TextUtils.isEmpty(tv_enter_tag.getText())) {
                    tv_return_broker_money.setText("已享受佣金封顶");
                } else {
                    tv_return_broker_money.setText(" | 已享受佣金封顶");
                }
                tv_return_broker_money.setVisibility(View.VISIBLE);
            } else {
                tv_return_broker_money.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the back button and the wallet shortcut are handled; every click, handled or not,
        // is then passed to analytics tracking.
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.fl_watch_wallet:
                gotoActivity(UserWalletActivity.class);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Container width captured in the account row's layout callback and used to cap the width of
     * the first text part.
     */
    private int orderDetailWidth;
    /**
     * Template for the arrival note; the %1$s slot receives the expected text, which setValue then
     * bolds.
     */
    private static final String EXPECT_TEXT = "如未发生退货，%1$s 如遇买家签收延迟，可能造成入账时间较晚，示例客服将及时为您催促买家。";

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_withdraw_detail;
    }
}
