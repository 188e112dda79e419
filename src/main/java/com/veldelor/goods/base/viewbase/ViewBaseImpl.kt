/*
 * Builds a page around caller content and drives its state overlays and title bar. attachContent
 * or inflateContent must run first. Each one creates the base layout, stores the root and the
 * PagerStatesView, and places the content in fl_conent. Later calls read those stored references
 * and do nothing while they are null. initTitleBar hooks the toolbar to NavigationHelper, whose
 * over-scroll callback scrolls the root to the top unless the ScrollGuard vetoes it.
 */
package com.veldelor.goods.base.viewbase

import android.app.Activity
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.veldelor.goods.R
import com.veldelor.goods.base.view.PagerStatesView
import navigation.NavigationHelper
import navigation.OverScrollListener
import navigation.ScrollGuard

class ViewBaseImpl : PageViewContract {

    /**
     * Resolved once per instance, so all views here come from the shared factory.
     */
    private val viewFactory: PageViewFactory = PageViewFactory.DEFAULT.getFactory()

    private var titleVisible = false
    private var notDataVisible = false

    private var context: Context? = null
    /**
     * Set only by attachContent or inflateContent, and until then the state methods are no-ops.
     */
    private var rootView: View? = null
    private var pagerStatesView: PagerStatesView? = null

    private var loadDataView: View? = null
    private var titleTextView: TextView? = null

    private var loadingAnimation: AnimationDrawable? = null

    override fun attachContent(context: Context, mView: View): View {
        this.context = context
        return viewFactory.createBaseView(context).also { view ->
            this.rootView = view
            this.pagerStatesView = view.findViewById(R.id.fl_other_content)
            // The !! means a base layout without fl_conent throws instead of silently dropping the
            // content.
            view.findViewById<FrameLayout>(R.id.fl_conent)!!.addView(mView)
        }
    }

    override fun inflateContent(context: Context, layoutId: Int): View {
        this.context = context
        return viewFactory.createBaseView(context).also { view ->
            this.rootView = view
            this.pagerStatesView = view.findViewById(R.id.fl_other_content)
            inflateInto(view, layoutId)
        }
    }

    /**
     * Builds the data-load view only when requested and a root exists. Called earlier, it just
     * records the flag.
     */
    override fun setDataLoading(notDataVisib: Boolean) {
        this.notDataVisible = notDataVisib
        if (notDataVisib && rootView != null) {
            loadDataView = viewFactory.createDataLoadView(rootView!!.context)
        }
    }

    override fun showNewWorkError(networkErrorOnClick: PagerStatesView.PagerClickListener?) {
        if (pagerStatesView != null) {
            pagerStatesView!!.setNetworkErrorVisible(true, networkErrorOnClick)
        }
    }

    override fun showLoadData() {
        if (pagerStatesView != null) {
            pagerStatesView!!.setLoadingVisible(true)
        }
    }

    override fun hideLoadData() {
        if (pagerStatesView != null) {
            pagerStatesView!!.setLoadingVisible(false)
        }
    }

    override fun showPromptView(text: String, type: Int, clickListener: PagerStatesView.PagerClickListener?) {
        if (pagerStatesView != null) {
            pagerStatesView!!.setPromptVisible(true, type, text, clickListener)
        }
    }

    override fun hidePromptView() {
        if (pagerStatesView != null) {
            pagerStatesView!!.setPromptVisible(false)
        }
    }

    override fun notDataIsVisib(): Boolean {
        return false
    }

    /**
     * Works on seller_collection_iv, the same view rightText returns, using resId as its
     * background. Nothing happens before a root exists.
     */
    override fun setRightIcon(resId: Int, onCLickLinsenr: View.OnClickListener) {
        val view = if (rootView != null) {
            rootView!!.findViewById<TextView>(R.id.seller_collection_iv)
        } else {
            null
        }
        if (view != null) {
            view.visibility = View.VISIBLE
            view.setBackgroundResource(resId)
            view.setOnClickListener(onCLickLinsenr)
        }
    }

    /**
     * Looked up on every access, so both return null until a content method has run.
     */
    override val rightImager: ImageView?
        get() = if (rootView != null) rootView!!.findViewById(R.id.iv_header_right) else null
    override val rightText: TextView?
        get() = if (rootView != null) rootView!!.findViewById(R.id.seller_collection_iv) else null

    /**
     * titleTextView is set only by initTitleBar(true, ...), so a title set earlier is dropped.
     */
    override fun setTitleName(title: String) {
        if (titleTextView != null) titleTextView!!.text = title
    }

    /**
     * With false this only records the flag. With true it needs a root, or every lookup yields
     * null and back stays unbound.
     */
    override fun initTitleBar(titleBarVisib: Boolean, save: ScrollGuard?) {
        titleVisible = titleBarVisib
        if (titleBarVisib) {
            rootView?.findViewById<View>(R.id.base_title)?.apply {
                visibility = View.VISIBLE
            }
            titleTextView = rootView?.findViewById(R.id.tv_base_title)
            // The callback holds this instance, so it reads whatever root is current when it
            // fires.
            NavigationHelper().bindToolbar(rootView?.findViewById(R.id.toolbar_navigation), ScrollAwareCallback(save, this))
            bindBackButton()
        }
    }

    override fun goneNewWorkError() {
        pagerStatesView?.setNetworkErrorVisible(false)
    }

    override fun onMyPause() {
        stopLoadingAnimation()
    }

    /**
     * A nested, non-inner class that is given its owner explicitly and reads the root at callback
     * time.
     */
    private class ScrollAwareCallback(
        private val guard: ScrollGuard?,
        private val owner: ViewBaseImpl,
    ) : OverScrollListener {
        override fun onCallback() {
            val view = owner.rootView
            // Scrolls when there is no guard or the guard returns false, and a root exists. For
            // example, a guard returning true suppresses it.
            if ((guard == null || !guard.onIsUseOrNotScrollCall()) && view != null) {
                NavigationHelper.scrollToTop(view)
            }
        }
    }

    private fun inflateInto(view: View, layoutId: Int) {
        val container = view.findViewById<FrameLayout>(R.id.fl_conent)!!
        val child = View.inflate(view.context, layoutId, null)
        container.addView(child)
    }

    private fun bindBackButton() {
        val root = rootView ?: return
        val nav = root.findViewById<View>(R.id.toolbar_navigation)
        nav?.findViewById<ImageView?>(R.id.iv_header_left)?.setOnClickListener { onBackClicked(root, it) }
    }

    private fun stopLoadingAnimation() {
        loadingAnimation?.let { if (it.isRunning) it.stop() }
    }

    private companion object {
        /**
         * The root's context decides the target: an Activity handles back directly, a Fragment
         * delegates to its activity, and any other type does nothing.
         */
        private fun onBackClicked(root: View, v: View) {
            when (val ctx: Any = root.context) {
                is Activity -> ctx.onBackPressed()
                is Fragment -> ctx.activity?.onBackPressed()
            }
        }
    }
}
