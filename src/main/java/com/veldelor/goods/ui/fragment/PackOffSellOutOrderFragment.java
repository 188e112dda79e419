/*
 * Shows one paged list of sell orders, chosen by the integer `type`, with pull-to-refresh,
 * load-more and an action set for each row. loadData fetches 20 rows per page from
 * PackSellApi.getSaleList and either replaces or extends `orders`, which is then handed to the
 * adapter. statusUpData fetches everything already shown again in a single page-1 request. Row
 * buttons either open another screen with a Bundle built from the row or hand the work to an
 * agency, and the agency callbacks on this fragment call refresh(). Reloads requested from outside
 * (onRefresh, the promotion page reporting back) only set isNeedRefresh, which onResume or
 * setUserVisibleHint later use up. For some list types a Handler ticks once a second while the
 * page is visible so the adapter can redraw countdowns.
 */
package com.veldelor.goods.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.base.bean.JsCallObserverData;
import com.veldelor.goods.bean.PackSellCreateBean;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.live.livehome.livehome.LiveHomeActivity;
import com.veldelor.goods.ui.activity.ActivityCallDetailActivity;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.CommonLogisticsInfoActivity;
import com.veldelor.goods.ui.activity.ExchangeCouponActivity;
import com.veldelor.goods.ui.activity.HandleBargainActivity;
import com.veldelor.goods.ui.activity.PackOffSellAuthResultActivity;
import com.veldelor.goods.ui.activity.PackOffSellOrderDetailNewActivity;
import com.veldelor.goods.ui.activity.PackOffSellOutOrderActivity;
import com.veldelor.goods.ui.activity.PackOffSellUnPutawayActivity;
import com.veldelor.goods.ui.activity.PublishProductActivity;
import com.veldelor.goods.ui.activity.SFExpressOrderActivity;
import com.veldelor.goods.ui.activity.SFExpressOrderInfoActivity;
import com.veldelor.goods.ui.activity.UserCouponOfSellFilterActivity;
import com.veldelor.goods.ui.activity.express.CBCOrderExpressInfoActivity;
import com.veldelor.goods.ui.activity.express.CBCOrderPickUPActivity;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailCopyActivity;
import com.veldelor.goods.ui.activity.productlogs.PackOffSellProductDetailActivity;
import com.veldelor.goods.ui.activity.zhierprice.ZhierPriceActivity;
import com.veldelor.goods.ui.adapter.PackOffSellOutOrderRecycAdapter;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.ui.widget.dialog.MoreHandleDialog;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.weex.utils.GoToWeexPagerManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import agency.PackOffSellOutAgency;
import agency.PackOffSellOutCheckAgency;

import network.PackSellApi;

import event.RefreshEvent;

import app.ui.refresh.RefreshHeaderHelper;

/**
 * Serves as the reload listener of its host activity and as the callback through which
 * PackOffSellOutAgency reports finished actions.
 */
public class PackOffSellOutOrderFragment extends OptimizeLazyLoadDataFragment implements PackOffSellOutOrderActivity.RefreshListener, PackOffSellOutAgency.PackOffSellCallback {

    private static final String GO_TO_COMMENT = "RELOAD_SALE_LIST";// 增加促销页面关闭通知
    private boolean isOpen = false;//已打开促销页面

    private PtrFrameLayout refresh_layout;
    private LoadMoreRecyclerView list_order;
    private PackOffSellOutOrderRecycAdapter adapter;
    private List<PackSellListOrderBean> orders;
    /**
     * Built with this fragment as its callback, so the outcomes of its calls come back through the
     * overridden callback methods below.
     */
    private final PackOffSellOutAgency packOffSellOutAgency = new PackOffSellOutAgency(this);
    /**
     * Used for the discount and price-adjust row actions, each of which receives the host activity
     * cast to BaseActivity.
     */
    private final PackOffSellOutCheckAgency packOffSellOutCheckAgency = new PackOffSellOutCheckAgency();

    /**
     * True while a loadData request is in flight; any further loadData call during that time
     * returns at once instead of starting a second request.
     */
    private boolean isLoading = false;
    /**
     * Number of the last page loaded successfully, 0 before any. Load-more asks for page + 1, and
     * this only moves forward on success, so a failed load-more retries the same page.
     */
    private int page = 0;
    /**
     * Rows per page. loadData compares each page's size with the literal 20, which equals this
     * value, to decide whether more pages may exist.
     */
    private final int pageSize = 20;
    private int type;
    /**
     * Set just before this fragment posts its own RefreshEvent. The next onRefresh call then only
     * clears it and does not set isNeedRefresh.
     */
    private boolean sendSelf;
    /**
     * Pending-reload flag. Whichever of onResume or setUserVisibleHint sees it first while the
     * page is visible clears it, so only one of them reloads.
     */
    private boolean isNeedRefresh;
    /**
     * True while the one-second countdown chain is running, so setUserVisibleHint does not start a
     * second chain on top of it.
     */
    private boolean isLoop = false;
    /**
     * Never assigned in this class; getPageTitle appends it after a dash.
     */
    public String pageTitle;


    public static PackOffSellOutOrderFragment newInstance(int type) {
        Bundle args = new Bundle();
        PackOffSellOutOrderFragment fragment = new PackOffSellOutOrderFragment();
        args.putInt("type", type);
        fragment.setArguments(args);
        // `type` is kept in this field and in the arguments bundle, which onCreate reads back
        // after recreation. It selects the list fetched from getSaleList and whether countdowns run.
        fragment.type = type;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            // When the key is missing, the current field value serves as the default and is kept.
            type = getArguments().getInt("type", type);
        }
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pack_fg_sold_out_order;
    }


    @Override
    public void initView() {
        super.initView();

        setEmptyText(getString(R.string.sold_out_order_empty));
        refresh_layout = (PtrFrameLayout) findView(R.id.refresh_layout);
        list_order = (LoadMoreRecyclerView) findView(R.id.list_order);
        // The adapter is created here, so it is null until initView runs; the countdown handler
        // checks for that before using it.
        list_order.setAdapter(adapter = new PackOffSellOutOrderRecycAdapter(getContext()));
        list_order.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, rows are redrawn in place without animation when the data
        // changes.
        list_order.setItemAnimator(null);
        // Called by the list near its end. loadData(false) asks for the next page and does nothing
        // while another load is running.
        list_order.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });

        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh may start only when the list is already scrolled to its top.
                return !PtrDefaultHandler.canChildScrollUp(list_order);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload starts 500 ms after the pull. If a request is already in flight,
                // loadData returns at once, and that request's callback closes the header, since
                // both its error and success paths call refreshComplete.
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
                // While a refresh is running, the enabled state is left alone. Otherwise the
                // refresh layout is enabled only when the list cannot scroll further up.
                if (!refresh_layout.isRefreshing()) {
                    boolean isTop = !recyclerView.canScrollVertically(-1);
                    refresh_layout.setEnabled(isTop);
                }
            }
        });
        RefreshHeaderHelper.attachHeader(getContext(), refresh_layout);
        list_order.setEnableNoMoreFooter(true);
        // Each row action either opens a screen with a Bundle built from the row or passes the
        // work to one of the two agencies. For PackOffSellOrderDetailNewActivity the int under
        // "type" picks the mode: 0, 1, 3, 4, 5, 6, 7 and 8 are used below. Mode 3 is reached from
        // moreHandle, applyReturn and gotoRepay, and also from notToStandardPay, which forwards to
        // gotoRepay.
        adapter.setOnListener(new PackOffSellOutOrderRecycAdapter.OnListener() {
            @Override
            public void gotoConfirmPrice(final int position, final PackSellListOrderBean bean) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", bean);
                bundle.putInt("type", 0);
                gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
            }

            @Override
            public void autoResult(int position, PackSellListOrderBean bean) {
                Bundle bundle = new Bundle();
                bundle.putLong("procId", bean.getId());
                gotoActivityWithBundle(PackOffSellAuthResultActivity.class, bundle);
            }

            @Override
            public void gotoJoinPromotion(final int position, final PackSellListOrderBean bean) {
                PackSellListOrderBean.ConveneInfo conveneInfo = bean.getConveneInfo();
                // Falls back to 0 when the row has no convene info, so the promotion page is then
                // opened with the id "0".
                long systemConveneId = 0;
                if (null != conveneInfo) {
                    systemConveneId = conveneInfo.getSystemConveneId();
                }
                // Records that the promotion page was opened from this list; notifyObserver
                // schedules a reload only when this is set.
                isOpen = true;
                // The third argument is GO_TO_COMMENT, the same name that notifyObserver matches
                // when the page reports back.
                GoToWeexPagerManager.INSTANCE.gotoAddpromotion(requireContext(),systemConveneId + "",GO_TO_COMMENT);
                EventTracker.trackPromotionClick(String.valueOf(bean.getId()), bean.getPromotionTypeDesc(), String.valueOf(bean.getProductConveneId()),PackOffSellOutOrderFragment.this);
            }

            // Opens the same screen with the same two extras as gotoJoinLivePromotion.
            @Override
            public void gotoJoinActPromotion(final int position, final PackSellListOrderBean bean) {
                Bundle bundle = new Bundle();
                bundle.putLong("activityId", bean.getConveneId());
                bundle.putLong("productId", bean.getId());
                gotoActivityWithBundle(ActivityCallDetailActivity.class, bundle);
            }

            @Override
            public void gotoJoinLivePromotion(int position, PackSellListOrderBean bean) {
                Bundle bundle = new Bundle();
                bundle.putLong("activityId", bean.getConveneId());
                bundle.putLong("productId", bean.getId());
                gotoActivityWithBundle(ActivityCallDetailActivity.class, bundle);
            }

            @Override
            public void gotoJoinDiscount(int position, PackSellListOrderBean bean) {
                // The host activity is cast to BaseActivity, so this fragment has to sit in a
                // BaseActivity; any other host makes the cast throw ClassCastException.
                packOffSellOutCheckAgency.joinDiscount((BaseActivity) getActivity(), bean);
            }

            @Override
            public void gotoAdjustPrice(int position, PackSellListOrderBean bean) {
                packOffSellOutCheckAgency.adjustPrice((BaseActivity) getActivity(), bean);
            }

            @Override
            public void resellAdjustPrice(int position, PackSellListOrderBean bean) {
                packOffSellOutCheckAgency.resellAdjustPrice((BaseActivity) getActivity(), bean);
            }

            @Override
            public void gotoExpireConfirmReturn(int position, PackSellListOrderBean bean) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", bean);
                bundle.putInt("type", 7);
                gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
            }

            @Override
            public void gotoRenewalOrReturn(int position, PackSellListOrderBean bean) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", bean);
                bundle.putInt("type", 6);
                gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
            }

            @Override
            public void gotoGiveUp(int position, PackSellListOrderBean bean) {
                packOffSellOutAgency.giveUp(bean.getId());
            }

            @Override
            public void lookDeliver(int position, PackSellListOrderBean bean, long orderId, int orderStatus) {
                Bundle bundle = new Bundle();
                // The id and status come from the adapter's extra arguments, not from the row
                // bean.
                bundle.putLong("id", orderId);
                bundle.putInt("type", orderStatus);
                gotoActivityWithBundle(CommonLogisticsInfoActivity.class, bundle);
            }

            @Override
            public void gotoUnPutaway() {
                gotoActivity(PackOffSellUnPutawayActivity.class);
            }

            @Override
            public void gotoProductDetail(int position, PackSellListOrderBean bean) {
                Bundle bundle = new Bundle();
                bundle.putLong("productId", bean.getId());
                gotoActivityWithBundle(ProductDetailCopyActivity.class, bundle);
            }

            @Override
            public void onItemClick(int position, PackSellListOrderBean bean) {
                Bundle bundle = new Bundle();
                bundle.putLong("procId", bean.getId());
                bundle.putInt("status", bean.getStatus());
                bundle.putInt("source", bean.getSource());
                gotoActivityWithBundle(PackOffSellProductDetailActivity.class, bundle);
            }

            @Override
            public void gotoSendOut(int position, PackSellListOrderBean bean) {
                // The row is not used; the sent-goods page opens with the fixed argument 0.
                GoToWeexPagerManager.INSTANCE.gotoBeSent(requireContext(),0);
            }

            @Override
            public void gotoZhierPrice(int position, PackSellListOrderBean bean) {
                PackSellListOrderBean.PlatformControlPrice controlPrice = bean.getPlatformControlPrice();
                // A row without platform control price counts as not joined. The same flag goes
                // into the Bundle and picks which of the two tracking events fires.
                boolean isJoin = null != controlPrice && controlPrice.isJoin();
                Bundle bundle = new Bundle();
                bundle.putLong("procId", bean.getId());
                bundle.putBoolean("isJoined", isJoin);
                gotoActivityWithBundle(ZhierPriceActivity.class, bundle);
                if (!isJoin) {
                    EventTracker.trackZhierPriceUnjoined(String.valueOf(bean.getId()));
                } else {
                    EventTracker.trackZhierPriceJoined(String.valueOf(bean.getId()));
                }
            }

            @Override
            public void gotoLiveHome(int position, PackSellListOrderBean bean) {
                Bundle bundle = new Bundle();
                bundle.putLong("sceneId", bean.getSceneId());
                gotoActivityWithBundle(LiveHomeActivity.class, bundle);
            }

            @Override
            public void gotoGetReturnMoney(int position, PackSellListOrderBean bean) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", bean);
                gotoActivityWithBundle(UserCouponOfSellFilterActivity.class, bundle);
            }

            @Override
            public void lookDetail(int position, PackSellListOrderBean bean) {
                // Does exactly what tapping the row does.
                onItemClick(position, bean);
            }

            @Override
            public void notToStandardPay(int position, PackSellListOrderBean bean) {
                // Ends on the same detail screen in mode 3 as applyReturn.
                gotoRepay(position, bean);
            }

            @Override
            public void moreHandle(int position, PackSellListOrderBean bean) {
                // Cancelling does nothing; only confirming opens the detail screen, in mode 3.
                new MoreHandleDialog(getActivity(), new MoreHandleDialog.OnMoreHandleListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", bean);
                        bundle.putInt("type", 3);
                        gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
                    }
                }, false).show();
            }

            @Override
            public void applyReturn(int position, PackSellListOrderBean bean) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", bean);
                bundle.putInt("type", 3);
                gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
            }

            @Override
            public void gotoRepay(int position, PackSellListOrderBean bean) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", bean);
                bundle.putInt("type", 3);
                gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
            }

            @Override
            public void exchangeCoupon(int position, PackSellListOrderBean bean) {
                Bundle bundle = new Bundle();
                bundle.putLong("productId", bean.getId());
                gotoActivityWithBundle(ExchangeCouponActivity.class, bundle);
            }

            @Override
            public void lookTradeProcess(int position, PackSellListOrderBean bean) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", bean);
                bundle.putInt("type", 5);
                gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
            }

            @Override
            public void lookIncomeMoney(int position, PackSellListOrderBean bean) {
                packOffSellOutAgency.lookIncomeMoney(bean.getOrderId(), bean.getId());
            }

            @Override
            public void lookReturnDetail(int position, PackSellListOrderBean bean) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", bean);
                bundle.putInt("type", 4);
                gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
            }

            @Override
            public void c2cReSale(int position, PackSellListOrderBean bean) {
                // The row position is passed to the agency together with the product id.
                packOffSellOutAgency.reSale(position, bean.getId());
            }
            @Override
            public void expireResell(int position, PackSellListOrderBean bean) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", bean);
                bundle.putInt("type", 8);
                gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
            }

            @Override
            public void gotoConfirmReturn(int position, PackSellListOrderBean bean) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", bean);
                bundle.putInt("type", 1);
                gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
            }

            @Override
            public void c2cUndercarriage(int position, PackSellListOrderBean bean) {
                packOffSellOutAgency.undercarriage(bean.isOpBargain(), position, bean.getId());
            }

            @Override
            public void c2cDelete(int position, PackSellListOrderBean bean) {
                packOffSellOutAgency.deleteOrder(position, bean.getId(),bean.getSource());
            }

            @Override
            public void c2cLookBargain(int position, PackSellListOrderBean bean) {
                Bundle bundle = new Bundle();
                bundle.putLong("procId", bean.getId());
                bundle.putString("from",bean.getItemStatusDesc());
                gotoActivityWithBundle(HandleBargainActivity.class, bundle);
            }

            @Override
            public void c2cEditProduct(int position, PackSellListOrderBean bean) {
                Bundle bundle = new Bundle();
                bundle.putLong("productId", bean.getId());
                gotoActivityWithBundle(PublishProductActivity.class, bundle);
            }

            @Override
            public void c2cGotoExpressInfo(int position, PackSellListOrderBean bean) {
                Bundle bundle = new Bundle();
                bundle.putLong("appointId", bean.getAppointId());
                bundle.putLong("orderId", bean.getOrderId());
                // An order id of 0 or less selects the CBC express screen, and any positive id
                // selects the SF screen. For example, orderId 0 opens CBCOrderExpressInfoActivity
                // and orderId 9 opens SFExpressOrderInfoActivity, both with the same two extras.
                if (bean.getOrderId() <= 0) {
                    gotoActivityWithBundle(CBCOrderExpressInfoActivity.class, bundle);
                } else {
                    gotoActivityWithBundle(SFExpressOrderInfoActivity.class, bundle);
                }
            }

            @Override
            public void c2cGotoOrderExpress(int position, PackSellListOrderBean bean) {
                // Wraps the row in a one-element product list that goes to the pickup screens. The
                // row id is stored as cartId and the row's type as the category name.
                PackSellCreateBean.Product product = new PackSellCreateBean.Product();
                product.setImages(bean.getImages());
                product.setCartId(bean.getId());
                product.setBrandName(bean.getBrand());
                product.setCategoryName(bean.getType());
                ArrayList<PackSellCreateBean.Product> productList = new ArrayList<>();
                productList.add(product);

                Bundle bundle = new Bundle();
                bundle.putLong("orderId", bean.getOrderId());
                bundle.putSerializable("productList", productList);
                // Uses the same split as c2cGotoExpressInfo: an order id of 0 or less opens the
                // CBC pickup screen, and otherwise the SF order screen opens.
                if (bean.getOrderId() <= 0) {
                    gotoActivityWithBundle(CBCOrderPickUPActivity.class, bundle);
                } else {
                    gotoActivityWithBundle(SFExpressOrderActivity.class, bundle);
                }
            }

            @Override
            public void c2cCancelDeliver(int position, PackSellListOrderBean bean) {
                packOffSellOutAgency.cancelDeliver(position,bean.getOrderId());
            }

            @Override
            public void lookIncomeMoneyByDeliver(int position, PackSellListOrderBean bean) {
                // Makes the same agency call as lookIncomeMoney.
                packOffSellOutAgency.lookIncomeMoney(bean.getOrderId(), bean.getId());
            }
        });
    }

    @Override
    public String getPageTitle() {
        // Appends pageTitle after a dash. If the field was never set, string concatenation writes
        // "null" in its place.
        return super.getPageTitle() + "-" + pageTitle;
    }

    @Override
    public void loadData(boolean isRefresh) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // A refresh asks for page 1, and load-more asks for the page after the last one loaded.
        // For example, with page 2 and 40 rows shown, load-more requests page 3.
        final int p = isRefresh ? 1 : page + 1;
        PackSellApi.getInstance().getSaleList(p, pageSize, type, new HttpCallback<ResultObject>(this) {

            @Override
            public void error(ErrorBean error) {
                // A failure leaves orders and page unchanged, shows the failure view and a toast,
                // and stops both the load-more spinner and the pull header.
                isLoading = false;
                list_order.setLoadingMore(false);
                hideProcessDialog();
                setLoadViewFail();
                makeToast(error.getMsg());
                refresh_layout.refreshComplete();
            }

            @Override
            public void success(ResultObject resultObject) {
                isLoading = false;
                hideProcessDialog();
                page = p;
                // The data is cast without a check, and a null list is handled as an empty page.
                List<PackSellListOrderBean> list = (List<PackSellListOrderBean>) resultObject.getData();
                if (list == null) {
                    list = new ArrayList<>();
                }
                // A refresh replaces the whole list, while load-more appends the new page to the
                // existing one.
                if (isRefresh) {
                    orders = list;
                } else {
                    orders.addAll(list);
                }

                adapter.setOrderList(orders);

                // A page of exactly 20 rows means more may exist, so auto load-more stays on; a
                // shorter page, including an empty one, turns it off. For example, a page of 20
                // rows keeps paging, and a page of 13 rows ends it.
                if (isRefresh) {
                    list_order.setLoadingMore(false);
                    list_order.notifyDataChanged();
                    list_order.setAutoLoadMoreEnable(ListUtils.getSize(list) == 20);
                } else {
                    list_order.finishLoadMore(ListUtils.getSize(list) == 20);
                }
                // The no-more footer is shown only once the list holds at least three rows.
                list_order.setEnableNoMoreFooter(ListUtils.getSize(orders) >= 3);
                refresh_layout.refreshComplete();
                // The empty view depends on the whole accumulated list, not on the last page
                // alone.
                if (!ListUtils.isEmpty(orders)) {
                    setLoadViewSuccess();
                } else {
                    setLoadViewEmpty();
                }
            }
        });

    }

    // 按已加载的条数（最多300条）重新拉取第一页
    private void statusUpData() {
        int size ;
        if (ListUtils.isEmpty(orders)) size = 20;
        else{
            size= orders.size();
        }
        // Reloads page 1 with a page size covering the rows already loaded, rounded up to whole
        // pages, so the rows shown so far are fetched again in one request. For example, 45 loaded
        // rows give one request of 60 and 350 give 300. With nothing loaded yet, 20 are asked for.
        size = size>300?300:size;
        size = (size + pageSize - 1) / pageSize * pageSize;
        // Kept so the success path can tell whether the server returned as many rows as were asked
        // for.
        final int requested = size;
        PackSellApi.getInstance().getSaleList(1, size, type, new HttpCallback<ResultObject>(this) {

            @Override
            public void error(ErrorBean error) {
                // Failure is handled the same way as in loadData's error path, and the current
                // list stays in place.
                isLoading = false;
                list_order.setLoadingMore(false);
                hideProcessDialog();
                setLoadViewFail();
                makeToast(error.getMsg());
                refresh_layout.refreshComplete();
            }

            @Override
            public void success(ResultObject resultObject) {
                isLoading = false;
                hideProcessDialog();
                List<PackSellListOrderBean> list = (List<PackSellListOrderBean>) resultObject.getData();
                if (list == null) {
                    list = new ArrayList<>();
                }
                // After this reload, the list is treated as if the whole pages it holds had been
                // loaded.
                page = ListUtils.getSize(list) / pageSize;
                orders = list;
                adapter.setOrderList(orders);
                list_order.setLoadingMore(false);
                list_order.notifyDataChanged();
                // Auto load-more stays on only if the server filled the whole request, for example
                // 60 of 60; 45 of 60 turns it off.
                list_order.setAutoLoadMoreEnable(ListUtils.getSize(list) == requested);
                list_order.setEnableNoMoreFooter(ListUtils.getSize(orders) >= 3);
                refresh_layout.refreshComplete();
                if (!ListUtils.isEmpty(orders)) {
                    setLoadViewSuccess();
                } else {
                    setLoadViewEmpty();
                }
            }
        });
    }

    @Override
    public void deleteOrderSuccess(int position, long productId) {
        // Removes the row at the position the action started from, then tells the list to redraw.
        // The adapter last received this list through setOrderList.
        orders.remove(position);
        list_order.notifyDataChanged();
        // sendSelf is set before the event is posted, so the following onRefresh call does not
        // schedule a second reload.
        sendSelf = true;
        EventBus.getDefault().post(new RefreshEvent());
    }

    @Override
    public void refreshData() {
        // Runs the same full reload that follows an agency action.
        refresh();
    }

    private void refresh() {
        // The flag has to be set before posting, so that onRefresh finds it already true.
        sendSelf = true;
        EventBus.getDefault().post(new RefreshEvent());
        // Scrolls to the top before page 1 is requested, so the view starts at the first rows that
        // come back.
        scrollListToTop();
        loadData(true);
    }

    @Override
    public void onRefresh() {
        // A call that this fragment did not cause schedules a reload for when the page is next
        // resumed or shown. A call it caused only clears sendSelf.
        if (!sendSelf) {
            isNeedRefresh = true;
        }
        sendSelf = false;
    }

    @Override
    public void c2cUndercarriageSuccess(int position, long productId) {
        refresh();
    }

    @Override
    public void c2cPutOnSaleSuccess(int position, long productId) {
        refresh();
    }

    @Override
    public void c2cCancelDeliver(int position, long orderId) {
        refresh();
    }

    @Override
    public void notifyObserver(JsCallObserverData jsCallObserverData) {
        super.notifyObserver(jsCallObserverData);
        // Reacts only to the name GO_TO_COMMENT and only after gotoJoinPromotion opened the page.
        // Clearing isOpen means a repeated notification schedules no second reload.
        if (jsCallObserverData.getName().equals(GO_TO_COMMENT)) {
            if (isOpen) {
                isOpen = false;
                isNeedRefresh = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, a pending reload goes through statusUpData, which fetches as many rows as
        // were already loaded (up to 300) instead of dropping back to one page.
        if (getUserVisibleHint() && isNeedRefresh) {
            isNeedRefresh = false;
            statusUpData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible with a pending reload jumps to the top and loads page 1 only.
        if (isVisibleToUser && isNeedRefresh) {
            isNeedRefresh = false;
            scrollListToTop();
            loadData(true);
        }
        // Starts the once-a-second countdown only for list types that have one, only when the page
        // is shown, and only if no tick chain is already running.
        if (hasCountDownTime() && isVisibleToUser && !isLoop) {
            handler.sendEmptyMessage(1);
        }
    }


    // 这些列表类型需要显示倒计时
    private boolean hasCountDownTime() {
        switch (type) {
            case 0:
            case 8:
            case 15:
            case 5:
            case 10:
                return true;
        }
        return false;
    }

    private void scrollListToTop() {
        // list_order is null before initView runs, for example when setUserVisibleHint is called
        // before the view exists.
        if (null != list_order) {
            list_order.scrollToPosition(0);
        }
    }

    // 页面可见时每秒刷新一次倒计时
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once the fragment is destroyed, the chain ends without scheduling another tick.
            if (isDestroy()) return;
            if (msg.what == 1) {
                // When the page is hidden, the chain ends and isLoop is cleared, so the next
                // setUserVisibleHint(true) can start the loop again.
                if (!getUserVisibleHint()){
                    isLoop = false;
                    return;
                }
                isLoop = true;
                if (null != adapter) adapter.refreshCountDown();
                // Each tick schedules the next one a second later, so the loop keeps going until
                // the page is hidden or destroyed.
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };


}
