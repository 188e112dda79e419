package com.veldelor.goods.util;

/**
 * Result of an action that either succeeds or fails, with no value.
 */
public interface ActionCallback {
    void onSuccess();

    void onError();
}
