/*
 * An empty serializable type with no fields or state.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * 确认参加商店活动成功！
 */
public class EventJoinPromotionOk implements Serializable {
    public EventJoinPromotionOk() {

    }
}
