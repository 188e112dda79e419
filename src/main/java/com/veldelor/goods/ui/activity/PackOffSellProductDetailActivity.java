/*
 * Shows the activity timeline of one product: it reads procId, status and source from the launch
 * params, fetches the product's logs and workflow from PackSellApi, and binds them to the page.
 * The product card, a horizontal step bar (the list header), the log list and a bottom action area
 * are all filled from that one response in bindProductData. Non-C2C orders get native buttons in
 * fl_pack_opt, picked by the order's status code. C2C orders instead pass the order and return
 * info to a button fragment in fl_c2c_opt. Every resume after the first reloads the data, and
 * EventBus events either patch the shown order or, after a delete, close the page.
 */
package com.veldelor.goods.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.event.OffSellEvent;
import event.OrderRefreshEvent;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.PackOffSellProductLogBean;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.ProductLogInfoBean;
import com.veldelor.goods.service.PackDeleteApi;
import network.PackSellApi;
import com.veldelor.goods.util.ServiceCallHelper;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.helper.PriceAdjustHelper;
import com.veldelor.goods.ui.adapter.ProductLogAdapter;
import com.veldelor.goods.ui.fragment.SellC2CProductDetailBtnsFragment;
import com.veldelor.goods.ui.widget.TextBadgeView;
import com.veldelor.goods.ui.widget.dialog.OperationMoreDialog;
import com.veldelor.tracker.PageParamCallback;
import com.veldelor.tracker.ParamBuilder;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements PageParamCallback so that tracking can read the current order status through
 * getPageParam.
 */
public class PackOffSellProductDetailActivity extends LoadDataBaseActivity implements PageParamCallback {
    private ImageView headerLeftIcon;
    private TextView headerTitle;
    private TextView headerRight;
    private LinearLayout workflowContainer;
    private LinearLayout productInfoLayout;
    private ImageView productImage;
    private TextView productDesc;
    private TextView productName;
    private TextView productPrice;
    private TextView originalPrice;
    private TextView productSize;
    private TextView browseNum;
    private ListView logListView;
    private TextView noLogsView;
    private ProductLogAdapter logAdapter;
    private FrameLayout packOptLayout;
    private FrameLayout c2cOptLayout;
    private TextView blackOperation;
    private LinearLayout operationLayout;
    private TextView whiteOperation1;
    private TextView whiteOperation2;
    private TextView whiteLeft;
    private TextView blackRight;
    private ImageView moreHandleIcon;
    private FrameLayout blackRightBadgeLayout;
    private TextBadgeView blackRightBadge;
    /**
     * Product id that getProductLogs requests; it stays 0 when no launch params were given.
     */
    private long procId;
    /**
     * Launch status, used only to pick the log type in loadData; getPageParam reports the loaded
     * order's status instead.
     */
    private int status;
    private PriceAdjustHelper priceAdjustHelper = new PriceAdjustHelper();
    /**
     * Launch source; the value 14 turns on both the C2C button fragment and log type 2.
     */
    private int source;
    /**
     * Set from logBean.getItem() on every bind and null until a load succeeds; the card click and
     * getPageParam both check it before use.
     */
    private PackSellListOrderBean orderBean;
    private PackOffSellProductLogBean logBean;
    /**
     * Created only in initViews and only when source is 14, so it stays null for every other
     * source.
     */
    private SellC2CProductDetailBtnsFragment c2cBtnsFragment;
    /**
     * True while a getProductLogs request is in flight; loadData drops calls that arrive in that
     * window.
     */
    private boolean loading = false;

    private boolean isFromSource14() {
        return source == 14;
    }

    @Override
    public void readIntentData() {
        // Without params the three fields keep their defaults of 0, so the request goes out for
        // procId 0 with type 0.
        if (getParam() != null) {
            procId = getParam().getLong("procId");
            status = getParam().getInt("status");
            source = getParam().getInt("source");
        }
        // Registration is paired with the unregister in onDestroy; this class declares a
        // @Subscribe method, which EventBus requires before it will register it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass tears down, so no OffSellEvent can reach views of a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initViews() {
        super.initViews();
        headerLeftIcon = findView(R.id.iv_header_left, ImageView.class);
        headerTitle = findView(R.id.tv_header_title, TextView.class);
        headerRight = findView(R.id.tv_header_right, TextView.class);
        // The header title is fixed text; the right header view becomes a customer-service entry
        // with a 16sp label and a leading icon.
        headerTitle.setText("宝贝动态");
        headerLeftIcon.setOnClickListener(this);
        headerRight.setTextColor(0xff333333);
        headerRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        headerRight.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.iv_connect_service_black, 0, 0, 0);
        headerRight.setCompoundDrawablePadding(DensityUtils.dp2px(this, 6));
        headerRight.setVisibility(View.VISIBLE);
        headerRight.setOnClickListener(this);

        productInfoLayout = findView(R.id.ll_product_info, LinearLayout.class);
        productInfoLayout.setOnClickListener(this);
        productImage = findView(R.id.iv_product_img, ImageView.class);
        productDesc = findView(R.id.tv_product_desc, TextView.class);
        productName = findView(R.id.tv_product_name, TextView.class);
        productPrice = findView(R.id.tv_product_price, TextView.class);
        originalPrice = findView(R.id.tv_product_original_price, TextView.class);
        productSize = findView(R.id.tv_product_size, TextView.class);
        browseNum = findView(R.id.tv_browse_num, TextView.class);
        // The step bar is built in code rather than taken from the layout, and it goes into the
        // list as a header so it scrolls together with the logs.
        workflowContainer = new LinearLayout(this);
        logListView = findView(R.id.list_logs, ListView.class);
        // Header and footer are added before setAdapter, which older Android versions require for
        // ListView.
        logListView.addHeaderView(workflowContainer);
        logListView.addFooterView(LayoutInflater.from(this).inflate(R.layout.space_empty_view, null));
        // The adapter is created and kept in the same statement; bindProductData later feeds it
        // through setData.
        logListView.setAdapter(logAdapter = new ProductLogAdapter(this));
        noLogsView = findView(R.id.tv_no_logs, TextView.class);
        packOptLayout = findView(R.id.fl_pack_opt, FrameLayout.class);
        c2cOptLayout = findView(R.id.fl_c2c_opt, FrameLayout.class);
        blackOperation = findView(R.id.tv_black_operation, TextView.class);
        operationLayout = findView(R.id.ll_operation, LinearLayout.class);
        whiteOperation1 = findView(R.id.tv_white_operation_1, TextView.class);
        whiteOperation2 = findView(R.id.tv_white_operation_2, TextView.class);
        whiteLeft = findView(R.id.tv_white_left, TextView.class);
        blackRight = findView(R.id.tv_black_right, TextView.class);
        moreHandleIcon = findView(R.id.iv_more_handle, ImageView.class);
        blackRightBadgeLayout = findView(R.id.fl_black_right_badge, FrameLayout.class);
        blackRightBadge = findView(R.id.btn_black_right_badge, TextBadgeView.class);
        // The C2C button fragment is added only when source is 14, and c2cBtnsFragment is assigned
        // only here. The fragment gets no list to pad (its buttons sit in fl_c2c_opt, below the
        // logs) and its order later through refreshOrder in bindProductData. commitAllowingStateLoss lets the add go
        // through even if state has already been saved.
        if (isFromSource14()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_c2c_opt, c2cBtnsFragment = SellC2CProductDetailBtnsFragment.newInstance(null))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon, the product card and the customer-service header registered this
        // listener; every other button uses its own anonymous listener set in bindProductData.
        switch (v.getId()) {
            case R.id.iv_header_left:
                trackEvent("Event_ClickBack");
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.ll_product_info:
                // Before the first successful load, orderBean is null and tapping the card does
                // nothing.
                if (orderBean != null) {
                    trackEvent("Event_ClickItem");
                    Bundle bundle = new Bundle();
                    bundle.putLong("productId", orderBean.getId());
                    gotoActivityWithBundle(ProductDetailActivity.class, bundle);
                }
                break;
            case R.id.tv_header_right:
                trackEvent("Event_ClickCustomerCare");
                ServiceCallHelper.openCustomerService(this, null, null);
                break;
        }
    }

    private void bindWorkflow() {
        // A missing log or an empty workflow hides the header entirely instead of leaving stale
        // steps from an earlier load.
        if (logBean == null || ListUtils.isEmpty(logBean.getWorkflow())) {
            workflowContainer.setVisibility(View.GONE);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // Clearing first matters because each reload calls this again; otherwise the step views
        // would pile up.
        workflowContainer.removeAllViews();
        workflowContainer.setOrientation(LinearLayout.HORIZONTAL);
        // index of the last step in the leading run of selected steps
        int position = -1;
        // Counts only the unbroken run of selected steps from the start. For flags 1,1,0,1 the
        // loop stops at the third step and position ends at 1; if the first step is unselected,
        // position stays -1.
        for (PackOffSellProductLogBean.Workflow item : logBean.getWorkflow()) {
            if (item.getSelected() != 1) {
                break;
            }
            position++;
        }

        for (int i = 0; i < logBean.getWorkflow().size(); i++) {
            PackOffSellProductLogBean.Workflow item = logBean.getWorkflow().get(i);
            // Inflating with the parent but attachToRoot false gives the item LinearLayout params;
            // addView at the end of the loop attaches it.
            View itemView = inflater.inflate(R.layout.product_log_step_item_layout, workflowContainer, false);
            View lineLeftView = itemView.findViewById(R.id.v_line_left);
            View dotView = itemView.findViewById(R.id.v_dot);
            View lineRightView = itemView.findViewById(R.id.v_line_right);
            TextView stepView = itemView.findViewById(R.id.tv_step);
            if (item.getSelected() == 1) {
                lineLeftView.setBackgroundColor(0xffff5c00);
                dotView.setBackgroundResource(R.drawable.ff5c00_circle_li_shape);
                // A selected step's right connector is orange only while the next step is still in
                // the leading run. With flags 1,1,0, step 0 gets orange (0 < 1) and step 1 gets
                // grey (1 < 1 is false), so the orange line stops at the last consecutive selected
                // step.
                lineRightView.setBackgroundColor(i < position ? 0xffff5c00 : 0xff999999);
                stepView.setTextColor(0xffff5c00);
            } else {
                lineLeftView.setBackgroundColor(0xff999999);
                dotView.setBackgroundResource(R.drawable._999999_circle_li_shape);
                lineRightView.setBackgroundColor(0xff999999);
                stepView.setTextColor(0xff999999);
            }

            // The outer ends lose their connectors. Because of the else-if, a one-step workflow
            // hides only the left line and keeps its right line visible.
            if (i == 0) {
                lineLeftView.setVisibility(View.INVISIBLE);
            } else if (i == logBean.getWorkflow().size() - 1) {
                lineRightView.setVisibility(View.INVISIBLE);
            }

            stepView.setText(item.getName());
            workflowContainer.addView(itemView);
        }
        workflowContainer.setVisibility(View.VISIBLE);
    }

    private void bindProductData() {
        // With no response, the page keeps whatever it showed before, including the previous
        // orderBean.
        if (logBean == null) {
            return;
        }

        orderBean = logBean.getItem();
        // A response without an item leaves orderBean null; that disables the card click and skips
        // the workflow, the logs and the buttons.
        if (orderBean == null) {
            return;
        }
        PackOffSellProductLogBean.ProductDetail product = logBean.getProcInfo();
        if (product == null) {
            // A missing procInfo hides only the card; the workflow, the logs and the buttons are
            // still bound below.
            productInfoLayout.setVisibility(View.GONE);
        } else {
            String imageUrl = AppConfig.baseConfig.getImageUrlMin(product.getFirstImage());
            ImageLoader.loadImage(imageUrl, productImage);
            productDesc.setText(product.getNewtagRichText(getApplicationContext()));
            productName.setText(product.getBrand());
            productPrice.setText("¥" + product.getSellPrice());
            originalPrice.setText("¥" + product.getMarketPrice());
            // setFlags replaces all the paint's flags with strikethrough alone, which drops
            // anti-aliasing, so the next line turns it back on.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPrice.getPaint().setAntiAlias(true);
            String num = "<b>" + product.getViewNum() + "</b> 人浏览";
            browseNum.setText(Html.fromHtml(num));
            // The view count is shown only when it is above zero and the order status is not 30.
            browseNum.setVisibility(product.getViewNum() > 0 && orderBean.getStatus() != 30 ? View.VISIBLE : View.GONE);
            productSize.setText(product.getSize());
            productInfoLayout.setVisibility(View.VISIBLE);
        }
        bindWorkflow();
        logAdapter.setData(logBean.getList());
        // The empty-state text is shown whenever ListUtils reports the log list empty, while the
        // adapter still receives that list.
        noLogsView.setVisibility(ListUtils.isEmpty(logBean.getList()) ? View.VISIBLE : View.GONE);

        // Every bind first resets the native buttons to a baseline: all hidden, blackRight in
        // solid black with 16sp white text, fixed 80dp widths, dividers on and no padding. The
        // status switch then turns on only what that status needs, so buttons and styling left
        // from an earlier status never carry over after a reload.
        if (!orderBean.isC2C()) {
            packOptLayout.setVisibility(View.VISIBLE);
            c2cOptLayout.setVisibility(View.GONE);
            blackOperation.setVisibility(View.GONE);
            operationLayout.setVisibility(View.GONE);
            whiteOperation1.setVisibility(View.GONE);
            whiteOperation2.setVisibility(View.GONE);
            whiteLeft.setVisibility(View.GONE);
            moreHandleIcon.setVisibility(View.GONE);
            blackRightBadgeLayout.setVisibility(View.GONE);

            blackRight.setVisibility(View.GONE);
            blackRight.setBackgroundColor(0xff000000);
            blackRight.setTextSize(16);
            blackRight.setTextColor(0xffffffff);
            // Reset here because case 7 left-aligns whiteLeft's text.
            whiteLeft.setGravity(Gravity.CENTER);
            blackRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            whiteOperation1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            setViewExpanded(whiteOperation1, false);
            setViewExpanded(whiteOperation2, false);
            setViewExpanded(whiteLeft, false);
            // Cases 7, and 4 when the order source is 0, swap this divided, flush row for an
            // undivided, padded one that holds rounded buttons.
            setDividersVisible(true);
            setOperationPadding(false);


            // Status codes without a case, for example 2, leave the baseline: fl_pack_opt visible
            // with every button hidden. Most actions open PackOffSellOrderDetailNewActivity with
            // the order and a type: 0 or 2 in case 4, 1 in case 3, 3 in case 30, 4 in cases 22 and
            // 23, and 6 in case 8.
            switch (orderBean.getStatus()) {
                case 0:
                    // A full-width black button opens PackOffSellStateActivity with type 1; this
                    // is the only case that passes no order.
                    blackOperation.setVisibility(View.VISIBLE);
                    blackOperation.setText("寄给只二");
                    blackOperation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackEvent("Event_ClickMailToGoShare");
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);
                            gotoActivityWithBundle(PackOffSellStateActivity.class, bundle);
                        }
                    });
                    break;
                case 1:
                    operationLayout.setVisibility(View.VISIBLE);
                    whiteOperation2.setVisibility(View.VISIBLE);
                    // The logistics screen gets the order's backId, not its product id, together
                    // with type 1.
                    whiteOperation2.setText("查看物流");
                    whiteOperation2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackEvent("Event_ClickDelivery");
                            Bundle bundle = new Bundle();
                            bundle.putLong("id", orderBean.getBackId());
                            bundle.putInt("type", 1);
                            gotoActivityWithBundle(CommonLogisticsInfoActivity.class, bundle);
                        }
                    });
                    break;
                case 3:
                    operationLayout.setVisibility(View.VISIBLE);
                    whiteOperation1.setVisibility(View.VISIBLE);
                    whiteOperation1.setText("鉴定结果");
                    whiteOperation1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("procId", orderBean.getId());
                            gotoActivityWithBundle(PackOffSellAuthResultActivity.class, bundle);
                        }
                    });

                    // The return button appears only when the order is not isStandards; the
                    // authentication-result button is always shown in this status.
                    if (!orderBean.isStandards()) {
                        blackRight.setVisibility(View.VISIBLE);
                        blackRight.setText("退回");
                        blackRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("order", orderBean);
                                bundle.putInt("type", 1);
                                gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
                            }
                        });
                    }
                    break;
                case 4:
                    operationLayout.setVisibility(View.VISIBLE);
                    // Order source 0 gets a single rounded black button that sends type 0. Any
                    // other source gets a plain white button that sends type 2.
                    if (orderBean.getSource() == 0) {
                        setDividersVisible(false);
                        setOperationPadding(true);
                        blackRight.setVisibility(View.VISIBLE);
                        blackRight.setBackgroundResource(R.drawable.btn_black_with_corners_bg);
                        blackRight.setText("定价");
                        blackRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                trackEvent("Event_ClickOffer");
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("order", orderBean);
                                bundle.putInt("type", 0);
                                gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
                            }
                        });
                    } else {
                        whiteOperation2.setVisibility(View.VISIBLE);
                        whiteOperation2.setText("调价");
                        whiteOperation2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                trackEvent("Event_ClickSetPrice");
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("order", orderBean);
                                bundle.putInt("type", 2);
                                gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
                            }
                        });
                    }
                    break;
                // The busiest status has five controls: the more icon opens showFeedbackDialog,
                // whiteLeft and whiteOperation1 call PriceAdjustHelper, and the badge button opens
                // the bargain list. The two helper buttons are then expanded to weight 1 so that
                // they split the width the fixed-size controls leave.
                case 5:
                    operationLayout.setVisibility(View.VISIBLE);
                    moreHandleIcon.setVisibility(View.VISIBLE);
                    moreHandleIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFeedbackDialog(orderBean);
                        }
                    });
                    whiteLeft.setVisibility(View.VISIBLE);
                    whiteLeft.setText("调价");
                    whiteLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackEvent("Event_ClickSetPrice");
                            priceAdjustHelper.adjustPrice(PackOffSellProductDetailActivity.this, orderBean);
                        }
                    });

                    whiteOperation1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.img_add_exposure_of_on_sale);
                    whiteOperation1.setText("加入特价");
                    whiteOperation1.setVisibility(View.VISIBLE);
                    whiteOperation1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            priceAdjustHelper.addToPromotion(PackOffSellProductDetailActivity.this, orderBean);
                            trackEvent("Event_ClickAddIntoPromotion");
                        }
                    });

                    // The badge number comes from the order's bargain amount, and the label is
                    // fixed text.
                    blackRightBadge.setBadgeNum(orderBean.getBargainAmount());
                    blackRightBadge.setText("查看议价");
                    blackRightBadge.setVisibility(View.VISIBLE);
                    blackRightBadgeLayout.setVisibility(View.VISIBLE);
                    blackRightBadgeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("procId", orderBean.getId());
                            bundle.putString("entrance", "宝贝动态");
                            gotoActivityWithBundle(PublishQueryBargainActivity.class, bundle);
                        }
                    });


                    setViewExpanded(whiteLeft, true);
                    setViewExpanded(whiteOperation1, true);
                    break;
                case 7:
                    operationLayout.setVisibility(View.VISIBLE);
                    setDividersVisible(false);
                    setOperationPadding(true);

                    // The cash-back button is added only while the order has not used the
                    // return-money gift. Its text is left-aligned, which is why the baseline
                    // resets gravity.
                    if (!orderBean.hasUseReturnMoneyGift()) {
                        whiteLeft.setVisibility(View.VISIBLE);
                        whiteLeft.setText("拿返现");
                        whiteLeft.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        whiteLeft.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                trackEvent("Event_ClickCashReturn");
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("order", orderBean);
                                gotoActivityWithBundle(UserCouponOfSellFilterActivity.class, bundle);
                            }
                        });
                    }

                    // The rounded black money button is shown in status 7 whether or not the
                    // cash-back button appears.
                    blackRight.setVisibility(View.VISIBLE);
                    blackRight.setBackgroundResource(R.drawable.btn_black_with_corners_bg);
                    blackRight.setText("查看钱款");
                    blackRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoActivity(UserWithdrawRecordActivity.class);
                            trackEvent("Event_ClickIncome");
                        }
                    });
                    break;
                case 8:
                    blackOperation.setVisibility(View.VISIBLE);
                    blackOperation.setText("处理下架");
                    blackOperation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("order", orderBean);
                            bundle.putInt("type", 6);
                            gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
                            trackEvent("Event_ClickReturn");
                        }
                    });
                    break;
                // Statuses 22 and 23 share the return-details button, but delete is offered only
                // for 23 with isDelete set. The type argument 0 passed to showDeleteDialog is not
                // read there.
                case 22:
                case 23:
                    operationLayout.setVisibility(View.VISIBLE);
                    whiteOperation2.setVisibility(View.VISIBLE);
                    whiteOperation2.setText("退回详情");
                    whiteOperation2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("order", orderBean);
                            bundle.putInt("type", 4);
                            gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
                            trackEvent("Event_ClickReturnDetails");
                        }
                    });

                    if (orderBean.getStatus() == 23 && orderBean.isDelete()) {
                        whiteOperation1.setVisibility(View.VISIBLE);
                        whiteOperation1.setText("删除");
                        whiteOperation1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDeleteDialog(0, orderBean.getId(), orderBean.getSource());
                            }
                        });
                    }
                    break;
                // A single black button re-opens payment with type 3; the view count stays hidden
                // for this status as well (see the browse-count line above).
                case 30:
                    blackOperation.setVisibility(View.VISIBLE);
                    blackOperation.setText("重新支付");
                    blackOperation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("order", orderBean);
                            bundle.putInt("type", 3);
                            gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
                            trackEvent("Event_ClickRepayment");
                        }
                    });
                    break;
            }
        } else {
            // The C2C branch needs c2cBtnsFragment, which initViews creates only when source is
            // 14. The fragment receives a fresh ProductLogInfoBean holding the same order object
            // and the response's return info.
            packOptLayout.setVisibility(View.GONE);
            c2cOptLayout.setVisibility(View.VISIBLE);
            ProductLogInfoBean logInfo = new ProductLogInfoBean();
            logInfo.setItem(orderBean);
            logInfo.setReturnInfo(logBean.getReturnInfo());
            c2cBtnsFragment.refreshOrder(logInfo);
        }
    }

    /**
     * The view must sit directly in a LinearLayout, because its params are cast to
     * LinearLayout.LayoutParams and edited in place. Collapsed means weight 0 with a fixed width
     * of 80dp; expanded means weight 1 with width 0, so the weight alone sizes the view.
     */
    private void setViewExpanded(View view, boolean expanded) {
        if (!expanded) {
            ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = 0;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).width = DensityUtils.dp2px(this, 80);
        } else {
            ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = 1;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).width = 0;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pack_off_sell_product_detail_layout;
    }

    @Override
    protected boolean enableSlide() {
        return true;
    }

    @Override
    public void loadData(boolean showLoading) {
        // Overlapping calls are dropped rather than queued; the flag is cleared in both callbacks,
        // so a failed load does not block later reloads.
        if (loading) {
            return;
        }
        loading = true;

        int type;
        // Log type is 2 for source 14; otherwise it is 0 for launch status 0 and 1 for any other
        // status. For example, source 3 with status 5 sends type 1.
        if (isFromSource14()) {
            type = 2;
        } else {
            type = status == 0 ? 0 : 1;
        }
        PackSellApi.getInstance().getProductLogs(procId, type, new HttpCallback<ResultObject>(this) {
            @Override
            public void onSuccess(ResultObject resultObject) {
                hideProcessDialog();
                loading = false;
                // The payload is cast straight to PackOffSellProductLogBean; binding runs before
                // setLoadViewSuccess, so the content is filled in before the success state is
                // shown.
                logBean = (PackOffSellProductLogBean) resultObject.getData();
                bindProductData();
                setLoadViewSuccess();
            }

            @Override
            public void onError(ErrorBean em) {
                loading = false;
                hideProcessDialog();
                // On failure the previous logBean and views are kept, with the load view set to
                // fail and the server message shown as a toast.
                setLoadViewFail();
                makeToast(em.getMsg());
            }
        });
    }

    /**
     * Lets onResume skip its first call, which comes as the page opens.
     */
    private boolean firstResume = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            return;
        }
        // Each later resume shows the loading state, then reloads after 500 ms through the header
        // icon's handler on the main thread. If a load is already running, loadData returns at
        // once and the running request settles the view state.
        setLoadViewLoading();
        headerLeftIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(true);
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        // The back event is tracked after super.onBackPressed() has already begun finishing the
        // page.
        super.onBackPressed();
        trackEvent("Event_ClickBack");
    }

    @Override
    public Map<String, String> getPageParam() {
        // This local status shadows the launch-status field and is "0" until an order is loaded.
        int status = 0;
        if (orderBean != null) {
            status = orderBean.getStatus();
        }
        return ParamBuilder.build().put("status", status + "").get();
    }

    /**
     * With no threadMode given, EventBus delivers on the thread that posted the event, whatever
     * the method's name.
     */
    @Subscribe
    public void onEventMainThread(OffSellEvent e) {
        if (orderBean == null) {
            return;
        }

        // Only an event for the shown product applies. It marks the order with onSale 1, hides the
        // price-change and black buttons, and replaces the rich new-tag description with the plain
        // product name, without reloading.
        if (orderBean.getId() == e.getProcId()) {
            orderBean.setOnSale(1);
            whiteOperation2.setVisibility(View.GONE);
            blackRight.setVisibility(View.GONE);
            if (logBean != null && logBean.getProcInfo() != null) {
                PackOffSellProductLogBean.ProductDetail product = logBean.getProcInfo();
                productDesc.setText(product.getName());
                productName.setText(product.getBrand());
            }
        }
    }

    /**
     * The procId and source parameters shadow the fields of the same names, and type is never
     * read. Confirming shows a progress dialog and calls deleteProduct. On success it posts
     * OrderRefreshEvent and closes this page; on error it shows the message and the page stays
     * open.
     */
    public void showDeleteDialog(int type, long procId, int source) {
        showCommonRemind(null, "删除宝贝？", "取消", null, "删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProcessDialog();
                PackDeleteApi.getInstance().deleteProduct(procId, source, new HttpCallback<ResultObject>(PackOffSellProductDetailActivity.this) {
                    @Override
                    public void onSuccess(ResultObject resultObject) {
                        hideProcessDialog();
                        makeToast("删除成功");
                        EventBus.getDefault().post(new OrderRefreshEvent());
                        AppManager.getInstance().finishActivity(PackOffSellProductDetailActivity.this);
                    }

                    @Override
                    public void onError(ErrorBean em) {
                        makeToast(em.getMsg());
                        hideProcessDialog();
                    }
                });
            }
        });
    }

    /**
     * Does nothing before initViews has bound operationLayout. When visible, dividers go at the
     * start and between children, but not at the end.
     */
    private void setDividersVisible(boolean visible) {
        if (operationLayout == null) {
            return;
        }

        if (visible) {
            operationLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING | LinearLayout.SHOW_DIVIDER_MIDDLE);
        } else {
            operationLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        }
    }

    private void setOperationPadding(boolean state) {
        if (operationLayout == null) {
            return;
        }

        // The padded mode insets the row by 16dp at the sides and 8dp at the top and bottom,
        // framing the rounded buttons used by statuses 4 and 7.
        if (state) {
            int paddingVertical = DensityUtils.dp2px(this, 8);
            int paddingHorizontal = DensityUtils.dp2px(this, 16);
            operationLayout.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        } else {
            operationLayout.setPadding(0, 0, 0, 0);
        }
    }

    private void showFeedbackDialog(PackSellListOrderBean order) {
        OperationMoreDialog dialog = new OperationMoreDialog(this, new OperationMoreDialog.Callback() {
            @Override
            public void onCorrectClick() {
                // Correction needs a loaded logBean and passes its procInfo, which may be null,
                // together with the order.
                if (logBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("product", logBean.getProcInfo());
                    bundle.putSerializable("order", order);
                    gotoActivityWithBundle(PackSellProductLogsCorrectActivity.class, bundle);
                    trackEvent("Event_ClickItemFeedback");
                }
            }

            @Override
            public void onRefundClick() {
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", order);
                // Refund opens the detail page with type 3, the same type that status 30's re-pay
                // button sends.
                bundle.putInt("type", 3);
                gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
                trackEvent("Event_ClickReturn");
            }
        }, true);
        dialog.show();
    }
}
