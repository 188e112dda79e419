package com.veldelor.goods.ui;

/**
 * The page that shows a product's log rows; each row's button bar (ButtonContainer) keeps it with
 * the row's buttons.
 */
public interface ProductLogCallback {
}
