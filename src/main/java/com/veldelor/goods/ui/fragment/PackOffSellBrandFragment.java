/*
 * Lets the user pick a brand, either by typing a name that is searched in a popup list or by
 * opening an add-brand screen and reading its result, while a child history fragment offers
 * earlier brands. The inputEnable flag, set by newInstance before initView runs, decides which
 * views show and whether text changes are watched. Each path that settles on a brand stores it in
 * selectBrand and reports it through OnSelectBrandListener, and the close button reports null.
 * categoryId is handed to the history fragment inside initView, so setCategoryId needs to be
 * called before the views are built.
 */
package com.veldelor.goods.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.PackOffSellAddBrandActivity;
import com.veldelor.goods.ui.widget.dialog.BrandConfirmDialog;
import com.veldelor.goods.util.DensityUtils;
import app.util.KeyboardUtils;

import popup.BrandSearchPopupWindow;

public class PackOffSellBrandFragment extends BaseFragment implements TextWatcher {
    /**
     * Named values for the inputEnable argument of newInstance: false shows the tap-to-add box,
     * true shows the editable search field.
     */
    public static final boolean INPUT_DI = false;
    public static final boolean INPUT_EN = true;
    private boolean inputEnable = false;//判断是否可输入

    private LinearLayout ll_brand_input;
    private FrameLayout fl_remind_input;
    private EditText et_brand_input;
    private TextView tv_brand_input;
    private ImageView iv_close;
    private OnSelectBrandListener onSelectBrandListener;
    private PackSellOffAddBrandHistoryFragment historyFragment;
    private View view_anchor;
    private BrandSearchPopupWindow mathPopupWindow;
    private int categoryId;
    private String categoryName;
    private BrandBean selectBrand;
    /**
     * Chooses the BrandConfirmDialog type for special brands: 1 when true, 2 when false.
     */
    private boolean isCBC = true;
    /**
     * Cleared by the first onSearch call, so only that search waits 100 ms and every later one
     * waits 300 ms.
     */
    private boolean isFirst = true;

    /**
     * inputEnable and brand go straight into fields, not into the argument Bundle, which stays
     * empty; initView reads both fields.
     */
    public static PackOffSellBrandFragment newInstance(boolean inputEnable, BrandBean brand) {
        Bundle args = new Bundle();
        PackOffSellBrandFragment fragment = new PackOffSellBrandFragment();
        fragment.setArguments(args);
        fragment.inputEnable = inputEnable;
        fragment.selectBrand = brand;
        return fragment;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    /**
     * @param key 搜索关键字
     */
    private void onSearch(final String key) {
        // The popup is built on the first search, anchored to view_anchor, and reused for every
        // later search.
        if (mathPopupWindow == null) {
            mathPopupWindow = new BrandSearchPopupWindow(getActivity(), view_anchor,
                    new BrandSearchPopupWindow.OnBrandSelectListener() {
                        @Override
                        public void onBrandClick(BrandBean brand) {
                            // A special brand is not stored or reported here; a confirmation
                            // dialog opens instead, with type 1 when isCBC is true and 2
                            // otherwise.
                            if (brand != null && brand.isSpecialBrand()) { //点击的品牌存在特殊品牌
                                int type = isCBC ? 1 : 2;
                                new BrandConfirmDialog((BaseActivity) getActivity(), type, categoryId, brand.getName()).show();
                            } else {
                                onSelectBrandHistory(brand, false);
                            }
                        }

                        @Override
                        public void onBrandSelected(BrandBean brand) {
                            // onSelectBrandHistory sets selectBrand first, and saveSelectBrand
                            // then writes that brand into the history fragment, so the two calls
                            // must stay in this order.
                            onSelectBrandHistory(brand, false);
                            saveSelectBrand();
                        }

                        @Override
                        public void onVisibilityChanged(boolean isShow) {

                        }
                    });
        }
        // categoryId is read when the runnable fires, not when it is posted.
        if (isFirst) {
            isFirst = false;
            et_brand_input.postDelayed(new Runnable() {
                public void run() {
                    mathPopupWindow.search(key, categoryId);
                }
            }, 100);
        } else {
            et_brand_input.postDelayed(new Runnable() {
                public void run() {
                    mathPopupWindow.search(key, categoryId);
                }
            }, 300);
        }
    }

    /**
     * 设置选中品牌
     *
     * @param brand 选中品牌
     */
    private void onSelectBrandHistory(BrandBean brand, boolean is) {
        // The second argument reaches the listener unchanged: the history list passes true, the
        // search popup passes false.
        KeyboardUtils.hideKeyboardOnView(et_brand_input);
        this.selectBrand = brand;
        if (onSelectBrandListener != null) {
            onSelectBrandListener.onSelectBrand(brand, is);
        }
    }

    private void setSelectBrandData(BrandBean brand, boolean isNewBrand) {
        selectBrand = brand;
        // Falls back to the extName when the name is empty, so a brand known only by that name
        // still shows text.
        String brandName = !TextUtils.isEmpty(brand.getName()) ? brand.getName() : brand.getExtName();
            tv_brand_input.setText(brandName);
        ll_brand_input.setVisibility(View.VISIBLE);
        fl_remind_input.setVisibility(View.GONE);
        iv_close.setVisibility(View.VISIBLE);
        // The listener is called without a check, so it needs to be set before this runs;
        // onActivityResult checks for it before calling.
        onSelectBrandListener.onSelectBrand(brand, isNewBrand);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_pack_offsell_brand;
    }

    @Override
    public void initView() {
        super.initView();
        ll_brand_input = (LinearLayout) findView(R.id.ll_brand_input);
        ll_brand_input.setBackground(DensityUtils.createRoundBackground(getContext(),
                Color.WHITE, 4, 0, 0));
        fl_remind_input = (FrameLayout) findView(R.id.fl_remind_input);
        fl_remind_input.setBackground(DensityUtils.createRoundBackground(getContext(),
                Color.WHITE, 4, 0, 0));
        et_brand_input = (EditText) findView(R.id.et_brand_input);
        tv_brand_input = (TextView) findView(R.id.tv_brand_input);
        iv_close = (ImageView) findView(R.id.iv_close);
        view_anchor = (View) findView(R.id.view_anchor);

        // Both clicks go to onClick, which switches on the view id.
        fl_remind_input.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        // Input mode shows the editable field and hides the tap-to-add box and the read-only
        // label.
        if (inputEnable) {
            ll_brand_input.setVisibility(View.VISIBLE);
            fl_remind_input.setVisibility(View.GONE);
            et_brand_input.setEnabled(true);
            et_brand_input.setVisibility(View.VISIBLE);
            tv_brand_input.setVisibility(View.GONE);
            // Typed brand names are capped at 18 characters.
            et_brand_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            // Posted so the keyboard request runs after initView has returned and the field is
            // attached.
            ll_brand_input.post(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showKeyboard(et_brand_input);
                }
            });
        } else {
            // Read-only mode shows only the tap-to-add box until a brand is chosen from history or
            // from the add-brand screen.
            ll_brand_input.setVisibility(View.GONE);
            fl_remind_input.setVisibility(View.VISIBLE);
            et_brand_input.setEnabled(false);
            et_brand_input.setVisibility(View.GONE);
            tv_brand_input.setVisibility(View.VISIBLE);
        }
            // The history fragment is rebuilt each time initView runs, using the categoryId held
            // at that moment.
            getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_history_brand, historyFragment =
                        PackSellOffAddBrandHistoryFragment.newInstance(categoryId, false))
                .commit();
        historyFragment.setOnSelectBrandListener(new PackSellOffAddBrandHistoryFragment.OnSelectBrandListener() {
            @Override
            public void onBrandSelected(BrandBean brand) {
                // In read-only mode a history pick swaps the tap-to-add box for the brand name and
                // the close button.
                if (!inputEnable) {
                    String brandName = !TextUtils.isEmpty(brand.getName()) ? brand.getName() : brand.getExtName();
                    ll_brand_input.setVisibility(View.VISIBLE);
                    fl_remind_input.setVisibility(View.GONE);
                    tv_brand_input.setText(brandName);
                    tv_brand_input.setVisibility(View.VISIBLE);
                    iv_close.setVisibility(View.VISIBLE);
                }
                onSelectBrandHistory(brand, true);
            }
        });


        // The watcher is added only in input mode, after the length filter is set.
        if (inputEnable) {
            et_brand_input.addTextChangedListener(this);
        }
        // A brand passed to newInstance is shown and reported once the views exist, with false as
        // the flag.
        if (selectBrand != null) {
            setSelectBrandData(selectBrand, false);
        }
    }

    @Override
    public void loadData(boolean isRefresh) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_remind_input:
                EventTracker.trackClick(this,"添加品牌");
                // Request code 1 is the one onActivityResult accepts; isCBC is always sent as true
                // here, whatever the field holds.
                Intent i = new Intent(getContext(), PackOffSellAddBrandActivity.class);
                i.putExtra("categoryId", categoryId);
                i.putExtra("categoryName", categoryName);
                i.putExtra("isCBC", true);
                i.putExtra("add_type", 1000);
                startActivityForResult(i, 1);
                if (getActivity() != null) {
                    // Passing 0 and 0 turns off the open animation for the add-brand screen.
                    getActivity().overridePendingTransition(0, 0);
                }
                break;
            case R.id.iv_close:
                // Clears only the shown name and reports null to the listener; the field
                // selectBrand keeps its value.
                tv_brand_input.setText("");
                iv_close.setVisibility(View.GONE);
                if (!inputEnable) {
                    ll_brand_input.setVisibility(View.GONE);
                    fl_remind_input.setVisibility(View.VISIBLE);
                }
                if (onSelectBrandListener != null) {
                    onSelectBrandListener.onSelectBrand(null, false);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Input mode ignores every result, because brands come from the search popup there.
        if (inputEnable) { //直接输入
            return;
        }
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) { //新增品牌页面回调
                if (data != null) {
                    BrandBean rBrand = (BrandBean) data.getSerializableExtra("brand");
                    // The boolean read from the isHistory extra, false when it is absent, is
                    // forwarded as the listener's second argument.
                    boolean isNewBrand = data.getBooleanExtra("isHistory", false);
                    if (rBrand != null && onSelectBrandListener != null) {
                        setSelectBrandData(rBrand, isNewBrand);
                    }
                }
            }
        }
    }

//******************************实现TextWatcher**************************************

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Each change posts a 300 ms runnable that reads the text as it is when the runnable
        // fires. onSearch then adds its own delay, so the first search starts about 400 ms after
        // typing (300 + 100) and later ones about 600 ms after (300 + 300).
        et_brand_input.postDelayed(new Runnable() {
            @Override
            public void run() {
                String str = s.toString().trim();
                // Text of only spaces counts as empty: the popup closes and the field is cleared.
                if (TextUtils.isEmpty(str)) {
                    if (mathPopupWindow != null) {
                        mathPopupWindow.dismiss();
                    }
                    // The watcher is removed around setText so that clearing the field does not
                    // start another afterTextChanged cycle.
                    et_brand_input.removeTextChangedListener(PackOffSellBrandFragment.this);
                    et_brand_input.setText("");
                    et_brand_input.addTextChangedListener(PackOffSellBrandFragment.this);
                    return;
                }
                onSearch(str);
            }
        }, 300);
    }

//******************************end**************************************

    public void setOnSelectBrandListener(OnSelectBrandListener onSelectBrandListener) {
        this.onSelectBrandListener = onSelectBrandListener;
    }

    public void saveSelectBrand() {
        // Does nothing before initView has built the history fragment, or while no brand is
        // selected.
        if (historyFragment != null && selectBrand != null) {
            historyFragment.saveBrand(selectBrand);
        }
    }

    public void closeInputMethod() {
        // Does nothing when called before initView has found the field.
        if (et_brand_input != null) {
            KeyboardUtils.hideKeyboardOnView(et_brand_input);
        }
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCBC(boolean CBC) {
        isCBC = CBC;
    }

    public interface OnSelectBrandListener {
        /**
         * brand is null when the user has cleared the selection with the close button.
         */
        void onSelectBrand(BrandBean brand, boolean isNewBrand);
    }
}
