/*
 * Adapts PermissionListener to a PermissionCallback, forwarding grants to onGranted and denials to
 * onDenied, and ignores both when the callback is null.
 */
package com.veldelor.goods.ui.activity.scan.fragment

import com.github.dfqin.grantor.PermissionListener
import permission.PermissionCallback

class PermissionResultCallback(private val callback: PermissionCallback?) :
    PermissionListener {
    override fun permissionGranted(permission: Array<String>) {
        callback?.onGranted()
    }

    override fun permissionDenied(permission: Array<String>) {
        callback?.onDenied()
    }
}
