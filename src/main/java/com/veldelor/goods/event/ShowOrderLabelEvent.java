package com.veldelor.goods.event;

/**
 * Posted when the order label of the express order page is to be shown.
 */
public class ShowOrderLabelEvent {
}
