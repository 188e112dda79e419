package com.veldelor.goods.bean;

/**
 * 关注品牌发生变化
 */
public class AttentionBrandChangeEvent {
}
