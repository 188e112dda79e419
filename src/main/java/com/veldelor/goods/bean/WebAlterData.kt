/*
 * Pairs a url with a checkAppear string that defaults to empty, so only url is required.
 */
package com.veldelor.goods.bean

data class WebAlterData(
        var url:String
        ,var checkAppear:String ="")
