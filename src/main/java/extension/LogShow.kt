package extension

import android.view.View

/** Makes the view visible. */
fun View.LogShow() {
    visibility = View.VISIBLE
}
