package com.veldelor.goods.event;

/**
 * Posted on the EventBus when the signed-in user's info changed; the user center redraws its
 * header on its next resume.
 */
public class UserRefreshEvent {
}
