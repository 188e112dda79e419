package com.veldelor.goods.event;

/**
 * Posted when the user page is to reload and select its tab again.
 */
public class RefreshUserEvent {
}
