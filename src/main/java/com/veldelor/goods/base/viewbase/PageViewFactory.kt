/*
 * Declares how the four page-state views are made and exposes one shared DefaultPageViewFactory
 * through FactoryHolder, reached as PageViewFactory.DEFAULT.getFactory().
 */
package com.veldelor.goods.base.viewbase

import android.content.Context
import android.view.View

interface PageViewFactory {
    fun createBaseView(context: Context): View
    fun createDataLoadView(context: Context): View
    fun createNetworkErrorView(context: Context): View
    fun createNotDataView(context: Context): View

    object FactoryHolder {
        /**
         * Created once when FactoryHolder initializes, so every caller gets this same instance.
         */
        private val DEFAULT_FACTORY = DefaultPageViewFactory()

        @JvmStatic
        fun getFactory(): PageViewFactory {
            return DEFAULT_FACTORY
        }
    }

    companion object {
        @JvmField
        val DEFAULT = FactoryHolder
    }
}
