package resource

import android.content.ContentResolver
import com.veldelor.goods.app.AppApplication

/**
 * Image URLs for images bundled with the app, so a bundled icon and a configured remote icon can be
 * loaded the same way: android.resource://<package>/<resource id>.
 */
object ResourceImages {
    @JvmStatic
    fun imageUrl(resId: Int): String =
        ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + AppApplication.getInstance().packageName + "/" + resId
}
