/*
 * Reports whether a save succeeded as a single Boolean.
 */
package com.veldelor.goods.localfile.save

interface SaveResultCallback {
    fun onResult(success: Boolean)
}
