/*
 * Collects a confirmation dialog's settings through DialogBuilder and copies them into read-only
 * properties. It then creates the ConfirmDialog in its init, passing itself so the dialog can read
 * those properties in onCreate. A builder comes only from create(), is configured by chained
 * setters that each return it, and becomes a DialogHelper through one of the build overloads.
 * show() then shows that single dialog and returns it.
 */
package app.dialog

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

/**
 * The constructor is private, so instances come only from DialogBuilder.build.
 */
class DialogHelper private constructor(
    mBuilder: DialogBuilder,
    private val activity: AppCompatActivity?
) {

    /**
     * Values are copied once, so changing the builder afterwards does not affect this helper.
     */
    val title: String = mBuilder.title
    val contentMsg: String = mBuilder.contentMsg
    val leftMsg: String = mBuilder.leftMsg
    val rightMsg: String = mBuilder.rightMsg
    val callback: ButtonClickCallback = mBuilder.callback
    val isCancelable: Boolean = mBuilder.isCancelable
    private val level: Int = mBuilder.level
    val gravity: Int = mBuilder.gravity
    val isAloneButton: Boolean = mBuilder.isAloneButton
    /**
     * ConfirmDialog reads this when it is dismissed, so a listener set through
     * setOnDismissListener before dismissal is the one called.
     */
    var dismissListener: DialogInterface.OnDismissListener? = mBuilder.dismissListener
        private set
    val isShowCloseIcon: Boolean = mBuilder.isShowCloseIcon
    val closeListener: DialogCloseListener? = mBuilder.globalClose

    /**
     * The init block comes after the property initializers, so every value is set before the
     * dialog is created with this helper.
     */
    private var dialog: ConfirmDialog? = null

    init {
        initDialog()
    }

    fun show(): ConfirmDialog? {
        // Each call shows the same instance. ActivityAwareDialog skips the show while the host is
        // not visible, yet the instance is still returned.
        dialog?.show()
        return dialog
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener = listener
    }

    private fun initDialog() {
        // 使用 AppCompatActivity 构造 ConfirmDialog
        dialog = ConfirmDialog(activity!!, this)

    }

    interface ButtonClickCallback {
        /**
         * The msg defaults let callers invoke these without an argument, as ConfirmDialog does.
         */
        fun onLeftClickCall(msg: String = "")
        fun onRightClickCall(msg: String = "")
    }

    class DialogBuilder private constructor(){

        /**
         * The defaults give an empty title, which hides the title view, and two buttons labelled
         * 取消 and 确定. Gravity is -1 (unset), the dialog is cancelable, and there is no close icon.
         */
        var title: String = ""
            private set
        var contentMsg: String = ""
            private set
        var leftMsg: String = "取消"
            private set
        var rightMsg: String = "确定"
            private set
        var isAloneButton: Boolean = false
            private set
        var level: Int = 1
            private set
        var gravity: Int = -1
            private set
        var dismissListener: DialogInterface.OnDismissListener? = null
            private set
        var isShowCloseIcon: Boolean = false
            private set
        var globalClose: DialogCloseListener? = null
            private set
        var callback: ButtonClickCallback = NoOpButtonClickCallback()
            private set
        var isCancelable: Boolean = true
            private set

        fun setTitle(title: String): DialogBuilder = apply { this.title = title }

        /**
         * A non-null Activity of another type fails the cast with ClassCastException; a null
         * passes the cast but fails in initDialog.
         */
        fun build(activity: Activity?): DialogHelper = DialogHelper(this, activity as AppCompatActivity?)

        fun build(activity: AppCompatActivity): DialogHelper = DialogHelper(this, activity)

        /**
         * A FragmentActivity that is not an AppCompatActivity fails this cast with
         * ClassCastException.
         */
        fun build(activity: FragmentActivity): DialogHelper = DialogHelper(this, activity as AppCompatActivity)




        fun setCancelable(cancelable: Boolean): DialogBuilder = apply { isCancelable = cancelable }

        fun setContentMsg(contentMsg: String): DialogBuilder = apply { this.contentMsg = contentMsg }

        fun setGlobalClose(globalClose: DialogCloseListener?): DialogBuilder = apply { this.globalClose = globalClose }

        fun setGravity(gravity: Int): DialogBuilder = apply { this.gravity = gravity }

        fun setShowCloseIcon(showCloseIcon: Boolean): DialogBuilder = apply { this.isShowCloseIcon = showCloseIcon }

        fun setLeftMsg(leftMsg: String): DialogBuilder = apply { this.leftMsg = leftMsg }


        fun setLevel(level: Int): DialogBuilder = apply { this.level = level }

        fun setCallback(callback: ButtonClickCallback): DialogBuilder = apply { this.callback = callback }

        fun setDismissListener(dismissListener: DialogInterface.OnDismissListener?): DialogBuilder = apply {
            this.dismissListener = dismissListener
        }

        fun setRightMsg(rightMsg: String): DialogBuilder = apply { this.rightMsg = rightMsg }

        fun setAloneButton(aloneButton: Boolean): DialogBuilder = apply { isAloneButton = aloneButton }

        /**
         * Used when setCallback is never called, so button taps still dismiss the dialog without
         * any action.
         */
        private class NoOpButtonClickCallback : ButtonClickCallback {
            override fun onLeftClickCall(msg: String) {}
            override fun onRightClickCall(msg: String) {}
        }

        /**
         * This is the only way to get a builder, since its constructor is private.
         */
        companion object  DialogBuilderFactory {
            fun create(): DialogBuilder = DialogBuilder()
        }
    }
}
