package com.veldelor.goods.event;

/**
 * Posted after the address list changed (an address added, edited or removed).
 */
public class AddressChangeEvent {
}
