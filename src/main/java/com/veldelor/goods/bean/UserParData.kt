/*
 * Wraps a single UserBean in a mutable field, kept by @Keep during code shrinking.
 */
package com.veldelor.goods.bean

import androidx.annotation.Keep

@Keep
data class UserParData(var user:UserBean)
