/*
 * Shows a list of keyword suggestions under a search box, fetched through a view model as the
 * keyword changes. onKeywordChanged stores the trimmed keyword and starts a handler tick. Each
 * tick requests matches for a changed keyword and schedules another tick 300 ms later, stopping
 * once the keyword stays the same or becomes empty. Results arrive through LiveData, are filtered,
 * have their highlights parsed off the main thread, and return as a handler message before being
 * shown. The view borrows its lifecycle and view model store from the activity given to init.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.veldelor.goods.bean.SearchKeyMatchBean;
import com.veldelor.goods.mvvm.viewmodel.CommodityViewModel;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.adapter.SearchMatchListAdapter;
import com.veldelor.goods.util.BackgroundExecutor;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchMatchResultView extends ListView implements Handler.Callback, ViewModelStoreOwner, LifecycleOwner {

    /**
     * Bound to the looper of the thread that constructs the view. Message 1 is the keyword tick,
     * and message 2 carries a finished result list.
     */
    private final Handler handler = new Handler(this);
    private List<SearchKeyMatchBean> matches;
    private SearchMatchListAdapter adapter;
    private String keyword;
    private String lastKeyword;
    private CommodityViewModel viewModel;
    private BaseActivity activity;
    /**
     * The LiveData of the latest request, kept so its observers can be removed before the next
     * request.
     */
    private LiveData<List<SearchKeyMatchBean>> matchesLiveData;
    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        if (what == 1) {
            if (TextUtils.isEmpty(keyword)) {
                lastKeyword = null;
                hide();
                handler.removeMessages(1);
            } else {
                if (TextUtils.equals(lastKeyword, keyword)) {
                    handler.removeMessages(1);
                } else {
                    lastKeyword = keyword;
                    requestMatches();
                    handler.sendEmptyMessageDelayed(1, 300L);
                }

            }
        } else if (what == 2 && msg.obj == matches) {
            if (!TextUtils.isEmpty(keyword)) {
                adapter.setItems(matches);
                show();
            } else {
                hide();
            }
        }
        return false;
    }

    private void requestMatches() {
        // Each request replaces the observer of the previous request with one on its own LiveData,
        // tied to the activity lifecycle. The received list is filtered in place to association
        // types 0 and 1.
        if (matchesLiveData != null) {
            matchesLiveData.removeObservers(this);
        }
        matchesLiveData = viewModel.associationWord(lastKeyword, System.currentTimeMillis());
        matchesLiveData.observe(this, new Observer<List<SearchKeyMatchBean>>() {
            @Override
            public void onChanged(List<SearchKeyMatchBean> searchKeyMatchBeans) {
                SearchMatchResultView.this.matches = searchKeyMatchBeans;

                if (!ListUtils.isEmpty(SearchMatchResultView.this.matches)) {
                    List<SearchKeyMatchBean> list = new ArrayList<>();
                    for (SearchKeyMatchBean bean : SearchMatchResultView.this.matches) {
                        if (bean.getAssociationType() == 0 || bean.getAssociationType() == 1) {
                            list.add(bean);
                        }
                    }
                    SearchMatchResultView.this.matches.clear();
                    if (!ListUtils.isEmpty(list)) {
                        SearchMatchResultView.this.matches.addAll(list);
                    }
                }
                SearchMatchResultView.this.highlightMatches();
            }
        });
    }

    /**
     * For a non-empty list, parses highlights for the keyword on a background thread while
     * iterating a copy of the list. It then posts message 2 with the original list, so
     * handleMessage can check that it is still current. An empty or null list goes straight to the
     * adapter without any change in visibility.
     */
    private void highlightMatches() {
        if (ListUtils.isEmpty(SearchMatchResultView.this.matches)) {
            adapter.setItems(matches);
            return;
        }
        final List<SearchKeyMatchBean> items = matches;
        final List<SearchKeyMatchBean> snapshot = new ArrayList<>(items);
        final String key = lastKeyword;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < snapshot.size(); i++) {
                    SearchKeyMatchBean bean = snapshot.get(i);
                    bean.parseHighlightSearchKey(key);
                }
                handler.obtainMessage(2, items).sendToTarget();
            }
        });
    }

    public SearchMatchResultView(Context context) {
        super(context);
    }

    public SearchMatchResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchMatchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Resetting lastKeyword makes the next keyword count as new, even if it equals the old one.
     */
    public void clearKeyword(){
        this.keyword = null;
        this.lastKeyword = null;
    }

    /**
     * Must run before any keyword change, because requestMatches uses the view model and the
     * lifecycle, and handleMessage uses the adapter.
     */
    public void init(BaseActivity activity, CommodityViewModel viewModel, SearchMatchListAdapter.OnSearchMatchItemClick onSearchMatchItemClick) {
        this.activity = activity;
        this.viewModel = viewModel;
        setAdapter(adapter = new SearchMatchListAdapter(activity));
        adapter.setOnSearchMatchItemClick(onSearchMatchItemClick);
    }

    /**
     * Blank or null input clears lastKeyword, so the next real keyword is always requested; a
     * pending tick then hides the list. A new keyword starts a tick only when none is waiting,
     * since the running tick picks up the latest keyword itself.
     */
    public void onKeywordChanged(String keyword) {
        this.keyword = keyword != null ? keyword.trim() : null;
        if (TextUtils.isEmpty(this.keyword)) {
            this.lastKeyword = null;
            return;
        }
        if (!TextUtils.equals(lastKeyword, this.keyword)) {
            if (!handler.hasMessages(1)) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean hasMatches() {
        return matches != null && !matches.isEmpty();
    }

    /**
     * Returns the same list the view holds and later filters in place, not a copy.
     */
    public List<SearchKeyMatchBean> getSearchKeyMatches() {
        return matches;
    }

    @Override
    public Lifecycle getLifecycle() {
        // Delegates to the activity from init, so observers added in requestMatches follow that
        // activity's lifecycle. Called before init, this throws because activity is still null.
        return activity.getLifecycle();
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return activity.getViewModelStore();
    }

}
