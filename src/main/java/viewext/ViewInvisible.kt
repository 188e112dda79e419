@file:JvmName("ViewInvisible")
package viewext

import android.view.View

fun View.invisible() {
    visibility = View.INVISIBLE
}
