package com.veldelor.goods.weex.utils

import android.content.Context
import com.veldelor.goods.ui.router.AppUriRouter

object GoToWeexPagerManager {

    /**
     * Opens the JoinPromotionPage bundle with productConveneId as a query parameter. retKey
     * defaults to empty.
     */
    fun gotoAddpromotion(context: Context, productConveneId: String, retKey: String = "") {
        AppUriRouter.launchWithResultKey(
            context,
            "zhier://jspage?jsbundle=app/joinPromotion/JoinPromotionPage.js&productConveneId=${productConveneId}",
            retKey
        )
    }

}
