package stats

import app.tracking.BuriedPointManager

/**
 * Events of the valuation home page: position is the element tapped or shown (5: the advice icon
 * of the title bar), click tells a tap from a view.
 */
object ValuationStats {

    @JvmStatic
    fun report(position: Int, click: Boolean) {
        val params = HashMap<String, Any?>()
        params["position"] = position
        params["action"] = if (click) "click" else "view"
        BuriedPointManager.track("ValuationHome", params)
    }
}
