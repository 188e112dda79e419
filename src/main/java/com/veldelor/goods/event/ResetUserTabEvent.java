package com.veldelor.goods.event;

/**
 * Posted when the user tab is to go back to its first state.
 */
public class ResetUserTabEvent {
}
