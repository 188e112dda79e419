/*
 * Pairs the user's grade data with the grade ladder; both nullable.
 */
package com.veldelor.goods.bean

data class ShellInfo(
    var user: ShellData?,  //	会员等级对象
    var gradeLadder: MutableList<GradeLadder>?//	等级阶梯对象
)
