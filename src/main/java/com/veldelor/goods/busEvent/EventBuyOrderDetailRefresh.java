package com.veldelor.goods.busEvent;

/**
 * Description: 更新交易订单详情
 */

public class EventBuyOrderDetailRefresh {
}
