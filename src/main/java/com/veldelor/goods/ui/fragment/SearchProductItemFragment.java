/*
 * Shows a list of SubItemData in a five-column grid. The list travels through fragment arguments
 * as JSON, so initView can rebuild it from the bundle after the fragment is recreated.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewbinding.ViewBinding;

import app.databinding.RecyclerPanelBinding;
import app.util.GsonUtils;

import com.veldelor.goods.base.http.BaseViewModel;
import com.veldelor.goods.base.viewbase.VbBaseFragment;
import com.veldelor.goods.bean.SubItemData;
import com.veldelor.goods.ui.adapter.SubItemAdapter;

import java.util.List;

public class SearchProductItemFragment extends VbBaseFragment<BaseViewModel, RecyclerPanelBinding> {

    private List<SubItemData> itemList;

    public static SearchProductItemFragment newSearchProductItemFragment(List<SubItemData> itemList){
        SearchProductItemFragment fragment = new SearchProductItemFragment();
        Bundle bundle = new Bundle();
        // A null list sets no arguments, and initView then finds no "itemList" key and shows an
        // empty grid.
        if(itemList!=null){
            bundle.putString("itemList", GsonUtils.toJson(itemList));
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public String getPagerDescribe() {
        return "";
    }

    @Override
    public ViewBinding getVbBindingView() {
        return RecyclerPanelBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        Bundle arguments = getArguments();
        // The JSON is parsed back into SubItemData objects under the same key that
        // newSearchProductItemFragment wrote.
        if(arguments != null && arguments.containsKey("itemList")){
            itemList = GsonUtils.jsonToList(arguments.getString("itemList"),SubItemData.class);
        }
        // With no list, no adapter or layout manager is attached.
        if(itemList == null){
            return;
        }

        SubItemAdapter adapter = new SubItemAdapter(requireActivity(), itemList);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setAdapter(adapter);

    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    @Override
    protected void onReloadData() {

    }
}
