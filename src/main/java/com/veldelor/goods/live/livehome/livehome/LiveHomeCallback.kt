/*
 * Declares the callbacks a live home host receives: MQTT message batches with a code, player and
 * preview rectangle changes, live closing, page selection and streamer changes.
 */
package com.veldelor.goods.live.livehome.livehome

import android.graphics.RectF
import com.veldelor.goods.live.msgbean.MMessageObject

interface LiveHomeCallback {
    fun onMqttMsgLog(
        code: Int,
        mMessageObject: List<MMessageObject>
    )

    fun onPlayerRectChanged(rectF: RectF)

    fun onPreviewRectChanged(rectF: RectF)

    fun onLiveClosed()

    fun onPageSelected(position: Int)

    fun onChangeTheStreamer()
}
