/*
 * Shows a list of SubItemData items in a five-column grid, with no title bar. The factory method
 * turns the list into JSON and stores it in the fragment's arguments, and initView parses it back
 * and attaches a SubItemAdapter. initData and onReloadData do nothing.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.veldelor.goods.base.http.BaseViewModel;
import com.veldelor.goods.base.viewbase.VbBaseFragment;
import com.veldelor.goods.bean.SubItemData;
import com.veldelor.goods.ui.adapter.SubItemAdapter;

import java.util.List;

import com.veldelor.goods.util.JsonUtil;

import app.databinding.RecyclerPanelBinding;

public class SearchProdcutItemFragment extends VbBaseFragment<BaseViewModel, RecyclerPanelBinding> {
    private List<SubItemData> itemList;

    public static SearchProdcutItemFragment newSearchProdcutItemFragment(List<SubItemData> data) {
        SearchProdcutItemFragment fragment = new SearchProdcutItemFragment();
        Bundle bundle = new Bundle();
        // A null list leaves the arguments unset, so initView finds no key and stops before
        // creating an adapter.
        if (data != null) {
            // initView reads this same "itemList" key, so the two must match.
            bundle.putString("itemList", JsonUtil.toJson(data));
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    @Override
    public String getPagerDescribe() {
        return "";
    }

    @Override
    public RecyclerPanelBinding getVbBindingView() {
        return RecyclerPanelBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("itemList")) {
            itemList = JsonUtil.fromJsonArray(args.getString("itemList"), SubItemData.class);
        }

        // With no list, the recycler view gets no layout manager or adapter and stays empty.
        if (itemList == null) return;
        SubItemAdapter adapter = new SubItemAdapter(requireActivity(), itemList);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onReloadData() {

    }
}
