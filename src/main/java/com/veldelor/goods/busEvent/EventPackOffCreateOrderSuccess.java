/*
 * Fieldless class; receivers can only distinguish it by type.
 */
package com.veldelor.goods.busEvent;

public class EventPackOffCreateOrderSuccess {
}
