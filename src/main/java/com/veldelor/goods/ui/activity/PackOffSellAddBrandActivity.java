/*
 * Lets the user pick a brand from a history list, a hot-brand list or a typed search, and hands it
 * back to the caller through the activity result before finishing. Each keystroke in the search
 * box schedules a search 300 ms later, and the search result view is looked up and wired only on
 * the first non-empty query. How the app bar collapses and is dragged depends on whether that
 * result list can scroll. The activity also listens on the "close_activiyt" event channel and
 * finishes whenever an event arrives there.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.ui.fragment.BrandListHotBrandFragment;
import com.veldelor.goods.ui.fragment.PackSellOffAddBrandHistoryFragment;
import com.veldelor.goods.ui.widget.BrandSearchResultView;
import com.veldelor.goods.ui.widget.ShadowLayout;
import com.veldelor.goods.ui.widget.dialog.BrandConfirmDialog;
import com.veldelor.goods.util.DensityUtils;
import app.util.KeyboardUtils;

import eventbus.EventBus2;
import eventbus.EventObserver;

/**
 * Implementing EventObserver is what makes update run when an event is posted on the channel
 * registered in initView.
 */
public class PackOffSellAddBrandActivity extends BaseActivity implements EventObserver {
    public final static String ADD_TYPE = "add_type";
    /**
     * These values go into the ADD_TYPE extra, and mType passes the chosen one on to the search
     * view through setSelectType.
     */
    public static final int ADD_PRODUCT_BARAND = 1000, DEFAULT_BRAAND = 1001;
    private BrandSearchResultView brandSearchResultView;
    private BrandListHotBrandFragment hotBrandFragment;
    private PackSellOffAddBrandHistoryFragment historyFragment;
    /**
     * Chooses the BrandConfirmDialog type for special brands: 1 when set, 2 otherwise.
     */
    private boolean isCBC;
    private int categoryId;
    private EditText et_add_clothing;
    private ImageView iv_header_left, iv_bottom_shadow;
    private ShadowLayout shadow_search;
    private int mType = DEFAULT_BRAAND;
    private AppBarLayout appBarLayout;

    @Override
    public int getLayoutId() {
        return R.layout.acitivity_pack_sell_off_add_brand;
    }

    @Override
    public void initView() {
        super.initView();
        // This registration is undone in onDestroy, so the observer stays registered only while
        // the activity exists.
        EventBus2.observe("close_activiyt").register(this);
        String title = "添加品牌";
        Intent intent = getIntent();
        // With no intent, categoryId stays 0, isCBC stays false, mType stays DEFAULT_BRAAND and
        // the generic title is kept.
        if (intent != null) {
            categoryId = intent.getIntExtra("categoryId", 0);
            String categoryName = intent.getStringExtra("categoryName");
            isCBC = intent.getBooleanExtra("isCBC", false);
            mType = intent.getIntExtra(ADD_TYPE, DEFAULT_BRAAND);
            if (!TextUtils.isEmpty(categoryName)) {
                title = "添加" + categoryName + "品牌";
            }
        }
        iv_header_left = (ImageView) findView(R.id.iv_header_left);
        iv_header_left.setOnClickListener(this);
        TextView tv_header_title = (TextView) findView(R.id.tv_header_title);
        tv_header_title.setText(title);
        shadow_search = findView(R.id.shadow_search, ShadowLayout.class);
        et_add_clothing = findView(R.id.et_add_clothing, EditText.class);
        et_add_clothing.addTextChangedListener(textWatcher);
        // Posting defers showing the keyboard until after the current layout pass, when the field
        // is attached and can take focus.
        et_add_clothing.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(et_add_clothing);
            }
        });
        iv_bottom_shadow = findView(R.id.iv_bottom_shadow, ImageView.class);
        appBarLayout = findView(R.id.appbar, AppBarLayout.class);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means fully expanded, and an absolute offset equal to the total
                // scroll range means fully collapsed; for a range of 200, an offset of -200
                // selects the collapsed style. Offsets in between leave the current style as it
                // is.
                if (verticalOffset == 0) {
                    iv_bottom_shadow.setVisibility(View.GONE);
                    shadow_search.setmShadowColor(0x1A021A19);
                    et_add_clothing.setBackground(DensityUtils.createRoundBackground(getApplicationContext(), Color.WHITE, 4f, 0f, 0));
                } else if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    iv_bottom_shadow.setVisibility(View.VISIBLE);
                    shadow_search.setmShadowColor(Color.TRANSPARENT);
                    et_add_clothing.setBackground(DensityUtils.createRoundBackground(getApplicationContext(), Color.WHITE, 4f, 1f, 0x66457F7C));
                }
            }
        });

        // The casts assume the app bar sits in a CoordinatorLayout with an AppBarLayout.Behavior;
        // installing the callback routes every drag attempt through canDrag below.
        CoordinatorLayout.LayoutParams appbarlp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        if (appbarlp != null) {
            CoordinatorLayout.Behavior appbarBeh = appbarlp.getBehavior();
            if (appbarBeh != null) {
                ((AppBarLayout.Behavior) appbarBeh).setDragCallback(appBarDragCallback);
            }
        }

        // The fragment instances are assigned inline so that their listeners can be set right
        // after commit, even though the transaction runs asynchronously.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.history_framelayout, historyFragment = PackSellOffAddBrandHistoryFragment.newInstance(categoryId, true))
                .replace(R.id.fl_brand_frame, hotBrandFragment = BrandListHotBrandFragment.newInstance(categoryId))
                .commit();


        // Picks from the hot list are reported with isHistory false, and picks from history with
        // true.
        hotBrandFragment.setOnBrandClickListener(new BrandListHotBrandFragment.OnBrandClickListener() {
            @Override
            public void onBrandClick(BrandBean brandBean) {
                onSelectBrandOpt(brandBean, false);
            }
        });
        historyFragment.setOnSelectBrandListener(new PackSellOffAddBrandHistoryFragment.OnSelectBrandListener() {
            @Override
            public void onBrandSelected(BrandBean brandBean) {
                onSelectBrandOpt(brandBean, true);
            }
        });

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The keyboard is hidden first and the finish is delayed by 50 ms, so the hide request is
        // handled before the window goes away.
        if (view.getId() == R.id.iv_header_left) {
            if (et_add_clothing != null) {
                KeyboardUtils.hideKeyboardOnView(et_add_clothing);
            }
            iv_header_left.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppManager.getInstance().finishActivity(PackOffSellAddBrandActivity.this);
                }
            }, 50);
        }
        // The tracking call runs for every click, not only for the back button.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus2.observe("close_activiyt").unregister(this);
    }


    // Lets the app bar be dragged only while the search result list can scroll
    private AppBarLayout.Behavior.DragCallback appBarDragCallback = new AppBarLayout.Behavior.DragCallback() {
        @Override
        public boolean canDrag(AppBarLayout appBarLayout) {
            if (brandSearchResultView == null || View.GONE == brandSearchResultView.getVisibility()) {
                return false;
            }
            boolean lock = !brandSearchResultView.canScrollVertically(-1) && !brandSearchResultView.canScrollVertically(1);
            brandSearchResultView.setLayoutFrozen(lock);
            return !lock;
        }
    };

    @Override
    protected void onPause() {
        // Calling this before super.onPause turns off the transition animation when the activity
        // leaves.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    /**
     * Puts the brand under "brand" and the source flag under "isHistory", sets RESULT_OK, then
     * finishes. The result must be set before finishActivity so that the caller receives it.
     */
    public void onSelectBrandOpt(BrandBean brandBean, boolean isHistoiry) {
        if (et_add_clothing != null) {
            KeyboardUtils.hideKeyboardOnView(et_add_clothing);
        }
        Intent intent = new Intent();
        intent.putExtra("brand", brandBean);
        intent.putExtra("isHistory", isHistoiry);
        setResult(RESULT_OK, intent);
        AppManager.getInstance().finishActivity(this);

    }

    /**
     * Field initializers run before initView, so this watcher already exists when it is added to
     * the EditText.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // After trimming, whitespace-only input counts as empty and takes the reset branch.
            String text = s.toString().trim();
            if (TextUtils.isEmpty(text)) {
                if (brandSearchResultView != null) {
                    brandSearchResultView.setResultVisible(false);
                }
                appBarLayout.setExpanded(true, false);
                // The watcher is detached while the text is cleared, so setText("") does not
                // re-enter afterTextChanged; it is attached again right after.
                et_add_clothing.removeTextChangedListener(textWatcher);
                et_add_clothing.setText("");
                et_add_clothing.addTextChangedListener(textWatcher);
            }
            // Earlier runnables are not cancelled, so each one runs with the text it captured.
            // Typing "a" then "ab" quickly leads to a search for "a" and then one for "ab".
            et_add_clothing.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Tests the captured text, not the field's current content.
                    if (TextUtils.isEmpty(text)) {
                        if (brandSearchResultView != null) {
                            brandSearchResultView.setResultVisible(false);
                        }
                    } else {
                        onSearch(text);
                    }
                }
            }, 300);

        }
    };

    private void onSearch(String keyword) {
        // The view is looked up and its listener and select type set only once; later calls just
        // run the search.
        if (brandSearchResultView == null) {
            brandSearchResultView = findView(R.id.search_layout, BrandSearchResultView.class);
            brandSearchResultView.setSelectType(mType);
            brandSearchResultView.setListener(new BrandSearchResultView.SearchResultListener() {
                @Override
                public void onResultReady(boolean haveData) {
                    // After the results are laid out, an app bar over a list that cannot scroll
                    // either way is re-expanded, in step with canDrag refusing to drag it.
                    if (brandSearchResultView != null) {
                        brandSearchResultView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (brandSearchResultView.canScrollVertically(-1) || brandSearchResultView.canScrollVertically(1)) {
                                    return;
                                }
                                appBarLayout.setExpanded(true, false);
                            }
                        });
                    }
                }

                @Override
                public void onBrandSelected(BrandBean brandBean) {
                    // Special brands open a confirmation dialog and return no result here; all
                    // other brands, null included, go straight to onSelectBrandOpt as non-history
                    // picks.
                    if (brandBean != null && brandBean.isSpecialBrand()) {
                        int type = isCBC ? 1 : 2;
                        new BrandConfirmDialog(PackOffSellAddBrandActivity.this, type, categoryId, brandBean.getName()).show();
                    } else {
                        onSelectBrandOpt(brandBean, false);
                    }
                }
            });
        }

        // Every search is limited to the categoryId read from the intent, which is 0 when none was
        // given.
        brandSearchResultView.search(keyword, categoryId);
    }

    @Override
    public void update(Object arg) {
        finish();
    }
}
