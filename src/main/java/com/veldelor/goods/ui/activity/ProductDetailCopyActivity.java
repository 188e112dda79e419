/*
 * Subclass of the product detail screen that adds nothing of its own.
 */
package com.veldelor.goods.ui.activity;

public class ProductDetailCopyActivity extends ProductDetailActivity {
}
