/*
 * Lists similar products in a two-column staggered grid with pull-to-refresh and load-more paging.
 * Both paths go through loadData, which asks ProductViewModel.productRecommend for a page using
 * the bandGrade, productId and categoryId extras. The result arrives through productListLiveData
 * in consolidateData, which replaces or extends allList and updates the paging footer. isLoading
 * is set by loadData and cleared on success or by either error observer, while epmPager holds the
 * requested page until success commits it to page.
 */
package com.veldelor.goods.ui.activity.product

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBinding
import com.veldelor.goods.R
import com.veldelor.goods.app.AppTracker
import com.veldelor.goods.base.viewbase.VbBaseFragment
import com.veldelor.goods.bean.ProductBean
import com.veldelor.goods.bean.ProductListResultData
import com.veldelor.goods.mvvm.viewmodel.ProductViewModel
import com.veldelor.goods.ui.adapter.ProductListAdapter2
import com.veldelor.goods.ui.widget.GridSpaceDecoration
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView
import com.veldelor.goods.util.ClickUtils
import com.veldelor.goods.util.ListUtils
import com.veldelor.goods.util.ProductRouter
import toast.ToastUtil
import databinding.ProductListBinding
import listener.ItemClickListener as OnItemClickListener
import app.ui.refresh.RefreshHeaderHelper
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import android.view.View

class ProductListFragment : VbBaseFragment<ProductViewModel, ProductListBinding>() {

    companion object {
    }

    /**页*/
    private var epmPager = 0
    /**
     * Last page that loaded; it stays put after an error, so the next load-more asks for the same
     * page again.
     */
    private var page = 0

    /**商品品牌id*/
    private var categoryId = ""

    private var productId = ""

    /**相似商品分档级别*/
    private var bandGrade = ""
    /**
     * Blocks overlapping requests. consolidateData clears it, and so do the error callbacks.
     */
    private var isLoading = false
    private var manager: StaggeredGridLayoutManager? = null
    private var stagGridItemDecoration: GridSpaceDecoration? = null
    private var productListAdapter: ProductListAdapter2? = null
    /**
     * A page returning fewer items than this is taken as the last one.
     */
    private var pageSize = 20
    private var loadMoreRecyclerView: LoadMoreRecyclerView? = null
    /**
     * Mode of the request in flight; consolidateData reads it to choose between replacing and
     * appending.
     */
    private var isRefresh = true

    /**
     * Every item loaded so far; the adapter is handed this list after each page.
     */
    private var allList = ArrayList<ProductBean>()

    /**
     * Example: with page 2 shown, a load-more requests page 3; 20 items are appended and paging
     * stays on, while 7 items end paging and show the no-more footer.
     */
    private fun consolidateData(data: ProductListResultData) {
        page = epmPager
        isLoading = false
        if (isRefresh) {
            allList.clear()
        }
        // A null list adds nothing.
        data.list?.let {
            allList.addAll(it)
        }
        productListAdapter?.setList(allList)
        // After a refresh the pull header is closed, the load-more state is reset, and auto-load
        // is turned on only if a full page came back.
        if (isRefresh) {
            binding.refreshLayout.refreshComplete()
            loadMoreRecyclerView?.setLoadingMore(false)
            loadMoreRecyclerView?.loadMoreComplete()
            loadMoreRecyclerView?.setAutoLoadMoreEnable(ListUtils.size(data.list) >= pageSize)
            loadMoreRecyclerView!!.setEnableNoMoreFooter(ListUtils.size(data.list) < pageSize)
        } else {
            loadMoreRecyclerView!!.setHasMoreData(ListUtils.size(data.list) >= pageSize)
            loadMoreRecyclerView!!.setEnableNoMoreFooter(ListUtils.size(data.list) < pageSize)
        }

    }

    /**
     * Drops the call while a request is pending, so a pull or scroll during loading has no effect.
     */
    private fun loadData(isRefresh: Boolean) {
        if (isLoading) return
        this.isRefresh = isRefresh
        isLoading = true
        // A refresh always asks for page 1; a load-more asks for page + 1, e.g. 3 after page 2.
        val pageNo = if (isRefresh) 1 else page.plus(1)
        // remembered until the result arrives, then taken over as the current page
        epmPager = pageNo
        mViewModel.productRecommend(pageNo, categoryId, productId,bandGrade)
    }

    private fun setLayoutManager() {
        stagGridItemDecoration = GridSpaceDecoration()
        manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        stagGridItemDecoration?.setIncludeEdge(true)
        manager?.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        loadMoreRecyclerView?.layoutManager = manager
        loadMoreRecyclerView?.addItemDecoration(stagGridItemDecoration!!)
    }

    /**
     * Returns the adapter position of the first visible item in the first column (span 0), or 0
     * before the list view is set.
     */
    fun getScrollPosition(): Int {
        return if (loadMoreRecyclerView == null) {
            0
        } else {
            val layoutManager =
                loadMoreRecyclerView?.layoutManager as StaggeredGridLayoutManager
            layoutManager.findFirstVisibleItemPositions(null)[0]
        }
    }

    override fun getVbBindingView(): ViewBinding {
        return ProductListBinding.inflate(layoutInflater)
    }


    override fun getPagerDescribe(): String {
        return "商品列表"
    }


    override fun onReloadData() {
        loadData(true)
    }

    override fun isShowTitle(): Boolean {
        return true
    }

    /**
     * When the host intent exists, all three extras are required; a missing one throws at its !!.
     */
    override fun initData() {
        activity?.intent?.let {
            bandGrade = it.getStringExtra("bandGrade")!!
            productId = it.getStringExtra("productId")!!
            categoryId = it.getStringExtra("categoryId")!!
        }
        loadData(true)
    }

    override fun providerVMClass(): Class<ProductViewModel> {
        return ProductViewModel::class.java
    }

    override fun initView() {
        setTitleName("相似商品")
        loadMoreRecyclerView = binding.recyclerView
        loadMoreRecyclerView?.itemAnimator = null
        loadMoreRecyclerView?.setHasFixedSize(true)
        loadMoreRecyclerView?.setEnableNoMoreFooter(true)
        binding.backTopButton.setOnClickListener {
            loadMoreRecyclerView?.smoothScrollToPosition(0)
        }
        // Scrolling to the end asks for the next page through the same guard as refresh.
        loadMoreRecyclerView?.setLoadMoreListener { loadData(false) }
        binding.refreshLayout.setPtrHandler(object : PtrDefaultHandler() {
            override fun checkCanDoRefresh(
                frame: PtrFrameLayout,
                content: View, header: View
            ): Boolean {
                // A pull starts a refresh only when the list cannot scroll further up, i.e. it is
                // at the top.
                return !canChildScrollUp(loadMoreRecyclerView)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // While a request runs the header is closed at once, because loadData would drop
                // the call and the header would stay open.
                if (isLoading) frame.refreshComplete() else loadData(true)
            }
        })
        RefreshHeaderHelper.attachHeader(requireContext(), binding.refreshLayout)
        binding.refreshLayout.post { binding.refreshLayout.isEnabled = true }

        loadMoreRecyclerView?.let {
            productListAdapter = ProductListAdapter2(requireContext(), ArrayList<ProductBean>())
            it.adapter = productListAdapter
        }
        loadMoreRecyclerView?.setHeaderEnable(true)
        loadMoreRecyclerView?.setFooterLayout(R.layout.view_footerview)
        // The grid layout and spacing are applied after the adapter and footer are set.
        setLayoutManager()
        productListAdapter?.setItemClickListener(object : OnItemClickListener<ProductBean> {
            override fun onItemClick(position: Int, product: ProductBean) {
                // Repeated fast taps are ignored.
                if (ClickUtils.isFastClick()) return
                AppTracker.trackProductClick(null,product.id.toString())
                ProductRouter.openProduct(requireContext(), "${product.id}")
            }

        })
        loadMoreRecyclerView?.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // The back-to-top button shows once the first visible item is at index 4 or later.
            private val scrollThreshold: Int = 4
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Checked only when scrolling stops, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val scrollPosition: Int = getScrollPosition()
                    binding.backTopButton.visibility =
                        if (scrollPosition >= scrollThreshold) View.VISIBLE else View.GONE
                }
            }
        })
    }

    override fun onIsUseOrNotScrollCall(): Boolean {
        // Jumps straight to the top without animation before returning true.
        binding.recyclerView.layoutManager?.scrollToPosition(0)
        return true
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun startObserve() {
        super.startObserve()
        mViewModel.run {
            // Unlike the error-message path, this one also shows the load-error view.
            getExceptionLiveData().observe(this@ProductListFragment) {
                ToastUtil.show(it.message)
                hideProcessDialog()
                // Cleared here too so a retry is not blocked.
                isLoading = false
                binding.refreshLayout.refreshComplete()
                showLoadError()
            }
            getErrorMessageLiveData().observe(this@ProductListFragment) {
                ToastUtil.show(it.msg)
                hideProcessDialog()
                // Any error code clears isLoading so a later refresh or load-more can be sent.
                isLoading = false
                binding.refreshLayout.refreshComplete()
            }
            productListLiveData.observe(this@ProductListFragment) {
                consolidateData(it)
            }
            // Observed with an empty body, so its values are ignored here.
            productLiveData.observe(this@ProductListFragment) {
            }
        }
    }

}
