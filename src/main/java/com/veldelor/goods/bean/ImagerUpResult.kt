/*
 * Wraps an upload result that holds an optional user.
 */
package com.veldelor.goods.bean

data class ImagerUpResult(
    var user: UserBean? = null
)
