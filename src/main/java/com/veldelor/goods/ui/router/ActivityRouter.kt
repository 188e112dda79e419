package com.veldelor.goods.ui.router

import android.content.Context

/**
 * The names some screens use to open a router URL (an app scheme URL or a web page) or a tab of
 * the main screen; the work is done by AppUriRouter. A null URL opens nothing.
 */
object ActivityRouter {

    @JvmStatic
    fun route(context: Context, url: String?) {
        AppUriRouter.launch(context, url ?: return)
    }

    @JvmStatic
    fun navigate(context: Context, url: String?) {
        AppUriRouter.launch(context, url ?: return)
    }

    @JvmStatic
    fun open(context: Context, url: String?) {
        AppUriRouter.launch(context, url ?: return)
    }

    @JvmStatic
    fun openUrl(context: Context, url: String?) {
        AppUriRouter.launch(context, url ?: return)
    }

    /** Main screen, tab tab (sub tab subTab). */
    @JvmStatic
    fun route(context: Context, tab: Int, subTab: Int) {
        AppUriRouter().openMainTab(context, tab, subTab)
    }

    @JvmStatic
    fun openMain(context: Context, tab: Int, subTab: Int) {
        AppUriRouter().openMainTab(context, tab, subTab)
    }

    @JvmStatic
    fun gotoMain(context: Context, tab: Int, subTab: Int) {
        AppUriRouter().openMainTab(context, tab, subTab)
    }
}
