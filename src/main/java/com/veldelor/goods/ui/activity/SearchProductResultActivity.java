/*
 * Shows search results for a keyword passed in the launch bundle by hosting a
 * SearchFilterCommonFragment for products and, when the second tab is picked, a lazily added
 * SearchUserFragment. beforeInitView reads the bundle and registers with EventBus, and onDestroy
 * unregisters. initView builds the views and the product fragment. loadData then fetches the hot
 * search word, which fills the field's hint when there is no real keyword. Tapping the
 * non-editable search field opens the search page, carrying either the keyword or the hot word.
 * Analytics hooks (page title, keyword, source type, first result count) read from the same key,
 * searchParams and isCategoryPage fields.
 */
package com.veldelor.goods.ui.activity;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.coms.SearchHotKeyManager;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.SearchHotKeyBean;
import com.veldelor.goods.bean.SearchParamsBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.activity.wishlist.BaseWishListRemindActivity;
import com.veldelor.goods.ui.fragment.SearchFilterCommonFragment;
import com.veldelor.goods.ui.fragment.SearchUserFragment;
import com.veldelor.goods.ui.widget.SearchEditText;
import com.veldelor.goods.ui.widget.tablayout.TabLayout;
import com.veldelor.goods.util.DisplayUtil;

import event.RefreshEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import api.ApiClient;

import listener.SearchBurialListener;

public class SearchProductResultActivity extends BaseWishListRemindActivity implements SearchBurialListener {
    /**
     * Search keyword from the bundle; the value "share" and the empty string are both treated as
     * "no keyword", so the hot word is shown instead.
     */
    private String key;
    private String keySearchType;
    private int isCategoryPage;

    private TabLayout tabs;

    private ImageView iv_header_left;

    private SearchEditText mSearchEditText;
    private EditText et_search;
    private SearchParamsBean searchParams;

    private SearchFilterCommonFragment searchFilterCommonFragment;
    private SearchUserFragment searchUserFragment;
    private FragmentManager fragmentManager;

    private AppBarLayout appBarLayout;
    private String searchHotKey="";

    /**
     * Makes onSearchResult report to AppTracker only once per activity instance.
     */
    private boolean isFirstSend=true;

  
    @Override
    public void beforeInitView() {
        // Defaults apply when a bundle key is absent: key "", keySearchType "default",
        // isCategoryPage 0. If there is no bundle at all, key stays null, and isLoadData then
        // skips loading.
        BaseBundle bundle = getParam();
        if (bundle != null) {
            key = bundle.getString("key", "");
            keySearchType = bundle.getString("keySearchType", "default");
            isCategoryPage=bundle.getInt("iscategorypage",0);
        }
        // Registered here and unregistered in onDestroy; the subscriber method is
        // onEventMainThread.
        EventBus.getDefault().register(this);
    }

  

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_product_result_v2;
    }

    @Override
    public boolean isEmptyNotShow() {
        // True while the product fragment does not exist yet or its product list is empty.
        return searchFilterCommonFragment == null || searchFilterCommonFragment.isProductListEmpty();
    }

    @Override
    public void initView() {
        super.initView();
        mSearchEditText = (SearchEditText) findView(R.id.layout_search_editText);
        mSearchEditText.attachScanFragment(this, false);
        iv_header_left = (ImageView) findView(R.id.iv_header_left);
        iv_header_left.setOnClickListener(this);
        et_search = mSearchEditText.getEditText();
        if (key != null) {
            // At this point searchHotKey is still "", so the hint is blank until loadHotKey
            // succeeds and sets it again.
            if (TextUtils.equals("share", key) || TextUtils.isEmpty(key)) {
                //不回显关键字，显示热搜词
                et_search.setHint(searchHotKey);
            } else {
                et_search.setText(key);

            }
        }

        et_search.setClickable(true);
        // With touch focus off, a tap raises onClick instead of opening the keyboard, so the field
        // acts as a button that opens the search page.
        et_search.setFocusableInTouchMode(false);
        et_search.setOnClickListener(this);
        tabs = findView(R.id.tabs, TabLayout.class);
        // Both tabs are added, but the bar starts hidden.
        tabs.setVisibility(View.GONE);

        tabs.addTab(tabs.newTab().setText("商品"));
        tabs.addTab(tabs.newTab().setText("用户"));

        tabs.addOnTabSelectedListener(onTabSelectedListener);
        setEmptyText(getString(R.string.empty_nosearchproduct));
        fragmentManager = getSupportFragmentManager();
        searchParams=SearchParamsBean.getSearchParam(getParam());
        // The product fragment is created once, here, and stays in frameLayout. The tab listener
        // only hides and shows it.
        searchFilterCommonFragment = SearchFilterCommonFragment.newInstance("1003", key, 2,searchParams);
        searchFilterCommonFragment.layoutType = 1;
        searchFilterCommonFragment.trackEventName = "PpathProdClick";
        searchFilterCommonFragment.keySearchType = keySearchType;
        searchFilterCommonFragment.votePlace = "4-0";
        searchFilterCommonFragment.setSearchBurialLinsener(this);
        fragmentManager.beginTransaction().add(R.id.frameLayout, searchFilterCommonFragment).commitAllowingStateLoss();
        appBarLayout = (AppBarLayout) findView(R.id.appBar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

                if (searchFilterCommonFragment != null) {
                    // An offset of 0 means the app bar is fully expanded. Pull-to-refresh is
                    // allowed in either fragment only then, so that a downward drag first expands
                    // the bar.
                    searchFilterCommonFragment.setRefreshEnable(i == 0);
                }
                if (searchUserFragment != null) {
                    searchUserFragment.setRefreshEnable(i == 0);
                }
            }
        });
    }

    @Override
    public void loadData(final boolean showDialog) {
        // showDialog is ignored; the only request made here is for the hot search word.
        loadHotKey();
    }
    private void loadHotKey(){
        ApiClient.getInstance().getSearchHotKey(new HttpCallback<SearchHotKeyBean>(this ) {
            @Override
            public void onSuccess(Result<SearchHotKeyBean> result) {
                SearchHotKeyBean searchHotKeyBean=result.getData();
                // With no data, the hint stays at its previous value.
                if (searchHotKeyBean==null){
                    return;
                }
                searchHotKey=searchHotKeyBean.getDefaultKeyStr();
                if (searchHotKey==null){
                    searchHotKey="";
                }
                SearchHotKeyManager.Companion.instance().setSearchHotKeyData(searchHotKeyBean);
                // Repeats the choice made in initView now that the hot word is known: a hint for
                // "share" or an empty key, otherwise the key itself as text.
                if (key != null) {
                    if (TextUtils.equals("share", key) || TextUtils.isEmpty(key)) {
                        et_search.setHint(searchHotKey);
                    } else {
                        et_search.setText(key);
                    }
                }

            }
        });
    }
    @Override
    public String getFilterStr() {
        return searchFilterCommonFragment==null?"":searchFilterCommonFragment.getFilterStr();
    }

    @Override
    public boolean hasFilter() {
        return searchFilterCommonFragment != null && searchFilterCommonFragment.hasFilter();
    }

    @Override
    public String getPageTitle() {
        String title="搜索结果页";
        // For example, key "shoes" with a ppath of "p1" yields the base title, then "-shoes", then
        // "-p1". With key "share", the keyword part is left out.
        if(!TextUtils.isEmpty(key) && !TextUtils.equals(key, "share")){
            title="搜索结果页-"+key;
        }
        if(searchParams!=null&& !TextUtils.isEmpty(searchParams.getPpath())){
            title=title+"-"+searchParams.getPpath();
        }
        return title;
    }

    @Override
    public String getKeyword() {
        // A null key is returned as null; only "share" is mapped to "".
        return "share".equals(key) ? "" : key;
    }

    @Override
    public int getSourceType() {
        // An isCategoryPage value of 1 maps to 2; any other value, including the default 0, maps
        // to 3.
        return 1==isCategoryPage?2: 3;
    }

    @Override
    protected boolean isLoadData() {
        return key != null;
    }

    @Override
    public void onSearchResult(int sourceType, int productCount) {
        // Later result callbacks, such as those after refreshing or paging, are ignored.
        if(isFirstSend) {
            isFirstSend=false;
            AppTracker.trackSearchResult(key, sourceType + "", productCount);
        }
    }

    private final TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            switch (tab.getPosition()) {
                case 0:
                    if (!searchFilterCommonFragment.isVisible()) {
                        if (searchFilterCommonFragment != null)
                            fragmentManager.beginTransaction().hide(searchUserFragment).commitAllowingStateLoss();
                        fragmentManager.beginTransaction().show(searchFilterCommonFragment).commitAllowingStateLoss();
                    }
                    break;
                case 1: {
                    hideQuickPopup();
                    if (searchUserFragment == null) {
                        // The user fragment is created on the first selection of tab 1 and reused
                        // after that.
                        fragmentManager.beginTransaction().add(R.id.frameLayout, searchUserFragment = SearchUserFragment.newInstance(key)).commitAllowingStateLoss();
                    }
                    if (!searchUserFragment.isVisible()) {
                        fragmentManager.beginTransaction().hide(searchFilterCommonFragment).commitAllowingStateLoss();
                        fragmentManager.beginTransaction().show(searchUserFragment).commitAllowingStateLoss();
                    }
                    break;
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so AppManager finishes the activities of this class it
        // tracks before the new one is set up.
        AppManager.getInstance().finishActivities(SearchProductResultActivity.class);
        super.onCreate(savedInstanceState);
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editText:
                hideQuickPopup();
                Bundle bundle = new Bundle();
                // Passes the hot word when there is no real keyword, so the search page starts
                // from what the hint showed.
                bundle.putString("key",TextUtils.equals("share", key) || TextUtils.isEmpty(key)?searchHotKey:key);
                DisplayUtil.startSearchActivity(getApplicationContext(), bundle, true);
                // Zero animations make the switch to the search page instant.
                overridePendingTransition(0, 0);
                break;
            case R.id.iv_header_left:
                finish();
                break;
        }
        // Runs after the switch for every click, including on views matched by neither case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void hideQuickPopup() {
        if (searchFilterCommonFragment != null)
            searchFilterCommonFragment.hideQuickFilterWindow(true);
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // Calls consume on every RefreshEvent received while this activity is registered.
        event.consume();
    }

}
