/*
 * A single completion hook, for example run by PanelSlideUtil once the slide-out animation ends.
 */
package com.veldelor.goods.util

interface Callback {
    fun onComplete()
}
