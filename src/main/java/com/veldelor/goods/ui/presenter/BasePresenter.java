/*
 * Empty abstract base that the product detail presenter extends.
 */
package com.veldelor.goods.ui.presenter;

public abstract class BasePresenter {
}
