/*
 * Requests a list of permissions one at a time and shows a PermissionDialog while each system
 * prompt is pending. request resets the queue and counters, then requestNextPermission takes the
 * head of the queue. A permission that is already held counts as granted at once, and any other
 * permission goes to PermissionsUtil. Each grant passes through checkCompletion, which either
 * reports the full array of names to the caller's listener or moves on to the next permission.
 */
package permission

import androidx.appcompat.app.AppCompatActivity
import app.dialog.PermissionDialog
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.veldelor.goods.base.bean.PermissionInfo

class PermissionRequester(private val activity: AppCompatActivity) {

    private var callback: PermissionListener? = null
    private var pendingPermissions = mutableListOf<PermissionInfo>()
    private var dialog: PermissionDialog? = null
    private var totalCount: Int = 0
    private var grantedCount: Int = 0
    private var permissionNames: Array<String>? = null

    fun request(infoList: List<PermissionInfo>?, callback: PermissionListener?) {
        // A null list or callback makes the call do nothing and leaves any earlier state in place.
        if (infoList != null && callback != null) {
            pendingPermissions.clear()
            grantedCount = 0
            pendingPermissions.addAll(infoList)
            totalCount = infoList.size
            this.callback = callback
            // The names are captured up front so that both final callbacks report the whole
            // requested set, not just the permission asked last.
            permissionNames = infoList.map { it.mPermission }.toTypedArray()
            requestNextPermission()
        }
    }

    private fun requestNextPermission() {
        if (pendingPermissions.isNotEmpty()) {
            val permission = pendingPermissions.removeAt(0)

            when {
                PermissionsUtil.hasPermission(activity, permission.mPermission) -> {
                    grantedCount++
                    checkCompletion()
                }

                else -> {
                    PermissionsUtil.requestPermission(
                        activity,
                        object : PermissionListener {
                            override fun permissionGranted(permission: Array<String>) {
                                dialog?.dismiss()

                                grantedCount++
                                checkCompletion()

                            }

                            override fun permissionDenied(permission: Array<String>) {
                                // A denial reports every requested name and does not continue with
                                // the rest of the queue.
                                callback?.permissionDenied(permissionNames!!)
                                dialog?.dismiss()
                            }
                        },
                        permission.mPermission                    )
                    dialog=PermissionDialog(activity,permission)
                dialog?.show()
                }
            }
        }
    }

    private fun checkCompletion() {
        if (grantedCount >= totalCount) {
            // 所有权限都授予
            callback?.permissionGranted(permissionNames!!)
        } else {
            // 继续请求下一个权限
            requestNextPermission()
        }
    }
}
