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

    /**
     * Opens the page of the products waiting to be sent (booking the SF pick-up); from is the
     * screen that opens it (0 the lists, 1 right after adding a product).
     */
    fun gotoBeSent(context: Context, from: Int) {
        AppUriRouter.launch(context, "zhier://jspage?jsbundle=app/beSent/BeSentPage.js&from=${from}")
    }

}
