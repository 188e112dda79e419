/*
 * Declares no methods. PlayManager.playWithUrl accepts one as an optional parameter.
 */
package com.veldelor.goods.util.play

interface PlayListener
