/*
 * Shows one status group of pack-sell products (in review, passed or not passed), chosen by the
 * stateType argument. initView looks up the views, adds the header or footer rows for that state
 * and builds a SellProductStateAdapter whose flags follow the state. The host then calls setData
 * with the data. For the passed state, setData hands the list to passFilter, which splits it into
 * a tab of products not yet appointed and a tab of appointed ones. Single deletes and the bulk
 * clear share the isDeleting flag, and on success they post a RefreshEvent4 on the EventBus.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.PackSellCreateBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.express.CBCOrderExpressInfoActivity;
import com.veldelor.goods.ui.activity.express.CBCOrderPickUPActivity;
import com.veldelor.goods.ui.adapter.SellProductStateAdapter;
import com.veldelor.goods.ui.widget.loadingStatusView.LoadingStatusLayout;
import com.veldelor.goods.util.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import event.RefreshEvent4;
import network.PackSellApi;

public class PackOffSellStateFragment extends LoadDataBaseFragment {

    /**
     * Values for stateType: TYPE_ING adds a remind header and bottom footer, TYPE_PASS enables the
     * tab filter and select-all, and TYPE_NO_PASS adds the bulk-clear footer.
     */
    public static final int TYPE_ING = 1;
    public static final int TYPE_PASS = 2;
    public static final int TYPE_NO_PASS = 3;
    private int stateType;
    /**
     * Current tab of the passed state: 0 for products not appointed, 1 for appointed ones. It
     * stays -1 until passFilter first runs, so the first tab click is never skipped by
     * controlPassStyle.
     */
    private int curType = -1;
    private ListView list;
    private LinearLayout ll_bottom_toolbar;
    private FrameLayout fl_deletes;
    private TextView tv_empty;

    private TextView tv_wait_order;
    private TextView tv_already_order;

    private TextView tv_deletes;
    private TextView tv_remind_title;
    private View view_bottom;

    private CheckBox btn_select_all;
    private TextView tv_next;
    private LinearLayout ll_pass_filter;
    private LinearLayout ll_pass_remind;
    private LinearLayout ll_select_remind;


    private SellProductStateAdapter stateAdapter;

    private PackSellCreateBean packSellCreate;

    /**
     * The list last handed to the adapter: the filtered tab contents after passFilter, or the list
     * given to setData for the other states.
     */
    private List<PackSellCreateBean.Product> products;

    /**
     * The unfiltered passed-state list, kept so a tab switch can filter it again; only passFilter
     * assigns it.
     */
    private List<PackSellCreateBean.Product> allProducts;

    private SellProductStateAdapter.OnProductItem onProductItem = new SellProductStateAdapter.OnProductItem() {
        @Override
        public void clearReOrderProducts(boolean hasChecked, boolean hasReOrder) {
            // Sets the select-all box to hasReOrder with the change listener still attached, so
            // when that listener is set and the state changes, selectAll or unselectAll also run.
            btn_select_all.setChecked(hasReOrder);
        }

        @Override
        public void onCheckChange(boolean changeFill, boolean hasChecked) {
            // Detaching the listener while matching the box to the adapter stops setChecked from
            // calling selectAll or unselectAll and overwriting the user's single choices.
            btn_select_all.setOnCheckedChangeListener(null);
            if (changeFill) {
                btn_select_all.setChecked(true);
            } else {
                btn_select_all.setChecked(false);
            }
            btn_select_all.setOnCheckedChangeListener(onCheckedChangeListener);
        }

        @Override
        public void onLookAppoint(int pos, PackSellCreateBean.Product product) {
            Bundle bundle = new Bundle();
            bundle.putLong("appointId", product.getAppointId());
            // The review count falls back to 0 when setData has not supplied packSellCreate yet.
            bundle.putInt("verifyCount", packSellCreate == null ? 0 : packSellCreate.getReviewCount());
            gotoActivityWithBundle(CBCOrderExpressInfoActivity.class, bundle);
        }

        @Override
        public void onDelete(int pos, PackSellCreateBean.Product product) {

            // deleteOrder runs only from the confirm button of the warning dialog; the other
            // button just closes it.
            showCommonRemindOfWarning(null, "确定删除宝贝吗？", "再想想", null, "删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteOrder(pos, product);
                }
            });
        }
    };

    /**
     * Attached only in the TYPE_PASS branch of initViewWithType, and drives selection across the
     * whole adapter.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (stateAdapter == null) {
                    return;
            }

            if (isChecked) {
                stateAdapter.selectAll();
            } else {
                stateAdapter.unselectAll();
            }
        }
    };

    /**
     * One flag guards both deleteOrder and clearRefuseProduct, so only one delete or clear request
     * is in flight at a time; every callback resets it.
     */
    private boolean isDeleting = false;


    public static PackOffSellStateFragment newInstance(int stateType) {
        Bundle args = new Bundle();
        PackOffSellStateFragment fragment = new PackOffSellStateFragment();
        args.putInt("stateType", stateType);
        fragment.setArguments(args);
        // stateType is kept in this field and in the arguments bundle, which initView reads back
        // after the system recreates the fragment. Create the fragment through this method.
        fragment.stateType = stateType;
        return fragment;
    }

    @Override
    public void initView() {
        super.initView();

        if (loadingStatusLayout != null) {
            loadingStatusLayout.setEmptyBgColor(0xfff5f5f5);
        }

        ll_pass_filter = (LinearLayout) findView(R.id.ll_pass_filter);
        tv_wait_order = (TextView) findView(R.id.tv_wait_order);
        tv_already_order = (TextView) findView(R.id.tv_already_order);
        ll_pass_remind = (LinearLayout) findView(R.id.ll_pass_remind);
        ll_select_remind = (LinearLayout) findView(R.id.ll_select_remind);
        tv_wait_order.setOnClickListener(this);
        tv_already_order.setOnClickListener(this);

        view_bottom = findView(R.id.view_bottom, View.class);
        tv_remind_title = findView(R.id.tv_remind_title, TextView.class);
        list = findView(R.id.list, ListView.class);
        fl_deletes = findView(R.id.fl_deletes, FrameLayout.class);
        tv_deletes = findView(R.id.tv_deletes, TextView.class);
        ll_bottom_toolbar = findView(R.id.ll_bottom_toolbar, LinearLayout.class);
        btn_select_all = findView(R.id.btn_select_all, CheckBox.class);
        tv_next = findView(R.id.tv_next, TextView.class);
        tv_empty = (TextView) findView(R.id.tv_empty);
        setEmptyView(tv_empty);
        // The arguments value wins, and the field value is the default, so a fragment recreated by
        // the system gets its state back.
        if (getArguments() != null) {
            stateType = getArguments().getInt("stateType", stateType);
        }
        // Runs before setAdapter because older ListView versions only accept header and footer
        // views added before the adapter.
        initViewWithType();
        // Adapter flags by state: TYPE_PASS gives (true, true, false), TYPE_ING gives (false,
        // false, false), TYPE_NO_PASS gives (false, true, true).
        stateAdapter = new SellProductStateAdapter(getContext(), stateType == TYPE_PASS, stateType != TYPE_ING, stateType == TYPE_NO_PASS);
        list.setAdapter(stateAdapter);
        stateAdapter.setOnProductItem(onProductItem);

        // Shows the content layout at once; setData later switches to empty or success.
        setLoadViewSuccess();
    }

    /**
     * 初始化选项
     */
    private void initViewWithType() {
        // Any stateType other than the three constants gets no extra rows or listeners.
        switch (stateType) {
            case TYPE_ING: {
                addListHeaderOrFooter(true, tv_remind_title);
                addListHeaderOrFooter(false, view_bottom);
                tv_remind_title.setText("24小时内给结果");
                tv_remind_title.setVisibility(View.VISIBLE);
                view_bottom.setVisibility(View.VISIBLE);
            }
            break;
            case TYPE_PASS: {
                btn_select_all.setOnCheckedChangeListener(onCheckedChangeListener);
                tv_next.setOnClickListener(this);
            }
            break;
            case TYPE_NO_PASS: {
                tv_deletes.setOnClickListener(this);
                addListHeaderOrFooter(false, fl_deletes);
                fl_deletes.setVisibility(View.VISIBLE);
            }
            break;
        }
    }


    private void addListHeaderOrFooter(boolean isHeader, View view) {
        ((ViewGroup) view.getParent()).removeView(view);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, as list rows need AbsListView
        // params.
        view.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        if (isHeader) {
            list.addHeaderView(view);
        } else {
            list.addFooterView(view);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pack_off_sell_state;
    }

    @Override
    public void onClick(View v) {
        // The tab ids only have listeners for TYPE_PASS, tv_deletes only for TYPE_NO_PASS, and
        // tv_next only for TYPE_PASS.
        switch (v.getId()) {
            case R.id.tv_wait_order:
                controlPassStyle(0);
                break;
            case R.id.tv_already_order:
                controlPassStyle(1);
                break;

            case R.id.tv_deletes:
                //处理待清理
                clearRefuseProduct();
                break;
            case R.id.tv_next:
                EventTracker.trackSendOutClick("", "");
                // Nothing selected stops here with a toast, before any dialog or navigation.
                List<PackSellCreateBean.Product> selected = stateAdapter.getSelectedProducts();
                if (ListUtils.isEmpty(selected)) {
                    makeToast("请先选中要寄出的商品");
                    return;
                }
                // verifyCount is the size of the review list, or 0 when setData has not run, so a
                // missing review list also leads straight to pick-up.
                int verifyCount = packSellCreate == null ? 0 : ListUtils.size(packSellCreate.getReview());
                // With pending reviews, a reminder dialog offers to send now; its other button
                // passes a null listener, so no navigation happens on it.
                if (verifyCount > 0) {
                    showCommonRemind("", getString(R.string.dialog_express_remind), "我要现在寄出", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventTracker.trackGoPickUp(PackOffSellStateFragment.this);
                            Bundle bundle = new Bundle();
                            bundle.putInt("verifyCount", verifyCount);
                            // The cast succeeds only if the adapter returns a list type that
                            // implements Serializable, such as ArrayList.
                            bundle.putSerializable("productList", (Serializable) selected);
                            gotoActivityWithBundle(CBCOrderPickUPActivity.class, bundle);
                        }
                    }, "确定", null);

                    // Logged when the dialog is shown, while trackGoPickUp is logged only when the
                    // user goes on to pick-up.
                    EventTracker.trackShowExpressRemind(this);

                } else {
                    EventTracker.trackGoPickUp(this);
                    Bundle bundle = new Bundle();
                    bundle.putInt("verifyCount", verifyCount);
                    bundle.putSerializable("productList", (Serializable) selected);
                    gotoActivityWithBundle(CBCOrderPickUPActivity.class, bundle);
                }
                break;
        }
    }

    /**
     * 清理审核未通过的
     */
    private void clearRefuseProduct() {
        // A second tap while a request is running is ignored, not queued.
        if (isDeleting) {
            return;
        }
        showProcessDialog();
        isDeleting = true;
        PackSellApi.getInstance().clearRefuseProducts(new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject resultObject) {
                isDeleting = false;
                hideProcessDialog();
                makeToast("清理成功");
                // Clears the shared products list in place, so the adapter only needs a notify
                // call, not a new list.
                products.clear();
                stateAdapter.notifyDataSetChanged();
                if (ListUtils.isEmpty(products)) {
                    setLoadViewEmpty();
                }
                // Tells other screens to reload after the server-side clear.
                EventBus.getDefault().post(new RefreshEvent4(true));
            }

            @Override
            public void error(ErrorBean error) {
                isDeleting = false;
                hideProcessDialog();
                makeToast(error.getMsg());
            }
        });

    }

    private void deleteOrder(int pos, PackSellCreateBean.Product product) {
        if (isDeleting) {
            return;
        }
        isDeleting = true;
        showProcessDialogMode();
        // The server delete is keyed by the product's cart id.
        PackSellApi.getInstance().deleteProduct(product.getCartId(), new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject resultObject) {
                isDeleting = false;
                hideProcessDialog();
                makeToast("删除成功");

                // The product is removed from the adapter and from allProducts, so a later tab
                // switch in passFilter does not bring it back.
                stateAdapter.removeProduct(product);
                if (allProducts != null) {
                    allProducts.remove(product);
                }
                if (ListUtils.isEmpty(products)) {
                    setLoadViewEmpty();
                }
                // For TYPE_PASS, updates select-all after the removal, because removing the only
                // unselected item can leave everything selected.
                refreshBottomState();
                EventBus.getDefault().post(new RefreshEvent4(true));
            }

            @Override
            public void error(ErrorBean error) {
                isDeleting = false;
                hideProcessDialog();
                makeToast(error.getMsg());
            }
        });
    }

    private void refreshBottomState() {
        if (stateType != TYPE_PASS) {
            return;
        }

        // With no selectable products left, the box keeps its old state.
        if (stateAdapter.hasSelectableProducts()) {
            btn_select_all.setOnCheckedChangeListener(null);
            btn_select_all.setChecked(stateAdapter.isAllSelected());
            btn_select_all.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    @Override
    public void loadData(boolean isNetworkReachable) {
        // Only marks the view loaded; the list data always comes from outside through setData.
        setLoadViewSuccess();
    }


    /**
     * 勾选tab
     *
     * @param type
     */
    private void controlPassStyle(int type) {
        // Clicking the tab that is already shown does nothing, which avoids re-sorting and
        // resetting the list.
        if (type == curType) {
            return;
        }
        passFilter(allProducts, type);
    }

    /**
     * Returns true to open the not-appointed tab (0) and false for the appointed tab (1). An empty
     * list gives true. A list with at least one product not appointed gives true. Example: three
     * appointed products and none without an appointment give false, so the appointed tab opens.
     */
    private boolean initTabWaitForDeliver(List<PackSellCreateBean.Product> list) {
        if (ListUtils.isEmpty(list)) {
            return true;
        }

        int defNum = 0;
        int reserve = 0;
        for (PackSellCreateBean.Product product : list) {
            if (product.isAppoint()) {
                reserve++;
            } else {
                defNum++;
            }
        }

        if (defNum > 0) {
            return true;
        } else {
            if (reserve > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 已通过上架 tab筛选
     *
     * @param list
     * @param type
     */
    private void passFilter(List<PackSellCreateBean.Product> list, int type) {
        // Switches the tab styling: each tab's text color and background swap according to
        // curType.
        curType = type;
        ll_bottom_toolbar.setVisibility(curType == 0 ? View.VISIBLE : View.GONE);
        ll_pass_remind.setVisibility(curType == 0 ? View.VISIBLE : View.GONE);
        tv_wait_order.setTextColor(curType == 0 ? 0xff457f7c : 0xff999999);
        tv_wait_order.setBackgroundResource(curType == 0 ? R.drawable.pass_remind_bg5 : R.drawable.pass_remind_bg4);
        tv_already_order.setTextColor(curType == 0 ? 0xff999999 : 0xff457f7c);
        tv_already_order.setBackgroundResource(curType == 0 ? R.drawable.pass_remind_bg4 : R.drawable.pass_remind_bg5);
        // Stores the list given, so on a tab click passFilter runs again on that same list.
        allProducts = list;

        tv_empty.setText(Html.fromHtml("通过审核的宝贝<font color='#457F7C'>「顺丰包邮」</font>哦～"));
        List<PackSellCreateBean.Product> filter = new ArrayList<>();
        if (!ListUtils.isEmpty(allProducts)) {
            boolean hasNotTimeout = false;
            boolean selected = false;
            for (PackSellCreateBean.Product product : allProducts) {
                if (curType == 0) {
                    if (!product.isAppoint()) {
                        filter.add(product);
                        // Becomes true once any product in tab 0 is not timed out and then stays
                        // true. Example: timed out, timed out, not timed out gives true; all timed
                        // out gives false, which hides select-all and the bottom bar.
                        hasNotTimeout = !hasNotTimeout ? !product.isTimeOut() : true;
                        // 标记第一个已超时的商品
                        if (product.isTimeOut() && !selected) {
                            selected = true;
                            // The flag is set on the first timed-out product in the incoming
                            // order, before the sort below.
                            product.setIsFirstHasTimeout(true);
                        }
                    }
                } else if (curType == 1) {
                    if (product.isAppoint()) {
                        filter.add(product);
                    }
                }
            }
//            已上架时是否显示全选
            if (curType == 0) {
                // When every product in tab 0 is timed out, the select-all remind, bottom toolbar
                // and bottom view are hidden.
                ll_select_remind.setVisibility(hasNotTimeout ? View.VISIBLE : View.GONE);
                ll_bottom_toolbar.setVisibility(hasNotTimeout ? View.VISIBLE : View.GONE);
                view_bottom.setVisibility(hasNotTimeout ? View.VISIBLE : View.GONE);

                // Only tab 0 is sorted; tab 1 keeps the incoming order.
                Collections.sort(filter, new ThroughTimeoutComparator());
            }
            // When allProducts is empty or null, products keeps its previous value.
            products = filter;
        }


        int realCount = ListUtils.size(products);
        // Example: allProducts has 5 items and tab 0 shows 3, so the first tab reads 3 and the
        // second reads 2. Math.max keeps the other count at 0 or more when products is larger than
        // allProducts.
        int allCount = Math.max(ListUtils.size(allProducts) - ListUtils.size(products), 0);
        tv_wait_order.setText("待寄出 " + (curType == 0 ? realCount : allCount));
        tv_already_order.setText("已预约顺丰 " + (curType == 1 ? realCount : allCount));

        // Selection and wait-to-deliver modes are on only for tab 0.
        stateAdapter.setSelectMode(curType == 0);
        stateAdapter.setWaitDeliver(curType == 0);

        stateAdapter.setProducts(products);
        // Checks the remind row again after filtering, so an empty tab 0 hides it even though it
        // was shown above.
        ll_pass_remind.setVisibility(curType == 0 && !ListUtils.isEmpty(products) ? View.VISIBLE : View.GONE);

        if (!ListUtils.isEmpty(products)) {
            setLoadViewSuccess();
        } else {
            setLoadViewEmpty();
        }
    }


    /**
     * Entry point for data from the host; it must run after initView, since it uses the views and
     * stateAdapter.
     */
    public void setData(PackSellCreateBean packSellCreate, List<PackSellCreateBean.Product> products) {
        this.products = products;
        this.packSellCreate = packSellCreate;

        if (stateType == TYPE_ING) {
            tv_empty.setText(Html.fromHtml("您目前还没有<font color='#457F7C'>「审核中」</font>的宝贝～"));
            stateAdapter.setProducts(products);
        } else if (stateType == TYPE_PASS) {
            ll_pass_filter.setVisibility(View.VISIBLE);
            // For TYPE_PASS, passFilter may replace this.products with the filtered tab list, so
            // the check below sees the tab's contents.
            passFilter(products, !initTabWaitForDeliver(products) ? 1 : 0);
        } else if (stateType == TYPE_NO_PASS) {
            tv_empty.setText(Html.fromHtml("您目前还没有<font color='#457F7C'>「未通过审核」</font>的宝贝～"));
            stateAdapter.setProducts(products);
        }

        // For TYPE_PASS this tests the filtered tab. Example: three appointed products open tab 1
        // with three items, so the send button and select-all stay enabled.
        if (!ListUtils.isEmpty(this.products)) {
            tv_next.setEnabled(true);
            btn_select_all.setEnabled(true);
            setLoadViewSuccess();
        } else {
            // Send and select-all are disabled only for the passed state; the other states do not
            // use them.
            if (stateType == TYPE_PASS) {
                tv_next.setEnabled(false);
                btn_select_all.setEnabled(false);
            }
            setLoadViewEmpty();
        }
    }

    /**
     * item时间排序对象
     */
    private class ThroughTimeoutComparator implements Comparator<PackSellCreateBean.Product> {
        @Override
        public int compare(PackSellCreateBean.Product o1, PackSellCreateBean.Product o2) {
            // Sorts by ascending getThroughTimeout, so the smallest value comes first in tab 0.
            return o1.getThroughTimeout() - o2.getThroughTimeout();
        }
    }
}
