/*
 * Shows a centered confirmation dialog whose text, buttons and behavior all come from a
 * DialogHelper. onCreate sizes the window and then fills the views from the helper's values.
 * Clicks on the left or right areas call the helper's callback and then dismiss. The close icon
 * dismisses first and then calls the close listener. Every dismiss also forwards to the helper's
 * dismiss listener.
 */
package app.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.ext.gone
import app.ext.show
import app.util.ScreenUtils
import com.veldelor.goods.R
import com.veldelor.goods.base.http.BaseViewModel
import dialog.DialogContextBinding

class ConfirmDialog(context: AppCompatActivity, private val dialogHelper: DialogHelper) : BindingDialog<BaseViewModel, DialogContextBinding>(context), View.OnClickListener {

    override fun loadData() {}
    private fun bindDialogContent() = binding.apply {
        if (!TextUtils.isEmpty(dialogHelper.title)) {
            titleText.text = dialogHelper.title
            if (dialogHelper.gravity != -1) {
                titleText.setTypeface(titleText.typeface, Typeface.NORMAL) // 设置为普通
            } else {
                titleText.setTypeface(titleText.typeface, Typeface.BOLD) // 设置为加粗
            }
        } else {
            // An empty title hides the title view entirely.
            titleText.gone()
        }

        // A gravity of -1 means unset: contentText and a bold title are used. Any other value
        // shows contentTextTwo with that gravity and a normal title.
        val contentMsgText = if (dialogHelper.gravity != -1) {
            // Both branches toggle visibility so that only one message view shows, and apply
            // returns that view for the text step below.
            contentTextTwo.apply {
                gravity = dialogHelper.gravity
                contentTextTwo.show()
                contentText.gone()
            }
        } else {
            contentText.apply {
                contentTextTwo.gone()
                contentText.show()
            }
        }

        if (!TextUtils.isEmpty(dialogHelper.contentMsg)) {
            contentMsgText.text = dialogHelper.contentMsg
        } else {
            // With no message, the chosen view is hidden, leaving only the title and buttons.
            contentMsgText.gone()
        }
        // The left button is hidden for a single-button dialog, an empty label or the literal
        // string "null"; otherwise only its text is set. The right button is never hidden here.
        if (dialogHelper.isAloneButton || TextUtils.isEmpty(dialogHelper.leftMsg) || "null" == dialogHelper.leftMsg) {
            divider.gone()
            leftLayout.gone()
        } else {
            leftButton.text = dialogHelper.leftMsg
        }
        rightButton.text = dialogHelper.rightMsg
        // Cancelability is applied during onCreate from the helper's value.
        setCancelable(dialogHelper.isCancelable)
        if (dialogHelper.isShowCloseIcon) {
            closeLayout.visibility = View.VISIBLE
            closeLayout.setOnClickListener(this@ConfirmDialog)
        } else {
            closeLayout.visibility = View.GONE
        }
    }

    override fun dismiss() {
        // super.dismiss() unregisters the activity listener first. The helper's listener is then
        // called with this dialog, including when an activity destroy triggers the dismiss.
        super.dismiss()
        dialogHelper.dismissListener?.onDismiss(this)
    }

    override fun bindViews() {
        binding.leftLayout.setOnClickListener(this)
        binding.rightLayout.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Maps the id to true for the left area, false for the right area or its label, and null
        // otherwise. For example, a tap on rl_reght runs onRightClickCall and then dismiss.
        val canClick = when (v?.id ?: 0) {
            R.id.rl_left -> true
            R.id.rl_reght, R.id.tv_reght_button -> false
            else -> null
        }
        if (canClick == false) {
            dialogHelper.callback.onRightClickCall()
            dismiss()
        } else if (canClick == true) {
            dialogHelper.callback.onLeftClickCall()
            dismiss()
        } else if (v?.id == R.id.rlClose) {
            // Here dismiss runs before onClose, so the dismiss listener fires before the close
            // listener.
            dismiss()
            dialogHelper.closeListener?.onClose()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindowSize()
        // Runs after super.onCreate, so binding already exists when the content is filled.
        bindDialogContent()
    }

    fun setupWindowSize() {
        val window = window ?: return
        val params = window.attributes.apply {
            // Width is three quarters of the screen width: a width of 1080 gives 810.
            width = (ScreenUtils.getScreenWidth() * 0.75).toInt()
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
        // Assigning the attributes back to the window applies the changed values.
        window.attributes = params
    }

    /**
     * Uses the host activity's inflater; activity is set by BaseVmDialog's init before onCreate
     * can run.
     */
    override fun createBinding(): ViewBinding = DialogContextBinding.inflate(activity!!.layoutInflater)

    /**
     * Sets the gravity of the message text of a dialog already shown (its views are bound).
     */
    fun setContentGravity(gravity: Int): ConfirmDialog = apply {
        binding.contentText.gravity = gravity
        binding.contentTextTwo.gravity = gravity
    }

    override fun onViewsBound() {
        super.onViewsBound()
        // The background is set after the views are bound and before loadData.
        window?.setBackgroundDrawableResource(R.drawable.global_bg)
    }

    companion object {}
}
