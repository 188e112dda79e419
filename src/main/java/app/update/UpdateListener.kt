/*
 * Callback through which UpdateDialog hands over a granted update request, with possibly null
 * version info.
 */
package app.update

import com.veldelor.goods.bean.FormalVersionInfo

interface UpdateListener {
    fun onUpdateRequested(versionInfo: FormalVersionInfo?)
}
