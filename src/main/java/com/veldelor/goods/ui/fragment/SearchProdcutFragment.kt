/*
 * Shows search results as brand tabs over a ViewPager. initData observes searchProducts with an
 * empty query, keeps each womenItems brand, adds one tab holding all men's sub-items and hands the
 * list to bindDataView. bindDataView builds one SearchProdcutItemFragment per brand and a
 * horizontal brand list whose taps move the pager. A PageChangeListener moves the brand selection
 * when the page changes, so both stay on the same index.
 */
package com.veldelor.goods.ui.fragment

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.veldelor.goods.base.viewbase.VbBaseFragment
import com.veldelor.goods.bean.BrandItemData
import com.veldelor.goods.bean.SubItemData
import com.veldelor.goods.mvvm.viewmodel.CommodityViewModel
import com.veldelor.goods.ui.adapter.BrandTabAdapter
import com.veldelor.goods.ui.adapter.SearchPagerAdapter
import databinding.FragmentSearchProductBinding
import listener.OnItemClickListener

class SearchProdcutFragment : VbBaseFragment<CommodityViewModel, FragmentSearchProductBinding>() {


    override fun getVbBindingView(): ViewBinding {
        return FragmentSearchProductBinding.inflate(layoutInflater)
    }

    override fun providerVMClass(): Class<CommodityViewModel> {
        return CommodityViewModel::class.java
    }


    override fun getPagerDescribe(): String {
        return ""
    }

    override fun isShowTitle(): Boolean {
        return false
    }

    override fun onReloadData() {
    }

    override fun initView() {
    }

    private fun bindDataView(list: ArrayList<BrandItemData>) {
        // From initData the list always holds at least the men's tab, so this guard only stops an
        // empty list passed in some other way.
        if (list.isEmpty()) return

        val titles = ArrayList<String>()
        val pages = ArrayList<Fragment>()
        // titles, pages and list share indices, which lets a tapped brand position be used
        // directly as the pager page.
        list.forEach {
            titles.add(it.name)
            pages.add(SearchProdcutItemFragment(it.subItems))
        }

        val brandAdapter = BrandTabAdapter(list, object : OnItemClickListener<BrandItemData> {
            override fun onItemClick(position: Int, data: BrandItemData) {
                getBinding().vpItems.setCurrentItem(position, true)
            }
        })
        val manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        getBinding().rvBrands.layoutManager = manager
        getBinding().rvBrands.adapter = brandAdapter

        val mSearchPagerAdapter = SearchPagerAdapter(childFragmentManager, pages, titles)
        getBinding().vpItems.adapter = mSearchPagerAdapter


        // Swiping pages updates the brand highlight and scrolls the brand list to the same index.
        getBinding().vpItems.addOnPageChangeListener(PageChangeListener(brandAdapter, manager));

    }


    override fun initData() {
        mViewModel.searchProducts("").observe(this, { data ->
            val brands = ArrayList<BrandItemData>()
            data.womenItems?.let { brands.addAll(it) }

            // Men's items are merged into a single extra tab
            var subItems: ArrayList<SubItemData> = ArrayList()
            data.menItems?.forEach {
                subItems.addAll(it.subItems)
            }
            // This tab is added even when menItems is null, in which case it has no sub-items.
            brands.add(BrandItemData("", "男士", subItems))
            bindDataView(brands)
        })
    }

}
