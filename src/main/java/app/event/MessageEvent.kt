package app.event

/**
 * An EventBus message: a type code and its text (type 0 is posted right before a WeChat mini
 * program opens).
 */
data class MessageEvent(val type: Int, val message: String)
