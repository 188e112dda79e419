/*
 * Pairs a resource path with a key, both required non-null strings.
 */
package com.veldelor.goods.bean

data class ZipResourcesItemInfo(var zipResourcePath:String,var zipSecretKey:String)
