/*
 * Reads page titles from the activity stack and returns an empty string when the activity is
 * missing or does not implement PageTitleSource.
 */
package com.veldelor.goods.app

import app.mapnav.PageTitleSource

object PageTitleHelper {

    /**
     * 获取当前页面名
     */
    fun getCurrentPageTitle(): String {
        val currentActivity = ActivityStack.getInstance().topActivity

        if (currentActivity != null && currentActivity is PageTitleSource) {
            return currentActivity.getPageTitle()
        }
        return ""
    }

    fun getPreviousPageTitle(): String {
        val top = ActivityStack.getInstance().topActivity
        // Without a top activity there is nothing to look back from, so the previous-activity
        // lookup is skipped.
        if (top != null) {
            val preActivity = ActivityStack.getInstance().getPreviousActivity(top)
            if (preActivity != null && preActivity is PageTitleSource) {
                return preActivity.getPageTitle()
            }
        }

        return ""
    }
}
