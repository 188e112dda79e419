package com.veldelor.goods.event;

/**
 * Posted after a return request was sent, so the screens of the return flow close or reload.
 */
public class SellReturnRefreshEvent {
}
