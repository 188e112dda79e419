/*
 * Keeps one process-wide cache of brand data as a JSON string and hands it to listeners. An empty
 * string means nothing is cached, and getBradnData then queues the listener and starts a download
 * of the brand resource through ResourcesDownloadLauncher, using the top activity. The download's
 * result string is not read: on success every queued listener receives the string last passed to
 * setBrandStr, and errors are delivered on the main thread.
 */
package com.veldelor.goods.app.coms.resources

import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.worktask.ResourcesDownloadLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 品牌数据管理
 */
class BrandDataManager private constructor() {

    companion object {
        fun instance(): BrandDataManager {
            return mBrandDataManager!!
        }

        private var mBrandDataManager: BrandDataManager? = null
            get() {
                if (field == null) {
                    field = BrandDataManager()
                }
                return field
            }
    }


    private var mCallList = ArrayList<OnBrandDataLinsener?>()

    //数据
    private var list: String = ""

    /**
     * Unlike the area manager, the queue is walked in place and cleared only after the loop, both
     * inside the main-thread coroutine.
     */
    private fun getDataError(msg: String?) {
        GlobalScope.launch(Dispatchers.Main) {
            for (c in mCallList) {
                c?.onGetBrandError(msg)
            }
            mCallList.clear()
        }
    }

    private fun getDataSucess() {
        if (list != null) {
            for (c in mCallList) {
                c?.onGetBrandJsonCall(list)
            }
            mCallList.clear()
        } else {
            getDataError("数据json解析失败")
        }
    }


    private fun startGetData() {
        val resourceUrlMap = AppConfig.getBaseConfig()?.zipBrandResource
        if (resourceUrlMap == null) {
            getDataError("离线包数据为空")
            return
        } else {
            val activity = ActivityStack.getInstance().topActivity
            // Without a usable top activity the listener stays queued and nothing is reported.
            if (activity == null || activity.isFinishing || activity !is AppCompatActivity) {
                return
            }
            AppConfig.getBaseConfig()?.zipBrandResource?.let {
                ResourcesDownloadLauncher(activity)
                    .enqueueResourcesDownload(
                        "brand",
                        it,
                        object : ResourcesDownloadLauncher.ConfigDataListener {
                            override fun onConfigDataError(msg: String) {
                                getDataError(msg)
                            }

                            override fun onConfigDataSucceed(result: String) {
                                getDataSucess()
                            }
                        })
            }

        }
    }

    /**
     * Resetting to empty makes the next getBradnData request download again.
     */
    fun cleanCacheData() {
        list = ""
    }

    fun getBradnData(linsener: OnBrandDataLinsener?) {
        if (!TextUtils.isEmpty(list)) {
            linsener?.onGetBrandJsonCall(list)
            return
        }
        // Each uncached request starts its own download; the first outcome answers and clears
        // every queued listener, so later outcomes find an empty queue.
        mCallList.add(linsener)
        startGetData()
    }

    fun setBrandStr(list: String) {
        this.list = list
    }


}
