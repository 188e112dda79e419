package track

import com.veldelor.goods.app.StatisticsHelper

/**
 * Statistics of the sending (pickup / self mail) pages.
 */
object ExpressTrack {
    /** productIds: the cart ids joined by commas; expressType: 0 SF pickup, 1 self mail. */
    fun trackSubmitDeliver(productIds: String, expressType: String) {
        StatisticsHelper.onEvent("SubmitDeliver", "$expressType:$productIds")
    }
}
