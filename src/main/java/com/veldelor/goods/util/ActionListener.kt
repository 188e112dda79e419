/*
 * Defines a pair of callbacks so a caller can react to a primary action and a secondary action.
 */
package com.veldelor.goods.util

interface ActionListener {
    fun onPrimary()
    fun onSecondary()
}
