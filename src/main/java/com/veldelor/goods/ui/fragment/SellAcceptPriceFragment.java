/*
 * Shows a quoted sell order whose items the user must each accept or refuse before going on.
 * loadData fetches the order detail. A status of 15 or above sends the user to another screen and
 * closes this one. Any lower status has its items reordered on a background thread, and
 * countdownHandler then fills the views and starts a once-a-second countdown. Background work only
 * writes detail or acceptPrice and then posts a message, so every view change happens in
 * handleMessage on the handler's thread. When the countdown runs out, the order is reloaded once.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.api.ProductApi;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.SellDetailBean;
import com.veldelor.goods.event.RefreshSellEvent;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.PhotoViewActivity;
import com.veldelor.goods.ui.activity.SellActivity;
import com.veldelor.goods.ui.activity.SellDetailedListActivity;
import com.veldelor.goods.ui.activity.SellUserItemActivity;
import com.veldelor.goods.ui.adapter.SellAcceptListAdapter;
import com.veldelor.goods.util.BackgroundExecutor;
import com.veldelor.goods.util.SellOrderTimeUtil;
import com.veldelor.goods.util.TimeUtil;
import com.veldelor.goods.util.PriceCalculator;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SellAcceptPriceFragment extends LoadDataBaseFragment {
    /**
     * Set in newInstance and read back from the arguments in onCreate, so a fragment restored by
     * the system still knows which order to load.
     */
    private long sellId;

    private SellAcceptListAdapter adapter;

    private TextView orderTimeText;
    private TextView orderStatusText;
    private TextView orderNumText;
    private TextView totalMoneyText;
    private TextView totalMoneyLabel;
    private TextView headerRemindText;
    private TextView countdownText;
    private ListView goodsList;
    private LinearLayout bottomLayout;
    private LinearLayout sellButtonLayout;

    private SellDetailBean detail = null;
    /**
     * Written on the background thread in updateTotal and read in handleMessage; a negative value
     * means the user pays and a positive one means the user receives.
     */
    private float acceptPrice;
    /**
     * Counts ticks since the first countdown message and is never reset, not even after a reload.
     */
    private int elapsedSeconds = 0;
    /**
     * Set once the countdown passes zero, so a later updateDetailView after the reload does not
     * start a second countdown.
     */
    private boolean expired = false;


    public static SellAcceptPriceFragment newInstance(long sellId) {

        Bundle args = new Bundle();
        args.putLong("sellId", sellId);

        SellAcceptPriceFragment fragment = new SellAcceptPriceFragment();
        fragment.setArguments(args);
        fragment.sellId = sellId;

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sell_accept_price_layout;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("sellId")) {
            sellId = getArguments().getLong("sellId");
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(RefreshSellEvent event) {
        // Any RefreshSellEvent closes the hosting activity, including one this fragment posts
        // itself just before it finishes.
        AppManager.getInstance().finishActivity(getActivity());
    }

    @Override
    public void initView() {
        super.initView();
        // The "my entries" button belongs to the activity's header, not to this fragment's layout,
        // so it is looked up through the activity and routed to this fragment's onClick.
        if (getActivity() != null) {
            TextView rightHeaderButton = getActivity().findViewById(R.id.tv_header_right);
            rightHeaderButton.setOnClickListener(this);
            rightHeaderButton.setText("我的录入");
            rightHeaderButton.setVisibility(View.VISIBLE);
        }

        headerRemindText = rootView.findViewById(R.id.tv_header_remind);
        headerRemindText.setText(R.string.sell_accept_time_remind);
        headerRemindText.setVisibility(View.VISIBLE);

        orderTimeText = rootView.findViewById(R.id.tv_order_time);
        orderStatusText = rootView.findViewById(R.id.tv_order_status);
        orderNumText = rootView.findViewById(R.id.tv_order_num);
        totalMoneyLabel = rootView.findViewById(R.id.tv_total_money_label);
        totalMoneyText = rootView.findViewById(R.id.tv_total_money);
        countdownText = rootView.findViewById(R.id.tv_time);
        goodsList = rootView.findViewById(R.id.list_goods);
        bottomLayout = rootView.findViewById(R.id.ll_bottom);

        sellButtonLayout = rootView.findViewById(R.id.ll_btn_sell);
        sellButtonLayout.setOnClickListener(this);
        // The sell button looks disabled until every item has been handled; onSelect switches it
        // to the active colour.
        sellButtonLayout.setBackgroundResource(R.color.btn_disable_bg_color);
        adapter = new SellAcceptListAdapter(goodsList);
        goodsList.setAdapter(adapter);
        goodsList.setFocusable(false);
        adapter.setListener(new SellAcceptListAdapter.OnSelectListener() {
            @Override
            public void onSelect(boolean isReturn, SellDetailBean.ScreenData item, boolean ifSelectAll) {
                // Mode 2 totals only the selected items; the result reaches the views later
                // through message 2.
                updateTotal(2);

                int sellButtonBg = adapter.isHandleAll() ? R.color.sell_progress_color : R.color.btn_disable_bg_color;
                sellButtonLayout.setBackgroundResource(sellButtonBg);
            }

            @Override
            public void onClickProductPic(SellDetailBean.ScreenData item) {
                if (item != null) {
                    // Items without a check image get a toast instead of an empty photo viewer;
                    // refused items below always pass their image on.
                    if (TextUtils.isEmpty(item.getCheckImage())) {
                        showToast("无图片");
                    } else {
                        ArrayList<String> imgs = new ArrayList<>();
                        imgs.add(item.getCheckImage());
                        Bundle b = new Bundle();
                        b.putStringArrayList("imgs", imgs);
                        b.putInt("poi", 0);
                        gotoActivityWithBundle(PhotoViewActivity.class, b);
                    }
                }
            }

            @Override
            public void onClickRefusePic(SellDetailBean.ScreenData item) {
                if (item != null) {
                    ArrayList<String> imgs = new ArrayList<>();
                    imgs.add(item.getImage());
                    Bundle b = new Bundle();
                    b.putStringArrayList("imgs", imgs);
                    b.putInt("poi", 0);
                    gotoActivityWithBundle(PhotoViewActivity.class, b);
                }
            }
        });

        bottomLayout = rootView.findViewById(R.id.ll_bottom);
    }

    /**
     * Moves the bottom bar out of this fragment's layout into the activity's floating container,
     * so it stays pinned while the list scrolls; nothing changes if either view is missing.
     */
    private void moveBottomToFloatView() {
        FrameLayout bottomFooterLayout = getActivity().findViewById(R.id.fl_float_bottom_view);
        if (bottomFooterLayout != null && bottomLayout != null) {
            ((ViewGroup) bottomLayout.getParent()).removeView(bottomLayout);
            bottomFooterLayout.addView(bottomLayout);
            bottomFooterLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_btn_sell:

                // Checked in order: unhandled items block progress, zero selected items need
                // confirmation, and otherwise the full detail goes to the itemised list.
                if (!adapter.isHandleAll()) {
                    showMissingItemsTip();
                } else if (adapter.getSelectCount() == 0) {
                    showConfirmDialog();
                } else {
                    Bundle b = new Bundle();
                    b.putSerializable("sellDetail", detail);
                    gotoActivityWithBundle(SellDetailedListActivity.class, b);
                }
                break;
            case R.id.tv_header_right:
                if (detail != null) {
                    Bundle b = new Bundle();
                    b.putSerializable("sellDetail", detail);
                    gotoActivityWithBundle(SellUserItemActivity.class, b);
                }
                break;
        }
    }

    private void showConfirmDialog() {
        showCommonRemind(null, "确定一件都不卖？", "再想想", null, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putSerializable("sellDetail", detail);
                gotoActivityWithBundle(SellDetailedListActivity.class, b);
            }
        });
    }

    private void showMissingItemsTip() {
        showCommonRemind(null, "有漏选的衣物哦", null, null, "宝宝知道了", null);
    }

    @Override
    public void loadData(boolean loadMore) {
        ProductApi.getInstance().getSellDetail(sellId, new HttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                handleResult(((ResultObject) result));
            }

            public void handleResult(ResultObject result) {
                // Runs for both the first load and the reload after expiry, which showed the
                // process dialog.
                hideProcessDialog();
                detail = (SellDetailBean) result.getData();

                Bundle b = new Bundle();
                // Both redirect branches pass only sellId, so the next screen loads the order
                // itself, and then this screen closes.
                if (detail.getStatus() == 15) {
                    b.putLong("sellId", sellId);
                    gotoActivityWithBundle(SellDetailedListActivity.class, b);
                    EventBus.getDefault().post(new RefreshSellEvent());
                    AppManager.getInstance().finishActivity(getActivity());
                } else if (detail.getStatus() >= 16) {
                    b.putInt("status", 6);
                    b.putLong("sellId", sellId);
                    gotoActivityWithBundle(SellActivity.class, b);
                    EventBus.getDefault().post(new RefreshSellEvent());
                    AppManager.getInstance().finishActivity(getActivity());
                } else {
                    // The sort posts message 1 when done, and that message fills the views; the
                    // bottom bar is moved at once, before the list is shown.
                    sortItemsByReject();
                    moveBottomToFloatView();
                }
            }

            @Override
            public void onError(ErrorBean object) {
                hideProcessDialog();
                setLoadViewFail();
            }
        });
    }

    private void updateDetailView() {
        if (detail != null) {
            SellOrderTimeUtil.displaySellOrderTime(orderTimeText, R.string.sell_tv_order_quoted_price_time, detail, 4);

            orderNumText.setText(StringUtils.format(getContext(), R.string.sell_accept_order_num, detail.getSn()));
            orderStatusText.setText("已报价");

            // removeMessages first ensures only one tick chain runs even if this method is called
            // again.
            if (!expired) {
                countdownHandler.removeMessages(3);
                countdownHandler.sendEmptyMessage(3);
            }
            // The adapter gets the reordered list that sortItemsByReject stored in detail.
            adapter.setItems(detail.getItem());


            // acceptPrice is reset to 0 with the new items, so the label reads "将收入" and the total
            // reads zero until the first selection change.
            acceptPrice = 0;
            totalMoneyLabel.setText(acceptPrice >= 0 ? "将收入" : "将支付");
            totalMoneyText.setText("¥0.00");
        }
    }

    /**
     * Does a stable split of the items: those with reject 0 come first and refused ones follow,
     * each group keeping its order, so [A(0), B(1), C(0)] becomes [A, C, B].
     */
    private void sortItemsByReject() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<SellDetailBean.ScreenData> needList = new ArrayList<>();
                List<SellDetailBean.ScreenData> rejectList = new ArrayList<>();
                // Runs off the main thread, so only the data is changed here; the views are
                // updated when message 1 is handled.
                for (SellDetailBean.ScreenData item : detail.getItem()) {
                    if (item.getReject() == 0) {
                        needList.add(item);
                    } else {
                        rejectList.add(item);
                    }
                }
                needList.addAll(rejectList);
                detail.setItem(needList);
                countdownHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Mode 0 totals all items, mode 1 the accepted ones and mode 2 the selected ones; any other
     * mode leaves acceptPrice as it was but still posts message 2.
     */
    private void updateTotal(final int mode) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mode == 0) {
                    acceptPrice = PriceCalculator.calculateTotalPrice(detail.getItem());
                } else if (mode == 1) {
                    acceptPrice = PriceCalculator.calculateAcceptedPrice(detail.getItem());
                } else if (mode == 2) {
                    acceptPrice = PriceCalculator.calculateSelectedPrice(detail.getItem());
                }
                Message message = Message.obtain();
                message.what = 2;
                // arg1 records whether any item is selected, as 1 or 0.
                message.arg1 = PriceCalculator.isAnySelected(detail.getItem()) ? 1 : 0;
                countdownHandler.sendMessage(message);
            }
        });
    }

    // 1: items sorted, 2: total recalculated, 3: countdown tick
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages can still arrive after the fragment is destroyed, from a background task or
            // a delayed tick, and the views must not be touched then.
            if (isDestroy()) return;
            switch (msg.what) {
                case 1:
                    updateDetailView();
                    setLoadViewSuccess();
                    break;
                case 2:
                    totalMoneyLabel.setText(acceptPrice >= 0 ? "将收入" : "将支付");
                    totalMoneyText.setText("¥" + PriceFormatter.format(Math.abs(acceptPrice)));
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    if (detail != null) {
                        // With a countdown of 3 the first tick shows 2, then 1 and 0, and the
                        // fourth tick gives -1 and ends it, because the first tick is sent at once
                        // and already counts as a second.
                        elapsedSeconds++;
                        long remainingTime = detail.getCountdown() - elapsedSeconds;
                        if (remainingTime < 0) {
                            expired = true;
                            showProcessDialog();
                            // The reload can only redirect or redisplay the detail; since expired
                            // is now true, no new tick is scheduled.
                            loadData(true);
                        } else {
                            countdownText.setText(TimeUtil.secondToTimeStr(remainingTime));
                            countdownHandler.removeMessages(3);
                            // Each tick schedules the next one, so the countdown lasts only as
                            // long as this chain keeps rescheduling.
                            countdownHandler.sendEmptyMessageDelayed(3, 1000);
                        }
                    }

                    break;
            }
        }
    };
}
