/*
 * Runs the product search screen. Text typed in the box is capped, trimmed and passed to a
 * match-suggestion view, while a recommendation/history fragment and a brand tab fragment fill the
 * page. A search can start from the keyboard's search action, the box's submit callback, a tapped
 * suggestion, or a tapped history or recommend key. Each of these ends in a route launch or in
 * searchProduct. searchProduct opens the result through gotoSearchPage, which prefers a local
 * route from the cached hot-key data, then a key's own route, then the web search index. It then
 * sends a tracking event and adds the key to history after a 500 ms delay.
 */
package com.veldelor.goods.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppEnv;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.WebUrls;
import com.veldelor.goods.app.coms.SearchHotKeyManager;
import com.veldelor.goods.bean.MatchBrandResult;
import com.veldelor.goods.bean.SearchHotKeyBean;
import com.veldelor.goods.bean.SearchKeyMatchBean;
import com.veldelor.goods.mvvm.viewmodel.CommodityViewModel;
import com.veldelor.goods.ui.adapter.SearchMatchListAdapter;
import com.veldelor.goods.ui.fragment.BrandTabFragment;
import com.veldelor.goods.ui.fragment.SearchRecommendAndHistoryFragment;
import com.veldelor.goods.ui.router.AppUriRouter;
import com.veldelor.goods.ui.widget.OnEditInputListener;
import com.veldelor.goods.ui.widget.SearchEditText;
import com.veldelor.goods.ui.widget.SearchMatchResultView;
import com.veldelor.goods.ui.widget.popupWindow.PopupCallback;
import com.veldelor.goods.util.SearchKeyMatcher;
import com.veldelor.goods.util.WebRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.util.GsonUtils;
import app.util.KeyboardUtils;

import app.tracking.BuriedPointManager;

/**
 * The activity is set as the click listener of the clear icon, so clicks reach onClick below.
 */
public class SearchProductActivity extends LoadDataBaseActivity {

    /**
     * Created in beforeInitView, so it is set before initView passes it to
     * searchMatchResultView.init.
     */
    private CommodityViewModel mCommodityViewModel;
    private EditText et_search;//编辑框
    private ImageView iv_edit_close;//编辑框关闭按钮
    private SearchEditText mSearchEditText;//搜索框
    private SearchMatchResultView searchMatchResultView;
    private SearchRecommendAndHistoryFragment recAndHisFragment;
    /**
     * Filled from the launch params "hintKey" and "key" in initView, and left empty when no params
     * are given.
     */
    String hintKey = "";
    String searchKey = "";
    /**
     * Read from the base config in initView; only when it is empty are trackParams added to search
     * URLs, both in gotoSearchPage and in pingUrl.
     */
    private String searchResult = "";
    /**
     * Taken from SearchHotKeyManager at init and replaced when the fragment reports loaded hot
     * keys; matchLocalKey reads it to find local routes.
     */
    SearchHotKeyBean searchHotKeyBea;

    /**
     * Only afterTextChanged does work; code that sets the hint detaches and reattaches this
     * watcher around the change.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The trimmed text only decides emptiness; the 30-character cap below counts the
            // untrimmed text, so "  ab" counts as 4.
            String content = s.toString().trim();
            if (TextUtils.isEmpty(content)) {
                mSearchEditText.setCloseImgIcon(false);
                if (searchMatchResultView != null) {
                    searchMatchResultView.clearKeyword();
                    searchMatchResultView.hide();
                }
            } else {
                String keyword = s.toString();
                //最多30个字
                if (keyword.length() > 30) {
                    keyword = keyword.substring(0, 30);
                    // setText moves the cursor to the start, so the selection is put back at the
                    // end of the shortened text.
                    et_search.setText(keyword);
                    int start = et_search.getText().length();
                    et_search.setSelection(start);
                }
                mSearchEditText.setCloseImgIcon(true);
                search(keyword.trim());
            }
        }
    };

    private void search(String keyword) {
        searchMatchResultView.onKeywordChanged(keyword);
    }

    /**
     * Handles taps on suggestion rows; startSearch also calls onMatchBrandClick directly when a
     * typed keyword matches a brand.
     */
    private final SearchMatchListAdapter.OnSearchMatchItemClick searchMatchItemClick = new SearchMatchListAdapter.OnSearchMatchItemClick() {
        @Override
        public void onMatchKeywordClick(SearchKeyMatchBean.SearchKeyMatch assInfo) {
            if (assInfo == null) {
                return;
            }
            // Clearing the box runs the watcher's empty branch, which hides the suggestion list
            // before the next page opens.
            et_search.setText("");
            if (!TextUtils.isEmpty(assInfo.getAssociationRoute())) {
                String routeUrl = assInfo.getAssociationRoute();
                AppUriRouter.Companion.launch(SearchProductActivity.this, routeUrl);
                String keyword = assInfo.getAssociationWord();
                if (recAndHisFragment != null && !TextUtils.isEmpty(keyword)) {
                    // inMatchKey sends a tracking event marked as a click with a forced hit of 1.
                    if (!TextUtils.isEmpty(keyword)) inMatchKey(keyword);
                    final SearchHotKeyBean.SearchKey hotKey = new SearchHotKeyBean.SearchKey();
                    hotKey.setWord(keyword);
                    hotKey.setRouteParam(assInfo.getAssociationRoute());
                    et_search.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recAndHisFragment.addSearchHistory(hotKey);
                        }
                    }, 500);
                }
            } else {
                // With no route, the association word is searched as if it were typed: searchType
                // 0 builds a fresh key from the word, from "" makes IsFuzzy "0", and isAss true is
                // tracked as a click search.
                searchProduct(assInfo.getAssociationWord(), null, "", 0, true, false);
            }
        }

        @Override
        public void onMatchBrandClick(SearchKeyMatchBean.SearchKeyMatch assInfo, String keyword) {
            if (assInfo == null) {
                return;
            }
            if (!TextUtils.isEmpty(keyword)) {
                inMatchKey(keyword);
            }
            if (!TextUtils.isEmpty(assInfo.getRouter())) {
                String router = assInfo.getRouter();
                // "&matchedKey=" plus the URL-encoded keyword is appended unless the router
                // already carries matchedKey; the leading "&" assumes the router already has a
                // query part.
                if (!TextUtils.isEmpty(keyword) && !router.contains("matchedKey")) {
                    router = router + "&matchedKey=" + Uri.encode(keyword, "utf-8");
                }

                AppUriRouter.Companion.launch(SearchProductActivity.this, router);
                if (recAndHisFragment != null) {
                    if (!TextUtils.isEmpty(keyword)) {
                        final SearchHotKeyBean.SearchKey hotKey = new SearchHotKeyBean.SearchKey();
                        hotKey.setWord(keyword);
                        hotKey.setRouteParam(router);
                        et_search.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recAndHisFragment.addSearchHistory(hotKey);
                            }
                        }, 500);
                    }
                }
            } else {
                // Without a router, the brand web page is opened with the brand id, the header
                // hidden, and the encoded matched keyword.
                Map<String, String> params = new HashMap<>();
                params.put("id", "" + assInfo.getBrandId());
                params.put("hideHeader", "1");
                params.put("matchedKey", Uri.encode(keyword, "utf-8"));
                WebLoadActivity.Companion.startWithUrlParams(SearchProductActivity.this, WebUrls.brandUrl, params);
            }
        }

        @Override
        public void onMatchUserClick(SearchKeyMatchBean.SearchKeyMatch assInfo) {
            if (assInfo == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putLong("userId", assInfo.getMemberId());
        }

        @Override
        public void onMatchCustomClick(SearchKeyMatchBean.SearchKeyMatch assInfo) {
            // Custom rows only need a route URL, and nothing happens when it is empty.
            if (assInfo != null && !TextUtils.isEmpty(assInfo.getRouteUrl())) {
                AppUriRouter.Companion.launch(SearchProductActivity.this, assInfo.getRouteUrl());
            }
        }
    };

    /**
     * The last two arguments mark the event as a click search with a forced hit of 1; all other
     * flags are 0.
     */
    private void inMatchKey(String keyword) {
        if (!TextUtils.isEmpty(keyword))
            eventSearch(keyword, false, false, false, false, true, 1);
    }

    /**
     * The view model must exist before initView, which hands it to the match view.
     */
    @Override
    public void beforeInitView() {
        super.beforeInitView();
        initViewModel();
    }

    @Override
    protected boolean enableSlide() {
        return false;
    }

    private void initViewModel() {
        mCommodityViewModel = new ViewModelProvider(this).get(CommodityViewModel.class);

        mCommodityViewModel.getErrorMessageLiveData().observeEvent(this, message -> {
            message.getCode();
        });
        mCommodityViewModel.getExceptionLiveData().observe(this, throwable -> {
        });

    }

    @Override
    public void initView() {
        super.initView();
        // searchResult is read first because the later routing in gotoSearchPage and pingUrl
        // checks it.
        searchResult = AppConfig.getBaseConfig().getSearchResult();
        mSearchEditText = (SearchEditText) findView(R.id.search_editext);
        mSearchEditText.attachScanFragment(this, true);
        mSearchEditText.setOnEditInputCall(new OnEditInputListener() {
            @Override
            public void onTextSubmitted(String submitedStr) {
                if (AppEnv.instance.isDebug())
                    Log.i("SearchKey", "发起搜索");
                // A submit from the search box takes the same path as the keyboard's search key,
                // flagged as a button click.
                startSearch(EditorInfo.IME_ACTION_SEARCH, true);
            }

        });

        // A progress dialog is shown between onScanStart and onDismiss.
        mSearchEditText.setOnLoadingCall(new PopupCallback() {
                                             @Override
                                             public void onScanStart() {
                                                 showProcessDialog();
                                             }

                                             @Override
                                             public void onDismiss() {
                                                 hideProcessDialog();
                                             }
                                         }
        );
        et_search = mSearchEditText.getEditText();
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        iv_edit_close = mSearchEditText.getCloseImgIcon();
        iv_edit_close.setOnClickListener(this);

        searchHotKeyBea = SearchHotKeyManager.Companion.instance().getSearchHotKeyData();

        // The preset key is set before the watcher is added at the next step, so it does not fire
        // the watcher; instead a search for it is posted once the match view is set up.
        if (getParam() != null) {
            searchKey = getParam().getString("key", "");
            hintKey = getParam().getString("hintKey", "");
            mSearchEditText.setText(searchKey);
            if (!TextUtils.isEmpty(searchKey)) {
                mSearchEditText.setCloseImgIcon(true);
            }
        }

        et_search.addTextChangedListener(textWatcher);
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The event is null for a soft-keyboard action; checking ACTION_UP keeps a
                // hardware enter key from searching on both press and release.
                if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                    if (AppEnv.instance.isDebug())
                        Log.i("SearchKey", "软键盘点击搜索");
                    startSearch(EditorInfo.IME_ACTION_SEARCH, true);
                }
            }
            // Returning false leaves the default editor-action handling in place.
            return false;
        });

        searchMatchResultView = findView(R.id.search_match_view);
        searchMatchResultView.init(this, mCommodityViewModel, searchMatchItemClick);
        // Posted to the view's queue so it runs after initView has finished, when the match view
        // is initialised.
        searchMatchResultView.post(() -> search(searchKey));


        //显示键盘
        KeyboardUtils.showKeyboard(et_search);

        //搜索提示 最近搜索
        recAndHisFragment = SearchRecommendAndHistoryFragment.newInstance(et_search, hintKey);
        // Both fragments go in one transaction; commitAllowingStateLoss commits even if the state
        // has already been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, recAndHisFragment)
                .replace(R.id.brand_container, new BrandTabFragment())
                .commitAllowingStateLoss();

        recAndHisFragment.setOnSearchListener(new SearchRecommendAndHistoryFragment.OnSearchListener() {
            @Override
            public void onSearchKeyClick(SearchHotKeyBean.SearchKey searchKey, boolean isHistory) {
                if (searchKey.isSearchRouter()) {
                    et_search.removeTextChangedListener(textWatcher);
                    et_search.addTextChangedListener(textWatcher);
                }
                // Passes a null keyword, so the word comes from the tapped key: history maps to
                // type 2 and "history", recommend to type 3 and "recommend".
                searchProduct(null, searchKey, isHistory ? "history" : "recommend", isHistory ? 2 : 3, false, false);
            }

            @Override
            public void onHotKeysLoaded(SearchHotKeyBean searchHotKeyBea) {
                setHotKeyData(searchHotKeyBea);
            }
        });
    }

    //设置搜索热词数据
    private void setHotKeyData(SearchHotKeyBean hotKeyBea) {
        this.searchHotKeyBea = hotKeyBea;
    }

    /**
     * 开始搜索
     */
    private void startSearch(int actionId, boolean isClickSearchBtn) {
        // Example: with an empty box and a fragment hint "shoes", keyword becomes "shoes", from
        // becomes "default" and the source becomes 1. With typed text, from stays "brandMatch" and
        // the source stays 0.
        String keyword = et_search.getText().toString().trim();
        boolean isDefaultKeySearch = false;
        String from = "brandMatch";
        int searchSource = 0;
        if (TextUtils.isEmpty(keyword)) {
            if (recAndHisFragment != null) {
                keyword = recAndHisFragment.getSearchHint();
            }
            isDefaultKeySearch = recAndHisFragment != null && recAndHisFragment.isDefaultKeySearch();
            if (isDefaultKeySearch || !TextUtils.isEmpty(keyword)) {
                // The hint is changed with the watcher detached, so no suggestion query runs for
                // it.
                et_search.removeTextChangedListener(textWatcher);
                et_search.setHint(keyword);
                et_search.addTextChangedListener(textWatcher);
            }
            from = "default";
            searchSource = 1;
        }
        if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(keyword)) {
            SearchHotKeyBean.SearchKey searchKey;
            // The hint key is only used on the default path. For source 0, searchProduct replaces
            // it with a fresh key built from the typed keyword.
            SearchHotKeyBean.SearchKey searchHintKey = recAndHisFragment.getSearchHintKey();
            searchKey = searchHintKey == null ? new SearchHotKeyBean.SearchKey(keyword) : searchHintKey;

            if (searchMatchResultView != null) {
                List<SearchKeyMatchBean> searchKeyMatchBeanList = searchMatchResultView.getSearchKeyMatches();
                // If the keyword matches a brand among the current suggestions, the brand click
                // handler runs instead of a product search and the method returns early.
                MatchBrandResult result = SearchKeyMatcher.INSTANCE.findMatchingBrand(searchKeyMatchBeanList, keyword);
                if (result != null) {
                    searchMatchItemClick.onMatchBrandClick(result.getMSearchKeyMatchBean().getAssociationInfo(), result.getKey());
                    return;
                }
            }
            searchProduct(keyword, searchKey, from, searchSource, false, isClickSearchBtn);
        }
    }

    /**
     * 搜索入口
     *
     * @param keyword    输入框中的关键字
     * @param searchKey  搜索的数据包装类
     * @param from       搜索来源
     * @param searchType 0:输入框 1：默认 2：历史 3：推荐
     */
    private void searchProduct(String keyword, SearchHotKeyBean.SearchKey searchKey, String from, int searchType, boolean isAss, boolean isClickSearchBtn) {

        KeyboardUtils.hideKeyboardOnView(et_search);

        // The word is resolved as follows. Type 0 uses the keyword. Other types use the key's word
        // and fill it from the keyword when it is empty. Without a key the word is null, and
        // gotoSearchPage then does nothing.
        String word;
        if (searchType == 0) {
            searchKey = new SearchHotKeyBean.SearchKey(keyword);
            word = keyword;
        } else if (searchKey != null) {
            word = searchKey.getWord();
            if (TextUtils.isEmpty(word)) {
                searchKey.setWord(keyword);
                word = keyword;
            }
        } else {
            word = null;
        }

        gotoSearchPage(searchKey, from, searchType);

        // Only typed searches keep their text in the box; searches from history, recommend or
        // default clear it.
        if (searchType != 0)
            et_search.setText("");

        // When the match view already has matches, the forced-hit flag is 1 without asking the
        // server.
        boolean matchItem = isClickSearchBtn && searchMatchResultView != null && searchMatchResultView.hasMatches();
        //有匹配到的情况下就不需要再查询联想了。
        if (!matchItem && isClickSearchBtn && mCommodityViewModel != null && (!TextUtils.isEmpty(keyword) && !keyword.trim().matches("\\d+"))) {
            // Copied into a local so the observer can capture it.
            String matchWord = word;
            mCommodityViewModel.associationWord(keyword, 0L).observe(this, new Observer<List<SearchKeyMatchBean>>() {
                @Override
                public void onChanged(List<SearchKeyMatchBean> searchKeyMatchBeans) {

                    eventSearch(matchWord, recAndHisFragment != null && searchType == 2, recAndHisFragment != null && searchType == 3, recAndHisFragment != null && searchType == 1, TextUtils.equals("brandMatch", from), isAss, SearchKeyMatcher.INSTANCE.findMatchingBrand(searchKeyMatchBeans, matchWord) != null ? 1 : 0);
                }
            });
        } else {
            eventSearch(word, recAndHisFragment != null && searchType == 2, recAndHisFragment != null && searchType == 3, recAndHisFragment != null && searchType == 1, TextUtils.equals("brandMatch", from), isAss, matchItem ? 1 : 0);
        }

        // Runs even when searchKey is null.
        if (recAndHisFragment != null) {
            final SearchHotKeyBean.SearchKey hotKey = searchKey;
            et_search.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recAndHisFragment.addSearchHistory(hotKey);
                }
            }, 500);
        }
    }

    /**
     * @param isHistory        历史搜索
     * @param isRecommend      推荐
     * @param isDefaultAndAss  默认/联想（是否从默认热词进入）
     * @param isFuzzyThenLayer 模糊搜索
     * @param isClickSearch    点击搜索
     * @param isMatchItem      是否强制命中：0否，1是
     */
    public void eventSearch(String keyword, boolean isHistory, boolean isRecommend, boolean isDefaultAndAss, boolean isFuzzyThenLayer,
                            boolean isClickSearch, int isMatchItem) {
        // The booleans become 0/1 and are sent in a different order from the parameters: fuzzy,
        // history, recommend, default, click, then the keyword and the forced-hit flag.
        BuriedPointManager.INSTANCE.trackSearch(isFuzzyThenLayer ? 1 : 0, isHistory ? 1 : 0, isRecommend ? 1 : 0, isDefaultAndAss ? 1 : 0, isClickSearch ? 1 : 0, keyword, isMatchItem);
    }

    /**
     * @param searchKey
     * @param type      0:输入框 1：默认 2：历史 3：推荐
     */
    private void gotoSearchPage(SearchHotKeyBean.SearchKey searchKey, String from, int type) {
        // Without a key there is nothing to open and nothing to track.
        if (searchKey == null) return;

        HashMap<String, String> trackParams = new HashMap<>();
        trackParams.put("KeyWord", searchKey.getWord());
        trackParams.put("IsHistory", recAndHisFragment != null && type == 2 ? "1" : "0");
        trackParams.put("IsRecommend", recAndHisFragment != null && type == 3 ? "1" : "0");
        trackParams.put("Isdefault", recAndHisFragment != null && type == 1 ? "1" : "0");
        // IsFuzzy is 1 only for typed searches, because startSearch sets from to "brandMatch" for
        // them.
        trackParams.put("IsFuzzy", TextUtils.equals("brandMatch", from) ? "1" : "0");

        // Routing order: a matching local hot-key route, then the key's own routeParam, then the
        // web search index.
        String localRouteUrl = matchLocalKey(searchKey, type);
        //先检测路由
        if (!TextUtils.isEmpty(localRouteUrl)) {
            AppUriRouter.Companion.launch(this, pingUrl(localRouteUrl, trackParams));
            return;
        }

        if (TextUtils.isEmpty(searchKey.getRouteParam())) {
            Map<String, String> searchParams = new HashMap<>();
            // The word is URL-encoded. trackParams are JSON-encoded and added only when the
            // config's searchResult is empty.
            searchParams.put("key", Uri.encode(searchKey.getWord(), "utf-8"));
            if (TextUtils.isEmpty(searchResult)) {
                searchParams.put("trackParams", Uri.encode(GsonUtils.toJson(trackParams), "utf-8"));
            }
            searchParams.put("isFromSearch", "1");
            WebRouter.INSTANCE.openSearchIndex(this, searchParams);
        } else {
            AppUriRouter.Companion.launch(this, searchKey.getRouteParam());
        }
    }

    //检测搜索得到关键字是否本地有需要跳转本地页面而不走web
    private String matchLocalKey(SearchHotKeyBean.SearchKey searchKey, int type) {
        // Without cached hot-key data, no local route applies.
        if (searchHotKeyBea == null) return "";
        List<SearchHotKeyBean.SearchKey> localRouteData = new ArrayList<>();

        //遍历所有本地数据
        if (searchHotKeyBea.getSearchShadingList() != null && searchHotKeyBea.getSearchShadingList().size() > 0) {
            for (SearchHotKeyBean.SearchKey key : searchHotKeyBea.getSearchShadingList()) {
                // Shading and hot-word entries match case-insensitively after trimming, using the
                // root locale.
                if (searchKey.getWord().trim().toLowerCase(Locale.ROOT).equals(key.getWord().trim().toLowerCase(Locale.ROOT)))
                    localRouteData.add(key);
            }
        }

        if (searchHotKeyBea.getSearchWordList() != null && searchHotKeyBea.getSearchWordList().size() > 0) {
            for (SearchHotKeyBean.SearchKey key : searchHotKeyBea.getSearchWordList()) {
                if (searchKey.getWord().trim().toLowerCase(Locale.ROOT).equals(key.getWord().trim().toLowerCase(Locale.ROOT)))
                    localRouteData.add(key);
            }
        }

        if (searchHotKeyBea.getActiveSearchWordList() != null && searchHotKeyBea.getActiveSearchWordList().size() > 0) {
            for (SearchHotKeyBean.SearchKey key : searchHotKeyBea.getActiveSearchWordList()) {
                // Active-word entries need an exact match after trimming; case counts here.
                if (searchKey.getWord().trim().equals(key.getWord().trim()))
                    localRouteData.add(key);
            }
        }

        if (localRouteData.size() > 0) {
            //只有一条直接走
            if (localRouteData.size() == 1) {
                return localRouteData.get(0).getRouteParam();
            } else {
                //有多条的情况下，source 为 0 的优先
                SearchHotKeyBean.SearchKey targetOne = null;
                // The loop does not break, so the last entry with source 0 wins. For example,
                // matches [A source 1, B source 0, C source 0] return C's route, and with no
                // source-0 entry the first match (A) is used.
                for (SearchHotKeyBean.SearchKey item : localRouteData) {
                    if (item.getSource() == 0) {
                        targetOne = item;
                    }
                }
                if (targetOne != null) {
                    return targetOne.getRouteParam();
                } else {
                    return localRouteData.get(0).getRouteParam();
                }
            }
        } else {
            return "";
        }
    }

    /**
     * The JSON trackParams are appended only for URLs containing "searchresult" and only when the
     * config's searchResult is empty. A separating "&" is added unless the URL already ends with
     * one.
     */
    private String pingUrl(String url, Map<String, String> trackParams) {
        StringBuffer pingUrl = new StringBuffer(url);
        if (!trackParams.isEmpty() && url.contains("searchresult") && TextUtils.isEmpty(searchResult)) {
            if (!pingUrl.toString().endsWith("&"))
                pingUrl.append("&");
            pingUrl.append("trackParams").append("=").append(Uri.encode(GsonUtils.toJson(trackParams), "utf-8"));
        }

        return pingUrl.toString();
    }

    @Override
    public String getPageTitle() {
        return "搜索页";
    }

    //===========================================================================
    @Override
    public int getLayoutId() {
        return R.layout.activity_searchproduct;
    }

    @Override
    public void loadData(boolean isPullRefresh) {
        super.loadData(isPullRefresh);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.toolbar_act_title:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.closeImgIcon:
                // Clearing the box triggers the watcher's empty branch, which hides the close icon
                // and the suggestion view.
                et_search.setText("");
                break;
        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden before the activity closes.
        KeyboardUtils.hideKeyboardOnView(et_search);
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped if called before initView has set the search box.
        if (mSearchEditText != null) mSearchEditText.showTips(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (et_search != null) {
            KeyboardUtils.hideKeyboardOnView(et_search);
        }

    }
}
