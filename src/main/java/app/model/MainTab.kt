/*
 * Lists the main tabs, each with a numeric tabType and a display label.
 */
package app.model

enum class MainTab constructor(var tabType: Int, var tabName: String) {
    BUY   (1, "购买"),
    CONSIGNMENT(2, "寄卖"),

    STORE (3, "门店"),

    SHOPPING_CAR(4, "购物车"),
    ME_TAB(5, "我的"),

    SCAN_CODE(6, "扫码");
}
