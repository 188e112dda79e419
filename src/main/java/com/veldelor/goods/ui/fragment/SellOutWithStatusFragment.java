/*
 * Lists sell-out orders for one status as a paged, pull-to-refresh list, loading pages from
 * ProductApi and showing an empty view when nothing comes back. Adapter callbacks turn each row
 * action into an activity launch, with a status code in the Bundle that is picked from the order's
 * own status, or into a confirmed delete through SellService. The host activity asks for reloads
 * through reloadList and onSellItemRemoved; these only set pendingRefresh, which is consumed by a
 * full reload once the tab is visible. A Handler loop ticks the adapter every second while the tab
 * is visible.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;

import com.veldelor.goods.R;
import com.veldelor.goods.api.MessageApi;
import com.veldelor.goods.httpService.SellService;
import com.veldelor.goods.api.ProductApi;
import com.veldelor.goods.app.UrlConfig;
import com.veldelor.goods.bean.SellBean;
import com.veldelor.goods.event.ItemRemovedEvent;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.SellActivity;
import com.veldelor.goods.ui.activity.SellDetailedListActivity;
import com.veldelor.goods.ui.activity.SellOutOrderActivity;
import com.veldelor.goods.ui.activity.WebActivity;
import com.veldelor.goods.ui.adapter.SellOutWithStatusOrderAdapter;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.util.DuibaUtil;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SellOutWithStatusFragment extends LoadDataBaseFragment implements SellOutOrderActivity.OnStatusRefreshListener {

    private LoadMoreListView listView;
    private SwipeRefreshLayout refreshLayout;
    private SellOutWithStatusOrderAdapter adapter;
    private FrameLayout emptyView;

    private int status;
    private boolean pendingRefresh;
    private boolean skipNextRefresh;

    private List<SellBean> sellList = null;

    private int currentPage = 0;
    private int pageSize = 10;

    private boolean loading = false;

    private boolean deleting = false;

    private boolean polling = false;
    // Ticks the adapter once per second while the fragment is visible
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Stops the loop once the fragment is torn down, so the adapter is not touched after
            // that.
            if (isDestroy()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (getUserVisibleHint()) {
                        polling = true;
                        adapter.updateTime();
                        pollHandler.removeMessages(1);
                        pollHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        polling = false;
                    }
                    break;
            }
        }
    };

    /**
     * The status goes into the arguments and onto the field; onCreate reads it back from the
     * arguments, so a fragment the system re-creates without the field set still keeps its status.
     */
    public static SellOutWithStatusFragment newInstance(int status) {
        Bundle args = new Bundle();
        args.putInt("status", status);
        SellOutWithStatusFragment fragment = new SellOutWithStatusFragment();
        fragment.setArguments(args);
        fragment.status = status;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            status = getArguments().getInt("status", status);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sell_out_with_status_layout;
    }

    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        refreshLayout = findView(R.id.refresh_layout, SwipeRefreshLayout.class);
        listView = findView(R.id.list_order, LoadMoreListView.class);
        emptyView = (FrameLayout) rootView.findViewById(R.id.fl_empty_view);

        adapter = new SellOutWithStatusOrderAdapter(getContext());
        listView.setAdapter(adapter);

        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        adapter.setOnListener(new SellOutWithStatusOrderAdapter.OnListener() {

            @Override
            public void deleteOrder(SellBean sell, int position) {
                showDeleteConfirm(sell, position);
            }

            @Override
            public void gotoDeliver(SellBean sell) {
                Bundle bundle = new Bundle();
                bundle.putLong("sellId", sell.getBackId());
                bundle.putInt("status", 1);
                gotoActivityWithBundle(SellActivity.class, bundle);
            }

            // Logistics open SellActivity in mode 3, or in mode 7 when the order is past status 3
            // and has returns; for example, status 4 with returnNum 2 gives 7, and status 4 with
            // returnNum 0 gives 3.
            @Override
            public void lookLogistics(SellBean sell) {
                int status = 3;
                if (sell.getStatus() > 3 && sell.getReturnNum() > 0) {
                    status = 7;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("sellId", sell.getBackId());
                bundle.putInt("status", status);
                gotoActivityWithBundle(SellActivity.class, bundle);
            }

            @Override
            public void gotoOrderDetail(SellBean sell, int position) {
                jumpToSellStatus(sell, position);
            }

            // The sell argument is not used; the share URL is the share base URL joined with a
            // link fetched without a key, and needShare 1 is passed to WebActivity.
            @Override
            public void gotoShare(SellBean sell) {
                String url = UrlConfig.shareBaseUrl + MessageApi.getInstance().getShareLink((String) null);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putInt("needShare", 1);
                gotoActivityWithBundle(WebActivity.class, bundle);
            }

            @Override
            public void gotoDuiba(SellBean sell) {
                DuibaUtil.gotoDuiba(getActivity());
            }
        });


        listView.setMyOnScrollListener(new LoadMoreListView.OnScrollListener() {
            @Override
            public void onScroll() {

                // Pull-to-refresh is allowed only when the list is empty or scrolled fully to the
                // top, with the first row at index 0 and its top at 0. Otherwise a downward swipe
                // in mid-list would start a refresh instead of scrolling up.
                boolean enable = false;
                if (null == listView || listView.getChildCount() == 0) {
                    enable = true;
                } else {
                    boolean isFirstItemVisible = listView.getFirstVisiblePosition() == 0;
                    boolean isTopOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    enable = isFirstItemVisible && isTopOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enable);
            }
        });
    }

    /**
     * Maps the order status to what to open. Statuses 2 and 3 both give SellActivity mode 4, and
     * 16, 17, 18 and 100 give mode 6. Status 15 opens SellDetailedListActivity with only the id.
     * Status 0 also passes the row position as poi. Any other status opens nothing.
     */
    private void jumpToSellStatus(SellBean sell, int position) {
        Bundle bundle = new Bundle();
        switch (sell.getStatus()) {
            case 0:
                bundle.putInt("status", 10);
                bundle.putLong("sellId", sell.getBackId());
                bundle.putInt("poi", position);
                gotoActivityWithBundle(SellActivity.class, bundle);
                break;
            case 1:
                bundle.putInt("status", 2);
                bundle.putLong("sellId", sell.getBackId());
                gotoActivityWithBundle(SellActivity.class, bundle);
                break;
            case 2:
                bundle.putInt("status", 4);
                bundle.putLong("sellId", sell.getBackId());
                gotoActivityWithBundle(SellActivity.class, bundle);
                break;
            case 3:
                bundle.putInt("status", 4);
                bundle.putLong("sellId", sell.getBackId());
                gotoActivityWithBundle(SellActivity.class, bundle);
                break;
            case 4:
                bundle.putInt("status", 5);
                bundle.putLong("sellId", sell.getBackId());
                gotoActivityWithBundle(SellActivity.class, bundle);
                break;
            case 15:
                bundle.putLong("sellId", sell.getBackId());
                gotoActivityWithBundle(SellDetailedListActivity.class, bundle);
                break;
            case 16:
                bundle.putInt("status", 6);
                bundle.putLong("sellId", sell.getBackId());
                gotoActivityWithBundle(SellActivity.class, bundle);
                break;
            case 17:
                bundle.putInt("status", 6);
                bundle.putLong("sellId", sell.getBackId());
                gotoActivityWithBundle(SellActivity.class, bundle);
                break;
            case 18:
                bundle.putInt("status", 6);
                bundle.putLong("sellId", sell.getBackId());
                gotoActivityWithBundle(SellActivity.class, bundle);
                break;
            case 100:
                bundle.putInt("status", 6);
                bundle.putLong("sellId", sell.getBackId());
                gotoActivityWithBundle(SellActivity.class, bundle);
                break;
        }
    }

    @Override
    public void loadData(boolean refresh) {
        // Drops a request while one is in flight, so a swipe and a load-more cannot run at once.
        // The flag is cleared on both success and error.
        if (loading) {
            return;
        }
        loading = true;
        // Refresh always asks for page 1, and load-more asks for the page after the last one
        // loaded; for example, after pages 1 and 2, load-more asks for 3.
        int page = refresh ? 1 : currentPage + 1;
        ProductApi.getInstance().getSellList(page, pageSize, status, new HttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                loading = false;
                currentPage = page;
                // Page 1 starts a new list, so a refresh replaces the rows instead of appending
                // them.
                if (sellList == null || currentPage == 1) {
                    sellList = new ArrayList<>();
                }
                List<SellBean> itemList = (List<SellBean>) ((ResultObject) result).getData();
                sellList.addAll(itemList);
                adapter.setItems(sellList);
                emptyView.setVisibility(ListUtils.isEmpty(sellList) ? View.VISIBLE : View.GONE);
                // The no-more footer is shown only after a load-more, not after a refresh.
                listView.setEnableNoMoreFooter(!refresh);
                // Load-more stays enabled only when a full page came back; 10 items leaves it on,
                // while 7 turns it off.
                listView.setLoadMoreEnable(ListUtils.size(itemList) == pageSize);
                listView.onLoadMoreComplete();
                refreshLayout.setRefreshing(false);
                setLoadViewSuccess();
            }

            @Override
            public void onError(ErrorBean error) {
                loading = false;
                listView.onLoadMoreComplete();
                refreshLayout.setRefreshing(false);
                setLoadViewFail();
            }
        });
    }

    private void showDeleteConfirm(final SellBean sell, final int position) {
        showCommonRemind(null, "确定删除该订单？", "再想想", null, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSell(sell, position);
            }
        });
    }


    private void deleteSell(final SellBean sell, final int position) {
        // Ignores taps while a delete is running; the flag and the progress dialog are reset on
        // both outcomes.
        if (deleting) {
            return;
        }
        deleting = true;
        showProcessDialog();

        SellService.getInstance().deleteOrder(sell.getBackId(), new HttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                deleting = false;
                hideProcessDialog();
                // The row is removed by the position captured when the dialog opened, and the same
                // position is posted in the event.
                sellList.remove(position);
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new ItemRemovedEvent(position));
                // The next onSellItemRemoved call will not mark this list for reload; the row is already
                // gone locally.
                skipNextRefresh = true;
            }

            @Override
            public void onError(ErrorBean error) {
                deleting = false;
                hideProcessDialog();
                showToast(error.getMsg());
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A reload deferred by reloadList or onSellItemRemoved runs once the tab is shown.
        if(isVisibleToUser && pendingRefresh){
            pendingRefresh = false;
            loadData(true);
        }
        // Starts the tick loop only if it is not already running, so a second message is not
        // queued next to a live loop.
        if ((isVisibleToUser && status == -1 || status == 4) && !polling) {
            pollHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getUserVisibleHint() && pendingRefresh){
            pendingRefresh = false;
            loadData(true);
        }
    }

    @Override
    public void reloadList() {
        pendingRefresh = true;
    }

    @Override
    public void onSellItemRemoved() {
        if (!skipNextRefresh) {
            pendingRefresh = true;
        }
        skipNextRefresh = false;
    }
}
