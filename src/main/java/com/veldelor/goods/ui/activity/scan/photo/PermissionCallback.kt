/*
 * Adapts the grantor PermissionListener to DialogHelper.ButtonClickCallback. A denial calls
 * onLeftClickCall with a message from the fragment's resources, a grant calls onRightClickCall
 * with fixed text, and a null callback is skipped.
 */
package com.veldelor.goods.ui.activity.scan.photo

import com.github.dfqin.grantor.PermissionListener
import com.veldelor.goods.R
import app.dialog.DialogHelper

class PermissionCallback(
    private val callback: DialogHelper.ButtonClickCallback?,
    private val fragment: HuaweiScanCodeFragment
) : PermissionListener {
    override fun permissionDenied(permission: Array<String>) {
        callback?.onLeftClickCall(fragment.resources.getString(R.string.not_permissions_alter_msg))
    }

    override fun permissionGranted(permission: Array<String>) {
        callback?.onRightClickCall("权限申请成功")
    }

}
