/*
 * Loads a user's liked photos and videos page by page from UserApi and shows them in a six-column
 * grid that supports pull-to-refresh and scroll-to-load-more. Pulling down and reaching the end of
 * the list both call loadData, which a single isLoading flag keeps to one request at a time; a
 * refresh replaces likePhotos and a load-more appends to it, and the whole list is then handed to
 * the adapter. Paging state (page, pageSize) decides whether more pages are offered. After each
 * successful load the optional OnLoadOkListener receives the response title, and the load view
 * switches to success or empty.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.LikePhotoArrayBean;
import com.veldelor.goods.bean.LikePhotosBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.LikePhotoVideoPagerActivity;
import com.veldelor.goods.ui.adapter.LikePhotosRecycleAdapter;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.ListUtils;

import network.UserApi;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import app.ui.refresh.RefreshHeaderHelper;

import recycler.GridSpanSizeLookup;

public class LikeActPhotosFragment extends LoadDataBaseFragment{

    public static final int TYPE_ALL = 0;// 全部
    public static final int TYPE_PHOTOS = 1;// 照片
    public static final int TYPE_VIDEOS = 2;// 视频

    private static final int SPAN_COUNT = 6;

    /**
     * Accumulated result across pages: replaced on refresh, appended on load-more, and the same
     * list is passed to the adapter after each load.
     */
    private List<LikePhotosBean> likePhotos = null;

    private PtrFrameLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private LikePhotosRecycleAdapter photosRecycleAdapter;

    private int type;
    private long userId;
    private OnLoadOkListener onLoadListener;

    private boolean isLoading = false;
    /**
     * Last page that loaded successfully; 0 means none yet, so the first load-more asks for page
     * 1.
     */
    private int page = 0;
    private int pageSize = 10;

    /**
     * type and userId are set as fields and also kept in the argument Bundle. type goes both to
     * the list request and to the pager activity.
     */
    public static LikeActPhotosFragment newInstance(int type, long userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("userId", userId);
        LikeActPhotosFragment fragment = new LikeActPhotosFragment();
        fragment.setArguments(bundle);
        fragment.type = type;
        fragment.userId = userId;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_ptr_load_more_recycler_view;
    }

    @Override
    public void initView() {
        super.initView();
        // The argument Bundle outlives the fields set in newInstance when the system recreates the
        // fragment, so values are restored from it, with the current fields as fallback.
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type", type);
            userId = args.getLong("userId", userId);
        }
        refreshLayout = (PtrFrameLayout) findView(R.id.refreshLayout);
        recyclerView = (LoadMoreRecyclerView) findView(R.id.recyclerView);
        photosRecycleAdapter = new LikePhotosRecycleAdapter(getContext());
        recyclerView.setAdapter(photosRecycleAdapter);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(photosRecycleAdapter, layoutManager) {
            @Override
            public int getSpanSize(int position) {
                // Position 0, headers, footers and any position past the adapter's count take the
                // full six-column row.
                if (position == 0) {
                    return SPAN_COUNT;
                }

                if (position >= photosRecycleAdapter.getItemCount()) {
                    return SPAN_COUNT;
                }

                if (photosRecycleAdapter.isFooter(position)) {
                    return SPAN_COUNT;
                }

                if (photosRecycleAdapter.isHeader(position)) {
                    return SPAN_COUNT;
                }

                // With six columns, view type 102 spans 3 (two items per row), 103 spans 2 (three
                // per row), and any other type fills the row.
                int itemType = photosRecycleAdapter.getItemViewType(position);
                if(itemType == 102){
                    return 3;
                }
                if(itemType == 103){
                    return 2;
                }
                return SPAN_COUNT;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setEnableNoMoreFooter(true);
        recyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may only start once the list is scrolled to its top; otherwise the pull
                // scrolls the list.
                return !PtrDefaultHandler.canChildScrollUp(recyclerView);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The request starts 300 ms after the refresh begins; the header is completed in
                // either callback of loadData.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                    }
                }, 300);
            }
        });
        RefreshHeaderHelper.attachHeader(getContext(), refreshLayout);

        photosRecycleAdapter.setOnPhotoClickListener(new LikePhotosRecycleAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(String id, LikePhotosBean.LikePhotoBean photoBean) {
                Bundle bundle = new Bundle();
                bundle.putLong("userId", userId);
                bundle.putString("id", id);
                bundle.putString("itemId", photoBean.getItemId());
                // The pager gets this fragment's filter type (all, photos or videos) as itemType,
                // along with the clicked group id and item id.
                bundle.putInt("itemType", type);
                gotoActivityWithBundle(LikePhotoVideoPagerActivity.class, bundle);

                EventTracker.trackLikePhotoClick(photoBean.isVideo(), photoBean.getItemId());
            }
        });
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(final boolean isRefresh) {
        // Drops any call made while a request is in flight, so a refresh and a load-more never
        // overlap; both callbacks clear the flag.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // A refresh always asks for page 1; a load-more asks for the next page, e.g. after page 2
        // it asks for 3. page changes only on success, so a failed load-more retries the same
        // page.
        final int requestPage = isRefresh ? 1 : (page + 1);
        UserApi.getInstance().getLikePhotos(userId, type, requestPage, pageSize, new HttpCallback<ResultObject>(this){
            @Override
            public void error(ErrorBean errorBean) {
                isLoading = false;
                makeToast(errorBean.getMsg());
                hideProcessDialog();
                refreshLayout.refreshComplete();

                setLoadViewFail();
            }

            @Override
            public void success(ResultObject result) {
                isLoading = false;
                hideProcessDialog();
                page = requestPage;
                LikePhotoArrayBean bean = (LikePhotoArrayBean) result.getData();
                // Defaults to an empty list when the response has no data, so the append and the
                // size checks below still run.
                List<LikePhotosBean> photosBeans = new ArrayList<>();
                if(bean != null){
                    photosBeans = bean.getList();
                }
                if (isRefresh) {
                    likePhotos = photosBeans;
                } else {
                    likePhotos.addAll(photosBeans);
                }
                photosRecycleAdapter.setData(likePhotos);

                if (isRefresh) {
                    recyclerView.setLoadingMore(false);
                    recyclerView.loadMoreComplete();
                    // A full page (10 items with pageSize 10) means more may follow; a short page,
                    // e.g. 7 items, turns paging off.
                    recyclerView.setAutoLoadMoreEnable(ListUtils.size(photosBeans) == pageSize);
                } else {
                    recyclerView.setHasMore(ListUtils.size(photosBeans) == pageSize);
                }
                // The no-more footer is enabled only once the whole list holds at least 3 items.
                recyclerView.setEnableNoMoreFooter(ListUtils.size(likePhotos) >= 3);
                refreshLayout.refreshComplete();

                if(onLoadListener != null){
                    // The listener gets an empty title when the response carried no data.
                    String title = "";
                    if(bean != null){
                        title = bean.getTitle();
                    }
                    onLoadListener.onLoadOk(title);
                }

                if(!ListUtils.isEmpty(likePhotos)){
                    setLoadViewSuccess();
                }else{
                    setLoadViewEmpty();
                }
            }
        });
    }

    public void setOnLoadListener(OnLoadOkListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public interface OnLoadOkListener{
        void onLoadOk(String title);
    }
}
