/*
 * A RecyclerView that searches brands on a worker thread and shows the merged result list. search
 * records the keyword, runs BrandDataManager queries through ThreadUtil, and posts the list to a
 * main-thread handler. The handler drops the result if searching was switched off or the keyword
 * has changed. Fuzzy matches are sorted by BrandSorter, and exact name or alias matches move to
 * the front. With no exact match, special brands (only when selectType is 1000) or one placeholder
 * bean carrying the typed text are appended. Hiding the view freezes its layout, consumes touches
 * and drops pending results.
 */
package com.veldelor.goods.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brand.BrandDataManager;

import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.ui.adapter.BrandSearchResultListAdapter;
import com.veldelor.goods.ui.ClothingTypeCache;
import util.HanziUtil;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ThreadUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import sorting.BrandSorter;
import com.veldelor.goods.util.JsonUtil;

/**
 * 品牌搜索结果
 */
public class BrandSearchResultView extends RecyclerView {

    /**
     * findSpecialBrands only does work when this equals 1000; with the default it returns an empty
     * list.
     */
    private int selectType = 1001;
    private BrandSearchResultListAdapter adapter;
    private SearchResultListener listener;
    /**
     * Set true by search and false by setResultVisible(false); the handler ignores results while
     * it is false.
     */
    private boolean searching;
    /**
     * The latest searched text; the handler compares each delivered result against it.
     */
    private String keyword;
    /**
     * The list last passed to the adapter; it can be null when the search failed early.
     */
    private List<BrandBean> brands;

    public BrandSearchResultView(Context context) {
        super(context);
        initView();
    }

    public BrandSearchResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView();
    }

    public BrandSearchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setItemAnimator(null);
        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void search(final String keyword, final int sortType) {
        this.keyword = keyword;
        searching = true;
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                List<BrandBean> resultList = null;
                try {
                    resultList = BrandDataManager.searchBrands(keyword, sortType);
                    // Sorts non-empty results with TypeComparator; a null or empty result is
                    // replaced by a new list so that later adds work.
                    if (!ListUtils.isEmpty(resultList)) {
                        Collections.sort(resultList, new BrandSorter.TypeComparator(sortType));
                    } else {
                        resultList = new ArrayList<BrandBean>();
                    }

                    // The keyword is also searched piece by piece, using the pieces from
                    // splitByCharType.
                    List<String> keywordSplitList = splitByCharType(keyword);
                    List<BrandBean> filterBrandList = BrandDataManager.searchBrandsByWords(keywordSplitList, sortType);
                    // exactList keeps only beans whose name or alias equals a whole piece, so
                    // partial matches from the word search are dropped.
                    List<BrandBean> exactList = filterBrands(keyword, filterBrandList);

                    if (ListUtils.isEmpty(exactList)) {
                        List<BrandBean> specialList = findSpecialBrands(keyword, sortType);
                        if (specialList != null && specialList.size() > 0) {
                            resultList.addAll(specialList);
                        } else {
                            // The placeholder carries the typed text with status -1 and the
                            // special flag, so the list still holds an entry for the text when
                            // nothing matched exactly.
                            BrandBean tempBean = new BrandBean();
                            tempBean.setName(keyword);
                            tempBean.setSpecialBrand(true);
                            tempBean.setStatus(-1);
                            resultList.add(tempBean);
                        }
                    } else {

                        for (BrandBean brandBean : exactList) {
                            // Exact matches with status 0 are flagged as special brands.
                            if (brandBean.getStatus() == 0) {
                                brandBean.setSpecialBrand(true);
                            }
                        }

                        // Entries whose id equals an exact match's id are collected so that each
                        // brand appears once after the exact list is put in front.
                        List<BrandBean> sameBrandList = new ArrayList<>();
                        for (BrandBean resultBean : resultList) {
                            for (BrandBean exactBean : exactList) {
                                if (resultBean.getId() == exactBean.getId()) {
                                    sameBrandList.add(resultBean);
                                }
                            }
                        }
                        resultList.removeAll(sameBrandList);
                        // Exact matches take the leading positions, in the order filterBrands
                        // returned them.
                        resultList.addAll(0, exactList);
                    }
                } catch (Exception ignored) {
                } finally {
                    // This runs even after an exception, so a message is still posted; resultList
                    // is then whatever had been built, possibly null.
                    Bundle data = new Bundle(2);
                    data.putString("key", keyword);
                    data.putSerializable("data", (Serializable) resultList);
                    // Message code 1 is what the handler accepts and what setResultVisible(false)
                    // removes.
                    Message message = handler.obtainMessage(1);
                    message.setData(data);
                    message.sendToTarget();
                }
            }
        });
    }

    /**
     * Returns the beans whose name or one of whose '#'-separated aliases, with spaces removed and
     * lowercased, equals a whole piece of the split keyword. For example, keyword "Nike 耐克"
     * becomes pieces "nike" and "耐克", so a bean named "NIKE" matches and so does one with alias
     * "耐克". An empty input or any exception gives an empty list.
     */
    private List<BrandBean> filterBrands(String keyword, List<BrandBean> brandList) {
        try {
            if (ListUtils.isEmpty(brandList) || TextUtils.isEmpty(keyword)) {
                return new ArrayList<BrandBean>();
            }

            keyword = keyword.replace(" ", "").toLowerCase();
            List<String> keywordList = splitByCharType(keyword);
            List<BrandBean> resultList = new ArrayList<>();
            for (BrandBean bean : brandList) {
                String name = TextUtils.isEmpty(bean.getName()) ? "" : bean.getName().replace(" ", "").toLowerCase();
                if (!TextUtils.isEmpty(name) && keywordList.contains(name)) {
                    resultList.add(bean);
                } else {
                    if (!TextUtils.isEmpty(bean.getKeyword())) {
                        boolean found = false;
                        String[] nameArray = bean.getKeyword().split("#");
                        for (String alias : nameArray) {
                            if (!TextUtils.isEmpty(alias) && keywordList.contains(alias.replace(" ", "").toLowerCase())) {
                                found = true;
                                break;
                            }
                        }
                        if (found) {
                            resultList.add(bean);
                        }
                    }
                }
            }
            return resultList;
        } catch (Exception ignored) {
        }
        return new ArrayList<>();
    }

    // Splits the text wherever the character type changes
    private static List<String> splitByCharType(String str) {
        if (TextUtils.isEmpty(str)) {
            return new ArrayList<String>();
        }
        List<String> strList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        boolean preIsChar = false;
        for (char cc : charArray) {
            boolean isChar = HanziUtil.isChinese(cc);
            // A new piece starts each time isChinese flips. For "ab中文c", where isChinese is true
            // only for 中 and 文, this gives "ab", "中文", "c". The length check stops an empty piece
            // at the start.
            if (preIsChar != isChar && sb.length() > 0) {
                strList.add(sb.toString());
                sb = new StringBuilder();
            }
            sb.append(cc);
            preIsChar = isChar;
        }
        if (sb.length() > 0) {
            strList.add(sb.toString());
        }
        return strList;
    }

    /**
     * Searches again with -1L as the sort argument and keeps results whose keyword, or one of its
     * '#'-separated parts, equals brandName ignoring case. Status 0 matches are returned directly.
     * Other matches only add their clothing types to one synthetic bean.
     */
    private List<BrandBean> findSpecialBrands(String brandName, int sortType) {
        List<BrandBean> list = new ArrayList<>();
        if (selectType == 1000) {
            List<BrandBean> bList = BrandDataManager.searchBrands(brandName, -1L);
            if (bList != null) {
                ArrayList<ClothingTypeBean> otherList = new ArrayList<>();
                for (BrandBean brandBean : bList) {
                    if (brandBean.getKeyword().contains("#")) {
                        String[] textList = brandBean.getKeyword().trim().split("#");
                        for (int i = 0; i < textList.length; i++) {
                            if (textList[i].toLowerCase().equals(brandName.toLowerCase())) {
                                if (brandBean.getStatus() == 0) {
                                    brandBean.setSpecialBrand(true);
                                    list.add(brandBean);
                                } else {
                                    otherList.addAll(getClothingTypes(brandBean));
                                }

                                // Stops at the first matching alias, so a bean is added or merged
                                // only once.
                                break;
                            }
                        }
                    } else {
                        if (brandBean.getKeyword().trim().toLowerCase().equals(brandName.trim().toLowerCase())) {
                            if (brandBean.getStatus() == 0) {
                                brandBean.setSpecialBrand(true);
                                list.add(brandBean);
                            } else {
                                otherList.addAll(getClothingTypes(brandBean));
                            }
                        }
                    }
                }

                if (otherList.size() > 0) {
                    // Removes duplicate clothing types by id; the list then follows HashMap
                    // iteration order, not the input order.
                    HashMap<String, ClothingTypeBean> tempMap = new HashMap<>();
                    for (ClothingTypeBean bean : otherList) {
                        tempMap.put(bean.getId() + "", bean);
                    }
                    otherList.clear();
                    Set<String> keySet = tempMap.keySet();
                    for (String key : keySet) {
                        otherList.add(tempMap.get(key));
                    }

                    // The synthetic bean takes its name and newBrandBean from the first search
                    // result, not necessarily from a matching one, and carries status 3.
                    BrandBean b = new BrandBean();
                    b.setSpecialBrand(true);
                    b.setStatus(3);
                    b.setName(bList.get(0).getName());
                    b.setNewBrandBean(bList.get(0));
                    b.setOtherData(otherList);
                    list.add(b);
                }
            }
        }
        return list;
    }

    /**
     * The category is read as a JSON array of id strings and resolved through ClothingTypeCache;
     * an empty category or no cached types gives an empty list.
     */
    private ArrayList<ClothingTypeBean> getClothingTypes(BrandBean bean) {
        ArrayList<ClothingTypeBean> typeList = new ArrayList<>();
        if (!TextUtils.isEmpty(bean.getCategory())) {
            List<String> typeIds = JsonUtil.fromJsonArray(bean.getCategory(), String.class);
            ArrayList<ClothingTypeBean> otherTypeList = ClothingTypeCache.getInstance().getTypesByIds(typeIds);
            if (otherTypeList != null && otherTypeList.size() > 0) {
                typeList.addAll(otherTypeList);
            }
        }
        return typeList;
    }

    public void setResultVisible(boolean visible) {
        if (visible) {
            setLayoutFrozen(false);
            setVisibility(VISIBLE);
        } else {
            // When hidden, a frozen layout also makes onTouchEvent consume every touch.
            setLayoutFrozen(true);

            searching = false;
            // Removing queued code 1 messages keeps a search that already finished from showing
            // the list again after the view is hidden.
            if (handler != null && handler.hasMessages(1)) {
                handler.removeMessages(1);
            }
            setVisibility(GONE);
        }
    }

    public void setListener(SearchResultListener listener) {
        this.listener = listener;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns true while frozen, so touches are consumed instead of scrolling the hidden list.
        return isLayoutFrozen() || super.onTouchEvent(ev);
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    Bundle data = msg.getData();
                    if (!searching || data == null) {
                        return;
                    }
                    // The adapter is created lazily on the first delivered result.
                    if (adapter == null) {
                        adapter = new BrandSearchResultListAdapter(getContext());
                        setAdapter(adapter);
                    }

                    String oldKey = data.getString("key", "");
                    if (!TextUtils.equals(data.getString("key"), keyword)) {
                        // This drops a stale result. Any result whose keyword is no longer the
                        // current keyword is discarded, whichever search finishes last.
                        return;
                    }

                    // oldKey equals keyword at this point, because mismatches have already
                    // returned.
                    adapter.setSearchKeyword(oldKey);
                    brands = (List<BrandBean>) data.getSerializable("data");
                    adapter.setBrandList(brands);
                    // The click listener is set again with every result; both normal taps and
                    // not-found taps go to onBrandSelected.
                    adapter.setOnClickListener(new BrandSearchResultListAdapter.OnClickListener() {
                        @Override
                        public void onClick(BrandBean bean) {
                            if (listener != null) {
                                listener.onBrandSelected(bean);
                            }
                        }

                        @Override
                        public void onNotFoundBrandClick(BrandBean bean) {
                            if (listener != null) {
                                listener.onBrandSelected(bean);
                            }
                        }
                    });

                    // Showing the view also unfreezes the layout, which the hide path had frozen.
                    setResultVisible(true);

                    if (listener != null) {
                        // isEmpty is true for a null list as well as an empty one.
                        listener.onResultReady(ListUtils.isEmpty(brands));
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * onResultReady is called after each delivered result, and onBrandSelected is called for taps
     * on any row.
     */
    public interface SearchResultListener {
        public void onResultReady(boolean isEmpty);

        public void onBrandSelected(BrandBean bean);
    }

}
