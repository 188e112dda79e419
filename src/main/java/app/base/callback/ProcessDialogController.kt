/*
 * Contract for showing a process dialog with an isCancel flag, and for hiding it.
 */
package app.base.callback

/**
 * 对话框管理接口
 */
interface ProcessDialogController {

    fun showProcessDialogMode(isCancel: Boolean)

    fun hideProcessDialog()

}
