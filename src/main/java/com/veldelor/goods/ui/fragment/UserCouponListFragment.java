/*
 * Shows the signed-in user's coupons in a list, loading purchase coupons when type is 1 and resale
 * coupons for any other type, each from a different API. The type travels through both the field
 * and the fragment arguments, so it is known right after newInstance and again after the system
 * recreates the fragment. loadData uses isLoading to make sure only one request runs at a time,
 * then calls one of two loaders. Their callbacks clear the flag, fill the adapter and switch the
 * load view to success, empty or failure. The fragment registers with EventBus in beforeInitView
 * and unregisters in onDestroy; while registered, a RefreshEvent shows a progress dialog and
 * reloads.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.StatisticsHelper;
import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;
import com.veldelor.goods.ui.activity.BindReturnBrokerProductActivity;
import com.veldelor.goods.ui.activity.SellReturnMoneySelectProductActivity;
import com.veldelor.goods.ui.adapter.UserCouponListLookAdapter;
import com.veldelor.goods.ui.router.ActivityRouter;
import com.veldelor.goods.util.AccountUtils;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import api.GiftApi;
import event.RefreshEvent;
import network.UserApi;

public class UserCouponListFragment extends LoadDataBaseFragment {
    /**
     * Values for the type argument: 1 selects the purchase-coupon loader in loadData, and any
     * other value selects the resale loader.
     */
    public static final int TYPE_BUY = 1;
    public static final int TYPE_SELL = 2;

    private ListView list_coupon;
    private UserCouponListLookAdapter lookAdapter;
    private List<UserGiftBean> userGifts;
    private int type;
    /**
     * Set when a request starts and cleared in the success and failure callbacks of both loaders;
     * while it is true, loadData ignores further calls.
     */
    private boolean isLoading;

    public static UserCouponListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        UserCouponListFragment fragment = new UserCouponListFragment();
        fragment.setArguments(args);
        // Assigned directly as well, so type is correct before onCreate runs; the copy in
        // arguments is what survives recreation.
        fragment.type = type;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field value is the default, so a missing key keeps what newInstance set,
            // or 0 on a bare instance.
            type = getArguments().getInt("type", type);
        }
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // Matched by unregister in onDestroy, so events stop reaching the fragment once it is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_user_coupon_list;
    }

    @Override
    public String getPageTitle() {
        return type == 1 ? "我的优惠券-购物优惠券" : "我的优惠券-卖闲置优惠券";
    }

    @Override
    public void initView() {
        super.initView();
        setEmptyText(type == 1 ? "暂无购物优惠券" : "暂无卖闲置优惠券");
        list_coupon = findView(R.id.list_coupon, ListView.class);
        lookAdapter = new UserCouponListLookAdapter(list_coupon, 0);
        list_coupon.setAdapter(lookAdapter);
        lookAdapter.setOnListener(new UserCouponListLookAdapter.OnListener() {
            @Override
            public void gotoSelectProduct(UserGiftBean gift) {
                Bundle bundle = new Bundle();
                bundle.putLong("couponId", gift.getId());
                gotoActivityWithBundle(SellReturnMoneySelectProductActivity.class, bundle);
            }

            @Override
            public void gotoBindProduct(UserGiftBean gift) {
                // Binding is offered only when isButtonCanUse is true; otherwise the user sees a
                // toast, and there is no navigation or tracking.
                if (!gift.isButtonCanUse()){
                    makeToast("未到绑定时间");
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("couponId", gift.getId());
                    gotoActivityWithBundle(BindReturnBrokerProductActivity.class, bundle);

                    StatisticsHelper.trackBindClick();
                }
            }

            @Override
            public void gotoProductLogs(int type, long cpn_id, int status) {
                // A type of 0 opens the full product list with an empty argument; any other type
                // opens the product for cpn_id, passed as a string.
                if (type == 0) {
                    AccountUtils.INSTANCE.openAllProducts(UserCouponListFragment.this.requireContext(), "");
                } else {
                    AccountUtils.INSTANCE.openProduct(UserCouponListFragment.this.requireContext(), cpn_id+"", null);
                }
            }

            @Override
            public void gotoUse(UserGiftBean gift) {
                ActivityRouter.open(getActivity(),gift.getLink());
                // Tracking happens after the link has been routed, using the gift's getBth_id
                // value as a string and its name.
                StatisticsHelper.trackCouponUse(UserCouponListFragment.this, gift.getBth_id()+"", gift.getName());
            }
        });
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean init) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (type == 1) {
            loadBuyCoupon();
        } else {
            loadSellCoupon();
        }
    }

    private void loadBuyCoupon() {
        // The type passed here is always 1. getData is cast unchecked to a list of UserGiftBean.
        UserApi.getInstance().getUserGifts(type, "", 0, 0, new HttpCallback<ResultObject>(this) {

            @Override
            public void onFailure(ErrorBean error) {
                hideProcessDialog();
                isLoading = false;
                setLoadViewFail();
                makeToast(error.getMsg());
            }

            @Override
            public void onSuccess(ResultObject result) {
                hideProcessDialog();
                isLoading = false;
                userGifts = (List<UserGiftBean>) result.getData();
                if (userGifts == null) {
                    userGifts = new ArrayList<>();
                }
                // Usable coupons first, sorted by expiry; the others are appended afterwards
                List<UserGiftBean> removeGifts = new ArrayList<>();
                // Non-zero statuses are collected first and removed afterwards, because removing
                // inside the for-each would throw ConcurrentModificationException. Example:
                // statuses [1,0,2,0] give the two status-0 gifts ordered by expiry, then the
                // status-1 gift, then the status-2 gift, in their server order.
                for (UserGiftBean gift : userGifts) {
                    if (gift.getStatus() != 0) {
                        removeGifts.add(gift);
                    }
                }
                userGifts.removeAll(removeGifts);
                // Only the status-0 gifts are sorted, earliest expiry first.
                Collections.sort(userGifts,new ExpireDateComparator());
                userGifts.addAll(removeGifts);

                lookAdapter.setItems(userGifts);
                if (!ListUtils.isEmpty(userGifts)) {
                    setLoadViewSuccess();
                } else {
                    setLoadViewEmpty();
                }
            }
        });
    }

    private void loadSellCoupon() {
        // Resale coupons are shown in server order, with no status split or sorting.
        GiftApi.getInstance().getUserGifts(0, 0, 1, new ResultCallback<List<UserGiftBean>>(this) {
            @Override
            public void onSuccess(Result<List<UserGiftBean>> result) {
                hideProcessDialog();
                isLoading = false;
                userGifts = result.getData();
                if (userGifts == null) {
                    userGifts = new ArrayList<>();
                }
                lookAdapter.setItems(userGifts);
                if (!ListUtils.isEmpty(userGifts)) {
                    setLoadViewSuccess();
                } else {
                    setLoadViewEmpty();
                }
            }

            @Override
            public void onError(Result<List<UserGiftBean>> error) {
                hideProcessDialog();
                isLoading = false;
                setLoadViewFail();
                makeToast(error.getMsg());
            }
        });
    }

    public void refreshData() {
        // list_coupon is null until initView runs, so a refresh requested before the view exists
        // is ignored.
        if (list_coupon == null) {
            return;
        }
        loadData(true);
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // The loaders' callbacks hide this dialog. If a request is already in flight, loadData
        // returns at once and the dialog stays up until that request's callback hides it.
        showProcessDialog();
        loadData(true);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Orders gifts by ascending expire date. It compares with < and > instead of subtracting, so
     * large values cannot overflow an int result; for example, 100 against 200 gives -1.
     */
    private class ExpireDateComparator implements Comparator<UserGiftBean> {

        @Override
        public int compare(UserGiftBean o1, UserGiftBean o2) {
            if (o1.getExpireDate()>o2.getExpireDate()){
                return 1;
            }
            if (o1.getExpireDate()<o2.getExpireDate()){
                return -1;
            }
            return 0;
        }
    }
}
