/*
 * Groups four per-category MessageData counts, each nullable and null by default.
 */
package com.veldelor.goods.bean

data class MessageSumData(
    var system: MessageData? = null,//系统消息
    var consign: MessageData? = null,//寄售消息
    var buy: MessageData? = null,//求购消息
    var community: MessageData? = null,//社区消息
)
