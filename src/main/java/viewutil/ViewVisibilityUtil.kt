package viewutil

import android.view.View
import android.widget.ImageView
import com.veldelor.goods.util.ImageLoader2

/**
 * Shows and hides views (null-safe: a null view is left alone), and loads list images.
 */
object ViewVisibilityUtil {

    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    /** GONE, so the view takes no room. */
    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmStatic
    fun hideView(view: View?) = hide(view)

    @JvmStatic
    fun loadImage(view: ImageView, url: String?) {
        ImageLoader2.loadUrl(url, view)
    }

    @JvmStatic
    fun loadAvatar(view: ImageView, url: String?) {
        ImageLoader2.loadUrl(url, view)
    }
}
