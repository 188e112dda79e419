@file:JvmName("ViewExt")

package app.ext

import android.view.View

/** Hides the view and frees its room (GONE). */
fun View.gone() {
    visibility = View.GONE
}

/** Makes the view visible. */
fun View.show() {
    visibility = View.VISIBLE
}
