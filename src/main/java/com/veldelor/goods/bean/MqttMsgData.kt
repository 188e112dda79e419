/*
 * Carries one message as a numeric type, an optional MMessageObject and an optional raw string.
 */
package com.veldelor.goods.bean

import com.veldelor.goods.live.msgbean.MMessageObject

data class MqttMsgData(
        var messageType:Int,//1 app发的 2 直播间发送的消息
        var mMMessageObject: MMessageObject?,
        var msgString:String?=""
)
