package navigation

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

/**
 * Title-bar navigation: a double tap on the title bar asks the page to scroll back to its top.
 */
class NavigationHelper {

    fun bindToolbar(toolbar: View?, listener: OverScrollListener) {
        if (toolbar == null) return
        val detector = GestureDetector(toolbar.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean = true

            override fun onDoubleTap(e: MotionEvent): Boolean {
                listener.onCallback()
                return true
            }
        })
        toolbar.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
    }

    companion object {
        /**
         * Scrolls every scrolling view under view (view included) back to its top.
         */
        @JvmStatic
        fun scrollToTop(view: View) {
            when (view) {
                is RecyclerView -> view.scrollToPosition(0)
                is AbsListView -> view.setSelection(0)
                is ScrollView -> view.smoothScrollTo(0, 0)
                is NestedScrollView -> view.smoothScrollTo(0, 0)
                is WebView -> view.scrollTo(0, 0)
                is ViewGroup -> for (i in 0 until view.childCount) scrollToTop(view.getChildAt(i))
            }
        }
    }
}
