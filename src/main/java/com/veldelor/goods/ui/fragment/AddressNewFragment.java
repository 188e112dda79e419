/*
 * Shows one address card inside a host screen and keeps it in step with the user's address list.
 * Factory methods preset the public flags and an optional starting AddressBean. initView then
 * binds the views, renders that bean through setAddress and, when isNeedLoadDefaultAddress is set,
 * fetches the list to pick an entry. Tapping the card opens AddressSelectManager, whose result
 * goes through setAddress and is announced on the "js_call" EventBus2 channel. That channel and
 * three greenrobot EventBus events can refresh or clear the shown address by matching ids, while
 * AddressSelectCallback hears load results, taps and selections.
 */
package com.veldelor.goods.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.base.bean.JsCallObserverData;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.web.AddressUpData;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.util.AddressSelectManager;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.StringMaskUtil;
import com.veldelor.goods.util.ListUtils;

import java.util.List;
import java.util.Objects;

import app.api.AddressApi;

import eventbus.EventBus2;
import eventbus.EventObserver;

import event.AddressEvent;
import event.AddressRefreshEvent;
import event.AddressSelectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.GsonUtils;

public class AddressNewFragment extends BaseFragment {
    /**
     * Read when the view is built: false disables the card, puts the info layout in place of the
     * add prompt, hides the arrow and suppresses the default badge; later, setCanSelectAddress
     * changes only the enabled state.
     */
    public boolean canSelectAddress = true;
    /**
     * Gate for loadDefaultAddress, where false makes every load request a no-op; goToAddressSelect
     * turns it on after a successful pick.
     */
    public boolean isNeedLoadDefaultAddress = false;
    /**
     * When true, initAddressWidget hides the whole card and loadDefaultAddress never fetches; it
     * only has that effect if set before the view is created.
     */
    public boolean isNeedHideContent = false;
    public boolean isDeliver = false;
    public String addressTitle;
    /**
     * Values for addressType: showAddressType labels the card with the matching text unless the
     * default badge takes precedence, and any other value, including the initial -1, yields no
     * label.
     */
    public static final int TYPE_RECEIVE = 1;//收货
    public static final int TYPE_RETURN = 2;//退货
    public static final int TYPE_BUYER = 3;//买家
    public static final int TYPE_SELLER = 4;//卖家
    public static final int TYPE_SELF_MENTION = 5;//自提
    public int addressType = -1;
    /**
     * Only decides whether a tap on the card is reported to analytics as ChangeAddress.
     */
    public boolean isSellAddress = true;
    /**
     * The address currently shown, null until preset, picked or loaded; every refresh below
     * matches incoming entries against its id.
     */
    private AddressBean addressBean;
    private FrameLayout mAddressLayout;
    private LinearLayout mAddAddressLayout;
    private TextView mAddAddressTitle;
    private LinearLayout mDeliverInfoLayout;
    private TextView tv_address_type;
    private TextView tv_address;
    private TextView tv_address_detail;
    private TextView tv_name_mobile;
    private ImageView iv_select_address_arrow;
    private AddressSelectCallback addressSelectCallback;
    /**
     * Set through setIsSelect; false makes taps on the card do nothing, whatever the enabled state
     * of the layout.
     */
    private boolean isSelectAddress = true;
    /**
     * Passed to the selector, and compared with "2" in setAddressMsg to choose which error message
     * to show.
     */
    private String scene = "";

    public static AddressNewFragment newInstance() {
        return new AddressNewFragment();
    }

    public static AddressNewFragment newInstance(boolean isDeliver, boolean isNeedLoadDefaultAddress) {
        AddressNewFragment fragment = new AddressNewFragment();
        fragment.isDeliver = isDeliver;
        fragment.isNeedLoadDefaultAddress = isNeedLoadDefaultAddress;
        return fragment;
    }

    public static AddressNewFragment newInstance(String addressTitle, boolean isDeliver, boolean isNeedLoadDefaultAddress) {
        AddressNewFragment fragment = new AddressNewFragment();
        fragment.addressTitle = addressTitle;
        fragment.isDeliver = isDeliver;
        fragment.isNeedLoadDefaultAddress = isNeedLoadDefaultAddress;
        return fragment;
    }

    public static AddressNewFragment newInstance(AddressBean addressBean, boolean isDeliver, boolean isNeedLoadDefaultAddress) {
        AddressNewFragment fragment = new AddressNewFragment();
        fragment.addressBean = addressBean;
        fragment.isDeliver = isDeliver;
        fragment.isNeedLoadDefaultAddress = isNeedLoadDefaultAddress;
        return fragment;
    }

    public static AddressNewFragment newInstance(AddressBean addressBean, boolean isDeliver, boolean isNeedLoadDefaultAddress, String addressTitle) {
        AddressNewFragment fragment = new AddressNewFragment();
        fragment.addressBean = addressBean;
        fragment.addressTitle = addressTitle;
        fragment.isDeliver = isDeliver;
        fragment.isNeedLoadDefaultAddress = isNeedLoadDefaultAddress;

        return fragment;
    }

    public static AddressNewFragment newInstance(AddressBean addressBean, boolean isNeedLoadDefaultAddress) {
        AddressNewFragment fragment = new AddressNewFragment();
        fragment.addressBean = addressBean;
        fragment.isNeedLoadDefaultAddress = isNeedLoadDefaultAddress;
        return fragment;
    }

    public static AddressNewFragment newInstance(AddressBean addressBean, String addressTitle, boolean isDeliver, boolean isNeedLoadDefaultAddress, boolean canSelectAddress) {
        AddressNewFragment fragment = new AddressNewFragment();
        fragment.addressBean = addressBean;
        fragment.addressTitle = addressTitle;
        fragment.isDeliver = isDeliver;
        fragment.isNeedLoadDefaultAddress = isNeedLoadDefaultAddress;
        fragment.canSelectAddress = canSelectAddress;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.declare_add_address;
    }

    @Override
    public void beforeInitView() {
        // Paired with unregister in onDestroy, so the @Subscribe handlers below receive events for
        // the whole life of the view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        // Listens for web-page messages handled by mOnObserver; unregistered in onDestroy.
        EventBus2.get("js_call").register(mOnObserver);
        mAddressLayout = findView(R.id.add_address_layout);
        mAddressLayout.setOnClickListener(this);
        mAddAddressLayout = findView(R.id.layout_add_address);
        mAddAddressTitle = findView(R.id.tvAddressTitle);
        mDeliverInfoLayout = findView(R.id.layout_deliver_info);
        tv_address_type = findView(R.id.tv_address_type);
        tv_address = findView(R.id.tv_address);
        tv_address_detail = findView(R.id.tv_address_detail);
        tv_name_mobile = findView(R.id.tv_name_mobile);
        iv_select_address_arrow = findView(R.id.iv_select_address_arrow);
        tvAddressMsg = (TextView) findView(R.id.tvAddressMsg);
        // Order matters: initAddressWidget uses the views found above, and the load that follows
        // may call setAddress on them when its response arrives.
        initAddressWidget();
        //加载默认地址
        loadDefaultAddress(-1L, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_address_layout) {
            // Taps are ignored entirely, with no analytics or callback, once setIsSelect(false)
            // has been called.
            if (!isSelectAddress) {
                return;
            }
            if (isSellAddress) {
                AnalyticsTracker.track("ChangeAddress");
            }
            // The host hears the tap before the selector opens.
            if (addressSelectCallback != null) {
                addressSelectCallback.onAddressClick();
            }
            goToAddressSelect();
        }
    }

    private void initAddressWidget() {
        // Only disables the card; re-enabling needs setCanSelectAddress or setSelectAddressEnable.
        if (!canSelectAddress) {
            mAddressLayout.setEnabled(false);
        }

        if (isNeedHideContent) {
            hideFragmentContent();
            return;
        }

        // These two lines set a first layout state that setAddress replaces right away: with an
        // address it shows the info layout, without one the add prompt.
        mAddAddressLayout.setVisibility(canSelectAddress ? View.VISIBLE : View.GONE);
        mDeliverInfoLayout.setVisibility(canSelectAddress ? View.GONE : View.VISIBLE);
        iv_select_address_arrow.setVisibility(View.GONE);
        // isCallback is false, so the preset address is not reported through onAddressSelected.
        setAddress(addressBean, false);
        setAddressTitle(addressTitle);
    }

    /**
     * Layout for a known address: info visible, add prompt hidden, and the arrow shown only while
     * selection is allowed.
     */
    private void showAddressWidget() {
        mAddressLayout.setVisibility(View.VISIBLE);
        mAddAddressLayout.setVisibility(View.GONE);
        mDeliverInfoLayout.setVisibility(View.VISIBLE);
        iv_select_address_arrow.setVisibility(canSelectAddress ? View.VISIBLE : View.GONE);
    }

    /**
     * Layout for no address: add prompt shown and hint hidden, whatever canSelectAddress is.
     */
    private void dismissAddressWidget() {
        mAddAddressLayout.setVisibility(View.VISIBLE);
        mDeliverInfoLayout.setVisibility(View.GONE);
        iv_select_address_arrow.setVisibility(View.GONE);
        tvAddressMsg.setVisibility(View.GONE);
    }

    /**
     * 隐藏组件
     */
    public void hideFragmentContent() {
        // Silently skips before the view exists, so a call that early has no effect.
        if (mAddressLayout == null) return;
        mAddressLayout.setVisibility(View.GONE);
    }

    /**
     * 是否可以选择 地址
     *
     * @param canSelectAddress
     */
    public void setCanSelectAddress(boolean canSelectAddress) {
        this.canSelectAddress = canSelectAddress;
        if (mAddressLayout != null) {
            mAddressLayout.setEnabled(canSelectAddress);
        }
    }

    /**
     * 设置地址
     *
     * @param addressBean
     * @param isCallback
     */
    public void setAddress(AddressBean addressBean, boolean isCallback) {
        // The bean is stored before the check, so a bean with a null city is still what
        // getAddressBean returns even though the card shows the add prompt.
        this.addressBean = addressBean;

        // A missing city counts as no address, and this path never calls onAddressSelected, even
        // with isCallback true.
        if (addressBean == null || addressBean.getCity() == null) {
            dismissAddressWidget();
            setAddressMsg(null);
            return;
        }

        showAddressWidget();
        tv_name_mobile.setText(addressBean.getConsignee() + " " + StringMaskUtil.checkNotEmptySafely(addressBean.getMobile()));
        tv_address.setText(addressBean.getArea());
        String addressDetail = addressBean.getAddressDetailNew();
        // Trimming is skipped for null or empty text, which goes to setText unchanged.
        if (!TextUtils.isEmpty(addressDetail)) {
            addressDetail = addressDetail.trim();
        }
        tv_address_detail.setText(addressDetail);
        showAddressType(addressBean);
        // The initial render passes false; picks, list loads and bus events pass true, so only
        // those reach the host.
        if (addressSelectCallback != null && isCallback) {
            addressSelectCallback.onAddressSelected(this.addressBean);
        }
        setAddressMsg(addressBean);

    }

    /**
     * 设置地址提示
     *
     * @param sysAddress
     */
    public void setAddressMsg(AddressBean sysAddress) {
        if (sysAddress != null) {
            String errorMessage;
            // Scene "2" reads the send-side message and any other scene, including the default
            // empty string, reads the general one; an empty message hides the hint.
            if (Objects.equals(scene, "2")) {
                errorMessage = sysAddress.getSendErrorMessage();
            } else {
                errorMessage = sysAddress.getErrorMessage();
            }
            if (!TextUtils.isEmpty(errorMessage)) {
                tvAddressMsg.setVisibility(View.VISIBLE);
                tvAddressMsg.setText(errorMessage);
            } else {
                tvAddressMsg.setVisibility(View.GONE);
            }

        } else {
            tvAddressMsg.setVisibility(View.GONE);
        }
    }

    private TextView tvAddressMsg;

    /**
     * 设置地址名称
     *
     * @param addressTitle
     */
    public void setAddressTitle(String addressTitle) {
        // An empty or null title falls back to one of two fixed labels chosen by isDeliver.
        if (TextUtils.isEmpty(addressTitle)) {
            mAddAddressTitle.setText(isDeliver ? "寄件地址" : "取件地址");
        } else {
            mAddAddressTitle.setText(addressTitle);
        }
    }

    /**
     * 设置选择地址
     *
     * @param selectAddressEnume
     */
    public void setSelectAddressEnable(boolean selectAddressEnume) {
        // Does nothing before the view exists; unlike setCanSelectAddress it also shows or hides
        // the arrow.
        if (mAddressLayout == null) return;
        if (iv_select_address_arrow == null) return;
        mAddressLayout.setEnabled(selectAddressEnume);
        iv_select_address_arrow.setVisibility(selectAddressEnume ? View.VISIBLE : View.GONE);
    }

    public void setAddressSelectCallback(AddressSelectCallback addressSelectCallback) {
        this.addressSelectCallback = addressSelectCallback;
    }

    /**
     * 加载默认地址
     */
    public void loadDefaultAddress(Long addressId, boolean isFlush) {
        // Both guards return without any callback, so the host hears neither onAddressLoadOk nor
        // onAddressLoadFail.
        if (!isNeedLoadDefaultAddress) {
            return;
        }
        if (isNeedHideContent) {
            return;
        }
        AddressApi.getInstance().listAddresses("4", new ActivityCallback<ResultObject>(this) {
            @Override
            public void handleSuccess(ResultObject resultObject) {
                // Responses arriving after onDestroy are dropped, since the base class sets the
                // flag there.
                if (AddressNewFragment.this.getGetAcitivityIsDestroy()) {
                    return;
                }
                // The data is cast unchecked to a list of AddressBean.
                List<AddressBean> list = (List<AddressBean>) resultObject.getData();
                // An empty or missing list is reported as loaded, and the card is left unchanged.
                if (ListUtils.isEmpty(list)) {
                    doAddressLoadOk();
                    return;
                }
                for (AddressBean bean : list) {
                    // Refresh mode walks the whole list, replaces the shown address with the entry
                    // carrying the same id and then reports loaded after the loop.
                    if (isFlush) {
                        if (addressBean != null && addressBean.getId() == bean.getId()) {
                            //刷新地址
                            setAddress(bean, true);
                        }
                        continue;
                    }
                    // A non-negative id selects that exact entry: with id 42, the entry with id 42
                    // is rendered and the method returns; if none matches, the loop ends in
                    // doAddressLoadOk with the card unchanged.
                    if (addressId >= 0) {
                        if (addressId == bean.getId()) {
                            setAddress(bean, true);
                            return;
                        }
                        continue;
                    }
                    // With a negative id, such as initView's -1, the first entry whose isDefault
                    // is 1 is shown and the loop stops, so a match fires onAddressSelected instead
                    // of onAddressLoadOk.
                    if (bean.getIsDefault() == 1) {
                        setAddress(bean, true);
                        return;
                    }
                }
                doAddressLoadOk();
            }

            @Override
            public void handleError(ErrorBean errorBean) {
                // Any request failure goes to the host as onAddressLoadFail; the card is not
                // changed.
                doAddressLoadFail();
            }
        });
    }

    private String getAddressType() {
        if (TYPE_RECEIVE == addressType) {
            return "收货地址";
        } else if (TYPE_RETURN == addressType) {
            return "退货地址";
        } else if (TYPE_BUYER == addressType) {
            return "买家地址";
        } else if (TYPE_SELLER == addressType) {
            return "卖家地址";
        } else if (TYPE_SELF_MENTION == addressType) {
            return "透明仓自提";
        }
        return "";
    }

    private void showAddressType(AddressBean addressBean) {
        if (addressBean == null || tv_address_type == null) {
            return;
        }
        // The default badge needs both isDefault equal to 1 and selection allowed; otherwise the
        // label for addressType is used, and an empty label hides the tag.
        boolean isDefault = addressBean.getIsDefault() == 1 && canSelectAddress;
        String addressType = isDefault ? "默认地址" : getAddressType();
        if (TextUtils.isEmpty(addressType)) {
            tv_address_type.setVisibility(View.GONE);
            return;
        }
        tv_address_type.setVisibility(View.VISIBLE);
        tv_address_type.setText(addressType);
        // The default badge takes its background from a color resource; other labels get opaque
        // dark grey 0xFF333333.
        int color = isDefault ? getResources().getColor(R.color.color_f8eae5) : 0xFF333333;
        tv_address_type.setBackground(AndroidUtil.createRoundedRectDrawable(getContext(), color, 8, 0, 0));
    }

    private void doAddressLoadOk() {
        if (addressSelectCallback != null) {
            addressSelectCallback.onAddressLoadOk();
        }
    }

    private void doAddressLoadFail() {
        if (addressSelectCallback != null) {
            addressSelectCallback.onAddressLoadFail();
        }
    }

    /**
     * Only gates taps in onClick; goToAddressSelect called from code still opens the selector.
     */
    public void setIsSelect(boolean isSelect) {
        isSelectAddress = isSelect;
    }

    /**
     * 前往选择地址
     */
    public void goToAddressSelect() {
        // The current id is passed as a string, empty when nothing is shown.
        String addressId = addressBean != null ? "" + addressBean.getId() : "";
        // requireActivity throws when the fragment is detached, and the cast needs an
        // AppCompatActivity host.
        new AddressSelectManager((AppCompatActivity) requireActivity()).selectAddress(scene, addressId, selectedAddress -> {
            // A cancelled or city-less result leaves the card and the flag below untouched.
            if (selectedAddress == null || selectedAddress.getCity() == null) {
                return;
            }
            setAddress(selectedAddress, true);
            // Set before the post below, so a reload reached through mOnObserver, which answers
            // "synchronousAddress", is not stopped by loadDefaultAddress's guard.
            isNeedLoadDefaultAddress = true;
            // 发JS消息
            JsCallObserverData jsCallObserverData = new JsCallObserverData();
            jsCallObserverData.setName("synchronousAddress");
            // Reads the field that setAddress() just replaced, so this is selectedAddress's id.
            jsCallObserverData.setData(addressBean.getId() + "");
            EventBus2.get("js_call").post(jsCallObserverData);
        });
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * Handles "js_call" messages, including the "synchronousAddress" one this fragment posts
     * itself; each branch needs a shown address, since it reloads or matches by that address's id.
     */
    private EventObserver mOnObserver = new EventObserver() {
        @Override
        public void update(Object data) {
            if (data == null) return;
            JsCallObserverData jsData = (JsCallObserverData) data;
            if (TextUtils.isEmpty(jsData.getName())) return;
            String name = jsData.getName();
            if (name.equals("synchronousAddress")) {
                if (addressBean == null) return;
                // Reloads the list and re-renders the entry with the current id, if it is still
                // there.
                loadDefaultAddress(addressBean.getId(), false);
            } else if (name.equals("addressChanged")) {
                if (addressBean == null) return;
                String str = jsData.getData();
                if (TextUtils.isEmpty(str)) return;
                // The message data is parsed from JSON into the change type and an id.
                AddressUpData addressUpData = GsonUtils.fromJson(str, AddressUpData.class);
                String id = addressUpData.getMiniAddressId();
                // Change type 0 reloads the current address by id; type 1 with an id equal to the
                // shown one clears the card; any other type does nothing.
                if (addressUpData.getAddressChangeType() == 0) {
                    loadDefaultAddress(addressBean.getId(), false);
                } else {
                    if (TextUtils.isEmpty(id)) return;
                    if (addressUpData.getAddressChangeType() == 1) {
                        // Long.parseLong throws NumberFormatException for a non-numeric id.
                        if (addressBean.getId() == Long.parseLong(addressUpData.getMiniAddressId())) {
                            // Clearing goes through setAddress(null), which shows the add prompt
                            // and skips onAddressSelected.
                            setAddress(null, true);
                        }
                    }
                }
            }
        }
    };

    // 显示地址信息
    public void setValue(AddressBean addressBean) {
        // Fills the text views only: the stored addressBean, layout visibility and error hint stay
        // as they were, the detail text is not trimmed, and no callback fires; does nothing for
        // null or before the view exists.
        if (addressBean != null && tv_name_mobile != null) {
            tv_name_mobile.setText(addressBean.getConsignee() + " " + StringMaskUtil.checkNotEmptySafely(addressBean.getMobile()));
            tv_address.setText(addressBean.getArea());
            tv_address_detail.setText(addressBean.getAddressDetailNew());

            showAddressType(addressBean);
        }
    }

    public AddressBean getAddressBean() {
        return addressBean;
    }

    @Override
    public void onDestroy() {
        // Unregisters from both buses; super.onDestroy has already set the flag, so late list
        // responses are ignored from here on.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EventBus2.get("js_call").unregister(mOnObserver);
    }

    // 刷新地址
    @Subscribe
    public void onEventMainThread(AddressEvent addressEvent) {
        // With no threadMode given, greenrobot calls this on the posting thread. It replaces the
        // shown address with the first entry sharing its id and fires onAddressSelected.
        List<AddressBean> list = addressEvent.getModels();
        if (addressBean == null) {
            return;
        }
        if (ListUtils.isEmpty(list)) {
            return;
        }
        //刷新地址
        for (AddressBean bean : list) {
            long addressId = bean.getId();
            if (addressBean.getId() == addressId) {
                setAddress(bean, true);
                return;
            }
        }
    }

    /**
     * Subscribed, but takes no action.
     */
    @Subscribe
    public void onEventMainThread(AddressRefreshEvent addressRefreshEvent) {
    }

    @Subscribe
    public void onEventMainThread(AddressSelectEvent event) {
        // Swaps in the event's bean only when its address id equals the shown one; a null or
        // city-less bean in the event clears the card.
        if (addressBean == null) {
            return;
        }
        if (addressBean.getId() == event.getAddressId()) {
            //更新地址
            setAddress(event.getAddressBean(), true);

        }
    }

    /**
     * Every hook has an empty default, so a host overrides only those it needs.
     */
    public static class AddressSelectCallback {

        public void onAddressLoadFail() {
        }

        public void onAddressLoadOk() {
        }

        public void onAddressClick() {
        }

        public void onAddressSelected(AddressBean addressBean) {
        }
    }

}
