/*
 * Suspending reportConfig call with the given parameters; returns the response, which may be null.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ResResponse

class BatchAttentionRequest internal constructor(
    private val model: ConfigViewModel,
    private val par: Map<String, Any>
) {
    suspend fun run(): ResResponse<Any?>? {
        return model.api.reportConfig(par)
    }

}
