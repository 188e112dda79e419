/*
 * Pairs a Long scene id with a play-success flag that defaults to false.
 */
package com.veldelor.goods.bean

data class LiveLoadingSucess(var sceneId:Long,var isPlaySucess:Boolean = false)
