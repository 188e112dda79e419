/*
 * Builds the screen for creating a new wish list or editing a saved one from filter options
 * fetched through WishApi. beforeInitView picks the mode from the wishId parameter, and loadData
 * fetches the options, then in edit mode the saved list detail, before handleOptions works out in
 * the background which options were saved as selected, which saved values match no option any
 * more, and the saved price range. The results go to WishOptionAdapter, whose listener callbacks
 * toggle the reset and bottom buttons and scroll the list. The bottom button opens
 * WishPreviewActivity when creating and saves through WishApi when editing.
 */
package com.veldelor.goods.ui.activity.wishlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.StringResolver;
import com.veldelor.goods.bean.WishListDetailBean;
import com.veldelor.goods.bean.WishOptionBean;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;
import com.veldelor.goods.ui.activity.LoadDataBaseActivity;
import com.veldelor.goods.ui.widget.ShadowLayout;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ListUtils;

import api.WishApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;

import event.WishRefreshEvent;

import task.BackgroundTask2;

public class WishListCreateEditActivity extends LoadDataBaseActivity {
    /**
     * 价格
     */
    public static final String TYPE_ID_PRICE = "503";

    private ImageView iv_header_left;
    private TextView tv_header_title;
    private TextView tv_header_right;

    /**
     * 搜索跳转按钮
     */
    private ImageView iv_search;

    private RecyclerView list_category;
    private WishOptionAdapter inventoryListAdapter;
    private List<WishOptionBean> wishOptionList;

    private boolean isEdit = false;
    private long wishId;
    /**
     * Stays null in create mode or when the detail request fails, and then handleOptions,
     * getPrice, checkServerSelect and getOptionName all skip the saved filters.
     */
    private WishListDetailBean wishListDetail;

    private View view_shadow_anchor;
    private ShadowLayout btn_preview;
    private TextView tv_preview;

    private LinearLayoutManager layoutManager;

    /**
     * 显示 顶部搜索框的位置
     */
    private int createSearchHeight;

    /**
     * 返回的筛选框表示map
     */
    private ArrayMap<String, List<String>> filterNotExistsOptionMap;

    /**
     * 页面中待展示的map
     */
    private ArrayMap<String, String> selectOptionNamesMap;

    /**
     * 页面中已被移除的map
     */
    private ArrayMap<String, String> notExistsSelectOptionNamesMap;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if (getParam() != null) {
            wishId = getParam().getLong("wishId", 0);
            // wishId stays 0 without a parameter, and only a positive id switches the screen into
            // edit mode.
            isEdit = wishId > 0;
        }
    }

    @Override
    public String getPageTitle() {
        return isEdit ? "编辑心愿单" : "创建心愿单";
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wish_list_create_edit;
    }

    @Override
    public void initView() {
        super.initView();

        // 44dp in pixels; in create mode the header search icon appears once the list has scrolled
        // further than this.
        createSearchHeight = AndroidUtil.dpToPxInt(AppApplication.getInstance(), 44);
        iv_header_left = findView(R.id.iv_header_left);
        iv_header_left.setImageResource(R.mipmap.icon_back);
        iv_header_left.setOnClickListener(this);

        tv_header_title = findView(R.id.tv_header_title);
        tv_header_title.setText(isEdit ? "编辑心愿清单" : "创建心愿清单");

        iv_search = findView(R.id.iv_search);
        iv_search.setOnClickListener(this);
        iv_search.setVisibility(View.GONE);

        tv_header_right = findView(R.id.tv_header_right);
        tv_header_right.setOnClickListener(this);

        list_category = findView(R.id.list_category);
        // Item animations are off, so the full notifyDataSetChanged refreshes used on this list
        // redraw rows without animation.
        list_category.setItemAnimator(null);

        list_category.setAdapter(inventoryListAdapter = new WishOptionAdapter());
        // Edit mode turns on the adapter's extra header content, while the sticky header is kept
        // only in create mode.
        inventoryListAdapter.showHeaderExtra = isEdit;
        inventoryListAdapter.setListener(optionSelectListener);

        list_category.setLayoutManager(layoutManager = new LinearLayoutManager(getApplicationContext()));
        StickyHeaderDecoration decoration = new StickyHeaderDecoration(getApplicationContext());
        decoration.setStickyEnabled(!isEdit);
        list_category.addItemDecoration(decoration);

        list_category.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int scrollDistance = getScrollDistance();
                if (!isEdit) {
                    iv_search.setVisibility(scrollDistance > createSearchHeight ? View.VISIBLE : View.GONE);
                }
            }
        });

        view_shadow_anchor = findView(R.id.view_shadow_anchor);
        btn_preview = findView(R.id.btn_preview);
        btn_preview.setOnClickListener(this);
        tv_preview = findView(R.id.tv_preview);
        tv_preview.setText(isEdit ? "保存" : "预览");
    }

    /**
     * 选择参数回调，隐藏或者显示按钮
     */
    private WishOptionAdapter.WishOptionListener optionSelectListener = new WishOptionAdapter.WishOptionListener() {

        @Override
        public void setConfirmEnabled(boolean isShow) {
            showHideBtn(isShow);
        }


        @Override
        public void setFilterFocused(boolean isShow) {
            // Resize while a filter field has focus so the window shrinks around the keyboard, and
            // pan otherwise.
            getWindow().setSoftInputMode(isShow ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        @Override
        public void onFooterClick() {
            goToSearchPage();
        }

        @Override
        public void onEditClick() {
            // Posting runs the scroll on a later turn of the main thread instead of inside the
            // adapter's callback.
            list_category.post(this::scrollToTop);
        }

        @Override
        public void onPriceClick() {
            list_category.post(this::scrollToBottom);
        }

        private void scrollToTop() {
            list_category.smoothScrollToPosition(0);
        }

        private void scrollToBottom() {
            // The last position is the price row, since handleOptions appends it at the end.
            list_category.smoothScrollToPosition(inventoryListAdapter.getItemCount() - 1);
        }

    };

    /**
     * 跳转到搜索页
     */
    private void goToSearchPage() {
        gotoActivity(WishSearchActivity.class);
        // Passing 0 for both animations opens the search page without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.tv_header_right:
                resetSelect();
                break;
            case R.id.iv_search:
                goToSearchPage();
                break;
            case R.id.btn_preview:
                if (isEdit) {
                    saveWishList();
                } else {
                    AnalyticsTracker.trackObsessionsPreview();
                    // The preview receives only the filter string built from the adapter's current
                    // selection, with no keyword.
                    String filterStr = inventoryListAdapter.buildSelectionString();
                    Bundle bundle = new Bundle();
                    bundle.putString("filterStr", filterStr);
                    gotoActivityWithBundle(WishPreviewActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public void loadData(boolean first) {
        // Options are fetched on every load; in edit mode the detail request is chained after them
        // so the saved filters can be matched against the options.
        WishApi.getInstance().loadWishInitOptions(new ResultCallback<List<WishOptionBean>>(this) {
            @Override
            public void onError(Result<List<WishOptionBean>> result) {
                setLoadViewFail();
            }

            @Override
            public void onSuccess(Result<List<WishOptionBean>> result) {
                wishOptionList = result.getData();

                // An empty option list ends loading with the empty view, and handleOptions does
                // not run.
                if (ListUtils.isEmpty(wishOptionList)) {
                    setLoadViewEmpty();
                    return;
                }

                if (isEdit) {
                    loadEditOptions();
                } else {
                    handleOptions();
                }
            }
        });
    }

    private void loadEditOptions() {
        WishApi.getInstance().getWishListDetail(wishId, new ResultCallback<WishListDetailBean>(this) {
            @Override
            public void onError(Result<WishListDetailBean> result) {

                // A failed detail request still shows the options, only with nothing preselected,
                // because wishListDetail stays null.
                handleOptions();
            }

            @Override
            public void onSuccess(Result<WishListDetailBean> result) {

                wishListDetail = result.getData();

                handleOptions();
            }
        });
    }

    private void handleOptions() {
        // exe does the matching away from the main thread and onExeFinish applies its results, so
        // the fields written in exe are read only after it returns true.
        doTask(new BackgroundTask2() {

            String minPrice, maxPrice;

            @Override
            public boolean exe() {
                try {
                    // Only edit mode with saved filter info fills the three maps; otherwise they
                    // keep their earlier values and only the name and price rows are added.
                    if (wishListDetail != null && !ListUtils.isEmpty(wishListDetail.getWishListFilterInfoList())) {
                        //关键属性条目数据处理
                        filterNotExistsOptionMap = new ArrayMap<>();

                        String filterStr = wishListDetail.getWishListFilterStr();

                        if (!TextUtils.isEmpty(filterStr)) {
                            // The saved string is read as ';'-separated 'type:value' segments,
                            // e.g. "76:1,3;12:100" gives type 76 with value "1,3" plus a price
                            // segment skipped here.
                            String[] kvGroup = filterStr.split(";");
                            for (String segment : kvGroup) {
                                String[] kv = segment.split(":");
                                if (kv == null || kv.length < 2) {
                                    //不处理未知属性
                                    continue;
                                }

                                //价格区间单独处理
                                if (TextUtils.equals("12", kv[0]) || TextUtils.equals("9", kv[0])) {
                                    continue;
                                }

                                String type = kv[0];
                                String value = kv[1];
                                // Each type maps to a list of saved value ids; matched ids are
                                // removed from that list below, so whatever remains are saved
                                // values with no matching option.
                                filterNotExistsOptionMap.put(type, checkServerSelect(type, value));
                            }
                        }

                        //选中状态集合
                        selectOptionNamesMap = new ArrayMap<>();
                        //调用接口匹配已选择节点
                        for (WishOptionBean wishOptionBean : wishOptionList) {
                            // Options without children, such as plain input rows, have nothing to
                            // preselect.
                            if (ListUtils.isEmpty(wishOptionBean.getChildren())) {
                                continue;
                            }

                            String realId = wishOptionBean.getRealId();
                            // Null when the saved filter has no segment for this option, and
                            // checkExists then reports no match for every child.
                            List<String> typeValues = filterNotExistsOptionMap.get(realId);

                            List<String> selectCodeList = new ArrayList<>();

                            String key = realId;

                            for (WishOptionBean.WishChildOptionBean childOptionBean : wishOptionBean.getChildren()) {
                                // Reused for each child, so the names never carry over from one
                                // child to the next; a leaf child's key is the option's own again.
                                selectCodeList.clear();
                                key = realId;
                                if (!ListUtils.isEmpty(childOptionBean.getChildren())) {
                                    // A child that has its own children gets a key of both ids,
                                    // e.g. "A:B", so each group keeps a separate entry of selected
                                    // names.
                                    key = realId + ":" + childOptionBean.getRealId();

                                    for (WishOptionBean.WishChildOptionBean secondOptionBean : childOptionBean.getChildren()) {
                                        int selectIndex = checkExists(typeValues, secondOptionBean.getRealId());
                                        secondOptionBean.setSelect(-1 != selectIndex);
                                        if (-1 != selectIndex) {
                                            selectCodeList.add(secondOptionBean.getName());
                                            // Removing the matched id by index lets each saved id
                                            // select at most one node and leaves only unmatched
                                            // ids in the map.
                                            typeValues.remove(selectIndex);
                                        }
                                    }

                                    if (!ListUtils.isEmpty(selectCodeList)) {
                                        // When every grandchild is selected the group's own name
                                        // stands for them, e.g. all 3 of 3 selected shows the
                                        // child's name, while 2 of 3 shows "x,y".
                                        String nameString = ListUtils.size(selectCodeList) == ListUtils.size(childOptionBean.getChildren()) ?
                                                childOptionBean.getName() : TextUtils.join(",", selectCodeList);
                                        selectOptionNamesMap.put(key, nameString);
                                    }
                                    continue;
                                }

                                int selectIndex = checkExists(typeValues, childOptionBean.getRealId());
                                childOptionBean.setSelect(-1 != selectIndex);
                                if (-1 != selectIndex) {
                                    selectCodeList.add(childOptionBean.getName());
                                    typeValues.remove(selectIndex);
                                }

                                if (!ListUtils.isEmpty(selectCodeList)) {
                                    if (selectOptionNamesMap.containsKey(key)) {
                                        // Leaf children of one option share a key, so each new
                                        // name goes in front of the earlier ones: selecting A then
                                        // B leaves "B,A".
                                        selectCodeList.add(selectOptionNamesMap.get(key));
                                    }

                                    selectOptionNamesMap.put(key, TextUtils.join(",", selectCodeList));
                                }
                            }
                        }

                        //价格区间
                        minPrice = getPrice("12");
                        // The first info name of each price type becomes the range bound, or ""
                        // when none was saved.
                        maxPrice = getPrice("9");

                        //移除的数据名称集合
                        notExistsSelectOptionNamesMap = new ArrayMap<>();
                        if (!filterNotExistsOptionMap.isEmpty()) {
                            List<String> selectNameList = new ArrayList<>();

                            // Each type still holding unmatched ids gets a comma-joined line of
                            // their names, with "" for ids that getOptionName cannot resolve.
                            for (String type : filterNotExistsOptionMap.keySet()) {
                                List<String> valueList = filterNotExistsOptionMap.get(type);
                                if (ListUtils.isEmpty(valueList)) {
                                    continue;
                                }

                                selectNameList.clear();
                                for (String val : valueList) {
                                    selectNameList.add(getOptionName(type, val));
                                }

                                notExistsSelectOptionNamesMap.put(type, TextUtils.join(",", selectNameList));
                            }
                        }
                    }

                    //添加名称和价格两项
                    wishOptionList.add(0, new WishOptionBean("名称", ""));
                    wishOptionList.add(new WishOptionBean("价格", TYPE_ID_PRICE));
                } catch (Exception e) {
                    // Any exception reports failure, so onExeFinish leaves the adapter and loading
                    // view unchanged.
                    return false;
                }
                return true;
            }

            @Override
            public void onExeFinish(boolean isFinished) {
                // Results are dropped when exe failed or the screen is already destroyed, which
                // leaves the loading view showing.
                if (!isFinished || getGetAcitivityIsDestroy()) {
                    return;
                }

                inventoryListAdapter.setItems(wishOptionList);
                inventoryListAdapter.setPriceRange(minPrice, maxPrice);
                inventoryListAdapter.setIdNameMap(notExistsSelectOptionNamesMap);
                inventoryListAdapter.setTypeValuesMap(filterNotExistsOptionMap);
                inventoryListAdapter.setSelectedMap(selectOptionNamesMap);
                inventoryListAdapter.nameInput = wishListDetail == null ? "" : wishListDetail.getWishListName();
                inventoryListAdapter.notifyDataSetChanged();

                // The buttons appear when anything saved is present: a selected option, a name or
                // either price bound.
                boolean show = (selectOptionNamesMap != null && !selectOptionNamesMap.isEmpty())
                        || !TextUtils.isEmpty(inventoryListAdapter.nameInput)
                        || !TextUtils.isEmpty(minPrice)
                        || !TextUtils.isEmpty(maxPrice);
                showHideBtn(show);

                setLoadViewSuccess();
            }
        });
    }

    private int checkExists(List<String> list, String value) {
        // Returns -1 for an empty list or empty value, so callers treat both as no match.
        return !ListUtils.isEmpty(list) && !TextUtils.isEmpty(value) ? list.indexOf(value) : -1;
    }

    private String getPrice(String typeId) {
        if (TextUtils.isEmpty(typeId)) {
            return "";
        }

        if (null != wishListDetail && !ListUtils.isEmpty(wishListDetail.getWishListFilterInfoList())) {
            for (WishListDetailBean.FilterInfo filterInfo : wishListDetail.getWishListFilterInfoList()) {
                if (TextUtils.equals(typeId, filterInfo.getTypeId())) {
                    if (!ListUtils.isEmpty(filterInfo.getInfoList())) {
                        // Only the first entry of the matching type is read; other entries are
                        // ignored.
                        return filterInfo.getInfoList().get(0).getName();
                    }
                }
            }
        }
        return "";
    }

    private ArrayList<String> checkServerSelect(String typeId, String value) {
        // A null result still gets stored in filterNotExistsOptionMap, and checkExists then treats
        // that type as having no saved values.
        if (TextUtils.isEmpty(typeId) || TextUtils.isEmpty(value)) {
            return null;
        }

        if (null == wishListDetail || ListUtils.isEmpty(wishListDetail.getWishListFilterInfoList())) {
            return null;
        }

        for (WishListDetailBean.FilterInfo searchListInfoBean : wishListDetail.getWishListFilterInfoList()) {
            if (TextUtils.equals(typeId, searchListInfoBean.getTypeId())) {
                //类型 76 按已知子项 id 逐个匹配拆分，其余类型按逗号拆分
                if (!TextUtils.equals("76", searchListInfoBean.getTypeId())) {
                    // For example "1,3" becomes the list [1, 3], in string order, including ids no
                    // option knows.
                    return new ArrayList<>(Arrays.asList(value.split(",")));
                }

                // Type 76 keeps only ids present among the saved children, in the children's
                // order: "3,10,1" with children 1 and 3 gives [1, 3] and drops "10".
                ArrayList<String> all = new ArrayList<>();
                for (WishListDetailBean.FilterInfoChild child : searchListInfoBean.getInfoList()) {
                    if (TextUtils.equals(value, child.getId())) {
                        all.add(value);
                        return all;
                    }
                    // An id counts only whole between commas, so "1" is not found inside "10".
                    if (("," + value + ",").indexOf("," + child.getId() + ",") != -1) {
                        all.add(child.getId());
                        // The id is cut out with its commas; the commas added at both ends are
                        // trimmed again.
                        value = ("," + value + ",").replace("," + child.getId() + ",", ",");
                        // After cutting ",1," from ",3,10,1," the value is ",3,10," and trimming
                        // gives "3,10"; Math.max keeps the end index from falling below the start
                        // when the value shrinks to one character.
                        value = value.substring(1, Math.max(1, value.length() - 1));
                    }
                }
                return all;
            }
        }

        return null;
    }

    /**
     * Resolves a saved id to the name from the detail's info list, or "" when the type or id is
     * not found.
     */
    private String getOptionName(String typeId, String value) {
        if (TextUtils.isEmpty(typeId) || TextUtils.isEmpty(value)) {
            return "";
        }

        if (null == wishListDetail || ListUtils.isEmpty(wishListDetail.getWishListFilterInfoList())) {
            return "";
        }

        for (WishListDetailBean.FilterInfo filterInfo : wishListDetail.getWishListFilterInfoList()) {
            if (TextUtils.equals(typeId, filterInfo.getTypeId())) {
                if (ListUtils.isEmpty(filterInfo.getInfoList())) {
                    continue;
                }

                for (WishListDetailBean.FilterInfoChild child : filterInfo.getInfoList()) {
                    if (TextUtils.equals(value, child.getId())) {
                        return child.getName();
                    }
                }
                return "";
            }
        }
        return "";
    }

    /**
     * 重置筛选
     */
    private void resetSelect() {
        // Hiding the keyboard first drops focus from any filter field before the rows are rebuilt.
        KeyboardUtils.hideKeyboard(this);

        if (!ListUtils.isEmpty(wishOptionList)) {
            for (WishOptionBean filterInfo : wishOptionList) {
                if (ListUtils.isEmpty(filterInfo.getChildren())) {
                    continue;
                }

                // Grouped children clear their grandchildren only, while leaf children clear
                // themselves.
                for (WishOptionBean.WishChildOptionBean filterInfoChild : filterInfo.getChildren()) {
                    if (!ListUtils.isEmpty(filterInfoChild.getChildren())) {
                        for (WishOptionBean.WishChildOptionBean child : filterInfoChild.getChildren()) {
                            child.setSelect(false);
                        }
                    } else {
                        filterInfoChild.setSelect(false);
                    }
                }
            }

            // The buttons stay visible while a name is still entered, since that alone is enough
            // to proceed; they are always toggled together, as showHideBtn expects.
            if (TextUtils.isEmpty(inventoryListAdapter.nameInput)) {
                view_shadow_anchor.setVisibility(View.GONE);
                btn_preview.setVisibility(View.GONE);
                tv_header_right.setVisibility(View.GONE);
            }

            // Items are set again before clearAll so the adapter redraws from the now unselected
            // option tree.
            inventoryListAdapter.setItems(wishOptionList);
            inventoryListAdapter.clearAll();
            inventoryListAdapter.notifyDataSetChanged();
        }
    }

    private void saveWishList() {
        // The saved keyword is sent back unchanged, or "" when no detail was loaded.
        String keyword = wishListDetail == null ? "" : wishListDetail.getKeyword();
        String filterStr = inventoryListAdapter.buildSelectionString();

        String wishName = inventoryListAdapter.nameInput;
        // A name is required; without it only a toast is shown and nothing is sent.
        if (TextUtils.isEmpty(wishName)) {
            makeToast("请输入名称");
            return;
        }

        // The progress dialog stays up until either callback hides it.
        showProcessDialogMode();
        WishApi.getInstance().saveWishList(wishId, keyword, wishName, filterStr, new ResultCallback<Object>(this) {
            @Override
            public void onError(Result<Object> result) {
                hideProcessDialog();
                makeToast(result.getMsg());
            }

            @Override
            public void onSuccess(Result<Object> result) {
                hideProcessDialog();
                // Falls back to the given text when the resource string cannot be resolved.
                makeToast(StringResolver.INSTANCE.getStringOrDefault(2131952371, "保存成功", null));
                // The refresh event lets other screens reload their wish lists before this screen
                // closes.
                EventBus.getDefault().post(new WishRefreshEvent());
                ActivityStack.getInstance().finishActivity(WishListCreateEditActivity.this);
            }
        });
    }

    /**
     * 显示或者隐藏 重置筛选按钮
     *
     * @param show flag
     */
    private void showHideBtn(boolean show) {
        int visible = show ? View.VISIBLE : View.GONE;

        // The anchor stands for all three views because they are always switched together, so a
        // call with no change returns early.
        if (visible == view_shadow_anchor.getVisibility()) {
            return;
        }

        view_shadow_anchor.setVisibility(visible);
        btn_preview.setVisibility(visible);
        tv_header_right.setVisibility(visible);
    }


    /**
     * 返回滚动的距离
     *
     * @return 滚动距离
     */
    private int getScrollDistance() {
        // Estimates the scroll offset by assuming every row above has the height of the first
        // visible one: position 2, height 100 and top -30 give 2 * 100 + 30 = 230.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(firstVisibleItemPosition);
        int itemHeight = firstVisibleChildView.getHeight();
        return (firstVisibleItemPosition) * itemHeight - firstVisibleChildView.getTop();
    }

}
