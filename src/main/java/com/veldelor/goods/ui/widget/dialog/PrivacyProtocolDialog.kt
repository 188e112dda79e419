/*
 * Non-cancellable consent dialog whose body text carries a link span over the essential-text
 * substring, pointing at the privacy page URL. The constructor's type picks the wording:
 * typeSecond swaps the button labels and body text, and any other value keeps the defaults.
 * confirmOrShow either reports an earlier agreement to the listener with agree=false or shows the
 * dialog. The agree button reports agree=true, stores consent for both known types and dismisses,
 * while the other button only calls onLinkClicked.
 */
package com.veldelor.goods.ui.widget.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.veldelor.goods.R
import com.veldelor.goods.app.UserPrefs
import com.veldelor.goods.app.WebUrls

/**
 * 隐私协议弹窗
 */
class PrivacyProtocolDialog(context: Context, mType: Int, onPrivacyClickListener: PrivacyClickListener?) :
    Dialog(context), View.OnClickListener {
    companion object {
        @JvmField
        var typeFirst = 1
        var typeSecond = 2
        var browseOnlyKey = "isBrowseOnly"
        var welcomeAlterKey = "is_welcome_alter"
    }
    
    private val privacyUrl: String = WebUrls.getPrivacyHtmlUrl()
    private val essentialText: String = context.resources.getString(R.string.privacy_protocol_essential)
    private val onText: String = context.resources.getString(R.string.privacy_protocol_on_text)
    private val listener: PrivacyClickListener?
    private var displayText = onText
    private var type = typeFirst
    
    interface PrivacyClickListener {
        fun onAgreed(type: Int, agree: Boolean)
        
        fun onLinkClicked(type: Int)
    }
    
    /**
     * setContentView must come first so findViewById finds the views, and type must be set before
     * setupViews reads it.
     */
    init {
        setContentView(R.layout.fragment_privacy_protocol)
        listener = onPrivacyClickListener
        type = mType
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setupViews()
    }
    
    private fun setupViews() {
        val mPrivacyText = findViewById<TextView>(R.id.Privacy_protocol)!!
        val mLeftBtn = findViewById<TextView>(R.id.button_look)!!
        val mRightBtn = findViewById<TextView>(R.id.button_agree)!!
        mLeftBtn.setOnClickListener(this)
        mRightBtn.setOnClickListener(this)
        if (type == typeSecond) {
            mLeftBtn.text = context.resources.getString(R.string.privacy_btn_exit)
            mRightBtn.text = context.resources.getString(R.string.privacy_btn_agree)
            displayText = context.resources.getString(R.string.privacy_protocol_two_text)
        }
        
        // Only the first occurrence is linked, and text without it is shown plain. Example: a
        // 20-character essential text found at index 12 is spanned over 12 to 32.
        if (displayText.contains(essentialText)) {
            val start = displayText.indexOf(essentialText)
            val end = start + essentialText.length
            val ss = SpannableString(displayText)
            ss.setSpan(MyURLSpan(privacyUrl), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            mPrivacyText.text = ss
        } else mPrivacyText.text = displayText
        // Set in both cases, so taps on the span open privacyUrl through URLSpan's default click
        // handling.
        mPrivacyText.movementMethod = LinkMovementMethod.getInstance()
    }
    
    /**
     * 已同意过协议时直接回调，否则显示弹窗
     */
    fun confirmOrShow() {
        // agree=false marks the path where consent was already stored, as opposed to the button's
        // true.
        if (UserPrefs.isPrivacyProtocolAgreed(context)) {
            listener?.onAgreed(type, false)
        } else {
            show()
        }
    }
    
    
    @SuppressLint("NonConstantResourceId")
    override fun onClick(v: View) {
        when (v.id) {
            R.id.button_agree -> {
                listener?.onAgreed(type, true)
                // Other type values still notify the listener and dismiss but store no consent.
                if (type == typeFirst || type == typeSecond) {
                    UserPrefs.setPrivacyProtocolAgreed(context)
                }
                dismiss()
            }
            // Does not dismiss; since the dialog cannot be cancelled, it stays open until agree is
            // tapped or other code closes it.
            R.id.button_look -> listener?.onLinkClicked(type)
        }
    }
    
    /**
     * Keeps URLSpan's click behaviour but draws the link in a fixed colour without an underline.
     */
    private class MyURLSpan(url: String) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = 0xFF457F7C.toInt()
            ds.isUnderlineText = false
        }
    }
}
