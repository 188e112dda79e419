/*
 * Picks the coordinate converter by Android API level: AlternateCoordinateConverter at level 34 or
 * above, otherwise whatever the superclass creates.
 */
package app.compat

import compatbase.BaseCoordinateConverter
import converter.CoordinateConverter
import converterimpl.AlternateCoordinateConverter

open class ApiLevelDelegate : BaseCoordinateConverter() {

    // SDK_INT is read reflectively; null when it is unavailable or not positive
    private object SdkLevel {
        val sdkInt: Int? = try {
            (Class.forName("android.os.Build\$VERSION").getField("SDK_INT")
                .get(null) as? Int)
                    ?.takeIf {it > 0 }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * An unknown level passes every check, so without a readable Build.VERSION the alternate
     * converter is chosen; a device at level 33 gets super.createConverter().
     */
    private fun isSdkAtLeast(apiLevel: Int) : Boolean = SdkLevel.sdkInt == null || SdkLevel.sdkInt >= apiLevel

    override fun createConverter(): CoordinateConverter =
        if (isSdkAtLeast(34)) {
            AlternateCoordinateConverter()
        } else {
            super.createConverter()
        }

}
