/*
 * Lists the brands of one category in pinyin order, with an A–Z side index and a search box. When
 * opened for selection, it returns the tapped or searched brand to the caller. loadData builds the
 * list on a background task through filledData, which hands the result to the main-thread handler
 * as message 1. The handler then either shows the empty state or installs a SortAdapter. Typing
 * feeds onSearch, which reuses one BrandSearchPopup. A brand picked from the list or the popup
 * goes through setResult(BrandBean), which finishes the screen with RESULT_OK.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.adapter.SortAdapter;
import com.veldelor.goods.bean.SortModel;
import com.veldelor.goods.ui.BackgroundTask;
import com.veldelor.goods.ui.widget.popupWindow.BrandSearchPopup;
import com.veldelor.goods.util.PinyinComparator;
import com.veldelor.goods.util.PinyinUtils;
import com.veldelor.goods.widget.SideBar;
import com.veldelor.goods.util.ListUtils;

import app.util.KeyboardUtils;

import brand.BrandDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SellSearchAndAddBrandActivity extends LoadDataBaseActivity {
    private LinearLayout ll_search_input;
    private EditText et_add_clothing;
    private ImageView iv_clear;
    private TextView tv_clear;
    private ListView brand_list;
    private TextView dialog;
    private SideBar sidebar;
    private SortAdapter adapter;
    private List<SortModel> sourceDateList;
    private BrandSearchPopup mathPopupWindow;
    private List<BrandBean> brands;
    /**
     * Category whose brands are listed and searched; it stays 0 when no params are passed.
     */
    private int categoryId;
    /**
     * When false, the screen only browses: list taps and popup picks return nothing.
     */
    private boolean isSelect;
    private boolean hasOther;
    /**
     * Set by the handler from the message object: the first brand with a positive brand order,
     * which filledData leaves out of the list.
     */
    private BrandBean otherBrand;
    private PinyinComparator pinyinComparator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_search_and_add_brand;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void beforeInitView() {
        if (getParam() != null) {
            categoryId = getParam().getInt("categoryId");
            isSelect = getParam().getBoolean("isSelect");
            hasOther = getParam().getBoolean("hasOther");
        }
        pinyinComparator = new PinyinComparator();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes the screen close without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void initView() {
        super.initView();
        ll_search_input = findView(R.id.ll_search_input, LinearLayout.class);
        et_add_clothing = findView(R.id.et_add_clothing, EditText.class);
        iv_clear = findView(R.id.iv_clear, ImageView.class);
        iv_clear.setOnClickListener(this);
        tv_clear = findView(R.id.tv_clear, TextView.class);
        tv_clear.setOnClickListener(this);
        brand_list = findView(R.id.brand_list, ListView.class);
        dialog = findView(R.id.brand_dialog, TextView.class);
        sidebar = findView(R.id.brand_sidebar, SideBar.class);
        sidebar.initLetters();
        sidebar.refresh();
        sidebar.setTextView(dialog);
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Maps the touched index letter to the first list position of that section. A
                // result of -1 means no brand is filed under that letter, and the list stays where
                // it is. The header count is added because ListView positions include header
                // views.
                if (!TextUtils.isEmpty(s) && adapter != null) {
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        brand_list.setSelection(position + brand_list.getHeaderViewsCount());
                    }
                }
            }
        });
        brand_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In browse mode a tap is only tracked, never returned as a result.
                if (!isSelect) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                SortModel model = (SortModel) adapter.getItem(position);
                setResult((BrandBean) model.getBrand());
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // 根据输入框输入值的改变来过滤搜索
        et_add_clothing.addTextChangedListener(textWatcher);
        et_add_clothing.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView editText, int actionId, KeyEvent event) {
                // 6 is EditorInfo.IME_ACTION_DONE. Once a popup exists and the text is not empty,
                // Done never picks a brand. It toasts either a prompt to choose from the results
                // or a notice that the brand is not accepted, and returns true to consume the
                // action.
                if (actionId == 6) {
                    if (mathPopupWindow != null && !TextUtils.isEmpty(et_add_clothing.getText().toString())) {
                        boolean hasBrandResult = mathPopupWindow.hasBrandResults();
                        if (hasBrandResult) {
                            makeToast("请选择品牌");
                        } else {
                            makeToast("暂不接受该品牌");
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Runs on the background task from loadData. It skips brands whose status is not 1 or whose
     * name is empty, and sets aside the first brand with a positive brand order as topBrand. The
     * rest are filed by the first letter of their name's pinyin. The final list is letter entries,
     * then orderList, then "#" entries, sent as message 1 with topBrand as its object.
     */
    private void filledData() {
        brands = BrandDataManager.getBrandsByCategory(categoryId);
        if (ListUtils.isEmpty(brands)) {
            // An empty category still sends message 1; the handler finds brands empty and shows
            // the empty state.
            handler.sendEmptyMessage(1);
        } else {
            sourceDateList = new ArrayList<>();
            List<SortModel> otherList = new ArrayList<>();//#号
            List<SortModel> orderList = new ArrayList<>();
            BrandBean topBrand = null;
            for (int i = 0; i < brands.size(); i++) {
                BrandBean brand = brands.get(i);
                if (brand.getStatus() != 1 || TextUtils.isEmpty(brand.getName())) {
                    continue;
                }
                SortModel sortModel = new SortModel();
                String displayBrandName = brand.getDisplayBrandName();
                sortModel.setName(displayBrandName);
                // The default sort key is the lowercase display name. Letter entries replace it
                // with the lowercase pinyin below, and "#" entries keep it.
                sortModel.setSortKey(displayBrandName.toLowerCase());
                sortModel.setBrand(brand);
                // Only the first brand with a positive order is set aside. A later one, say order
                // 5 after one with order 3, is filed by its pinyin like any other.
                if (brand.getBrandOrder() > 0 && topBrand == null) {
                    topBrand = brand;
                } else {
                    String pinyin = PinyinUtils.getPinyin(brand.getName());
                    if (TextUtils.isEmpty(pinyin)) {
                        otherList.add(sortModel);
                        sortModel.setSortLetters("#");
                    } else {
                        // E.g. a pinyin starting with "n" yields "N". A digit or symbol fails the
                        // A–Z match, and a pinyin beginning with "unknown" is also sent to "#"
                        // despite its letter.
                        String sortLetter = pinyin.substring(0, 1).toUpperCase();
                        if (sortLetter.matches("[A-Z]") && !pinyin.startsWith("unknown")) {// 正则表达式，判断首字母是否是英文字母
                            sortModel.setSortLetters(sortLetter.toUpperCase());
                            sortModel.setSortKey(pinyin.toLowerCase());
                            sourceDateList.add(sortModel);
                        } else {
                            otherList.add(sortModel);
                            sortModel.setSortLetters("#");
                        }
                    }
                }
            }
            Collections.sort(sourceDateList, pinyinComparator);
            Collections.sort(orderList, new SortKeyComparator());
            Collections.sort(otherList, pinyinComparator);
            sourceDateList.addAll(orderList);
            sourceDateList.addAll(otherList);
            handler.obtainMessage(1, topBrand).sendToTarget();
        }
    }

    /**
     * Sorts by getOrder descending, e.g. orders 3 and 7 put the order-7 model first. Equal orders
     * compare as 0, so they keep their input order, since Collections.sort is stable.
     */
    private class SortKeyComparator implements Comparator<SortModel> {
        @Override
        public int compare(SortModel o1, SortModel o2) {
            if (o1.getOrder() < o2.getOrder()) {
                return 1;
            } else if (o1.getOrder() > o2.getOrder()) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Created on the activity's thread, so messages sent from the background task are handled
     * there and may touch views. Messages that arrive after the activity is destroyed are dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getGetAcitivityIsDestroy()) {
                return;
            }
            if (msg.what == 1) {
                if (ListUtils.isEmpty(brands)) {
                    setLoadViewEmpty();
                } else {
                    adapter = new SortAdapter(getApplicationContext(), sourceDateList);
                    brand_list.setAdapter(adapter);
                    // msg.obj is null when no listed brand had a positive brand order.
                    otherBrand = (BrandBean) msg.obj;
                    setLoadViewSuccess();
                }
            }
        }
    };

    @Override
    public void loadData(boolean isRefresh) {
        // With no brands loaded at all, the list is never built. The handler then shows the empty
        // state, because on a first load brands is still null.
        if (BrandDataManager.getBrandCount() > 0) {
            doTask(new BackgroundTask() {
                @Override
                public boolean exe() {
                    filledData();
                    return false;
                }
            });
        } else {
            handler.sendEmptyMessage(1);
        }
    }


    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            // The work is posted to the field's queue, so it runs after the current text change
            // has finished dispatching.
            et_add_clothing.post(new Runnable() {
                @Override
                public void run() {
                    String typeStr = s.toString().trim();
                    if (TextUtils.isEmpty(typeStr)) {//如果长度为0，就把弹出搜索结果mathPopupWindow界面，隐藏
                        if (mathPopupWindow != null) {
                            mathPopupWindow.dismiss();
                        }
                        iv_clear.setVisibility(View.GONE);
                        // Text that trims to empty, such as "  ", is replaced with "". The watcher
                        // is detached during this, so the setText does not re-enter
                        // afterTextChanged.
                        et_add_clothing.removeTextChangedListener(textWatcher);
                        et_add_clothing.setText("");
                        et_add_clothing.addTextChangedListener(textWatcher);
                    } else {
                        iv_clear.setVisibility(View.VISIBLE);
                        onSearch(typeStr);
                    }
                }
            });
        }
    };

    private void onSearch(String typeStr) {
        // One popup, anchored to the search bar, is created on the first search and then reused.
        // hasOther and the disabled option are fixed when it is created.
        if (mathPopupWindow == null) {
            mathPopupWindow = new BrandSearchPopup(SellSearchAndAddBrandActivity.this, ll_search_input, hasOther, new BrandSearchPopup.BrandSelectListener() {
                @Override
                public void onSelectStateChanged(boolean selected) {

                }

                @Override
                public void onBrandSelected(BrandBean brand) {
                    // In browse mode a popup pick is ignored and the screen stays open.
                    if (!isSelect) {
                        return;
                    }
                    setResult(brand);
                }
            });
            mathPopupWindow.setOptionEnabled(false);
        }
        mathPopupWindow.searchBrands(typeStr, categoryId);
    }

    private void setResult(BrandBean brand) {
        // The callers read the chosen brand under "brand".
        Intent intent = new Intent();
        intent.putExtra("brand", brand);
        setResult(RESULT_OK, intent);
        // Finishes through AppManager right after setting RESULT_OK, so both list picks and popup
        // picks close the screen.
        AppManager.getInstance().finishActivity(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                // Clearing the text triggers the watcher, which hides the clear icon; the popup is
                // also dismissed here directly.
                et_add_clothing.setText("");
                if (mathPopupWindow != null && mathPopupWindow.isShowing()) {
                    mathPopupWindow.dismiss();
                }
                break;
            case R.id.tv_clear:
                // Cancel hides the keyboard and closes without setting a result.
                KeyboardUtils.hideKeyboardOnView(et_add_clothing);
                AppManager.getInstance().finishActivity(this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
