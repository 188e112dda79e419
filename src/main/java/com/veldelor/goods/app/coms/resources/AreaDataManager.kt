/*
 * Keeps one process-wide cache of region data and hands it to listeners. getAreaData answers at
 * once from the cached list; otherwise it queues the listener and starts a download of the area
 * resource through ResourcesDownloadLauncher, using the top activity. The download's result string
 * is not read: on success the queued listeners receive whatever list setAreaList has stored, and a
 * null list is turned into an error.
 */
package com.veldelor.goods.app.coms.resources

import androidx.appcompat.app.AppCompatActivity
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.worktask.ResourcesDownloadLauncher
import com.veldelor.goods.bean.RegionBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 地区数据管理
 */
class AreaDataManager private constructor() {
    companion object {
        /**
         * The backing property creates the instance on first read, so the non-null assertion here
         * cannot fail.
         */
        fun instance(): AreaDataManager {
            return mBrandDataManager!!
        }

        private var mBrandDataManager: AreaDataManager? = null
            get() {
                if (field == null) {
                    field = AreaDataManager()
                }
                return field
            }
    }


    private var list: List<RegionBean>? = null
    private var callList = ArrayList<OnAreaDataLinsener?>()

    /**
     * Errors are delivered on the main thread. The queue is taken and cleared first, so each
     * waiting listener is told once.
     */
    private fun getDataError(msg: String?) {
        GlobalScope.launch(Dispatchers.Main) {
            val calls = ArrayList(callList)
            callList.clear()
            for (c  in calls) {
                c?.onGetAreaError(msg)
            }
        }
    }

    /**
     * Runs on the thread that calls onConfigDataSucceed, whereas errors are moved to the main
     * thread.
     */
    private fun getDataSucess() {
        if (list != null) {
            for (c in callList) {
                c?.onGetAreaCall(list!!)
            }
            callList.clear()
        } else {
            getDataError("数据json解析失败")
        }
    }


    private fun startGetData() {
        val resourceUrlMap = AppConfig.getBaseConfig()?.zipAreaResource
        if (resourceUrlMap == null) {
            getDataError("离线包数据为空")
            return
        } else {
            val activity = ActivityStack.getInstance().topActivity
            // Without a usable top activity nothing is downloaded and no listener is told; queued
            // listeners wait for a later success or error.
            if (activity == null || activity.isFinishing || activity !is AppCompatActivity) {
                return
            }
            AppConfig.getBaseConfig()?.zipAreaResource?.let {
                ResourcesDownloadLauncher(activity)
                    .enqueueResourcesDownload(
                        "area",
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

    fun cleanCacheData() {
        list = null
    }

    fun getAreaData(linsener: OnAreaDataLinsener?) {
        list?.let { list ->
            linsener?.onGetAreaCall(list)
            return
        }
        // Each uncached request adds its listener and calls startGetData again, so every request
        // made before data arrives starts its own download. A null listener is queued too and
        // skipped by the safe calls.
        callList.add(linsener)
        startGetData()
    }

    fun setAreaList(list: List<RegionBean>?) {
        this.list = list
    }

}
