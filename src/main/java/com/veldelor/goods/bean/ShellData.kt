/*
 * Carries a user's membership grade, defaulting to zero when not supplied.
 */
package com.veldelor.goods.bean

data class ShellData(
    var grade: Int = 0,  //	会员等级
)
