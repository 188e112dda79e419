/*
 * Loads the category menu through the view model and turns it into a horizontal tab strip paired
 * with a ViewPager of product pages. Each women item becomes its own tab. The sub items of every
 * men item are merged into one extra tab that is appended last. setupTabs builds one page fragment
 * and one title per entry and keeps the strip and the pager in step both ways: tapping a tab moves
 * the pager, and changing the page selects and scrolls to the matching tab.
 */
package com.veldelor.goods.ui.fragment

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.veldelor.goods.R
import app.databinding.PagerListBinding
import com.veldelor.goods.base.viewbase.VbBaseFragment
import com.veldelor.goods.bean.BrandItemData
import com.veldelor.goods.bean.SubItemData
import com.veldelor.goods.mvvm.viewmodel.CommodityViewModel
import com.veldelor.goods.ui.adapter.BrandTabAdapter
import com.veldelor.goods.ui.adapter.TabPagerAdapter
import listener.ItemClickListener

class BrandTabFragment : VbBaseFragment<CommodityViewModel, PagerListBinding>() {

    override fun providerVMClass() = CommodityViewModel::class.java

    override fun getPagerDescribe(): String {
        return ""
    }

    override fun isShowTitle(): Boolean {
        return false
    }

    override fun getVbBindingView(): ViewBinding {
        return PagerListBinding.inflate(layoutInflater)
    }

    override fun initView() {

    }

    override fun initData() {
        // Each emission rebuilds the tab list and both adapters from scratch. A null result still
        // yields the single merged men tab, with no sub items.
        mViewModel.categoryMenuList("").observe(this) {
            val list =
                arrayListOf<BrandItemData>()
            it?.womenItems?.let { womenItems -> list.addAll(womenItems) }
            // Flattens the sub items of every men entry into one list. For example, two men
            // entries with 3 and 4 sub items give one tab of 7.
            val item = ArrayList<SubItemData>()
            it?.menItems?.let { menItems ->
                menItems.forEach { menItem ->
                    item.addAll(menItem.subItems)
                }
            }
            // The merged tab is always added, so it is always the last page, after all women tabs.
            list.add(
                BrandItemData(
                    "",
                    resources.getString(R.string.search_tab_gentleman),
                    resources.getString(R.string.search_tab_gentleman),
                    item,
                    0f
                )
            )
            setupTabs(list)
        }
    }

    override fun onReloadData() {

    }

    private fun setupTabs(
        list: ArrayList<BrandItemData>
    ) {
        // An empty list leaves both the strip and the pager without adapters.
        if (list.isEmpty()) {
            return
        }
        val titles = arrayListOf<String>()
        val fragments = arrayListOf<Fragment>()
        // Titles and fragments are filled in list order, so tab, page and list indices all line
        // up. The click and page listeners rely on this.
        list.forEach {
            titles.add(it.name)
            fragments.add(
                SearchProductItemFragment.newSearchProductItemFragment(it.subItems)
            )
        }
        val brandTabAdapter = BrandTabAdapter(
            requireActivity(),
            list,
            object : ItemClickListener<BrandItemData> {
                override fun onItemClick(position: Int, data: BrandItemData) {
                    // The strip position is used directly as the pager page index.
                    binding.viewPager.setCurrentItem(position, true)
                }
            })
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = brandTabAdapter
        val tabPagerAdapter =
            TabPagerAdapter(childFragmentManager, fragments, titles)
        binding.viewPager.adapter = tabPagerAdapter
        binding.viewPager.addOnPageChangeListener(
            BrandPageChangeListener(brandTabAdapter, layoutManager)
        )
    }


    class BrandPageChangeListener(
        private val adapter: BrandTabAdapter,
        private val layoutManager: LinearLayoutManager
    ) : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        /**
         * Marks the tab as selected and scrolls the strip to it, so the strip follows when the
         * user swipes between pages.
         */
        override fun onPageSelected(position: Int) {
            adapter.setSelectedPosition(position)
            layoutManager.scrollToPosition(position)
        }
    }
}
