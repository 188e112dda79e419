package com.veldelor.goods.ui.model;

/**
 * description：mvp model基础类
 */
public abstract class BaseModel<T> {
}
