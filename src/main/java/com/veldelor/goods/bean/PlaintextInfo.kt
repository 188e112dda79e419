/*
 * Wraps exactly one Plaintext, which is required and cannot be null.
 */
package com.veldelor.goods.bean

data class PlaintextInfo(
        var plaintext: Plaintext
)
