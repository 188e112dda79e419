package com.veldelor.goods.event;

/**
 * Posted when the user page is to show its sell tab.
 */
public class UserSwitchToSellEvent {
}
