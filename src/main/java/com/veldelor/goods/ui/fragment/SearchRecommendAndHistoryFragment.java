/*
 * Shows the search page's hot keywords and two kinds of search history, text and image, with tabs,
 * collapsing and delete controls. loadData asks the view model for hot words and starts two loads:
 * text history, which merges a local JSON cache with cloud records when logged in, and image
 * history, which merges the last 90 days of local image searches with cloud records. Each merge
 * posts a message to a main-looper handler. The handler redraws the tags and, using the flags
 * below, decides which history tab to show. Every onResume after the first reloads both histories
 * and restores the previous tab and expand state. The host gets tag taps and loaded hot keys
 * through OnSearchListener, and passes new searches in through addSearchHistory.
 */
package com.veldelor.goods.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.coms.SearchHotKeyManager;
import com.veldelor.goods.app.db.cache.CacheDataManager;
import com.veldelor.goods.app.db.changeChche.ChangeCacheData;
import com.veldelor.goods.app.db.changeChche.ChangeCacheManager;
import com.veldelor.goods.base.bean.ErrorMessage;
import com.veldelor.goods.bean.HistoryImage;
import com.veldelor.goods.bean.SearchHistoryBean;
import com.veldelor.goods.bean.SearchHotKeyBean;
import com.veldelor.goods.bean.UserSearchCacheItemInfo;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.mvvm.api.ResultCallback;
import com.veldelor.goods.mvvm.viewmodel.CommodityViewModel;
import com.veldelor.goods.ui.router.JsBridge;
import com.veldelor.goods.ui.widget.tagView.SearchHistoryTagView;
import com.veldelor.goods.ui.widget.tagView.SearchHotKeyTagView;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.BackgroundExecutor;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.WebRouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.dialog.DialogHelper;
import app.util.GsonUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils;

public class SearchRecommendAndHistoryFragment extends LoadDataBaseFragment {

    private EditText et_search;
    private LinearLayout ll_search_history;
    private LinearLayout ll_search_hot_key;
    private SearchHistoryTagView tag_search_history;
    private SearchHotKeyTagView tag_search_hotkey;

    private FrameLayout fl_history_reset;

    private TextView textHistory;
    private TextView imageHistory;
    private View viewTabDivider;
    private RecyclerView rlImageList;
    private ImageView ivTextRecordIcon;

    private TextView tvDeleteAll;
    private TextView tvDone;
    private LinearLayout llImageHistoryEdit;

    /**
     * True while the image tab is selected. Only switchToImageHistory and switchToTextHistory
     * change it, and edit mode and the expand icon depend on it.
     */
    private boolean isImageHistoryTab = false;
    /**
     * Lets the first onResume return early, because loadData does the first load. Later resumes
     * reload both histories.
     */
    private boolean isFirstResume = true;
    /**
     * Set in onResume when the image tab was showing, so the image tab is reselected once reloaded
     * images arrive. Cleared after that switch, or when the image load ends with no images.
     */
    private boolean mRestoreToImageTab = false;
    /**
     * True once the image history fetch has finished, whether the cloud call succeeded, failed or
     * was skipped because the user is logged out.
     */
    private boolean mCloudImageLoaded = false;
    /**
     * False while text history is being fetched. Automatic tab switching in
     * updateImageTabVisibility waits for it, so a tab is not chosen before the text records are
     * known.
     */
    private boolean mTextHistoryLoaded = false;
    /**
     * Records that the user chose the image tab, or that it was restored. While both kinds of
     * history exist, this stops the view from switching back to text on its own.
     */
    private boolean mUserOnImageTab = false;
    /**
     * When false, text tags with more than two rows are clipped and the expand icon is shown.
     * expandTextHistory sets it, and the Boolean on the resume message restores it.
     */
    private boolean isTextHistoryExpanded = false;

    /**
     * Shared with the image adapter through its constructor. The merge, delete and clear methods
     * change this list in place and then notify the adapter.
     */
    private final List<HistoryImage> imageHistoryList = new ArrayList<>();
    private HistoryImageAdapter imageHistoryAdapter;

    /**
     * Sent after text history has been merged, and from onResume with the saved expand state as
     * its object.
     */
    private static final int MSG_TEXT_HISTORY_UPDATE = 1;
    /**
     * Sent after image history has been merged.
     */
    private static final int MSG_IMAGE_HISTORY_UPDATE = 2;
    /**
     * Sent after a local keyword add or a clear, to redraw the tags and tabs only.
     */
    private static final int MSG_ADD_KEY = 3;

    /**
     * Key in CacheDataManager for the JSON list of UserSearchCacheItemInfo that holds logged-out
     * and local text history.
     */
    public static final String LOCAL_TEXT_CACHE_KEY = "local_text_cache_key";

    private final Handler handler;
    {
        // Bound to the main looper, so merges that finish on a background thread or in a network
        // callback still change views on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Drops messages that arrive after the fragment has left its activity, because the
                // views and resources would be unusable.
                if (!isAdded() || getContext() == null) {
                    return;
                }
                switch (msg.what) {
                    case MSG_TEXT_HISTORY_UPDATE:
                        // Only onResume attaches a Boolean. Other senders leave the current expand
                        // flag unchanged.
                        if (msg.obj instanceof Boolean) {
                            isTextHistoryExpanded = (Boolean) msg.obj;
                        }
                        updateTextHistoryView();
                        updateImageTabVisibility();
                        // A pending restore can only finish once images exist. Otherwise it waits
                        // for the image message.
                        if (mRestoreToImageTab && !ListUtils.isEmpty(imageHistoryList)) {
                            mUserOnImageTab = true;
                            switchToImageHistory();
                            mRestoreToImageTab = false;
                        }
                        break;
                    case MSG_IMAGE_HISTORY_UPDATE:
                        updateImageTabVisibility();
                        if (mRestoreToImageTab && !ListUtils.isEmpty(imageHistoryList)) {
                            mUserOnImageTab = true;
                            switchToImageHistory();
                            mRestoreToImageTab = false;
                        } else if (!isImageHistoryTab && mTextHistoryLoaded
                                && !ListUtils.isEmpty(imageHistoryList)
                                && (searchHistory == null || ListUtils.isEmpty(searchHistory.getSearchHistory()))) {
                            switchToImageHistory();
                        }
                        // The restore was pending but the finished image load found nothing. The
                        // restore is dropped and the tabs recomputed, so the text tab can take
                        // over.
                        if (mRestoreToImageTab && mCloudImageLoaded && ListUtils.isEmpty(imageHistoryList)) {
                            mRestoreToImageTab = false;
                            updateImageTabVisibility();
                        }
                        break;
                    case MSG_ADD_KEY:
                        updateTextHistoryView();
                        updateImageTabVisibility();
                        break;
                }
            }
        };
    }

    private String hintKey;
    private OnSearchListener onSearchListener;
    private SearchHistoryBean searchHistory;

    private SearchHotKeyBean hotKeyBean;

    /**
     * The EditText is kept in a plain field and is not saved. After the system recreates the
     * fragment, et_search is null and only hintKey comes back from the arguments.
     */
    public static SearchRecommendAndHistoryFragment newInstance(EditText editText, String hintKey) {
        Bundle bundle = new Bundle();
        SearchRecommendAndHistoryFragment fragment = new SearchRecommendAndHistoryFragment();
        bundle.putString("hintKey", hintKey);
        fragment.setArguments(bundle);
        fragment.et_search = editText;
        fragment.hintKey = hintKey;
        return fragment;
    }

    private CommodityViewModel mCommodityViewModel;

    /**
     * Both observers are empty, so view-model errors and exceptions are consumed here without any
     * UI effect.
     */
    private void initViewModel() {
        mCommodityViewModel = new ViewModelProvider(this).get(CommodityViewModel.class);
        mCommodityViewModel.getErrorMessageLiveData().observe(this, new Observer<ErrorMessage>() {
            @Override
            public void onChanged(@Nullable ErrorMessage errorMessage) {

            }
        });
        mCommodityViewModel.getExceptionLiveData().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(@Nullable Exception e) {

            }
        });
    }

    @Override
    public void beforeInitView() {
        // The view model must exist before loadData runs, so it is created here ahead of initView.
        super.beforeInitView();
        initViewModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_recommend_and_history;
    }

    @Override
    public void initView() {
        ll_search_history = findView(R.id.ll_search_history, LinearLayout.class);
        ll_search_hot_key = findView(R.id.ll_search_hot_key, LinearLayout.class);

        fl_history_reset = findView(R.id.fl_history_reset);
        fl_history_reset.setOnClickListener(this);

        tag_search_history = findView(R.id.tag_search_history, SearchHistoryTagView.class);
        tag_search_hotkey = findView(R.id.tag_search_hotkey, SearchHotKeyTagView.class);

        rlImageList = findView(R.id.rl_image_list, RecyclerView.class);
        textHistory = findView(R.id.item_history02_title, TextView.class);
        imageHistory = findView(R.id.item_history01_title, TextView.class);
        viewTabDivider = findView(R.id.view_tab_divider);

        llImageHistoryEdit = findView(R.id.ll_image_history_edit, LinearLayout.class);
        tvDeleteAll = findView(R.id.tv_delete_all, TextView.class);
        tvDone = findView(R.id.tv_done, TextView.class);

        ivTextRecordIcon = findView(R.id.iv_text_record_icon);
        // Tapping the icon shows clipped text tags at full height.
        ivTextRecordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandTextHistory();
            }
        });

        textHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is an explicit user choice, so mUserOnImageTab is cleared to allow
                // automatic switching again.
                mUserOnImageTab = false;
                switchToTextHistory();
            }
        });
        imageHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserOnImageTab = true;
                switchToImageHistory();
            }
        });

        tvDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation, then clears local and cloud image history and leaves edit
                // mode. Cancel does nothing.
                DialogHelper.DialogBuilder.DialogBuilderFactory.create()
                        .setContentMsg(getResources().getString(R.string.dialog_clear_all_msg5))
                        .setLeftMsg(getResources().getString(R.string.dialog_cancel))
                        .setRightMsg(getResources().getString(R.string.dialog_clear_all_ok))
                        .setCallback(new DialogHelper.ButtonClickCallback() {
                            @Override
                            public void onLeftClickCall(String text) {
                            }

                            @Override
                            public void onRightClickCall(String text) {
                                clearImageHistory();
                                exitImageHistoryEditMode();
                                ToastUtils.showCenterToastText("清空成功");
                            }
                        })
                        .build(requireActivity())
                        .show();
            }
        });

        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitImageHistoryEditMode();
            }
        });

        // Recovers the hint from the arguments when the fragment was rebuilt without newInstance
        // setting the field.
        if (hintKey == null && getArguments() != null) {
            hintKey = getArguments().getString("hintKey");
        }
        if (!TextUtils.isEmpty(hintKey) && et_search != null) {
            et_search.setHint(hintKey);
        }

        // History tags report isHistory true, and hot-key tags below report false, so the host can
        // tell the sources apart.
        tag_search_history.setOnTagClickListener(new SearchHotKeyTagView.OnTagClickListener() {
            @Override
            public void onTagClick(SearchHotKeyBean.SearchKey key) {
                if (onSearchListener != null) {
                    onSearchListener.onSearchKeyClick(key, true);
                }
            }
        });
        tag_search_hotkey.setOnTagClickListener(new SearchHotKeyTagView.OnTagClickListener() {
            @Override
            public void onTagClick(SearchHotKeyBean.SearchKey key) {
                if (onSearchListener != null) {
                    onSearchListener.onSearchKeyClick(key, false);
                }
            }
        });
    }

    /**
     * 判断默认提示词是否为搜索路由
     */
    public boolean isDefaultKeySearch() {
        // The key comes from getSearchHintKey with only its word set, so the result depends on how
        // SearchKey computes isSearchRouter from that state. With no hint it is false.
        SearchHotKeyBean.SearchKey searchKey = getSearchHintKey();
        if (searchKey == null) {
            return false;
        }
        return searchKey.isSearchRouter();
    }

    public SearchHotKeyBean.SearchKey getSearchHintKey() {
        // Returns null for a null or empty hint, so callers must handle no default keyword.
        if (!TextUtils.isEmpty(hintKey)) {
            SearchHotKeyBean.SearchKey key = new SearchHotKeyBean.SearchKey();
            key.setWord(hintKey);
            return key;
        }
        return null;
    }


    /**
     * 获取当前显示的搜索提示词
     */
    public String getSearchHint() {
        // Without an EditText this falls back to the stored hint. It never returns null, using ""
        // instead.
        if (et_search == null) {
            return hintKey != null ? hintKey : "";
        }
        CharSequence hint = et_search.getHint();
        return hint != null ? hint.toString() : "";
    }
    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean refresh) {
        // Hot words are also stored in the shared SearchHotKeyManager and passed to the host. The
        // hot-key block is only made visible when the word list is non-empty, and is never hidden
        // here.
        mCommodityViewModel.searchHotWord().observe(SearchRecommendAndHistoryFragment.this, new Observer<SearchHotKeyBean>() {
            @Override
            public void onChanged(@Nullable SearchHotKeyBean hotKeys) {
                hotKeyBean = hotKeys;
                if (hotKeyBean == null) {
                    return;
                }
                SearchHotKeyManager.Companion.instance().setSearchHotKeyData(hotKeyBean);
                if (onSearchListener != null) {
                    onSearchListener.onHotKeysLoaded(hotKeyBean);
                }
                if (!ListUtils.isEmpty(hotKeyBean.getSearchWordList())) {
                    tag_search_hotkey.setKeys(hotKeyBean.getSearchWordList());
                    ll_search_hot_key.setVisibility(View.VISIBLE);
                }
            }
        });

        // Runs the migration and cache read off the main thread. The message sent afterwards
        // redraws with whatever has been merged so far, and an async cloud reply sends its own
        // later.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                getLocalCache();
                handler.sendEmptyMessage(MSG_TEXT_HISTORY_UPDATE);
            }
        });
        // The image load starts on the calling thread, and its cloud reply arrives through the
        // view-model callback.
        getLocalImageHistoryList();
    }

    /**
     * 更新历史记录 Tab 的可见性
     * <p>
     * 只显示有记录的 Tab，两种记录都有时才显示分隔线
     */
    private void updateImageTabVisibility() {
        // Only tabs that have records are shown, with the divider only when both exist. Example:
        // both exist and the image tab was picked automatically (mUserOnImageTab false, no restore
        // pending, text loaded), so the view returns to text. With only images and text already
        // loaded, the view moves to the image tab.
        boolean hasTextHistory = searchHistory != null && !ListUtils.isEmpty(searchHistory.getSearchHistory());
        boolean hasImageHistory = !ListUtils.isEmpty(imageHistoryList);

        if (!hasTextHistory && !hasImageHistory) {
            ll_search_history.setVisibility(View.GONE);
        } else {
            ll_search_history.setVisibility(View.VISIBLE);
        }

        if (hasTextHistory && hasImageHistory) {
            textHistory.setVisibility(View.VISIBLE);
            viewTabDivider.setVisibility(View.VISIBLE);
            imageHistory.setVisibility(View.VISIBLE);
            if (isImageHistoryTab && !mUserOnImageTab && !mRestoreToImageTab && mTextHistoryLoaded) {
                switchToTextHistory();
            }
        } else if (hasTextHistory) {
            textHistory.setVisibility(View.VISIBLE);
            viewTabDivider.setVisibility(View.GONE);
            imageHistory.setVisibility(View.GONE);
            if (isImageHistoryTab && !mRestoreToImageTab && mTextHistoryLoaded) {
                switchToTextHistory();
            }
        } else if (hasImageHistory) {
            textHistory.setVisibility(View.GONE);
            viewTabDivider.setVisibility(View.GONE);
            imageHistory.setVisibility(View.VISIBLE);
            if (!isImageHistoryTab && !mRestoreToImageTab && mTextHistoryLoaded) {
                switchToImageHistory();
            }
        } else {
            textHistory.setVisibility(View.GONE);
            viewTabDivider.setVisibility(View.GONE);
            imageHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves image edit mode first, because the reset button means "clear text" on this tab. The
     * expand check is posted so getNumRows reads the tag layout after it has been measured.
     */
    private void switchToTextHistory() {
        isImageHistoryTab = false;
        exitImageHistoryEditMode();
        textHistory.setTextColor(getResources().getColor(R.color.bg_active));
        textHistory.getPaint().setFakeBoldText(true);
        imageHistory.setTextColor(getResources().getColor(R.color.txt_black_a));
        imageHistory.getPaint().setFakeBoldText(false);
        tag_search_history.setVisibility(View.VISIBLE);
        rlImageList.setVisibility(View.GONE);
        tag_search_history.post(new Runnable() {
            @Override
            public void run() {
                updateTextHistoryExpandState();
            }
        });
    }

    /**
     * Hides the expand icon because it only applies to text tags. Edit mode is entered separately
     * from the reset button.
     */
    private void switchToImageHistory() {
        isImageHistoryTab = true;
        imageHistory.setTextColor(getResources().getColor(R.color.bg_active));
        imageHistory.getPaint().setFakeBoldText(true);
        textHistory.setTextColor(getResources().getColor(R.color.txt_black_a));
        textHistory.getPaint().setFakeBoldText(false);
        tag_search_history.setVisibility(View.GONE);
        rlImageList.setVisibility(View.VISIBLE);
        ivTextRecordIcon.setVisibility(View.GONE);
    }
    /**
     * 根据文字记录行数和展开状态更新右侧间距与容器高度
     */
    private void updateTextHistoryExpandState() {
        // On the image tab the text icon stays hidden whatever the row count.
        if (isImageHistoryTab) {
            ivTextRecordIcon.setVisibility(View.GONE);
            return;
        }
        int rowCount = tag_search_history.getNumRows();
        // Example: four rows, not expanded. The tag view is clipped to 64 dp and gets a 32 dp
        // right margin that leaves room for the icon. With two rows, or after expanding, the
        // height wraps its content and the margin returns to 0.
        if (rowCount > 2 && !isTextHistoryExpanded) {
            int height40 = AndroidUtil.dpToPxInt(getContext(), 64);
            tag_search_history.getLayoutParams().height = height40;
            setTextHistoryRightMargin(AndroidUtil.dpToPxInt(getContext(), 32));
            tag_search_history.requestLayout();
            ivTextRecordIcon.setVisibility(View.VISIBLE);
        } else {
            tag_search_history.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setTextHistoryRightMargin(0);
            tag_search_history.requestLayout();
            ivTextRecordIcon.setVisibility(View.GONE);
        }
    }
    private void setTextHistoryRightMargin(int rightDp) {
        // Callers pass pixel values already converted with dpToPxInt. The new margin takes effect
        // at the requestLayout they call next.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tag_search_history.getLayoutParams();
        if (params.rightMargin != rightDp) {
            params.rightMargin = rightDp;
        }
    }

    /**
     * Shows the loaded text history as tags, then sizes the tag area once it is laid out.
     */
    private void updateTextHistoryView() {
        // Passes null while history has not been loaded. The expand check is posted until after
        // the new tags have been laid out.
        tag_search_history.setKeys(searchHistory == null ? null : searchHistory.getSearchHistory());
        tag_search_history.post(new Runnable() {
            @Override
            public void run() {
                updateTextHistoryExpandState();
            }
        });
    }

    private void expandTextHistory() {
        // The flag keeps later updateTextHistoryExpandState calls from clipping again. Only a
        // Boolean resume message can set it back, and that message carries the previous value.
        isTextHistoryExpanded = true;
        ivTextRecordIcon.setVisibility(View.GONE);
        tag_search_history.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setTextHistoryRightMargin(0);
        tag_search_history.requestLayout();
    }

    private void setupImageHistory() {
        // Builds the five-column grid once. Later calls only notify the adapter, because the
        // decoration and layout manager must not be added twice.
        if (imageHistoryAdapter == null) {
            int screenWidth = ScreenUtils.getScreenWidth();
            int padding = AndroidUtil.dpToPxInt(getContext(),  40);
            int spacing = AndroidUtil.dpToPxInt(getContext(),  6);
            // Example: with a 1080 px screen and density 3, padding is 120, 24 dp is 72, and (1080
            // - 120 - 72) / 5 gives an item width of 177 px.
            int itemWidth = (screenWidth - padding - AndroidUtil.dpToPxInt(getContext(), 24)) / 5;

            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
            rlImageList.setLayoutManager(layoutManager);
            rlImageList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                           @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    int column = position % 5;

                    // Splits the spacing so each neighbour gap is the same. With a spacing of 18
                    // px: column 0 gets left 0 and right 15, column 1 gets left 3 and right 11,
                    // column 4 gets left 14 and right 0, so every gap is 15 + 3 or 11 + 7 = 18.
                    outRect.left = column * spacing / 5;
                    outRect.right = spacing - (column + 1) * spacing / 5;

                    // Only rows after the first get top spacing, so the grid starts flush with the
                    // container.
                    if (position >= 5) {
                        outRect.top = spacing;
                    }
                }
            });

            int radius = AndroidUtil.dpToPxInt(getContext(), 3);
            imageHistoryAdapter = new HistoryImageAdapter(imageHistoryList, itemWidth, radius);
            imageHistoryAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Ignores positions outside the list, which can happen when a tap lands just
                    // after the list has changed.
                    if (position < 0 || position >= imageHistoryList.size()) {
                        return;
                    }
                    HistoryImage image = imageHistoryList.get(position);
                    // In edit mode a tap deletes the image. Otherwise it opens a preview of its
                    // URL.
                    if (imageHistoryAdapter != null && imageHistoryAdapter.isEditMode()) {
                        deleteSingleHistoryImage(position, image);
                    } else {
                        WebRouter.INSTANCE.openImagePreview(requireContext(), image.getUrl());
                    }
                }
            });
            rlImageList.setAdapter(imageHistoryAdapter);
        } else {
            imageHistoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除单条图搜记录：本地缓存 + 云端（有记录 id 时）
     */
    private void deleteSingleHistoryImage(int position, HistoryImage image) {
        // Uses the position when it is still valid and falls back to removing by object, so a
        // stale index cannot drop the wrong entry.
        if (position >= 0 && position < imageHistoryList.size()) {
            imageHistoryList.remove(position);
        } else {
            imageHistoryList.remove(image);
        }
        if (imageHistoryAdapter != null) {
            imageHistoryAdapter.notifyDataSetChanged();
        }

        // Local removal is by URL, and cloud deletion of type "2" happens only when the entry
        // carries an id. Cloud results are ignored, so the item is gone locally even if the
        // request fails.
        ChangeCacheManager.INSTANCE.removeHistoricalUrl(image.getUrl());

        if (!TextUtils.isEmpty(image.getId())) {
            mCommodityViewModel.userSearchHistoryDelete("2", image.getId(),
                    new ResultCallback<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                        }

                        @Override
                        public void onError(ErrorMessage errorMessage) {
                        }
                    });
        }

        // Emptying the list leaves edit mode so the reset button comes back. Otherwise edit mode
        // is reapplied to the adapter after the list change.
        if (imageHistoryList.isEmpty()) {
            exitImageHistoryEditMode();
        } else if (imageHistoryAdapter != null && imageHistoryAdapter.isEditMode()) {
            imageHistoryAdapter.setEditMode(true);
        }
        // Recomputes the tabs, which may hide the image tab or switch to text when no images
        // remain.
        updateImageTabVisibility();
    }

    private void enterImageHistoryEditMode() {
        if (imageHistoryAdapter != null) {
            // Expands the adapter before turning on edit mode, so every image can be deleted. The
            // reset button is swapped for the delete-all and done bar.
            imageHistoryAdapter.setExpanded(true);
        }
        fl_history_reset.setVisibility(View.GONE);
        llImageHistoryEdit.setVisibility(View.VISIBLE);
        if (imageHistoryAdapter != null) {
            imageHistoryAdapter.setEditMode(true);
        }
    }

    private void exitImageHistoryEditMode() {
        // Restores the reset button. The adapter's expanded state is left as it is.
        llImageHistoryEdit.setVisibility(View.GONE);
        fl_history_reset.setVisibility(View.VISIBLE);
        if (imageHistoryAdapter != null) {
            imageHistoryAdapter.setEditMode(false);
        }
    }

    private void clearImageHistory() {
        // The cloud delete-all for images runs only when logged in, and its result is ignored. The
        // local change cache and the list are cleared either way, and the adapter collapses.
        if (AppConfig.isLoggedIn()) {
            mCommodityViewModel.userSearchHistoryDeleteAll("2", new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                }

                @Override
                public void onError(ErrorMessage errorMessage) {
                }
            });
        }
        ChangeCacheManager.INSTANCE.clearHistoricalImageSearch();
        imageHistoryList.clear();
        if (imageHistoryAdapter != null) {
            imageHistoryAdapter.setExpanded(false);
            imageHistoryAdapter.notifyDataSetChanged();
        }
        updateImageTabVisibility();
    }

    private void getLocalCache() {
        // Clearing this first holds back automatic tab switching until the merge sets it again.
        mTextHistoryLoaded = false;
        // Migration runs before the read, so entries moved from the old cache are part of
        // localCache.
        migrateOldCacheToNew();
        String localCache = CacheDataManager.INSTANCE.getValue(LOCAL_TEXT_CACHE_KEY);
        if (AppConfig.isLoggedIn()) {
            // Type "1" means text history. localCache is captured before the call, so a cloud
            // reply merges against that snapshot. Failure or logged-out state merges the local
            // data alone.
            mCommodityViewModel.userSearchHistoryGet("1", new ResultCallback<List<UserSearchCacheItemInfo>>() {
                @Override
                public void onSuccess(List<UserSearchCacheItemInfo> data) {
                    mergeSearchHistory(localCache, data);
                }

                @Override
                public void onError(ErrorMessage errorMessage) {
                    mergeSearchHistory(localCache, null);
                }
            });
        } else {
            mergeSearchHistory(localCache, null);
        }
    }

    /**
     * 处理旧格式 searchHistoryKeyNew -> 新格式 local_text_cache_key
     */
    private void migrateOldCacheToNew() {
        // Example: old keys [a, b, c] at time T become items stamped T, T-1 and T-2. They are
        // appended to the existing new-format list, so the newest-first sort keeps their old
        // order. Removing the old key makes this run once.
        SearchHistoryBean bean = (SearchHistoryBean) CacheManager.getInstance().get("searchHistoryKeyNew");
        if (bean != null && !ListUtils.isEmpty(bean.getSearchHistory())) {
            String newJson = CacheDataManager.INSTANCE.getValue(LOCAL_TEXT_CACHE_KEY);
            List<UserSearchCacheItemInfo> newList = new ArrayList<>();
            if (!TextUtils.isEmpty(newJson)) {
                List<UserSearchCacheItemInfo> parsed = GsonUtils.jsonToList(newJson, UserSearchCacheItemInfo.class);
                if (parsed != null) newList.addAll(parsed);
            }
            List<SearchHotKeyBean.SearchKey> oldKeyList = bean.getSearchHistory();
            long baseTime = System.currentTimeMillis() / 1000;
            for (int i = 0; i < oldKeyList.size(); i++) {
                SearchHotKeyBean.SearchKey key = oldKeyList.get(i);
                UserSearchCacheItemInfo item = new UserSearchCacheItemInfo();
                item.setSearchTime(baseTime - i);
                item.setVRouter(key.getRouteParam());
                item.setVType(1);
                item.setVValue(key.getWord());
                newList.add(item);
            }
            CacheDataManager.INSTANCE.putValue(LOCAL_TEXT_CACHE_KEY, GsonUtils.toJson(newList));
            CacheManager.getInstance().remove("searchHistoryKeyNew");
        }
    }

    private void mergeSearchHistory(String localCache, List<UserSearchCacheItemInfo> cloudData) {
        List<SearchHotKeyBean.SearchKey> sk = new ArrayList<>();
        List<UserSearchCacheItemInfo> allItems = new ArrayList<>();
        if (!TextUtils.isEmpty(localCache)) {
            List<UserSearchCacheItemInfo> localList = GsonUtils.jsonToList(localCache, UserSearchCacheItemInfo.class);
            if (localList != null) allItems.addAll(localList);
        }
        if (cloudData != null) allItems.addAll(cloudData);
        Collections.sort(allItems, new Comparator<UserSearchCacheItemInfo>() {
            @Override
            public int compare(UserSearchCacheItemInfo o1, UserSearchCacheItemInfo o2) {
                return Long.compare(o2.getSearchTime(), o1.getSearchTime());
            }
        });
        List<UserSearchCacheItemInfo> uniqueList = new ArrayList<>();
        List<String> seenWords = new ArrayList<>();
        for (UserSearchCacheItemInfo item : allItems) {
            String word = item.getVValue();
            if (!TextUtils.isEmpty(word) && !seenWords.contains(word)) {
                seenWords.add(word);
                uniqueList.add(item);
            }
        }
        List<UserSearchCacheItemInfo> displayList = uniqueList.size() > 10 ? new ArrayList<>(uniqueList.subList(0, 10)) : uniqueList;
        for (UserSearchCacheItemInfo info : displayList) {
            SearchHotKeyBean.SearchKey key = new SearchHotKeyBean.SearchKey();
            key.setWord(info.getVValue());
            key.setRouteParam(info.getVRouter());
            key.setId(info.getId());
            sk.add(key);
        }
        SearchHistoryBean bean = new SearchHistoryBean();
        bean.setSearchHistory(sk);
        searchHistory = bean;
        mTextHistoryLoaded = true;
        // Sent from whichever thread ran the merge, and the handler redraws on the main thread.
        handler.sendEmptyMessage(MSG_TEXT_HISTORY_UPDATE);
    }

    private void getLocalImageHistoryList() {
        mCloudImageLoaded = false;
        // 90 days in milliseconds is 7,776,000,000, which overflows an int, so the long literal is
        // needed.
        long imageCutoff = System.currentTimeMillis() - (90L * 24 * 3600 * 1000);

        List<ChangeCacheData> dataList = ChangeCacheManager.INSTANCE.getHistoricalImageSearch(imageCutoff);
        List<UserSearchCacheItemInfo> localList = new ArrayList<>();
        if (dataList != null && !dataList.isEmpty()) {
            for (ChangeCacheData data : dataList) {
                String dataContent = data.dataContent;
                if (!TextUtils.isEmpty(dataContent)) {
                    // Each record's content is parsed into a Bundle of parameters, and only its
                    // url is used. Records without a url are skipped.
                    Bundle args = JsBridge.Companion.parseParams(dataContent);
                    String url = args.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        UserSearchCacheItemInfo item = new UserSearchCacheItemInfo();
                        item.setVValue(url);
                        // Converted to seconds, the unit this file uses for searchTime everywhere
                        // else, so local and cloud items sort together.
                        item.setSearchTime(data.timeOfOccurrence / 1000);
                        localList.add(item);
                    }
                }
            }
        }

        if (AppConfig.isLoggedIn()) {
            // Type "2" means image history. Every path sets mCloudImageLoaded before merging, so
            // the handler can tell the load has finished.
            mCommodityViewModel.userSearchHistoryGet("2", new ResultCallback<List<UserSearchCacheItemInfo>>() {
                @Override
                public void onSuccess(List<UserSearchCacheItemInfo> data) {
                    mCloudImageLoaded = true;
                    mergeImageHistory(localList, data);
                }

                @Override
                public void onError(ErrorMessage errorMessage) {
                    mCloudImageLoaded = true;
                    mergeImageHistory(localList, null);
                }
            });
        } else {
            mCloudImageLoaded = true;
            mergeImageHistory(localList, null);
        }
    }

    private void mergeImageHistory(List<UserSearchCacheItemInfo> localList, List<UserSearchCacheItemInfo> cloudList) {
        List<UserSearchCacheItemInfo> allItems = new ArrayList<>();
        if (localList != null) allItems.addAll(localList);
        if (cloudList != null) allItems.addAll(cloudList);
        Collections.sort(allItems, new Comparator<UserSearchCacheItemInfo>() {
            @Override
            public int compare(UserSearchCacheItemInfo o1, UserSearchCacheItemInfo o2) {
                return Long.compare(o2.getSearchTime(), o1.getSearchTime());
            }
        });

        List<String> seenUrls = new ArrayList<>();
        // The shared list is rebuilt in place so the adapter keeps its reference.
        imageHistoryList.clear();
        for (UserSearchCacheItemInfo item : allItems) {
            String url = item.getVValue();
            if (!TextUtils.isEmpty(url) && !seenUrls.contains(url)) {
                seenUrls.add(url);
                HistoryImage hi = new HistoryImage(url);
                hi.setId(item.getId());
                imageHistoryList.add(hi);
            } else if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(item.getId())) {
                // A kept local duplicate takes the cloud id so deleting it also removes the cloud record.
                HistoryImage kept = imageHistoryList.get(seenUrls.indexOf(url));
                if (TextUtils.isEmpty(kept.getId())) {
                    kept.setId(item.getId());
                }
            }
        }

        // Captures whether the grid was expanded and reapplies it after the data refresh, so a
        // reload does not collapse it.
        boolean wasExpanded = imageHistoryAdapter != null && imageHistoryAdapter.isExpanded();
        setupImageHistory();
        if (wasExpanded && imageHistoryAdapter != null) {
            imageHistoryAdapter.setExpanded(true);
        }

        handler.sendEmptyMessage(MSG_IMAGE_HISTORY_UPDATE);
    }

    public void upSaveNetCache(SearchHotKeyBean.SearchKey searchKey) {
        // Does nothing until text history has been loaded once. It does not check login itself,
        // and saves the word and route as type "1".
        if (searchHistory == null || mCommodityViewModel == null) {
            return;
        }
        mCommodityViewModel.userSearchSave("1", searchKey.getWord(), searchKey.getRouteParam());
    }

    public void addSearchHistory(SearchHotKeyBean.SearchKey searchKey) {
        if (searchHistory == null) {
            return;
        }
        // The bean's add result decides whether a local redraw is needed. For logged-in users,
        // only the cloud save happens here, without a redraw or local cache write, and the next
        // reload shows the word.
        boolean isNew = searchHistory.add(searchKey);
        if (AppConfig.isLoggedIn()) {
            upSaveNetCache(searchKey);
            return;
        }
        if (!isNew) {
            return;
        }
        // Logged out and new: redraw the tags, then persist the list in the background.
        handler.sendEmptyMessage(MSG_ADD_KEY);
        cacheHistoryKeyword();
    }

    private void cacheHistoryKeyword() {
        // With no loaded history there is nothing to persist, and the empty cache stays as it is.
        if (searchHistory == null) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<SearchHotKeyBean.SearchKey> searchKeyList = searchHistory.getSearchHistory();
                if (searchKeyList == null || searchKeyList.isEmpty()) {
                    // An empty list clears the cache by writing an empty string, which
                    // getLocalCache treats as no records.
                    CacheDataManager.INSTANCE.putValue(LOCAL_TEXT_CACHE_KEY, "");
                    return;
                }
                List<UserSearchCacheItemInfo> list = new ArrayList<>();
                int maxRecord = Math.min(searchKeyList.size(), 10);
                for (int i = 0; i < maxRecord; i++) {
                    SearchHotKeyBean.SearchKey searchKey = searchKeyList.get(i);
                    UserSearchCacheItemInfo info = new UserSearchCacheItemInfo();
                    // Stamps the items now, now-1, and so on, so the next merge, which sorts
                    // newest first, rebuilds the list in its current order. At most 10 are
                    // written, matching the display limit.
                    info.setSearchTime(System.currentTimeMillis() / 1000 - i);
                    info.setVRouter(searchKey.getRouteParam());
                    info.setVType(1);
                    info.setVValue(searchKey.getWord());
                    info.setId(searchKey.getId());
                    list.add(info);
                }
                CacheDataManager.INSTANCE.putValue(LOCAL_TEXT_CACHE_KEY, GsonUtils.toJson(list));
            }
        });
    }

    public void clearSearchHistory() {
        // Creates the bean when none was loaded, so later addSearchHistory calls are not ignored.
        if (searchHistory == null) {
            searchHistory = new SearchHistoryBean();
        }
        searchHistory.clear();

        // Only the local cache is cleared here. The cloud delete is made by the caller, and
        // MSG_ADD_KEY redraws and may hide the text tab.
        CacheDataManager.INSTANCE.putValue(LOCAL_TEXT_CACHE_KEY, "");
        handler.sendEmptyMessage(MSG_ADD_KEY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_history_reset:
                // On the image tab the reset button enters delete mode. On the text tab it asks
                // before clearing everything.
                if (isImageHistoryTab) {
                    enterImageHistoryEditMode();
                } else {
                    DialogHelper.DialogBuilder.DialogBuilderFactory.create()
                            .setContentMsg(getResources().getString(R.string.dialog_clear3))
                            .setLeftMsg(getResources().getString(R.string.dialog_canel))
                            .setRightMsg(getResources().getString(R.string.dialog_ok))
                            .setCallback(new DialogHelper.ButtonClickCallback() {
                                @Override
                                public void onLeftClickCall(String text) {
                                }

                                @Override
                                public void onRightClickCall(String text) {
                                    // The cloud delete-all for text history is sent only when
                                    // logged in, and its result is ignored. Local history is
                                    // cleared whatever the outcome.
                                    if (AppConfig.isLoggedIn()) {
                                        mCommodityViewModel.userSearchHistoryDeleteAll("1", new ResultCallback<Object>() {
                                            @Override
                                            public void onSuccess(Object data) {
                                            }

                                            @Override
                                            public void onError(ErrorMessage errorMessage) {
                                            }
                                        });
                                    }
                                    clearSearchHistory();
                                }
                            })
                            .build(requireActivity())
                            .show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        // Captures the tab and both expand states before the reloads reset them, so the messages
        // can restore them.
        mRestoreToImageTab = isImageHistoryTab;
        boolean wasExpanded = imageHistoryAdapter != null && imageHistoryAdapter.isExpanded();
        boolean textHistoryWasExpanded = isTextHistoryExpanded;

        // Unlike loadData, this runs on the main thread. The message sent after it carries the
        // saved text expand flag so the redraw keeps the tags expanded.
        getLocalCache();
        handler.obtainMessage(MSG_TEXT_HISTORY_UPDATE, textHistoryWasExpanded).sendToTarget();

        getLocalImageHistoryList();
        // Reapplies the grid's expanded state in case the reload has already rebuilt the adapter
        // content.
        if (wasExpanded && imageHistoryAdapter != null) {
            imageHistoryAdapter.setExpanded(true);
        }
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    /**
     * Host callbacks: hot keys delivered after each load, and keyword taps with whether they came
     * from history.
     */
    public interface OnSearchListener {

        void onHotKeysLoaded(SearchHotKeyBean searchKeys);

        void onSearchKeyClick(SearchHotKeyBean.SearchKey searchKey, boolean isHistory);
    }

    @Override
    public void onDestroyView() {

        // Removes queued updates before the views go away, so no message touches views that have
        // been destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
