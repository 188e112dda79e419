/*
 * Shows one status-filtered list of the user's purchase orders with pull-to-refresh and load-more,
 * and runs order actions from the list rows. loadData requests pages through getBuyOrderList and
 * flags orders that contain a returned item. The adapter callbacks either open detail, logistics,
 * payment, comment and resale screens, or send cancel, delete, confirm-receipt, refund and
 * urge-delivery requests, most of them behind a confirmation dialog. The sendSelf and
 * isNeedRefresh flags decide whether an onDelete or onRefresh notification leads to a reload,
 * which happens once the page is visible, in setUserVisibleHint or in onResume. A Handler ticks
 * the adapter's countdowns once a second for statuses -1 and 0.
 */
package com.veldelor.goods.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.base.bean.JsCallObserverData;
import com.veldelor.goods.bean.BuyProductBean;
import com.veldelor.goods.bean.PlayInfo;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.ui.activity.BuyOrderActivity;
import com.veldelor.goods.ui.activity.BuyOrderDetailActivity;
import com.veldelor.goods.ui.activity.CommonLogisticsInfoActivity;
import com.veldelor.goods.ui.activity.onekeysell.OneKeySellActivity;
import com.veldelor.goods.ui.adapter.NewBuyOrderWithStatusAdapter;
import com.veldelor.goods.ui.router.Router;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.play.PlayManager;

import app.model.PayOrderType;
import app.ui.refresh.RefreshHeaderHelper;
import network.OrderApi;
import network.OrderCheckApi;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.veldelor.goods.event.CartRefreshEvent;
import event.OrderDeletedEvent;
import event.OrderChangedEvent;

public class BuyOrderWithStatusFragment extends LoadDataBaseFragment implements BuyOrderActivity.RefreshListener {
    /**
     * This class never assigns title, so getPageTitle appends whatever was set from outside, or
     * the text "null" when nothing was set.
     */
    public String title;
    private PtrFrameLayout refresh_layout;
    private LoadMoreRecyclerView list_order;
    private NewBuyOrderWithStatusAdapter adapter;
    /**
     * The status filter sent with every list request. Values -1 and 0 also start the countdown
     * loop, and -1 keeps a confirmed order in the list with status 3 instead of removing it.
     */
    private int orderStatus;
    /**
     * Holds every loaded page in display order and is handed to the adapter after each load. A
     * page-1 response replaces this reference outright, so it can become null when the server
     * returns no data.
     */
    private List<BuyProductBean> buyProducts = new ArrayList<>();
    /**
     * The number of the last page loaded successfully. It starts at 0, so the first load-more asks
     * for page 1, and it only moves forward in loadData's success callback.
     */
    private int page = 0;
    private int pageSize = 10;
    /**
     * Drops any loadData call made while a request is outstanding. Both loadData callbacks clear
     * it.
     */
    private boolean isLoading = false;


    /**
     * Stores the status both in the arguments and in the field. Arguments survive re-creation of
     * the fragment, while the field does not.
     */
    public static BuyOrderWithStatusFragment newInstance(int orderStatus) {
        Bundle args = new Bundle();
        args.putInt("orderStatus", orderStatus);
        BuyOrderWithStatusFragment fragment = new BuyOrderWithStatusFragment();
        fragment.setArguments(args);
        fragment.orderStatus = orderStatus;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field value is the default when the arguments lack the key.
            orderStatus = getArguments().getInt("orderStatus", orderStatus);
        }
    }

    @Override
    public String getPageTitle() {
        return super.getPageTitle() + "-" + title;
    }


    // Ticks the list countdowns once a second while the page is visible
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Stops ticking once the fragment is destroyed. onDestroy also removes any queued
            // messages.
            if (isDestroy()) {
                return;
            }
            if (message.what == 1) {
                // While the page is hidden, no new tick is posted, so the loop stops and isLoop
                // becomes false. setUserVisibleHint can then restart it.
                if (!getUserVisibleHint()) {
                    isLoop = false;
                } else {
                    isLoop = true;
                    adapter.refreshCountdown();
                    // Removing pending ticks before rescheduling keeps at most one tick queued, so
                    // an extra sendEmptyMessage(1) cannot double the rate.
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    };

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buy_order_with_status;
    }

    @Override
    public void initView() {
        super.initView();
        setEmptyText(getString(R.string.buy_order_empty));
        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        list_order = findView(R.id.list_order, LoadMoreRecyclerView.class);
        adapter = new NewBuyOrderWithStatusAdapter(getContext());
        list_order.setAdapter(adapter);
        list_order.setLayoutManager(new LinearLayoutManager(getContext()));
        list_order.setItemAnimator(null);
        list_order.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh may start only when the list cannot scroll further up, meaning
                // it is at the top.
                return !PtrDefaultHandler.canChildScrollUp(list_order);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The page-1 reload starts 500 ms after the refresh header begins.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                    }
                }, 500);
            }
        });
        list_order.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The refresh layout is enabled only when the list is at its top. The state is
                // left alone while a refresh runs.
                if (!refresh_layout.isRefreshing()) {
                    boolean curEnable = !recyclerView.canScrollVertically(-1);
                    refresh_layout.setEnabled(curEnable);
                }
            }
        });

        RefreshHeaderHelper.attachHeader(getContext(), refresh_layout);

        adapter.setOnListener(new NewBuyOrderWithStatusAdapter.OnListener() {
            @Override
            public void onItemClick(BuyProductBean product) {
                Bundle bundle = new Bundle();
                bundle.putLong("orderId", product.getId());
                gotoActivityWithBundle(BuyOrderDetailActivity.class, bundle);
            }

            @Override
            public void onToPayPager(BuyProductBean bean) {
                // The order sn is passed twice, the item count comes from ListUtils.size of the
                // order's items, and the pay type is the new-order type. The remaining constants
                // are positional arguments of PlayInfo.
                PlayInfo playInfo = new PlayInfo(0, bean.getId(), bean.getSn(), ListUtils.size(bean.getItem()), PayOrderType.PAY_ORDER_TYPE_NEW.getType(), bean.getSn(), bean.getCountdown(), false, true, bean.getPayModel());
                PlayManager.PayNavigator.openPayPage((AppCompatActivity) requireActivity(), playInfo, 0, 0, 0, "", null);
            }

            @Override
            public void onSubpurchase(BuyProductBean product, int position) {
                checkSubpurchase(product);
            }

            @Override
            public void onApplyReturn(BuyProductBean product, int position) {
                open_apply_refund_dialog(product);
            }

            @Override
            public void onCancelOrder(BuyProductBean bean, int position) {
                cancelOrder(bean);
            }

            @Override
            public void onClickComment(BuyProductBean bean) {
                // A button value of 1 records a write-comment click, and any other value records a
                // view-comments click.
                if (bean.getOrderEvaluationButton() == 1) {
                    EventTracker.track("CommentsClick", bean.getId() + "");
                } else {
                    EventTracker.track("ViewCommentsClick", bean.getId() + "");
                }
                // Marks that the comment page was opened from here, so that a later GO_TO_COMMENT
                // notification in notifyObserver counts and onResume reloads the list.
                oepnWeb = true;
                Router.open(requireContext(), bean.getOrderEvaluationButtonRouter(), GO_TO_COMMENT);
            }


            @Override
            public void lookLogistics(BuyProductBean bean, int position) {
                Bundle bundle = new Bundle();
                bundle.putLong("id", bean.getId());
                // Opens the logistics screen for this order with a type of 2.
                bundle.putInt("type", 2);
                gotoActivityWithBundle(CommonLogisticsInfoActivity.class, bundle);
            }

            @Override
            public void gotoOrderDetail(BuyProductBean bean, long orderBackId, int position) {
                Bundle bundle = new Bundle();
                bundle.putLong("orderId", bean.getId());
                gotoActivityWithBundle(BuyOrderDetailActivity.class, bundle);
            }

            @Override
            public void confirmReceiverGoods(BuyProductBean bean, int position) {
                openConfirmReceiver(bean, position);
            }

            @Override
            public void onCountDownEnd() {
                // When a countdown reaches zero, the list reloads from page 1 behind a progress
                // dialog, which both loadData callbacks hide.
                showProcessDialog();
                loadData(true);
            }

            @Override
            public void deleteOrder(BuyProductBean product, int position) {
                openDeleteRemind(position, product);
            }

            @Override
            public void onUrgeDeliver(BuyProductBean product, int position) {
                if (product == null) {
                    return;
                }
                urgeDeliver(product.getId());
            }
        });
    }

    @Override
    public void loadData(final boolean isRefresh) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // A refresh always asks for page 1, and a load-more asks for the page after the last one
        // loaded. For example, after pages 1 and 2, page is 2 and load-more requests page 3.
        final int nextPage = isRefresh ? 1 : page + 1;
        OrderApi.getInstance().getBuyOrderList(nextPage, pageSize, orderStatus, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                // On error page is not advanced, so the next load-more requests the same page
                // again.
                hideProcessDialog();
                list_order.setLoadingMore(false);
                isLoading = false;
                makeToast(error.getMsg());

                refresh_layout.refreshComplete();
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject data) {
                hideProcessDialog();
                isLoading = false;
                List<BuyProductBean> buyProductBeans = (List<BuyProductBean>) data.getData();
                if (!ListUtils.isEmpty(buyProductBeans)) {

                    for (BuyProductBean buyProductBean : buyProductBeans) {

                        List<BuyProductBean.ProductItemBean> productItemBeans = buyProductBean.getItem();
                        if (!ListUtils.isEmpty(productItemBeans)) {
                            for (BuyProductBean.ProductItemBean productItemBean : productItemBeans) {

                                // An order is flagged hasReturn when any of its items has a
                                // positive returnId, and the loop stops at the first match. This
                                // code only ever sets the flag to true.
                                if (productItemBean.getReturnId() > 0) {
                                    buyProductBean.setHasReturn(true);
                                    break;
                                }
                            }
                        }
                    }

                }
                // The page advances only here, after a successful response.
                page = nextPage;
                // Page 1 replaces the whole list with the response. Later pages are appended only
                // when the response is non-null.
                if (page == 1) {
                    buyProducts = buyProductBeans;
                } else {
                    if (buyProductBeans != null) {
                        buyProducts.addAll(buyProductBeans);
                    }
                }
                adapter.setProducts(buyProducts);
                // Both branches treat a full page as a sign that more may exist. With pageSize 10,
                // 10 orders keep auto load-more on, and 7 orders turn it off.
                if (isRefresh) {
                    list_order.setLoadingMore(false);
                    list_order.notifyDataChanged();
                    list_order.setAutoLoadMoreEnable(ListUtils.size(buyProductBeans) == pageSize);
                } else {
                    list_order.notifyMoreFinish(ListUtils.size(buyProductBeans) == pageSize);
                }
                // Shows the no-more footer only when the last response held at least 3 orders. For
                // example, 2 orders hide it and 5 show it.
                list_order.setEnableNoMoreFooter(ListUtils.size(buyProductBeans) >= 3);

                refresh_layout.refreshComplete();
                // The empty or success state depends on the whole accumulated list, not on the
                // last page alone.
                if (!ListUtils.isEmpty(buyProducts)) {
                    setLoadViewSuccess();
                } else {
                    setLoadViewEmpty();
                }
            }
        });
    }


    /**
     * Set to true just before this fragment posts OrderDeletedEvent or OrderChangedEvent. The next
     * onDelete or onRefresh call is then taken as its own echo and does not mark a reload. Either
     * call resets it.
     */
    private boolean sendSelf;
    /**
     * A pending reload. Whichever runs first consumes it: setUserVisibleHint scrolls to the top
     * and reloads page 1, and onResume reloads everything shown through statusUpData.
     */
    private boolean isNeedRefresh;

    @Override
    public void onDelete() {
        if (!sendSelf) {
            isNeedRefresh = true;
        }
        sendSelf = false;
    }

    @Override
    public void onRefresh() {
        if (!sendSelf) {
            isNeedRefresh = true;
        }
        sendSelf = false;
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Removes every queued tick so the countdown handler does not run after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    /**
     * Ignores repeated taps on the confirm button while a cancel request is outstanding. Both
     * callbacks clear it.
     */
    private boolean isCanceling = false;

    private void cancelOrder(final BuyProductBean product) {
        if (product == null) {
            return;
        }
        showCommonRemind(null, "确定取消该订单？", "再想想", null, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanceling) {
                    return;
                }
                isCanceling = true;
                showProcessDialogMode();
                OrderApi.getInstance().cancelOrder(product.getId(), new HttpCallback<ResultObject>(BuyOrderWithStatusFragment.this) {
                    @Override
                    public void error(ErrorBean error) {
                        isCanceling = false;
                        hideProcessDialog();
                        makeToast(error.getMsg());
                    }

                    @Override
                    public void success(ResultObject data) {
                        isCanceling = false;
                        hideProcessDialog();
                        makeToast("订单已取消");
                        // After a cancel, page 1 reloads and the cart is asked to refresh through
                        // CartRefreshEvent.
                        loadData(true);
                        EventBus.getDefault().post(new CartRefreshEvent());
                    }
                });
            }
        });
    }


    private boolean oepnWeb = false;
    /**
     * Serves both as the request code passed to Router.open and as the event name matched in
     * notifyObserver.
     */
    private static String GO_TO_COMMENT = "orderEvaluateSuccessEvent";
    private boolean isCommentRefresh = false;

    @Override
    public void notifyObserver(JsCallObserverData data) {
        super.notifyObserver(data);
        // A matching name counts only when this fragment opened the comment page. Clearing oepnWeb
        // makes a single reload happen, in onResume.
        if (data.getName().equals(GO_TO_COMMENT)) {
            if (oepnWeb) {
                oepnWeb = false;
                isCommentRefresh = true;
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible with a reload pending, it scrolls to the top and reloads
        // page 1. Clearing the flag first stops onResume from reloading a second time.
        if (isVisibleToUser && isNeedRefresh) {
            isNeedRefresh = false;
            scrollListToTop();
            loadData(true);
        }
        if (isVisibleToUser) {
            // Starts the countdown loop only for statuses -1 and 0. isLoop prevents a second start
            // while a loop is running.
            if (orderStatus == -1 || orderStatus == 0) {
                if (!isLoop) {
                    handler.sendEmptyMessage(1);
                }
            }
        }
    }

    private boolean isDeleting;

    /**
     * position is unused. The order is removed from the loaded list by object equality instead of
     * by index.
     */
    private void deleteOrder(int position, BuyProductBean product) {
        if (product == null) {
            return;
        }
        if (isDeleting) {
            return;
        }
        isDeleting = true;
        showProcessDialogMode();
        OrderApi.getInstance().deleteOrder(product.getId(), new HttpCallback<ResultObject>(BuyOrderWithStatusFragment.this) {

            @Override
            public void error(ErrorBean error) {
                isDeleting = false;
                hideProcessDialog();
                makeToast(error.getMsg() + "");
            }

            @Override
            public void success(ResultObject data) {
                isDeleting = false;
                hideProcessDialog();
                // A successful delete removes the row locally without reloading, then sets
                // sendSelf before posting OrderDeletedEvent.
                if (!ListUtils.isEmpty(buyProducts)) {
                    buyProducts.remove(product);
                    list_order.notifyDataChanged();
                }
                sendSelf = true;
                EventBus.getDefault().post(new OrderDeletedEvent());
            }
        });
    }

    private boolean isConfirming;

    private void confirm_receiver_goods(BuyProductBean product, int position) {
        if (product == null) {
            return;
        }
        // Ignores repeated confirmations while a confirm-receipt request is outstanding.
        if (isConfirming) {
            return;
        }
        isConfirming = true;
        showProcessDialogMode();
        OrderApi.getInstance().confirmReceive(product.getId(), new HttpCallback<ResultObject>(BuyOrderWithStatusFragment.this) {
            @Override
            public void error(ErrorBean error) {
                isConfirming = false;
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject data) {
                isConfirming = false;
                hideProcessDialog();
                makeToast("签收成功");
                // In the status -1 list the order stays visible with its status set to 3. In every
                // other list the order is removed.
                if (orderStatus == -1) {
                    product.setStatus(3);
                } else {
                    if (!ListUtils.isEmpty(buyProducts)) {
                        buyProducts.remove(product);
                    }
                }
                list_order.notifyDataChanged();
                sendSelf = true;
                EventBus.getDefault().post(new OrderChangedEvent());
            }
        });
    }

    /**
     * Shows a confirm-receipt dialog, and its confirm button sends the request. position is passed
     * through but not used.
     */
    private void openConfirmReceiver(final BuyProductBean product, final int position) {
        showCommonRemind(null, "确认收货？", "取消", null, "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirm_receiver_goods(product, position);
                    }
                });
    }

    /**
     * Shows a warning-style dialog, and only its delete button sends the delete request.
     */
    private void openDeleteRemind(final int position, final BuyProductBean product) {
        showCommonRemindOfWarning(null, "确定删除订单？", "再想想", null, "删除",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder(position, product);
                    }
                });
    }

    /**
     * Shows a progress dialog for the urge-delivery request. On success it shows an information
     * dialog with a single acknowledge button and no click handler.
     */
    private void urgeDeliver(long orderId) {
        showProcessDialog();
        OrderApi.getInstance().urgeDeliver(orderId, new HttpCallback<ResultObject>(
                BuyOrderWithStatusFragment.this) {
            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject data) {
                hideProcessDialog();
                showCommonRemind("", "已向卖家发送发货提醒，同时易购也会定时帮你提醒卖家哦", "好的", null, null, null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the visible page reloads on resume. A comment result or a pending refresh both lead
        // to a single statusUpData call, and both flags are cleared first.
        if (getUserVisibleHint()) {
            if (isCommentRefresh || isNeedRefresh) {
                isNeedRefresh = false;
                isCommentRefresh = false;
                statusUpData();
            }
        }
    }


    private void scrollListToTop() {
        if (list_order != null) {
            list_order.scrollToPosition(0);
        }
    }


    // Reloads everything already shown in a single first-page request, capped at 300 items
    private void statusUpData() {
        // The request is sized to the number of orders already shown, so one first-page call
        // reloads all of them in place. For example, 25 shown gives size 25, 400 shown gives 300,
        // and a null or empty list gives 10.
        int pageSize = ListUtils.isEmpty(buyProducts) ? this.pageSize : buyProducts.size();
        if (pageSize > 300) {
            pageSize = 300;
        }
        // A final copy of the size is needed because the anonymous callback cannot read the local
        // pageSize, which is reassigned above.
        final int requestSize = pageSize;
        OrderApi.getInstance().getBuyOrderList(1, pageSize, orderStatus, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                list_order.setLoadingMore(false);
                isLoading = false;
                makeToast(error.getMsg());

                refresh_layout.refreshComplete();
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject data) {
                hideProcessDialog();
                isLoading = false;
                List<BuyProductBean> buyProductBeans = (List<BuyProductBean>) data.getData();

                if (!ListUtils.isEmpty(buyProductBeans)) {

                    for (BuyProductBean buyProductBean : buyProductBeans) {

                        List<BuyProductBean.ProductItemBean> productItemBeans = buyProductBean.getItem();
                        if (!ListUtils.isEmpty(productItemBeans)) {
                            for (BuyProductBean.ProductItemBean productItemBean : productItemBeans) {

                                if (productItemBean.getReturnId() > 0) {
                                    buyProductBean.setHasReturn(true);
                                    break;
                                }
                            }
                        }
                    }

                }
                // Replaces the list with the fresh first page, which may be null when the server
                // sends no data.
                buyProducts = buyProductBeans;
                adapter.setProducts(buyProducts);
                list_order.setLoadingMore(false);
                list_order.notifyDataChanged();
                // This compares against the local size used for the request, not the field
                // pageSize of 10.
                list_order.setAutoLoadMoreEnable(ListUtils.size(buyProductBeans) == requestSize);
                list_order.setEnableNoMoreFooter(ListUtils.size(buyProductBeans) >= 3);

                refresh_layout.refreshComplete();
                if (!ListUtils.isEmpty(buyProducts)) {
                    setLoadViewSuccess();
                } else {
                    setLoadViewEmpty();
                }

            }
        });
    }

    private void checkSubpurchase(final BuyProductBean product) {
        // Ignores repeated taps while a check is outstanding. The flag is tested before the null
        // check.
        if (checking) return;
        if (product == null) {
            return;
        }
        showProcessDialog();
        checking = true;
        UserBean userBean = AppConfig.user;
        // Sends user id 0 when no logged-in user object is present.
        long myUserId = userBean == null ? 0 : userBean.getId();
        OrderCheckApi.getInstance().checkSubPurchase(myUserId, product.getId(), new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                checking = false;
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject data) {
                // Only a successful check opens the resale screen for this order and records a
                // tracking event. An error only shows its message.
                hideProcessDialog();
                checking = false;

                Bundle bundle = new Bundle();
                bundle.putLong("orderId", product.getId());
                gotoActivityWithBundle(OneKeySellActivity.class, bundle);
                EventTracker.trackSubpurchase(BuyOrderWithStatusFragment.this);
            }
        });
    }

    private void open_apply_refund_dialog(final BuyProductBean bean) {
        String message = "如卖家发货，可能会出现申请失败的情况";
        // Non-C2C orders get a packing-stage warning instead of the seller-shipping warning, and
        // the confirm button label also depends on whether the order is C2C.
        if (!bean.isC2COrder()) {
            message = "商品打包出库中，可能会出现申请失败的情况";
        }
        String sure = bean.isC2COrder() ? "退款" : "确定";
        showCommonRemind("确定退款？", message, "再考虑一下", null, sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply_refund(bean);
            }
        });
    }

    private boolean isApplying;

    private void apply_refund(final BuyProductBean bean) {
        if (bean == null) {
            return;
        }
        // Ignores repeated refund requests while one is outstanding. On success, page 1 reloads so
        // the order shows its new state.
        if (isApplying) {
            return;
        }
        isApplying = true;
        showProcessDialog();
        OrderApi.getInstance().applyRefund(bean.getId(), new HttpCallback<ResultObject>(BuyOrderWithStatusFragment.this) {
            @Override
            public void error(ErrorBean error) {
                isApplying = false;
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject data) {
                isApplying = false;
                hideProcessDialog();
                makeToast("申请退款成功");
                loadData(true);
            }
        });
    }

    /**
     * True while the countdown handler keeps rescheduling itself. setUserVisibleHint reads it to
     * avoid a second loop.
     */
    private boolean isLoop = false;

    /**
     * True while a subpurchase check request is outstanding. Both callbacks clear it.
     */
    private boolean checking = false;


}
