package com.veldelor.goods.bean;

/**
 * 关注状态发生变化
 */
public class AttentionChangeEvent {
}
