package com.veldelor.goods.app

object AppEnv {

    /** The object itself, for callers that reach it as AppEnv.instance. */
    @JvmField
    val instance: AppEnv = this

    /**
     * Always returns false, so every debug-only branch in these files is off.
     */
    fun isDebug(): Boolean {
        return false
    }

    /** The name of the environment the app talks to ("prod" unless a debug build chose another). */
    fun getEnvironmentName(): String = DevelopEnv.getEnvName()
}
