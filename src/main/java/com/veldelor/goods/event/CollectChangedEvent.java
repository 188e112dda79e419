package com.veldelor.goods.event;

/**
 * Posted on the EventBus when the user collected or stopped collecting a product; the collection
 * list reloads when it is shown again.
 */
public class CollectChangedEvent {
}
