/*
 * Adds nothing to ProductDetailActivity; it gives the same screen under another activity class.
 */
package com.veldelor.goods.ui.activity.productDetail;

public class ProductDetailCopyActivity extends ProductDetailActivity {

}
