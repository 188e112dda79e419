/*
 * Wraps an inflated search bar layout in a FrameLayout and routes its clicks by view id to the
 * hosting activity, an embedded ScanItFragment or a text-submission listener. attachScanFragment
 * stores the activity, inserts a full-screen container into the activity's content view and
 * commits the fragment into it. showTips hands the stored loading callback to an ImageSearchPopup
 * and shows it after the anchor's pending layout. Listeners and the callback must be set before
 * the calls that use them.
 */
package com.veldelor.goods.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.veldelor.goods.R
import com.veldelor.goods.ui.activity.scan.ScanShoppingActivity
import com.veldelor.goods.ui.fragment.ScanItFragment
import com.veldelor.goods.ui.widget.popupWindow.ImageSearchPopup
import com.veldelor.goods.ui.widget.popupWindow.PopupCallback
import app.databinding.SearchEditTextBinding
import viewutil.ViewVisibilityUtil

class SearchEditText : FrameLayout, View.OnClickListener {

    private val popup: ImageSearchPopup = ImageSearchPopup(context)
    private lateinit var binding: SearchEditTextBinding

    private var activity: AppCompatActivity? = null
    private var scanFragment: ScanItFragment? = null
    private var editInputListener: OnEditInputListener? = null
    private var loadingCallback: PopupCallback? = null

    /**
     * Backs the same field as setOnLoadingCall. showTips copies the value into the popup, so a
     * later change does not reach a popup that is already set up.
     */
    var mOnLoadingCall: PopupCallback?
        get() = loadingCallback
        set(c) {
            loadingCallback = c
        }

    constructor(conext: Context) : super(conext) {
        initView()
    }

    constructor(conext: Context, attrs: AttributeSet) : super(conext, attrs) {
        initView()
    }

    constructor(conext: Context, attrs: AttributeSet, defStyleAttr: Int) : super(conext, attrs, defStyleAttr) {
        initView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    private fun initView() {
        // The layout is inflated with no parent, so the XML root's layout_ attributes are not
        // applied; addView then gives it the FrameLayout's default params.
        val view = inflate(context, R.layout.search_edit_text, null)
        binding = SearchEditTextBinding.bind(view)
        // Starts hidden; nothing in this class makes it visible again.
        binding.hiddenActionView.visibility = View.GONE
        binding.scanView.setOnClickListener(this)
        binding.hiddenActionView.setOnClickListener(this)
        binding.iconLayout.setOnClickListener(this)
        addView(view)
    }

    override fun onClick(view: View?) {
        // A null view or an unlisted id does nothing. Each branch also does nothing when its
        // target (activity, fragment or listener) has not been set.
        when (view?.id) {
            R.id.cancelMsgView -> {
                activity?.finish()
            }
            R.id.closeImgIcon -> {
                scanFragment?.toScanItCode()
            }
            R.id.searchMsgView -> {
                // A null field or null text is submitted as an empty string.
                val msg = binding.editText?.text?.toString() ?: ""
                editInputListener?.onTextSubmitted(msg)
            }
            R.id.scanCodeImgView -> {
                activity?.let { ScanShoppingActivity.start(it, 0) }
            }
        }
    }

    fun attachScanFragment(a: AppCompatActivity?, isScan: Boolean) {
        activity = a
        // The field is assigned before the null check, so passing null clears the stored activity.
        var activity = a ?: return

        if (activity.isDestroyed) return
        val view = activity.window.decorView
        val layout = view.findViewById<View>(android.R.id.content) as ViewGroup
        val fl = FrameLayout(activity)
        fl.id = R.id.scanItId
        // Index 0 puts the container first among the content view's children, so it fills the
        // content area and is drawn beneath the views already there. Each call inserts another
        // container and another fragment.
        layout.addView(fl, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        scanFragment = ScanItFragment()
        // commit() is asynchronous, so the fragment attaches later even though scanFragment is
        // already set.
        activity.supportFragmentManager
                .beginTransaction()
                .replace(fl.id, scanFragment!!)
                .commit()
        binding.attachActionView?.setOnClickListener(this)
        if (isScan) {
            binding.scanView?.visibility = View.VISIBLE
        } else {
            binding.scanView?.visibility = View.GONE
        }
    }

    fun showTips(aty: AppCompatActivity?) {
        activity = aty
        popup.callback = loadingCallback
        // Posted so the anchor and target views have been laid out before the popup measures
        // against them; if there is no anchor view, nothing is posted.
        binding.tipsAnchorView?.post {
            popup.checkAndShow(aty, binding.tipsAnchorView, binding.tipsTargetView)
        }
    }

    /**
     * true shows the close icon and hides the icon layout, and false does the reverse, so this
     * method never shows both at once.
     */
    fun setCloseImgIcon(b: Boolean) {
        if (b) {
            binding.closeIcon?.let { ViewVisibilityUtil.show(it) }
            binding.iconLayout?.let { ViewVisibilityUtil.hide(it) }
        } else {
            binding.closeIcon?.let { ViewVisibilityUtil.hide(it) }
            binding.iconLayout?.let { ViewVisibilityUtil.show(it) }
        }
    }

    fun setEditTextHint(s :String?){
        s?.let {
            binding.editText?.hint = s
        }
    }

    fun getCloseImgIcon(): ImageView? {
        return binding.closeIcon
    }

    fun getEditText(): EditText? {
        return binding.editText
    }

    /**
     * A null string leaves the text as it is; otherwise the cursor moves to the end of the new
     * text.
     */
    fun setText(s: String?) {
        s?.let {
            binding.editText?.setText(s)
            binding.editText?.setSelection(s.length)
        }
    }

    fun setOnEditInputCall(e: OnEditInputListener?) {
        editInputListener = e
    }

    fun setOnLoadingCall(c: PopupCallback?) {
        loadingCallback = c
    }
}
