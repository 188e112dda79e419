/*
 * Holds a request's parameter keys, parameter map and the okhttp3 Request together.
 */
package com.veldelor.goods.bean.web

import java.util.HashMap

import okhttp3.Request

data class RequestParameterData(var paramKeys: List<String>?,
                                var paramMap: HashMap<String, String>?,
                                var request: Request
)
