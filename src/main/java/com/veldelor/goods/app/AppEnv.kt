package com.veldelor.goods.app

object AppEnv {

    /**
     * Always returns false, so every debug-only branch in these files is off.
     */
    fun isDebug(): Boolean {
        return false
    }

}
