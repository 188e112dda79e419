/*
 * Shows the user's wish lists in a paged list with pull-to-refresh and load-more, fed by WishApi.
 * initView wires the views, builds the adapter on a worker thread, then attaches it on the UI
 * thread and starts the first load. loadData either replaces wishList (refresh) or appends to it
 * (next page), then updates the footer, the empty or fail views and the data listener; the
 * isLoading flag is shared by refresh, load-more and onResume. The EventBus registration in
 * beforeInitView pairs with unregister in onDestroy, and a WishRefreshEvent only marks the list
 * stale until the next onResume. Deletes remove the item by id and may offer, once, to recreate a
 * list from wishListParam.
 */
package com.veldelor.goods.ui.activity.collect;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.CreateWishBean;
import com.veldelor.goods.bean.ProductInfoBean;
import com.veldelor.goods.bean.WishListBean;
import com.veldelor.goods.bean.WishListLimitBean;
import com.veldelor.goods.bean.WishListParamBean;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailCopyActivity;
import com.veldelor.goods.ui.activity.wishlist.WishListCreateEditActivity;
import com.veldelor.goods.ui.activity.wishlist.WishListDetailActivity;
import com.veldelor.goods.ui.fragment.LoadDataBaseFragment;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.ThreadUtil;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import api.WishApi;

import app.ui.refresh.RefreshHeaderHelper;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.WishRefreshEvent;

/**
 * Adapter rows call back into the OperationListener methods below for look-more, edit, delete and
 * product taps.
 */
public class WishListFragment extends LoadDataBaseFragment implements WishItemView.OperationListener {

    private PtrFrameLayout refresh_layout;
    private LoadMoreRecyclerView wish_list;
    private TextView tv_goto_create_wish;
    private View v_bottom;

    private WishListAdapter wishListAdapter;
    private List<WishListBean> wishList;

    /**
     * Running sum of the dy values from the scroll listener, so it holds the total vertical scroll
     * in pixels since initView.
     */
    private int verticalOffset;

    /**
     * Last page loaded successfully; 0 before any load. Pages are 1-based, since a refresh asks
     * for page 1.
     */
    private int page = 0;
    private final int size = 10;
    private boolean isLoading;
    /**
     * Set by WishRefreshEvent and cleared in onResume when the reload actually starts.
     */
    private boolean needRefresh;

    /**
     * Read only by showAutoCreateDeleteWishList, which needs both this flag and wishListParam to
     * offer auto-creation.
     */
    private boolean isManagerWishList;
    private WishListParamBean wishListParam;
    private OnDataChangeListener onDataChangeListener;

    /**
     * Leaves isManagerWishList false and wishListParam null, so the auto-create prompt after a
     * delete never appears.
     */
    public static  WishListFragment newInstance(){
        Bundle bundle = new Bundle();
        WishListFragment fragment = new WishListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sets the fields directly on the instance rather than through an arguments Bundle.
     */
    public static  WishListFragment newInstance(boolean isManagerWishList, WishListParamBean wishListParam){
        WishListFragment fragment = new WishListFragment();
        fragment.isManagerWishList = isManagerWishList;
        fragment.wishListParam = wishListParam;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wish_list;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // Registered before the views are built; unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();

        refresh_layout = (PtrFrameLayout) findView(R.id.refresh_layout);
        wish_list = (LoadMoreRecyclerView) findView(R.id.wish_list);
        tv_goto_create_wish = (TextView) findView(R.id.tv_goto_create_wish);
        tv_goto_create_wish.setOnClickListener(this);
        v_bottom = (View) findView(R.id.v_bottom);

        wish_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Reaching the end asks for the page after the current one.
        wish_list.setLoadMoreListener(() -> loadData(false));
        wish_list.setOnScrollChangeListener(new LoadMoreRecyclerView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(RecyclerView view, int dx, int dy) {
                verticalOffset += dy;
            }
        });

        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Blocks a pull while any load runs, and passes wish_list as the content view so a
                // pull only starts when the list is scrolled to its top.
                return !isLoading && super.checkCanDoRefresh(frame, wish_list, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The load starts 200 ms after the pull is released.
                frame.postDelayed(this::doRefresh, 200);
            }

            private void doRefresh(){
                loadData(true);
            }
        });

        RefreshHeaderHelper.attachHeaderWithOptions(getContext(), refresh_layout, 0, true);

        // The adapter is built off the UI thread, then attached on it
        ThreadUtil.execute(() -> {
            wishListAdapter = new WishListAdapter(getContext());
            wishListAdapter.setOnOperationListener(this);
            // Posting back to wish_list runs this on the UI thread; the first loadData happens
            // only here, so wishListAdapter already exists when its callbacks use it.
            wish_list.post(() -> {
                wish_list.setAdapter(wishListAdapter);
                loadData(true);
            });
        });
    }

    @Override
    public void loadData(boolean isRefresh) {
        // A call made while a load runs is dropped, not queued.
        if(isLoading)return;
        isLoading = true;
        // Example: with page 2 loaded, load-more requests page 3; a refresh always requests page
        // 1.
        int requestPage = isRefresh ? 1 : page + 1;
        WishApi.getInstance().getWishList(requestPage, size, new HttpCallback<CommonArrayBean<WishListBean>>(this) {
            @Override
            public void onSuccess(Result<CommonArrayBean<WishListBean>> result) {
                isLoading = false;
                // page moves only on success, so a failed load-more retries the same page next
                // time.
                page = requestPage;
                CommonArrayBean<WishListBean> data = result.getData();
                List<WishListBean> list = data != null ? data.getList() : null;
                if(list == null) list = new ArrayList<>();
                wishList = wishList != null ? wishList : new ArrayList<>();
                if(isRefresh){
                    // On refresh the response list itself becomes wishList, discarding earlier
                    // pages.
                    wishList = list;
                }else {
                    wishList.addAll(list);
                }
                wishListAdapter.setData(wishList);
                if(isRefresh){
                    wish_list.setLoadingMore(false);
                    wish_list.notifyDataChanged();
                    // A full page of 10 suggests more remain; a page of 7 turns auto load-more
                    // off.
                    wish_list.setAutoLoadMoreEnable(ListUtils.size(list) >= size);
                }else {
                    wish_list.finishLoadMore(ListUtils.size(list) >= size);
                }
                // The no-more footer shows only when the last page was short and the whole list
                // holds more than 2 items; a refresh returning 2 items shows no footer.
                wish_list.setEnableNoMoreFooter(ListUtils.size(list) < size && ListUtils.size(wishList) > 2);
                refresh_layout.refreshComplete();
                refresh_layout.setEnabled(true);

                // The bottom view is visible only while the adapter holds no items.
                v_bottom.setVisibility(wishListAdapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);

                if(ListUtils.isEmpty(wishList)){
                    setLoadViewEmpty();
                }else {
                    setLoadViewSuccess();
                }
                if(onDataChangeListener != null){
                    onDataChangeListener.onDataChanged(!ListUtils.isEmpty(wishList));
                }
            }

            @Override
            public void onError(Result<CommonArrayBean<WishListBean>> result) {
                isLoading = false;
                v_bottom.setVisibility(View.INVISIBLE);
                refresh_layout.refreshComplete();
                refresh_layout.setEnabled(true);
                // finishLoadMore(true) keeps load-more enabled so scrolling can retry the failed
                // page.
                if(!isRefresh) wish_list.finishLoadMore(true);
                // The fail view replaces the list on a failed refresh, or when nothing is loaded
                // yet; a failed load-more over existing items keeps them shown.
                if(isRefresh || ListUtils.isEmpty(wishList)) setLoadViewFail();
            }

        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_goto_create_wish){
            checkWishListLimit();
        }
    }

    /**
     * Asks the server whether another list may be created before opening the create screen; a null
     * data object is treated as not allowed.
     */
    private void checkWishListLimit(){
        showProcessDialogMode();
        WishApi.getInstance().checkWishListLimit(new HttpCallback<WishListLimitBean>(this) {
            @Override
            public void onSuccess(Result<WishListLimitBean> result) {
                hideProcessDialog();
                WishListLimitBean data = result.getData();
                // Only an explicit allow opens the create screen and records the tracking event;
                // otherwise a limit-reached toast is shown.
                if(data != null && data.isAllowCreate()){
                    EventTracker.trackEvent("ObsessionsCreate");
                    gotoActivity(WishListCreateEditActivity.class);
                }else {
                    makeToast("心愿清单创建已达上限");
                }
            }

            @Override
            public void onError(Result<WishListLimitBean> result) {
                hideProcessDialog();
                makeToast(result.getMsg());
            }
        });
    }

    @Override
    public void onLookMore(WishListBean wishBean) {
        if(wishBean == null) return;
        Bundle bundle = new Bundle();
        // The detail screen gets the list id under the "wishId" key.
        bundle.putLong("wishId", wishBean.getWishListId());
        gotoActivityWithBundle(WishListDetailActivity.class, bundle);
    }

    @Override
    public void onEdit(WishListBean wishBean) {
        if(wishBean == null) return;
        Bundle bundle = new Bundle();
        bundle.putLong("wishId", wishBean.getWishListId());
        gotoActivityWithBundle(WishListCreateEditActivity.class, bundle);
    }

    /**
     * Set while a delete request runs so a second confirmation cannot send another request.
     */
    private boolean isDeleting;
    @Override
    public void onDelete(int position, WishListBean wishBean) {
        if(wishBean == null) return;
        // Deletion happens only from the confirm button's click handler; cancelling does nothing.
        showCommonRemindOfWarning(null, "确定删除心愿清单？", "取消",
                null, "删除",
                v -> {
                    deleteWish(position, wishBean);
                });
    }

    private void deleteWish(int position, WishListBean wishBean){
        if(isDeleting || wishBean == null) return;
        isDeleting = true;
        showProcessDialog();
        WishApi.getInstance().deleteWishList(wishBean.getWishListId(), new HttpCallback<Object>(this) {
            @Override
            public void onSuccess(Result<Object> result) {
                isDeleting = false;
                hideProcessDialog();
                makeToast("删除成功");
                // The list may have been replaced by a refresh since the tap, so the item is
                // looked up by its id.
                for(int i = 0; i < ListUtils.size(wishList); i++){
                    if(wishList.get(i).getWishListId() == wishBean.getWishListId()){
                        // Stops at the first match; if no item has that id, the list stays
                        // unchanged.
                        wishList.remove(i);
                        break;
                    }
                }
                wishListAdapter.setData(wishList);
                wish_list.notifyDataChanged();
                if(ListUtils.isEmpty(wishList)){
                    setLoadViewEmpty();
                }else {
                    setLoadViewSuccess();
                }

                // Runs after each successful delete, but the prompt can appear at most once per
                // fragment.
                showAutoCreateDeleteWishList();

                if(onDataChangeListener != null){
                    onDataChangeListener.onDataChanged(!ListUtils.isEmpty(wishList));
                }
            }

            @Override
            public void onError(Result<Object> result) {
                isDeleting = false;
                makeToast(result.getMsg());
                hideProcessDialog();
            }
        });
    }

    private void showAutoCreateDeleteWishList() {
        if(wishListParam != null && isManagerWishList){
            // Cleared before the dialog shows, so a later delete never offers auto-creation again,
            // whichever button is pressed.
            isManagerWishList = false;
            showCommonRemind(null, "是否自动创建刚才的选择？",
                    "暂不创建", null, "立即创建",
                    v -> {
                        WishApi.getInstance().createWishListByFilter(wishListParam.getKeyword(),
                                wishListParam.getWishName(),
                                wishListParam.getWishFilterStr(),
                                wishListParam.getSourceType(),
                                new HttpCallback<CreateWishBean>(WishListFragment.this) {
                                    @Override
                                    public void onSuccess(Result<CreateWishBean> result) {
                                        makeToast("创建成功");
                                        // A refresh loads the new list from page 1.
                                        loadData(true);
                                    }

                                    @Override
                                    public void onError(Result<CreateWishBean> result) {
                                        makeToast(result.getMsg());
                                    }
                                });
                    });
        }
    }

    @Override
    public void onProductClick(WishListBean wishBean, ProductInfoBean productBean) {
        if(productBean == null) return;
        Bundle bundle = new Bundle();
        bundle.putLong("productId", productBean.getProductId());
        bundle.putLong("wishId", wishBean.getWishListId());
        gotoActivityWithBundle(ProductDetailCopyActivity.class, bundle);
        // 埋点：心愿清单中点击商品事件
        String wishId = String.valueOf(wishBean.getWishListId());
        String productId = String.valueOf(productBean.getProductId());
        EventTracker.trackWishListProductClick(wishId, productId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(WishRefreshEvent event) {
        needRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A refresh requested while the fragment was away runs once here.
        if(needRefresh && !isLoading) {
            needRefresh = false;
            loadData(true);
        }
        // The flag stays set when a load is already running, so the refresh is not lost.
    }

    /**
     * Mode 0 shows v_bottom and reserves a 56 dp bottom margin under the list; any other mode
     * hides it and removes the margin. Does nothing until the adapter has been created.
     */
    public void setMode(int mode){
        if(wishListAdapter == null) return;
        wishListAdapter.setMode(mode);
        if(wish_list.getAdapter() != null) {
            wish_list.getAdapter().notifyDataSetChanged();
        }
        int margin = mode == 0 ? DensityUtils.dp2px(getContext(), 56) : 0;
        v_bottom.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) refresh_layout.getLayoutParams();
        params.bottomMargin = margin;
        refresh_layout.requestLayout();
        // The loading status layout gets the same margin so empty and fail views line up with the
        // list area.
        if(loadingStatusLayout != null){
            params = (ViewGroup.MarginLayoutParams) loadingStatusLayout.getLayoutParams();
            params.bottomMargin = margin;
            loadingStatusLayout.requestLayout();
        }
    }

    public void setOnDataChangeListener(OnDataChangeListener l){
        this.onDataChangeListener = l;
    }

    /**
     * The flag is true when wishList has at least one item; it is sent after each successful load
     * and delete.
     */
    public interface OnDataChangeListener{
        void onDataChanged(boolean isExistHasData);
    }
}
