package com.veldelor.goods.app

import android.app.Activity
import com.veldelor.goods.app.db.cache.CacheDataManager
import com.veldelor.goods.ui.widget.dialog.PrivacyProtocolDialog

/**
 * Shows the privacy agreement and keeps its states: agreed (the agreement flag in UserPrefs),
 * "alter" (the welcome prompt has been answered once, either way) and accepted, i.e. browse-only
 * (refused, the app is used without the services that need the agreement).
 */
class PrivacyConfirmManager private constructor(private val activity: Activity) {

    companion object {
        @JvmStatic
        var isDialogShowing = false
            private set

        @JvmStatic
        fun getInstance(activity: Activity) = PrivacyConfirmManager(activity)

        @JvmStatic
        fun obtain(activity: Activity) = getInstance(activity)

        @JvmStatic
        fun from(activity: Activity) = getInstance(activity)

        @JvmStatic
        fun isAccepted() = isBrowseMode()

        @JvmStatic
        fun isAgreed(): Boolean = UserPrefs.isPrivacyProtocolAgreed(AppApplication.getInstance())

        @JvmStatic
        fun isConfirmed() = isAgreed()

        @JvmStatic
        fun isPrivacyAgreed() = isAgreed()

        @JvmStatic
        fun needConfirm() = !isAgreed()

        @JvmStatic
        fun needsConfirm() = needConfirm()

        @JvmStatic
        fun isShowing() = isDialogShowing

        @JvmStatic
        fun isAlterAccepted() = CacheDataManager.getValue(PrivacyProtocolDialog.welcomeAlterKey) == "1"

        @JvmStatic
        fun saveAlterState(state: String) = CacheDataManager.putValue(PrivacyProtocolDialog.welcomeAlterKey, state)

        @JvmStatic
        fun isBrowseMode() = !isAgreed() && CacheDataManager.getValue(PrivacyProtocolDialog.browseOnlyKey) == "1"
    }

    /**
     * Already accepted: the listener hears success at once. Otherwise the first dialog asks; its
     * left button leads to the second one, whose left button leaves in browse-only mode (onFinished).
     */
    fun showPrivacy(listener: StateListener?) {
        if (isAgreed()) {
            listener?.onStateChanged(true)
            return
        }
        if (activity.isFinishing || isDialogShowing) return
        show(PrivacyProtocolDialog.typeFirst, listener)
    }

    private fun show(type: Int, listener: StateListener?) {
        var dialog: PrivacyProtocolDialog? = null
        dialog = PrivacyProtocolDialog(activity, type, object : PrivacyProtocolDialog.PrivacyClickListener {
            override fun onAgreed(type: Int, agree: Boolean) {
                isDialogShowing = false
                CacheDataManager.putValue(PrivacyProtocolDialog.browseOnlyKey, "")
                listener?.onStateChanged(true)
            }

            override fun onLinkClicked(type: Int) {
                dialog?.dismiss()
                isDialogShowing = false
                if (type == PrivacyProtocolDialog.typeFirst) {
                    show(PrivacyProtocolDialog.typeSecond, listener)
                } else {
                    CacheDataManager.putValue(PrivacyProtocolDialog.browseOnlyKey, "1")
                    listener?.onFinished()
                }
            }
        })
        isDialogShowing = true
        dialog.show()
    }
}
