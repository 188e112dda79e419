package density

import android.content.Context

object DensityUtil {
    /** dp to whole pixels at the context's density, rounded. */
    @JvmStatic
    fun dpToPxInt(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
