package com.veldelor.goods.event;

/**
 * Posted when the seller has confirmed that the pack-sell parcel was sent.
 */
public class DeliverCommitEvent {
}
