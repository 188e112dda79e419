package math

import kotlin.math.roundToInt

object MathUtil {
    /** A slider value rounded to the nearest whole step. */
    @JvmStatic
    fun fraction(value: Float): Int = value.roundToInt()
}
