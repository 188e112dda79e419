package com.veldelor.goods.event;

/**
 * Asks the sell start screen to load the user's C2C rank again.
 */
public class ReloadEvent {
}
