/*
 * Both strings default to empty, so the class also has a no-argument constructor.
 */
package com.veldelor.goods.bean

data class ZsServerInfo(var wechatWorkId: String = "", var wechatUrl: String = "")
