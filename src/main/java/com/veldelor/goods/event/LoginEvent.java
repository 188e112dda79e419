package com.veldelor.goods.event;

/**
 * Posted on the EventBus after the user has logged in (the sign-up and login screens then close).
 */
public class LoginEvent {
}
