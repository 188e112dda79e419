/*
 * Classifies each launch as "0", "1" or "2" using a persisted flag and a process-wide field. The
 * first launch ever gives "1" if a saved user exists, else "0". The first check in any later
 * process gives "1", and repeat checks in the same process give "2".
 */
package com.veldelor.goods.app

import android.text.TextUtils

class FirstLaunchChecker {

    companion object {
        // 上次启动的状态
        private var lastLaunchState = ""
    }

    fun checkFirstLaunch(): String {
        val isFirstLaunch = UserPrefs.getCommonString("is_first_launch")
        if (TextUtils.isEmpty(isFirstLaunch)) {
            // 首次启动时已保存用户则记为 1
            val userInfo = UserPrefs.getSavedUser(AppApplication.getInstance().applicationContext)
            UserPrefs.putCommonString("is_first_launch", "1")
            return if (userInfo != null) {
                lastLaunchState = "1"
                "1"
            } else {
                lastLaunchState = "0"
                "0"
            }
        } else {
            if (TextUtils.isEmpty(lastLaunchState)) {
                lastLaunchState = "1"
                return "1"
            }
            return "2"
        }
    }

}
