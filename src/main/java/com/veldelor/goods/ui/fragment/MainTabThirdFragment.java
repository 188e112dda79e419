/*
 * Shows the paged message list, with a header entry on the right that carries an unread-count
 * badge. initView sets up the header, list and badge, and both swipe-to-refresh and the list's
 * load-more hook call loadData. loadData fetches pages from MessageApi and replaces or extends
 * messages for the adapter. Tapping a message parses its ext field and routes from it, and tapping
 * the header's right text calls startSobotSystem. The badge is seeded by getNoReadMsgCount and
 * then updated by EventChatMsg posts, which also pass the count to cacheNoReadMsgCount; click
 * handlers report to analytics aspects through prebuilt join points.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.runtime.AdapterViewOnItemClickListenerAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.veldelor.goods.R;
import com.veldelor.goods.api.MessageApi;
import com.veldelor.goods.bean.MsgBean;
import com.veldelor.goods.busEvent.EventChatMsg;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.MsgListAdapter;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.util.SobotCustomerSystemUtil;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import q.rorbin.badgeview.QBadgeView;

public class MainTabThirdFragment extends LoadDataBaseFragment {

    private ImageView headerLeftIcon;
    private TextView headerTitle;
    private TextView headerRight;

    private SwipeRefreshLayout refreshLayout;
    private LoadMoreListView msgList;
    private MsgListAdapter msgAdapter;

    private QBadgeView badgeView;

    /**
     * Adapter data and the source for item clicks. A refresh replaces the reference, and a
     * load-more appends to it.
     */
    private List<MsgBean> messages = new ArrayList<>();

    /**
     * Blocks every new request while one is in flight, refreshes included.
     */
    private boolean loading = false;
    private int currentPage = 0;
    private int pageSize = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, so the event handler checks badgeView for null
        // in case initView has not run yet.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_layout;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();

        setEmptyText("还没有消息哦");

        headerLeftIcon = findView(R.id.iv_header_left, ImageView.class);
        headerLeftIcon.setVisibility(View.GONE);
        headerTitle = findView(R.id.tv_header_title, TextView.class);
        headerTitle.setText("消息");
        headerRight = findView(R.id.tv_header_right, TextView.class);
        headerRight.setText("客服");
        headerRight.setTextColor(0xffff6464);
        headerRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The fragment handles this click itself; onClick switches on the view id.
        headerRight.setOnClickListener(this);
        headerRight.setVisibility(View.VISIBLE);

        refreshLayout = findView(R.id.refresh_layout, SwipeRefreshLayout.class);
        msgList = (LoadMoreListView) rootView.findViewById(R.id.list_msg);
        msgList.setAdapter(msgAdapter = new MsgListAdapter());

        msgList.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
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
        msgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // position and id are boxed through Conversions because the join point takes
                    // its arguments as an Object array.
                    JoinPoint joinPoint = Factory.makeJP(itemClickJoinPointPart, this, this,
                            new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
                    try {
                        // position is used directly as an index into messages, the same list that
                        // was handed to setItems.
                        MsgBean msgBean = messages.get(position);
                        MsgBean.ExtField extField = msgBean.parseExtFiled();
                        if (extField != null) {
                            // Routing happens only when parseExtFiled yields a result; a null ext
                            // field makes the tap do nothing.
                            extField.router(getActivity());
                        }
                    } catch (Exception e) {
                        // a message that cannot be routed is ignored
                    } finally {
                        // Runs whether routing succeeded, was skipped or threw.
                        AdapterViewOnItemClickListenerAspectj.aspectOf().onItemClickAOP(joinPoint);
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }

            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        msgList.setMyOnScrollListener(new LoadMoreListView.OnScrollListener() {
            @Override
            public void onScroll() {
                boolean canRefresh = false;
                // Refresh is allowed only when position 0 is first and its top sits exactly at 0.
                // With no child views, including an empty list, it stays disabled.
                if (msgList != null && msgList.getChildCount() > 0) {
                    boolean firstItemVisible = msgList.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = msgList.getChildAt(0).getTop() == 0;
                    canRefresh = firstItemVisible && topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(canRefresh);
            }
        });

        badgeView = new QBadgeView(getContext());
        badgeView.bindTarget(headerRight)
                .setShowShadow(false)
                .setGravityOffset(6, true)
                .setBadgeTextSize(8, true)
                .setBadgePadding(4, true)
                .setBadgeBackgroundColor(0xffff0000);
        SobotCustomerSystemUtil.getNoReadMsgCount(badgeView);
    }

    /**
     * Both parts are set by the static block below, which runs after these null initializers.
     */
    private static JoinPoint.StaticPart clickJoinPointPart = null;
    private static JoinPoint.StaticPart itemClickJoinPointPart = null;


    static {
        initJoinPointParts();
    }

    private static void initJoinPointParts() {
        Factory factory = new Factory("MainTabThirdFragment.java", MainTabThirdFragment.class);
        clickJoinPointPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.veldelor.goods.ui.fragment.MainTabThirdFragment", "android.view.View", "v",
                "", "void"), 154);
        // Its signature names the anonymous item listener class, whose onItemClick builds the join
        // point with itself as this.
        itemClickJoinPointPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.veldelor.goods.ui.fragment.MainTabThirdFragment$3",
                "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"),
                119);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPointPart, this, this, view);
            try {
                switch (view.getId()) {
                    // Only the header's right text is handled; other ids are still reported to the
                    // aspect.
                    case R.id.tv_header_right: {
                        SobotCustomerSystemUtil.startSobotSystem(getContext(), null);
                        break;
                    }
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void loadData(final boolean refresh) {
        // Any call while loading is dropped, so a pull-to-refresh during a load-more starts no
        // request. The running request's callback then stops the spinner.
        if (loading) return;
        loading = true;
        // For example, after page 2 has loaded, a load-more asks for 3 and a refresh for 1.
        final int requestPage = refresh ? 1 : (currentPage + 1);

        MessageApi.getInstance().getMessageList(requestPage, pageSize, 0L, new HttpCallback(this) {
            @Override
            public void onSuccess(Object o) {
                handleResult((ResultObject) o);
            }

            public void handleResult(ResultObject resultObject) {
                loading = false;
                // Advanced only on success; onError leaves it alone, so the next load-more repeats
                // the failed page.
                currentPage = requestPage;

                List<MsgBean> list = (List<MsgBean>) resultObject.getData();
                if (refresh) {
                    messages = list;
                } else {
                    if (!ListUtils.isEmpty(list)) {
                        messages.addAll(list);
                    }
                }
                msgAdapter.setItems(messages);

                msgList.onLoadMoreComplete();
                // The no-more footer is enabled only after a load-more, so a short first page does
                // not show it.
                msgList.setEnableNoMoreFooter(!refresh);
                // More pages are requested only after a full page: 20 items with pageSize 20 keeps
                // load-more on, and 12 items turns it off.
                msgList.setLoadMoreEnable(ListUtils.size(list) == pageSize);

                refreshLayout.setRefreshing(false);

                // The empty view depends on the whole list, so an empty load-more after earlier
                // pages still shows the messages.
                if (ListUtils.isEmpty(messages)) {
                    setLoadViewEmpty();
                } else {
                    setLoadViewSuccess();
                }
            }

            @Override
            public void onError(ErrorBean error) {
                // The fail view is shown for load-more failures as well as refreshes, and the
                // error's message is toasted.
                setLoadViewFail();
                loading = false;
                msgList.onLoadMoreComplete();
                makeToast(error.getMsg());
                // The refresh spinner is stopped only while the fragment reports itself visible to
                // the user.
                if (getUserVisibleHint()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(EventChatMsg event) {
        // Ignores events that arrive before initView has created the badge.
        if (event == null || badgeView == null) return;
        int count = event.getNoRedNum();
        badgeView.setBadgeNumber(count);
        SobotCustomerSystemUtil.cacheNoReadMsgCount(count);
    }

    // Rethrows any throwable unchecked, as the aspect callbacks may declare checked ones
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Same unchecked-cast helper: the throwable leaves as it was thrown, checked or not.
        throw (T) thrown;
    }
}
