package channel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import io.flutter.plugin.common.BinaryMessenger
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets

/**
 * One named channel between the app and a Flutter page, on the page engine's messenger. A message
 * is UTF-8 JSON {"method": ..., "arguments": ...}; a non-null answer of onMethodCall goes back on
 * "<name>/reply" as {"method": ..., "result": ...}. Unknown methods answer nothing.
 */
abstract class BaseFlutterChannel(protected val messenger: BinaryMessenger, val name: String) {

    init {
        messenger.setMessageHandler(name, BinaryMessenger.BinaryMessageHandler { onMessage(it) })
    }

    private fun onMessage(message: ByteBuffer?) {
        message ?: return
        val bytes = ByteArray(message.remaining())
        message.get(bytes)
        val call = JSON.parseObject(String(bytes, StandardCharsets.UTF_8)) ?: return
        val method = call.getString("method") ?: return
        val result = onMethodCall(method, call["arguments"]) ?: return
        reply(method, result)
    }

    protected fun reply(method: String, result: Any?) {
        val json = JSONObject()
        json["method"] = method
        json["result"] = result
        messenger.send("$name/reply", ByteBuffer.wrap(json.toJSONString().toByteArray(StandardCharsets.UTF_8)))
    }

    /** Stops answering; later messages on this name are dropped. */
    fun release() {
        messenger.setMessageHandler(name, null)
    }

    protected abstract fun onMethodCall(method: String, arguments: Any?): Any?
}
