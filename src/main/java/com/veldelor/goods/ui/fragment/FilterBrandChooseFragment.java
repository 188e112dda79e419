/*
 * Lets the user pick brands from a letter-grouped list with a side index bar. loadData sorts the
 * brands off the UI path into lettered groups followed by a "#" group and hands them to the
 * adapter. Tapping a row toggles the adapter's highlight at once, while searchBrand finds the
 * brand's index on a background executor and posts it to mHandler. handleMessage then adds or
 * removes that brand in selectBrands. selectBrands is the list given to newInstance, changed in
 * place, read through getSelectBrands and emptied by clearSelect. onDestroyView drops the handler
 * so late background results are discarded.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.ui.adapter.BrandSortModelAdapter;
import com.veldelor.goods.widget.SideBar;
import com.veldelor.goods.util.BackgroundExecutor;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ClickUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.model2.InitialUtil;
import app.model2.ItemComparator;
import app.model2.SortItem;

import task.BackgroundTask2;

public class FilterBrandChooseFragment extends LazyLoadDataFragment implements Handler.Callback {
    /**
     * Sorted rows in display order, lettered groups first and "#" last. The item click handler
     * indexes it with the row position.
     */
    private List<SortItem> sortModels;
    private ListView listView;
    private TextView dialog;
    private SideBar sidebar;
    private BrandSortModelAdapter adapter;
    private ItemComparator pinyinComparator;

    private List<FilterTabBean> brands;
    private List<FilterTabBean> selectBrands;

    /**
     * Names of the brands selected when loading finishes; the adapter marks rows whose name is in
     * this list.
     */
    private List<String> selectNames = new ArrayList<>();

    /**
     * Message code for a found brand; arg1 carries the brand's index in brands.
     */
    private final static int MSG_BRAND_SEARCH = 0x3211;

    /**
     * Built with the fragment as Callback, so posted messages reach handleMessage on the thread
     * that owns this handler's looper.
     */
    private Handler mHandler = new Handler(this);

    /**
     * Both lists are held by reference in fields only and the Bundle carries nothing. Edits to
     * selectBrands therefore show up in the caller's list if the same object was passed.
     */
    public static FilterBrandChooseFragment newInstance(List<FilterTabBean> brands, List<FilterTabBean> selectBrands) {
        Bundle bundle = new Bundle();
        FilterBrandChooseFragment fragment = new FilterBrandChooseFragment();
        fragment.setArguments(bundle);
        fragment.brands = brands;
        fragment.selectBrands = selectBrands;
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_filterbrandchoose;
    }

    @Override
    public void beforeInitView() {
        // Created before initView so the comparator exists by the time loadData sorts.
        pinyinComparator = new ItemComparator();
    }

    @Override
    public void initView() {
        super.initView();
        // onDestroyView sets mHandler to null, so a view rebuilt later needs a fresh handler for
        // searchBrand results.
        if (null == mHandler) {
            mHandler = new Handler(this);
        }

        listView = findView(R.id.listview, ListView.class);
        dialog = findView(R.id.group_dialog, TextView.class);
        sidebar = findView(R.id.filter_sidebar, SideBar.class);

        sidebar.setTextView(dialog);
        sidebar.invalidate();
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if(!TextUtils.isEmpty(s) && adapter!=null){
                    // findCatalogPosition gives -1 when no row has that letter. Otherwise header
                    // rows are added so the selection lands on the right list item.
                    int position = adapter.findCatalogPosition(s.charAt(0));
                    if (position != -1) {
                        listView.setSelection(position + listView.getHeaderViewsCount());
                    }
                }
            }
        });

        adapter = new BrandSortModelAdapter(getContext(), true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A fast second tap is ignored, so one gesture cannot toggle the same brand twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // The adapter highlight changes immediately, while selectBrands is updated later
                // through searchBrand and handleMessage.
                adapter.toggleSelection(sortModels.get(position));
                searchBrand(sortModels.get(position).getTitle());

            }
        });

    }

    @Override
    public void loadData(boolean isRefresh) {
        doTask(new BackgroundTask2() {
            @Override
            public boolean exe() {
                // With no brands nothing is built and sortModels keeps its previous value.
                if (ListUtils.isEmpty(brands)) {
                    return false;
                }
                // A null selection is replaced by an empty list so handleMessage can add to it.
                if(selectBrands == null){
                    selectBrands = new ArrayList<>(brands.size());
                }
                //根据a-z进行排序
                List<SortItem> mSortList = new ArrayList<>();
                List<SortItem> unknownList = new ArrayList<>();//字母、中文以外的内容
                for (FilterTabBean brand : brands) {

                    // Brands with empty names are skipped and never appear as rows.
                    if(TextUtils.isEmpty(brand.getName())) {
                        continue;
                    }

                    SortItem m = new SortItem();
                    m.setTitle(brand.getName());
                    // The lowercase name is the default sort key, which "#" items keep. Lettered
                    // items overwrite it with the lowercase initial string below.
                    m.setSortKey(brand.getName().toLowerCase());
                    m.setTag(brand);
                    //汉字转换成拼音
                    String pinyin = InitialUtil.getInitial((brand.getName()));
                    // Only the first character of the InitialUtil result decides the group.
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]") && !pinyin.startsWith("unknown")) {
                        m.setLabel(sortString.toUpperCase());
                        m.setSortKey(pinyin.toLowerCase());
                        mSortList.add(m);
                    } else {
                        unknownList.add(m);
                        m.setLabel("#");
                    }

                }

                // 根据a-z进行排序源数据
                Collections.sort(mSortList, pinyinComparator);
                Collections.sort(unknownList, pinyinComparator);
                mSortList.addAll(unknownList);
                sortModels = mSortList;

                // A new names list is built and then assigned whole, so selectNames is never seen
                // half-filled.
                List<String> names = new ArrayList<>();
                if(!ListUtils.isEmpty(selectBrands)){
                    for(FilterTabBean brand:selectBrands) {
                        names.add(brand.getName());
                    }
                }
                selectNames = names;

                return true;

            }

            @Override
            public void onExeFinish(boolean success) {

                // The adapter gets the sorted rows and the selected names. Selection is matched by
                // name, not by object.
                adapter.setItems(sortModels);
                adapter.setSelectedKeys(selectNames);

                setLoadViewSuccess();
            }
        });
    }

    /**
     * 查找品牌在列表中的位置
     */
    private void searchBrand(final String brandName) {

        // A linear scan finds the first brand whose name equals the tapped title. If none matches,
        // no message is sent.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int len = ListUtils.size(brands);
                if (len != 0) {
                    //遍历每一个品牌
                    boolean select = false;
                    int pos;
                    for (pos=0; pos<len; pos++) {
                        FilterTabBean brand = brands.get(pos);
                        if(!TextUtils.isEmpty(brand.getName()) && brand.getName().equals(brandName)){
                            select = true;
                            break;
                        }
                    }
                    if (select) {
                        // The handler is copied to a local first, so onDestroyView nulling the
                        // field between the check and the send cannot cause a null dereference.
                        Handler handler = mHandler;
                        if (null != handler) {
                            handler.obtainMessage(MSG_BRAND_SEARCH, pos, 0).sendToTarget();
                        }
                    }
                }
            }
        });

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_BRAND_SEARCH: {
                final int pos = msg.arg1;
                if (-1 != pos) {
                    // The brand is read and the selection list is changed on the main thread.
                    final FilterTabBean brand = brands.get(pos);
                    new Runnable() {
                        @Override
                        public void run() {
                            // Toggles by name: a brand already in selectBrands is removed,
                            // otherwise it is added. For example, with [A, B] selected, tapping B
                            // finds index 1 and leaves [A].
                            String name = brand.getName();

                            int len = ListUtils.size(selectBrands);
                            int index = -1;
                            if (len != 0) {
                                FilterTabBean selectBrand;
                                //遍历已选品牌
                                for(int i=0; i<len; i++){
                                    selectBrand = selectBrands.get(i);
                                    if (name.equals(selectBrand.getName())) {
                                        index = i;
                                        break;
                                    }
                                }

                                if(-1==index){
                                    selectBrands.add(brand);
                                }else{
                                    //已选择，则取消
                                    selectBrands.remove(index);
                                }
                            } else {
                                selectBrands.add(brand);
                            }
                        }
                    }.run();
                }
                return false;
            }
        }
        return false;
    }

    @Override
    protected boolean hasData() {
        return ListUtils.isEmpty(brands);
    }

    /**
     * 清空选中项
     */
    public void clearSelect(){
        // Both the adapter highlight and the shared list are cleared. Any caller holding the same
        // list sees it empty.
        if(adapter!=null) {
            adapter.clearSelection();
        }
        if(selectBrands!=null){
            selectBrands.clear();
        }
    }

    public List<FilterTabBean> getSelectBrands() {
        // Returns the live list that handleMessage and clearSelect modify, not a snapshot.
        return selectBrands;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pending messages are removed and the handler nulled, so a searchBrand result arriving
        // after the view is gone is dropped.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
