/*
 * Inflates an item layout against this group for layout params, without attaching it.
 */
package app.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * item view
 */
fun ViewGroup.getItemView(layoutResId: Int): View{
    return LayoutInflater.from(context).inflate(layoutResId, this, false)
}
