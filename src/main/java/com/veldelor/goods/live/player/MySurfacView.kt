/*
 * A SurfaceView subclass that adds no behaviour of its own.
 */
package com.veldelor.goods.live.player

import android.content.Context
import android.view.SurfaceView

class MySurfacView(conext: Context):SurfaceView(conext) {

}
