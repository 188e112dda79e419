/*
 * Adds to ViewBaseHelper the steps that build a page: wrap or inflate content, then set loading
 * state and title bar.
 */
package com.veldelor.goods.base.viewbase

import android.content.Context
import android.view.View
import navigation.ScrollGuard

interface PageViewContract : ViewBaseHelper {
    fun attachContent(context: Context, mView: View): View
    fun inflateContent(context: Context, layoutId: Int): View
    fun setDataLoading(notDataVisib: Boolean)
    fun initTitleBar(titleBarVisib: Boolean, save: ScrollGuard?)
}
