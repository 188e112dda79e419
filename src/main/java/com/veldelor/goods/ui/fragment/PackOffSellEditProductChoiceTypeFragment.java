/*
 * Shows the enabled clothing types in a list, lets the user pick one, and hands the pick to a
 * listener when Next is tapped. Each visibility change reloads the types through ThreadUtils. It
 * takes them from the "clothingTypes" cache entry or, when that entry is absent or empty, from
 * ClothingTypeApi, and writes a fetched list back to the cache. Loading and display meet through
 * the types field: filterEnableTypes narrows it and posts message 1, and the handler passes the
 * list to the adapter. The tapped row's entry is kept in selectedType until Next sends it to
 * typeListener.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.LocalCacheClothingType;
import com.veldelor.goods.util.DateUtil;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ThreadUtils;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.ConditionTypeListAdapter;

import network.ClothingTypeApi;

import java.util.ArrayList;
import java.util.List;

public class PackOffSellEditProductChoiceTypeFragment extends BaseFragmentNoSupport {
    private List<ClothingTypeBean> types;
    private ListView listView;
    private ConditionTypeListAdapter typeAdapter;
    private TextView nextButton;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_pack_off_sell_edit_product_choice_type_layout;
    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(ClothingTypeBean type);
    }

    private OnTypeSelectedListener typeListener;
    /**
     * The listener is stored straight in a field rather than in the arguments, which stay an empty
     * bundle; it is assigned only here.
     */
    public static PackOffSellEditProductChoiceTypeFragment newInstance(OnTypeSelectedListener listener) {
        Bundle bundle = new Bundle();
        PackOffSellEditProductChoiceTypeFragment f = new PackOffSellEditProductChoiceTypeFragment();
        f.setArguments(bundle);
        f.typeListener = listener;
        return f;
    }

    @Override
    public void initData() {
        listView = findView(R.id.list_type,ListView.class);
        nextButton = findView(R.id.tv_next,TextView.class);
        nextButton.setOnClickListener(this);
        typeAdapter = new ConditionTypeListAdapter(getActivity());
        listView.setAdapter(typeAdapter);
        // The row's text takes the tap, so the selection comes through the adapter's listener.
        typeAdapter.setOnListener(new ConditionTypeListAdapter.OnListener() {
            @Override
            public void onClick(int position, ClothingTypeBean clothingTypeBean) {
                trackEvent("Event_ClickTakeCategory");
                typeAdapter.setSelectPoi(position);
                // The adapter passes the entry it shows at the clicked position, so the selection
                // does not depend on the types field while a reload is running.
                selectedType = clothingTypeBean;
                nextButton.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_next:
                // selectedType holds whatever the last row tap stored; with a null listener, Next
                // does nothing.
                if (typeListener != null) typeListener.onTypeSelected(selectedType);
                break;

        }
    }

    @Override
    protected boolean shouldLoadData() {
        return true;
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that created the fragment; the load only posts message 1 and leaves the adapter call to this
     * handler.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // A message that arrives before initData has created the adapter is dropped, and the
            // list reaches the screen on the next reload.
            if (msg.what == 1 && typeAdapter != null){
                typeAdapter.setItems(types);
            }
        }
    };

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        // Runs on every visibility change, whether the fragment became visible or hidden, since
        // isVisibleToUser is not checked.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Use the cached types if present, otherwise fetch them and cache the result
                LocalCacheClothingType localCacheClothingType = (LocalCacheClothingType) CacheManager.getInstance().get("clothingTypes");
                if (localCacheClothingType != null && !ListUtils.isEmpty(localCacheClothingType.getTypes())) {
                    types = localCacheClothingType.getTypes();
                    filterEnableTypes();
                }else{
                    ClothingTypeApi.getInstance().requestTypes(new HttpCallback<ResultObject>() {
                        @Override
                        public void onSuccess(ResultObject result) {
                            types = (List<ClothingTypeBean>) result.getData();
                            filterEnableTypes();
                            // By this point filterEnableTypes has replaced types with its enabled
                            // entries, so the cache stores only those; a response of five types
                            // with two disabled caches three.
                            saveTypesToCache(types);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds a new list of the entries whose isEnable() is true and swaps it into types rather
     * than removing from the old list, then posts message 1 so the handler shows it.
     */
    private void filterEnableTypes(){
        List<ClothingTypeBean> filterTypes = new ArrayList<>();
        for (ClothingTypeBean type: types) {
            if (type.isEnable()){
                filterTypes.add(type);
            }
        }

        types = filterTypes;
        handler.sendEmptyMessage(1);
    }

    private void saveTypesToCache(List<ClothingTypeBean> types){
        LocalCacheClothingType localCacheClothingType = new LocalCacheClothingType(types);
        // The entry lives four times DateUtil.CACHE_TIME, narrowed to int.
        CacheManager.getInstance().put("clothingTypes", localCacheClothingType, (int) DateUtil.CACHE_TIME * 4);
    }


   /**
    * Null until a row is tapped; each later tap replaces it.
    */
   private ClothingTypeBean selectedType;
}
