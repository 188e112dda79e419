/*
 * Supplies the stock page views: a NotDataView built in code, plus three views inflated from
 * layout resources with no parent, so callers must attach them to a container themselves.
 */
package com.veldelor.goods.base.viewbase

import android.content.Context
import android.view.View
import com.veldelor.goods.R
import com.veldelor.goods.base.view.NotDataView

class DefaultPageViewFactory : PageViewFactory {

    override fun createNotDataView(context: Context): View {
        return NotDataView(context)
    }

    override fun createDataLoadView(context: Context): View {
        return View.inflate(context, R.layout.data_load_layout, null)
    }

    override fun createBaseView(context: Context): View {
        return View.inflate(context, R.layout.new_base_not_title_layout, null)
    }

    override fun createNetworkErrorView(context: Context): View {
        return View.inflate(context, R.layout.network_error_data_layout, null)
    }
}
