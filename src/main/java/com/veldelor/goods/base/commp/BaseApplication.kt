package com.veldelor.goods.base.commp

import android.app.Application
import android.content.Context

/**
 * Base of the app's Application: keeps the running instance for code without a Context.
 */
open class BaseApplication : Application() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        instance = this
    }

    companion object {
        @JvmStatic
        lateinit var instance: BaseApplication
            private set

        @JvmStatic
        fun getAppContext(): Context = instance.applicationContext
    }
}
