package com.veldelor.goods.base.viewbase

/**
 * The state of the app process: STATUS_FORCE_KILLED (-1) when the system killed the process and
 * restored a page without the app's start; ObserverActivity then restarts from the launcher.
 */
class AppStatusManager private constructor() {

    private var appStatus = STATUS_NORMAL

    fun getAppStatus(): Int = appStatus

    fun setAppStatus(status: Int) {
        appStatus = status
    }

    companion object {
        const val STATUS_FORCE_KILLED = -1
        const val STATUS_NORMAL = 1

        private val manager by lazy { AppStatusManager() }

        @JvmStatic
        fun getInstance(): AppStatusManager = manager
    }
}
