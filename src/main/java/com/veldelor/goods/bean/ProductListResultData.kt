/*
 * Wraps a nullable list of ProductBean items, which defaults to null.
 */
package com.veldelor.goods.bean

data class ProductListResultData(var list:List<ProductBean>?=null)
