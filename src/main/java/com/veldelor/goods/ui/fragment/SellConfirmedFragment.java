/*
 * Shows a confirmed sell order. `loadData` fetches the order by `sellId`, and `buildDetailList`
 * sorts its items into accepted and returned groups on a background thread. The handler then
 * brings control back to the main thread, where `bindStatusUi` fills in status, payment, totals,
 * address and the goods list. The order, the grouped list and the reject counter are fields
 * written by the worker thread, so binding waits for handler message 1 instead of running right
 * after the request. Binding ends by moving the bottom button bar out of this fragment's layout
 * into the host activity's floating container.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.UrlConfig;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.SellDetailBean;
import com.veldelor.goods.bean.SellDetailedBean;
import com.veldelor.goods.api.MessageApi;
import com.veldelor.goods.api.ProductApi;
import com.veldelor.goods.util.BackgroundExecutor;
import com.veldelor.goods.util.SellOrderTimeUtil;
import com.veldelor.goods.util.DuibaUtil;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.BankCardUtil;
import com.veldelor.goods.util.StringUtils;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.PhotoViewActivity;
import com.veldelor.goods.ui.activity.SellActivity;
import com.veldelor.goods.ui.activity.SellUserItemActivity;
import com.veldelor.goods.ui.activity.WebActivity;
import com.veldelor.goods.ui.adapter.SellDetailedListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖单确认后的详情页
 */
public class SellConfirmedFragment extends LoadDataBaseFragment {
    private TextView remindText;
    private TextView orderNumText;
    private TextView orderTimeText;
    private TextView orderStatusText;

    private LinearLayout payTypeLayout;
    private TextView payTypeLabelText;
    private ImageView payTypeIcon;
    private TextView payTypeText;
    private TextView receiverAccountText;
    private ExpandableListView goodsList;

    private SellDetailedListAdapter adapter;

    /**
     * Button bar declared in this fragment's layout. `moveBottomToFloat` later re-parents it into
     * `floatBottomLayout`, which belongs to the host activity, not to this fragment.
     */
    private LinearLayout bottomLayout;
    private TextView shareButton;
    private TextView duibaButton;
    private FrameLayout floatBottomLayout;
    //查看物流
    private TextView logisticsButton;


    private TextView totalIncomeText;
    private TextView totalLabelText;
    /**
     * Set directly by `newInstance` rather than read from the arguments. Both the detail request
     * and the logistics screen use this value.
     */
    private long sellId;
    private SellDetailBean sellDetail;
    private UserAddressFragment addressFragment;

    /**
     * Groups built by `buildDetailList`: accepted items (type 0) before returned items (type 1). A
     * group is left out when it has no items, so this holds zero, one or two entries.
     */
    private List<SellDetailedBean> detailedList = null;
    /**
     * Sum of the cost prices of accepted items, added to in `buildDetailList`.
     */
    private float costTotal;
    /**
     * Number of accepted items whose reject flag is 1. Only whether it is above zero reaches the
     * adapter.
     */
    private int rejectCount = 0;

    /**
     * Keeps the id in the field; the argument bundle it attaches stays empty.
     */
    public static SellConfirmedFragment newInstance(long sellId) {
        Bundle args = new Bundle();
        SellConfirmedFragment fragment = new SellConfirmedFragment();
        fragment.setArguments(args);
        fragment.sellId = sellId;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sell_confirmed_layout;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();

        // The header button belongs to the activity, so it is looked up there. Its clicks go to
        // this fragment's `onClick`, which opens the user's entered items only once `sellDetail`
        // has loaded.
        if (getActivity() != null) {
            TextView rightBt = (TextView) getActivity().findViewById(R.id.tv_header_right);
            rightBt.setOnClickListener(this);
            rightBt.setText("我的录入");
            rightBt.setVisibility(View.VISIBLE);
        }

        remindText = (TextView) rootView.findViewById(R.id.tv_header_remind);
        orderNumText = (TextView) rootView.findViewById(R.id.tv_order_num);
        orderTimeText = (TextView) rootView.findViewById(R.id.tv_order_time);
        orderStatusText = (TextView) rootView.findViewById(R.id.tv_order_status);
        orderNumText = (TextView) rootView.findViewById(R.id.tv_order_num);

        payTypeLayout = (LinearLayout) rootView.findViewById(R.id.ll_pay_or_receiver_type);
        payTypeLabelText = (TextView) rootView.findViewById(R.id.tv_pay_type_label);
        payTypeIcon = (ImageView) rootView.findViewById(R.id.iv_pay_type);
        payTypeText = (TextView) rootView.findViewById(R.id.tv_pay_type);
        receiverAccountText = (TextView) rootView.findViewById(R.id.tv_receiver_account_info);
        goodsList = (ExpandableListView) rootView.findViewById(R.id.list_data);

        bottomLayout = (LinearLayout) rootView.findViewById(R.id.fl_bottom);
        shareButton = (TextView) rootView.findViewById(R.id.btn_share);
        duibaButton = (TextView) rootView.findViewById(R.id.btn_goto_duiba);

        shareButton.setOnClickListener(this);
        duibaButton.setOnClickListener(this);

        goodsList.setAdapter(adapter = new SellDetailedListAdapter(getContext(), 1));
        goodsList.setGroupIndicator(null);
        goodsList.setFocusable(false);

        totalIncomeText = (TextView) rootView.findViewById(R.id.tv_total_income_money);
        totalLabelText = (TextView) rootView.findViewById(R.id.tv_total_label);

        //查看物流
        logisticsButton = (TextView)rootView.findViewById(R.id.tv_look_logistics);
        logisticsButton.setOnClickListener(this);

        // Picture taps open `PhotoViewActivity` with a one-image list at position 0. The product
        // picture uses the check image and shows a toast when that is empty. The refuse picture
        // passes `getImage` without that check.
        adapter.setOnListener(new SellDetailedListAdapter.OnListener() {
            @Override
            public void onClickProductPic(SellDetailBean.ScreenData screenData) {
                if(screenData != null) {
                    if (TextUtils.isEmpty(screenData.getCheckImage())) {
                        makeToast("无图片");
                    } else {
                        ArrayList<String> imageUrlList = new ArrayList<>();
                        imageUrlList.add(screenData.getCheckImage());
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("imgs", imageUrlList);
                        bundle.putInt("poi", 0);
                        gotoActivityWithBundle(PhotoViewActivity.class, bundle);
                    }
                }
            }
            @Override
            public void onClickRefusePic(SellDetailBean.ScreenData screenData) {
                if(screenData != null) {
                    ArrayList<String> imageUrlList = new ArrayList<>();
                    imageUrlList.add(screenData.getImage());
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("imgs", imageUrlList);
                    bundle.putInt("poi", 0);
                    gotoActivityWithBundle(PhotoViewActivity.class, bundle);
                }
            }
        });

        bottomLayout = (LinearLayout) rootView.findViewById(R.id.fl_bottom);
        // Found in the activity, not in `rootView`. If the host has no such view this is null and
        // `moveBottomToFloat` does nothing.
        floatBottomLayout = (FrameLayout) getActivity().findViewById(R.id.fl_float_bottom_view);
    }

    /**
     * The bar is removed from its current parent first, because a view can have only one parent
     * and `addView` rejects a child that still has one. When it is already in the floating
     * container it is removed and added back there.
     */
    private void moveBottomToFloat() {
        if (bottomLayout != null && floatBottomLayout != null) {
            ((ViewGroup) bottomLayout.getParent()).removeView(bottomLayout);
            floatBottomLayout.addView(bottomLayout);
            floatBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_right:
                if(sellDetail != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("sellDetail", sellDetail);
                    gotoActivityWithBundle(SellUserItemActivity.class, bundle);
                }
                break;
            case R.id.btn_share:
                // The share page is the configured base URL plus the link `MessageApi` returns for
                // a null argument. `needShare` 1 is passed on to `WebActivity`.
                String mShareUrl = UrlConfig.shareBaseUrl + MessageApi.getInstance().getShareLink((String) null);
                Bundle bundle = new Bundle();
                bundle.putString("url", mShareUrl);
                bundle.putInt("needShare", 1);
                gotoActivityWithBundle(WebActivity.class, bundle);
                break;

            case R.id.btn_goto_duiba:
                DuibaUtil.gotoDuiba(getActivity());
                break;
            case R.id.tv_look_logistics:
                Bundle bd = new Bundle();
                bd.putLong("sellId",sellId);
                bd.putInt("status",7);
                // Opens the order screen for this `sellId` with status 7.
                gotoActivityWithBundle(SellActivity.class, bd);
                break;
        }
    }

    @Override
    public void loadData(boolean showLoadingDlg) {
        // On success the order is stored and grouping starts in the background.
        // `setLoadViewSuccess` runs at once, before the grouped list exists, so the page content
        // is filled in later by the handler. On error only the failure view is shown.
        ProductApi.getInstance().getSellDetail(sellId, new HttpCallback(this) {
            @Override
            public void onSuccess(Object resultObject) {
                ResultObject result = (ResultObject) resultObject;
                sellDetail = (SellDetailBean) result.getData();
                buildDetailList();
                setLoadViewSuccess();
            }

            @Override
            public void onError(ErrorBean error) {
                setLoadViewFail();
            }
        });
    }

    private void buildDetailList() {
        if (sellDetail == null) {
            return;
        }

        // Runs off the main thread. Its results go into fields that are read only after message 1
        // reaches the handler on the main thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                detailedList = new ArrayList<>();

                List<SellDetailBean.ScreenData> acceptDetailArray = new ArrayList<>();
                List<SellDetailBean.ScreenData> returnDetailArray = new ArrayList<>();
                for (SellDetailBean.ScreenData screenData : sellDetail.getItem()) {
                    // `isReturn` 0 puts the item in the accepted group; any other value puts it in
                    // the returned group.
                    if (screenData.getIsReturn() == 0) {
                        // Items with reject 0 are inserted at the front and rejected ones
                        // appended, so rejected items end up last. Example: A (reject 0), B
                        // (reject 1), C (reject 0) gives [C, A, B], with non-rejected items in
                        // reverse arrival order.
                        acceptDetailArray.add(screenData.getReject() == 0 ? 0 : acceptDetailArray.size(), screenData);

                        // Only accepted items feed `costTotal` and `rejectCount`; returned items
                        // count toward neither.
                        costTotal += screenData.getCostPrice();
                        rejectCount = screenData.getReject() == 1 ? rejectCount + 1 : rejectCount;
                    } else {
                        returnDetailArray.add(screenData.getReject() == 0 ? 0 : returnDetailArray.size(), screenData);
                    }
                }

                if (!ListUtils.isEmpty(acceptDetailArray)) {
                    SellDetailedBean acceptDetail = new SellDetailedBean(0, acceptDetailArray);
                    detailedList.add(acceptDetail);
                }
                // When only returned items exist, their group ends up at index 0 of
                // `detailedList`.
                if (!ListUtils.isEmpty(returnDetailArray)) {
                    SellDetailedBean acceptDetail = new SellDetailedBean(1, returnDetailArray);
                    detailedList.add(acceptDetail);
                }

                // Hands control back to the main thread, since views may only be changed there.
                handler.sendEmptyMessage(1);
            }
        });

    }

    /**
     * Created without a looper argument, so it uses the looper of the thread that constructs the
     * fragment. Message 1 runs `bindStatusUi` there, and other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    bindStatusUi();
                    break;
                default:
                    break;
            }
        }
    };

    private void bindStatusUi() {
        // Skipped once the user has left the screen while the list was being built.
        if (sellDetail != null && isAdded()) {

            // Each handled status (16, 17, 18, 100) sets its own label, reminder and time line.
            // Any other status leaves those views as laid out.
            int status = sellDetail.getStatus();

            String orderNum = StringUtils.getFormatString(getContext(), R.string.sell_confirmed_order_num, sellDetail.getSn());
            orderNumText.setText(orderNum);

            if (status == 16) {
                //待收款
                orderStatusText.setText("待收款");

                remindText.setText(R.string.sell_confirmed_remind_no_pay_remind);
                remindText.setVisibility(View.VISIBLE);

                SellOrderTimeUtil.displaySellOrderTime(orderTimeText, R.string.sell_tv_order_confirmed_time, sellDetail, 16);
            } else if (status == 17) {
                //待退回
                orderStatusText.setText("待退回");

                remindText.setText(R.string.sell_confirmed_remind_backing_remind);
                remindText.setVisibility(View.VISIBLE);

                SellOrderTimeUtil.displaySellOrderTime(orderTimeText, R.string.sell_tv_order_confirmed_time, sellDetail, 17);
            } else if (status == 18) {
                //已退回
                orderStatusText.setText("已退回");

                remindText.setText(R.string.sell_confirmed_remind_returned_remind);
                remindText.setVisibility(View.VISIBLE);

                SellOrderTimeUtil.displaySellOrderTime(orderTimeText, R.string.sell_tv_order_returned_time, sellDetail, 18);
            } else if (status == 100) {
                // 已完成
                orderStatusText.setText("已完成");
                // For a completed order the reminder text is picked by the sign of `acceptPrice`,
                // but the view is then hidden, so the text is not shown.
                if (sellDetail.getAcceptPrice() >= 0) {
                    remindText.setText(R.string.sell_confirmed_remind_cash_pay_remind);
                } else {
                    remindText.setText(R.string.sell_confirmed_remind_backed_remind);
                }
                remindText.setVisibility(View.GONE);
                SellOrderTimeUtil.displaySellOrderTime(orderTimeText, R.string.sell_tv_order_completed_time, sellDetail, 100);
            }

            // The method comes from the payment side when the seller paid something, and otherwise
            // from the receiving account. Example: `payAmount` 0 with `accMethod` 3 gives 3, shown
            // as bank card.
            int payMethod;
            if (sellDetail.getPayAmount() > 0) {
                payMethod = sellDetail.getPayMethod();
            } else {
                payMethod = sellDetail.getAccMethod();
            }
            // Codes other than 1, 2, 3, 4 and 10 leave this label null.
            String paymentWay = null;
            if (payMethod == 1) {
                paymentWay = "二豆";
            } else if (payMethod == 2) {
                paymentWay = "支付宝";
            } else if (payMethod == 3) {
                paymentWay = "银行卡";
            } else if(payMethod == 4){
                paymentWay = "微信";
            } else if (payMethod == 10) {
                paymentWay = "钱包";
            }
            // Three cases follow: the seller paid (`payAmount` > 0), the seller receives
            // (`acceptPrice` >= 0), or neither. The last branch is reached only with `payAmount`
            // <= 0 and `acceptPrice` < 0, so only its `payAmount == 0` test can match. For
            // example, `payAmount` 0 and `acceptPrice` -5 hides the payment row, while both values
            // negative match no branch.
            if (sellDetail.getPayAmount() > 0) {
                payTypeLabelText.setText("支付方式");
                payTypeText.setText(paymentWay);
                // A completed order where the seller paid shows only the bottom bar's `duiba`
                // button, not the share button.
                if (status == 100) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.GONE);
                    duibaButton.setVisibility(View.VISIBLE);
                }
            } else if (sellDetail.getAcceptPrice() >= 0) {
                payTypeLabelText.setText("收款方式");
                // Only Alipay and bank card show the account holder line. Alipay shows the account
                // number unformatted; bank card shows the bank name as the method and a number
                // formatted by `BankCardUtil`.
                if (payMethod == 1) {
                    //二豆
                    payTypeText.setText(paymentWay);
                } else if (payMethod == 2) {
                    //支付宝
                    payTypeText.setText(paymentWay);
                    receiverAccountText.setText(sellDetail.getAccRealName() + " " + sellDetail.getAccBankNo());
                    receiverAccountText.setVisibility(View.VISIBLE);
                } else if (payMethod == 3) {
                    //银行卡
                    payTypeText.setText(sellDetail.getAccBankName());
                    receiverAccountText.setText(sellDetail.getAccRealName() + " " + BankCardUtil.formatBankNo(sellDetail.getAccBankNo()));
                    receiverAccountText.setVisibility(View.VISIBLE);
                } else if (payMethod == 4){
                    //微信
                    payTypeText.setText(paymentWay);
                }else if (payMethod == 10) {
                    //钱包
                    payTypeText.setText(paymentWay);
                }
                // A completed order with income shows both the share and `duiba` buttons.
                if (status == 100) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.VISIBLE);
                    duibaButton.setVisibility(View.VISIBLE);
                }
            } else if (sellDetail.getPayAmount() == 0 || sellDetail.getAcceptPrice() == 0) {
                payTypeLayout.setVisibility(View.GONE);
                if (status == 100) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.GONE);
                    duibaButton.setVisibility(View.VISIBLE);
                }
            }

            // The image level is the method code minus one, e.g. 3 gives level 2 and 10 gives
            // level 9.
            payTypeIcon.setImageLevel(payMethod - 1);

            bindPayInfo(payMethod);
            // The adapter gets the order's accepted and returned counts plus whether any accepted
            // item was rejected.
            adapter.setData(detailedList, sellDetail.getAcceptNum(), sellDetail.getReturnNum(), rejectCount > 0);

            // Every group is expanded so all items show without tapping a group header.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                goodsList.expandGroup(i);
            }
            moveBottomToFloat();
        }
    }

      /**
       * Shows the paid total when `payAmount` > 0, otherwise the income total when `acceptPrice`
       * >= 0. With neither, the total views keep their layout text. The `payType` argument is not
       * read. It then adds the address fragment and may show the logistics button.
       */
      private void bindPayInfo(int payType) {
            if (sellDetail.getPayAmount() > 0) {
                totalIncomeText.setText("¥" + PriceFormatter.format(sellDetail.getPayAmount()));
                totalLabelText.setText(R.string.sell_detailed_list_total_pay_money_label);
            } else if (sellDetail.getAcceptPrice() >= 0) {

                totalIncomeText.setText("¥" + PriceFormatter.format(sellDetail.getAcceptPrice()));
                totalLabelText.setText(R.string.sell_detailed_list_total_income_money_label_sell);

            }

            showAddressFragment();
          // Needs returned items, a return address and a status above 17. Among the statuses
          // handled above, that means 18 (returned) or 100 (completed).
          if(sellDetail != null && sellDetail.getReturnNum() > 0 && sellDetail.getAddress() != null && sellDetail.getStatus() > 17) {
              bottomLayout.setVisibility(View.VISIBLE);
              logisticsButton.setVisibility(View.VISIBLE);
          }

        }

    /**
     * Adds the address fragment only once; later binds keep the existing one. A missing address is
     * passed as null, and the last flag is true when the order has no returned items.
     */
    private void showAddressFragment() {
        if (addressFragment == null) {
            SellDetailBean.Address address = sellDetail.getAddress();
            AddressBean addressBean = null;
            if (address != null) {
                addressBean = new AddressBean();
                addressBean.setConsignee(address.getConsignee());
                addressBean.setRegionAddress(address.getAllAddress());
                addressBean.setMobile(address.getMobile());
            }

            addressFragment = UserAddressFragment.newInstance(addressBean,
                    getString(R.string.address_get_title), false, false,
                    sellDetail == null || sellDetail.getReturnNum() == 0);

            // `commitAllowingStateLoss` lets the transaction run even after the activity has saved
            // its state. In that case the transaction is lost if that state is later restored.
            getChildFragmentManager().beginTransaction().replace(R.id.fl_user_address_fragment, addressFragment).commitAllowingStateLoss();
        }
    }
}
