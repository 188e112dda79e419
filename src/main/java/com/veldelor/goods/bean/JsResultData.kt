/*
 * Pairs a name with untyped params and serialises the params to JSON.
 */
package com.veldelor.goods.bean

import gsonprovider.GsonHolder

data class JsResultData(var name: String = "", var params: Any = "") {

    /**
     * A body property, so equals, hashCode and toString ignore it.
     */
    private var gson = GsonHolder.instance.getGson()
    fun dataToString(): String{
        return gson.toJson(params)
    }

}
