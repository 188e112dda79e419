/*
 * Shows a paged, two-column staggered product grid for home tab 0, fed by
 * HomeViewModel.getGuessLikeProductList. Pull-to-refresh restarts at page 1, and scrolling down
 * onto the last item asks for the next page. pageIndex and isLoading are shared by the scroll
 * listener, getListData and the error observers. An accepted result or an error calls finishRef,
 * which clears isLoading, and an error while paging rolls pageIndex back. A back-to-top image
 * appears once the user scrolls past position 10, and a product tap goes through
 * PrivacyConfirmManager before MainTabsActivity opens.
 */
package com.veldelor.goods.ui.fragment.home

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.veldelor.goods.app.PrivacyConfirmManager
import com.veldelor.goods.app.StateListener
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.viewbase.VbBaseFragment
import com.veldelor.goods.bean.ProductHomeData
import com.veldelor.goods.mvvm.viewmodel.HomeViewModel
import com.veldelor.goods.ui.activity.MainTabsActivity
import app.databinding.RefreshableListBinding
import com.veldelor.goods.ui.widget.GridSpacingDecoration
import com.veldelor.goods.util.DensityUtils
import productlist.ProductAdapter
import productlist.ProductClickListener
import app.util.ToastUtils
import androidx.viewbinding.ViewBinding
import viewutil.ViewVisibilityUtil

class BrowseOnlyFragment(private var tabIndex: Int) :
    VbBaseFragment<HomeViewModel, RefreshableListBinding>(), ProductClickListener {
    /**
     * Backing list handed to the adapter; getListData appends each accepted page to it and empties
     * it when page 1 arrives.
     */
    private val productList = ArrayList<ProductHomeData>()
    private var productListAdapter: ProductAdapter? = null
    /**
     * 1-based page counter: refresh sets it to 1, reaching the end increments it, and a failed
     * next-page load decrements it.
     */
    private var pageIndex: Int = 1
    /**
     * Set only by the scroll listener and cleared only by finishRef, so a single next-page request
     * is in flight from scrolling at a time.
     */
    private var isLoading = false
    override fun initView() {
        initViewModel()
        binding.image.setOnClickListener { v: View? ->
            ViewVisibilityUtil.hide(binding.image)
            binding.recyclerView.scrollToPosition(0)
        }
        val itemSpace = GridSpacingDecoration(DensityUtils.dp2px(requireContext(), 8))
        productListAdapter = ProductAdapter(productList, this)
        // Two vertical spans; the same manager is read by the scroll listener to find the furthest
        // visible item.
        val mAlbumCategoryDetailLayoutManager = StaggeredGridLayoutManager(
            2,
            RecyclerView.VERTICAL
        )
        binding.recyclerView.layoutManager = mAlbumCategoryDetailLayoutManager
        // GAP_HANDLING_NONE stops the manager from moving items between spans to close gaps after
        // data changes.
        mAlbumCategoryDetailLayoutManager.gapStrategy =
            StaggeredGridLayoutManager.GAP_HANDLING_NONE
        binding.recyclerView.adapter = productListAdapter
        binding.recyclerView.addItemDecoration(itemSpace)
        // A refresh only resets the page; the list is cleared when the page-1 result arrives, so
        // old items stay visible until then.
        binding.refreshLayout.setOnRefreshListener {
            pageIndex = 1
            getListData()
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls can load more; e.g. with 20 items loaded, the request
                // fires once the furthest visible position across both spans is 19.
                if (dy > 0) {
                    val lastVisibleItemPositions =
                        mAlbumCategoryDetailLayoutManager.findLastVisibleItemPositions(null)
                    val lastVisibleItemPosition =
                        getLastVisibleItemPosition(lastVisibleItemPositions)
                    val itemCount = mAlbumCategoryDetailLayoutManager.itemCount
                    if (!isLoading && lastVisibleItemPosition == itemCount - 1) {
                        // isLoading is set before incrementing, so repeated onScrolled calls while
                        // still at the bottom don't skip pages.
                        isLoading = true
                        pageIndex++
                        getListData()
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastVisibleItemPositions =
                        mAlbumCategoryDetailLayoutManager.findLastVisibleItemPositions(null)
                    val lastVisibleItemPosition =
                        getLastVisibleItemPosition(lastVisibleItemPositions)
                    // The image is toggled only when scrolling stops, and shows from position 11
                    // onward.
                    if (lastVisibleItemPosition > 10) {
                        ViewVisibilityUtil.show(binding.image)
                    } else {
                        ViewVisibilityUtil.hide(binding.image)
                    }
                }
            }
        })
    }

    /**
     * Returns the largest of the per-span last visible positions, or 0 for an empty array; e.g.
     * spans reporting [17, 19] give 19.
     */
    private fun getLastVisibleItemPosition(lastVisibleItemPositions: IntArray): Int {
        var lastVisibleItemPosition = 0
        for (i in lastVisibleItemPositions.indices) {
            if (i == 0) {
                lastVisibleItemPosition = lastVisibleItemPositions[i]
            } else if (lastVisibleItemPositions[i] > lastVisibleItemPosition) {
                lastVisibleItemPosition = lastVisibleItemPositions[i]
            }
        }
        return lastVisibleItemPosition
    }

   /**
    * First load uses pageIndex's starting value of 1.
    */
   override fun initData() {
        getListData()
    }

    /**
     * 获取FragmentViewModel
     */
    public override fun providerVMClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getVbBindingView(): ViewBinding {
        return RefreshableListBinding.inflate(layoutInflater)
    }

    override fun isShowTitle(): Boolean {
        return false
    }

    override fun onReloadData() {

    }
    override fun getPagerDescribe(): String {
        return "仅浏览首页商品列表"
    }

    private fun getListData(){
        // Tabs other than 0 never load data or show the refresh spinner.
        if (tabIndex != 0) return
        binding.refreshLayout.isRefreshing = true
        // The page is captured now so the observer can compare it with pageIndex later; e.g. if
        // page 3 is pending and a refresh resets pageIndex to 1, page 3's result no longer
        // matches.
        val page = pageIndex
        mViewModel.getGuessLikeProductList(page).observe(this) {
            // A result for a page that is no longer the current one is dropped.
            if (page != pageIndex) return@observe
            hideProcessDialog()
            finishRef()
            // Clearing on page 1 makes a refresh replace the list instead of extending it.
            if (pageIndex == 1) {
                productList.clear()
            }
            // Only entries with positionType 0 and a non-null product are kept. A null or empty
            // page list leaves the adapter untouched, except on page 1 where it shows the cleared list.
            if (it.list != null && !it.list.isNullOrEmpty()) {
                if (it.list != null) {
                    for (item in it.list) {
                        if (item.positionType == 0) {
                            if (item.product != null) {
                                productList.add(item)
                            }
                        }
                    }
                }
                // The whole accumulated list, not just the new page, is handed to the adapter.
                productListAdapter?.setList(productList)
            } else if (page == 1) {
                productListAdapter?.setList(productList)
            }
        }
    }

    private fun initViewModel() {
        // Both error paths step the page back only while a scroll-triggered load is pending, so
        // the next scroll retries it; e.g. page 3 failing returns pageIndex to 2, and the next
        // scroll asks for 3 again.
        mViewModel.getErrorMessageLiveData().observe(this) { message: ErrorMessage ->
            ToastUtils.showCenterToastText(message.msg)
            hideProcessDialog()
            if (isLoading && pageIndex > 1) pageIndex--
            finishRef()
        }
        mViewModel.getExceptionLiveData().observe(this) { e: Exception ->
            ToastUtils.showCenterToastText(e.message)
            hideProcessDialog()
            if (isLoading && pageIndex > 1) pageIndex--
            finishRef()
        }
    }

    /**
     * Runs after every accepted result and every error; it is the only place isLoading becomes
     * false.
     */
    private fun finishRef() {
        binding.refreshLayout.isRefreshing = false
        isLoading = false
    }

    /**
     * The clicked item is not read: any product tap shows the privacy flow, and any state change
     * from it opens MainTabsActivity whatever the flag is.
     */
    override fun onProductItemClick(item: ProductHomeData) {
        PrivacyConfirmManager.getInstance(requireActivity()).showPrivacy(object : StateListener{
            override fun onFinished() {
            }
            override fun onStateChanged(flag: Boolean) {
                val intent = Intent(requireActivity(), MainTabsActivity::class.java)
                requireActivity().startActivity(intent)
            }
        })

    }
}
