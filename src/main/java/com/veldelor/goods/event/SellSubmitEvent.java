package com.veldelor.goods.event;

/**
 * Posted when a pack-sell return address has been submitted.
 */
public class SellSubmitEvent {
}
