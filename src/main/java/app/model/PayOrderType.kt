/*
 * Maps each payment order kind to a string type code and a label.
 */
package app.model

enum class PayOrderType(var type: String, var alter: String) {
    PAY_ORDER_TYPE_NEW("0", "销售订单"),
    PAY_ORDER_TYPE_SELL_BACK("1", "在售退回订单"),
    PAY_ORDER_TYPE_UN_STANDARD_BACK("2", "不达标退回订单"),
    PAY_ORDER_TYPE_BARGAIN("3", "议价订单");
}
