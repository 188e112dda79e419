package com.veldelor.goods.event;

/**
 * Posted when the wallet balance changed; the money bag screen reloads the user when it shows again.
 */
public class RefreshMoneybagEvent {
}
