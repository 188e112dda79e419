/*
 * Resolves a string resource through the given activity or, if none is given, the top activity. It
 * returns the default when neither exists or when any exception is thrown.
 */
package com.veldelor.goods.app

import android.app.Activity

object StringResolver {

    /**
     * @param activity 存在优先使用否则使用最上层
     */
    fun getStringOrDefault(id: Int, defaultStr: String, activity: Activity?): String {
        try {
            var mActivity = activity
            if (mActivity == null) {
                mActivity = ActivityStack.getInstance().topActivity
            }
            mActivity?.let {
                return it.resources.getString(id)
            }
        } catch (e: Exception) {
        }
        return defaultStr
    }
}
