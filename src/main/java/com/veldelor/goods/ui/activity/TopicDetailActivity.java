/*
 * Shows one topic as a two-column staggered product grid with a header image, pull-to-refresh,
 * paged load-more, a back-to-top button and WeChat mini-program sharing. Both pull-to-refresh and
 * the load-more listener go through loadData, which uses a page counter and a busy flag so that
 * only one request runs at a time. A successful response replaces or extends the product list,
 * sets the title and header image, and tells the list whether more pages may follow. Scroll
 * listeners switch the refresh gesture and the float button on or off, and they re-run span
 * assignment so the staggered grid keeps no gaps.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.UrlConfig;
import com.veldelor.goods.bean.ProductListBean;
import com.veldelor.goods.bean.TopicDetailBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.ProductListGridAdapter;
import com.veldelor.goods.ui.widget.GridSpaceDecoration;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.ui.widget.SpaceItemDecoration;
import com.veldelor.goods.ui.widget.dialog.ShareDialog;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ShareHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zxing.R;

import network.OrderApi;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import app.ui.refresh.RefreshHeaderHelper;
public class TopicDetailActivity extends LoadDataBaseActivity {
    private long topicId;
    private TopicDetailBean topicDetail;

    private ImageView iv_header_left;
    private TextView tv_header_title;
    private ImageView iv_header_right;

    private PtrFrameLayout refresh_layout;
    private LoadMoreRecyclerView recyclerView;
    private StaggeredGridLayoutManager manager;
    private ImageView iv_float_btn;
    private ImageView topicImg;

    private ProductListGridAdapter adapter;
    private List<ProductListBean> products;
    /**
     * True while a request is in flight; loadData ignores new calls until success or error clears
     * it.
     */
    private boolean isLoading = false;
    private int pageSize = 20;
    /**
     * Last page loaded successfully; 0 before the first load, so the first load-more would ask for
     * page 1.
     */
    private int page = 0;

    private ShareDialog shareDialog;

    /**
     * Only reports the share outcome to the user as a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            makeToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            makeToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            makeToast("分享取消");
        }
    };

    /**
     * Ending the pull-to-refresh is posted through the recycler view, so it runs on a later
     * main-thread pass instead of inside the current callback.
     */
    private void onRefreshComplete() {
        if (refresh_layout != null && recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    refresh_layout.refreshComplete();
                }
            });
        }
    }

    @Override
    public void beforeInitView() {
        Bundle param = getParam();
        if (param != null) {
            // A missing id stays 0, and loadData then returns without any request.
            topicId = param.getLong("topicId");
        }
    }

    @Override
    public int getLayoutId() {
        return 2131558593;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();

        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        iv_header_right = findView(R.id.iv_header_right, ImageView.class);
        iv_header_right.setImageResource(R.mipmap.icon_header_share);
        iv_header_right.setVisibility(View.VISIBLE);

        iv_header_left.setOnClickListener(this);
        iv_header_right.setOnClickListener(this);

        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        recyclerView = findView(R.id.recycler_layout, LoadMoreRecyclerView.class);
        iv_float_btn = findView(R.id.iv_float_btn, ImageView.class);
        iv_float_btn.setOnClickListener(this);

        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        // Two decorations are stacked: this fixed spacing one, and the grid one added in
        // setLayoutManager.
        recyclerView.addItemDecoration(new SpaceItemDecoration(4));
        recyclerView.setEnableNoMoreFooter(true);
        recyclerView.setAdapter(adapter = new ProductListGridAdapter(this));
        // Both flags tell the adapter to use topic styling and to reserve position 0 for the
        // header view.
        adapter.isTopicStyle = true;
        adapter.hasHeader = true;

        recyclerView.setHeaderEnable(true);
        recyclerView.setHeaderLayoutId(2131559319);
        recyclerView.setHeaderCreateCallback(new LoadMoreRecyclerView.HeaderCreateCallback() {
            @Override
            public void onHeaderCreated(View header) {
                // The header image view is captured when the header is created, and showTopicImg
                // draws into it.
                topicImg = header.findViewById(R.id.iv_topic_img);
            }
        });

        recyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });

        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });
        RefreshHeaderHelper.attachHeader(getApplicationContext(), refresh_layout);
        //滑动监听
        recyclerView.setOnScrollChangeListener(new LoadMoreRecyclerView.OnScrollChangeListener() {
            private int floatBtnThreshold = 4;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstPosition = getScrollPosition();
                // The back-to-top button appears once the first visible position reaches 4 and
                // hides again above that.
                iv_float_btn.setVisibility(firstPosition >= floatBtnThreshold ? View.VISIBLE : View.GONE);

                // Near the top, span assignments are reset so the staggered columns re-balance;
                // GAP_HANDLING_NONE never does this by itself.
                if (firstPosition <= 1) {
                    if (manager != null)
                        manager.invalidateSpanAssignments();
                }

                // Pull-to-refresh is enabled only when the list cannot scroll further up, and this
                // state is left alone during an active refresh.
                if (!refresh_layout.isRefreshing()) {
                    boolean enable = !TopicDetailActivity.this.recyclerView.canScrollVertically(-1);
                    refresh_layout.setEnabled(enable);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (manager != null) {
                    manager.invalidateSpanAssignments();
                }
            }
        });

        setLayoutManager();
    }

    public int getScrollPosition() {
        if (recyclerView == null) {
            return 0;
        }
        // Returns the first visible position of the first column only. It relies on the layout
        // manager being the staggered one set in setLayoutManager.
        return ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(null)[0];
    }

    private void setLayoutManager() {
        GridSpaceDecoration gridSpaceDecoration = new GridSpaceDecoration(true);
        // Two vertical columns with gap handling off; the scroll listeners call
        // invalidateSpanAssignments by hand instead.
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(gridSpaceDecoration);
    }


    @Override
    public void loadData(boolean isRefresh) {
        if (topicId == 0) {
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        // A refresh always asks for page 1, and load-more asks for the next one. For example, with
        // page 2 loaded, load-more requests 3.
        final int pageIndex = isRefresh ? 1 : page + 1;
        OrderApi.getInstance().getTopicDetail(topicId, pageIndex, pageSize, new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject resultObject) {
                isLoading = false;
                // page advances only on success, so a failed load-more retries the same page
                // number next time.
                page = pageIndex;
                topicDetail = (TopicDetailBean) resultObject.getData();
                List<ProductListBean> _products = topicDetail.getProductList();
                // A refresh replaces the list reference with the new page; load-more appends,
                // skipping an empty page.
                if (isRefresh) {
                    products = _products;
                } else {
                    if (!ListUtils.isEmpty(_products)) {
                        products.addAll(_products);
                    }
                }
                adapter.setData(products);

                if (!TextUtils.isEmpty(topicDetail.getTitle())) {
                    tv_header_title.setText(topicDetail.getTitle());
                }
                showTopicImg(topicDetail.getImage());
                if (isRefresh) {
                    recyclerView.setLoadingMore(false);
                    recyclerView.onRefreshFinished();
                    // A full page (20 items) means more may follow; a shorter one, such as 13
                    // items, stops auto load-more.
                    recyclerView.setAutoLoadMoreEnable(ListUtils.size(_products) == pageSize);
                } else {
                    recyclerView.onLoadMoreFinished(ListUtils.size(_products) == pageSize);
                }

                // An empty first page shows the empty state. An empty later page still shows
                // success, and the list stays as it was.
                if (isRefresh && ListUtils.isEmpty(_products)){
                    setLoadViewEmpty();
                } else {
                    setLoadViewSuccess();
                }

                onRefreshComplete();
            }

            @Override
            public void error(ErrorBean error) {
                isLoading = false;
                // A failed refresh shows the failure view, while a failed load-more only ends the
                // load-more state and keeps the items already shown.
                if (isRefresh) {
                    setLoadViewFail();
                } else {
                    recyclerView.onLoadMoreFinished(true);
                }
                onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.iv_header_right:
                share();
                break;
            case R.id.iv_float_btn:
                // Hides the button right away, because the scroll listener would only hide it
                // after the list scrolls.
                iv_float_btn.setVisibility(View.GONE);
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                break;
        }
    }

    private void share() {
        // Sharing needs the loaded title and image, so it is refused with a toast until the first
        // successful load.
        if (topicDetail == null) {
            makeToast("正在加载数据");
            return;
        }

        String title = getString(R.string.topic_share_desc);
        String content = topicDetail.getTitle();
        // The web link and the mini-program path are both built from topicId; the share title is a
        // string resource and the topic title becomes the content.
        String url = String.format(UrlConfig.shareUrlFormat, topicId);
        String imgUrl = AppConfig.baseConfig.getImageUrlMin(topicDetail.getImage());
        String miniPath = "/modules/buy/topic-detail/topic-detail?id=" + topicId;

        ShareHelper.getInstance().shareMiniProgramLanding(this, SHARE_MEDIA.WEIXIN,
                content,
                title,
                url,
                imgUrl,
                miniPath,
                umShareListener);
    }

    private void showTopicImg(String url) {
        // An empty URL keeps the current image and returns without loading anything.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.display(AppConfig.baseConfig.getImageUrlMiddle(url), topicImg);
    }
}
