package com.veldelor.goods.event;

/**
 * Posted when the seller's sell status has changed and the screens showing it are to refresh.
 */
public class SellStatusRefreshEvent {
}
