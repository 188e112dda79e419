/*
 * Converts dp to px using the system display density.
 */
package app.util2

import android.content.res.Resources

object DensityUtil {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dpToPx(dpValue: Float): Float {
        val scale = Resources.getSystem().displayMetrics.density
        // With density 2.0, 10dp returns 20.5.
        return dpValue * scale + 0.5f
    }
    
}
