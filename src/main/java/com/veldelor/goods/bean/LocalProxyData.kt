/*
 * Holds an IP with two ports that default to zero when omitted.
 */
package com.veldelor.goods.bean

data class LocalProxyData(var ip: String,
                          var port: Int = 0,
                          var inputPort: Int = 0)
