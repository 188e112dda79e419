/*
 * Turns WorkInfo list updates into callback calls. Only the first entry's state is read. SUCCEEDED
 * parses the "OUTPUT_KEY" JSON into a TaskResult, FAILED reports a fixed message, and other states
 * are ignored. Because the class is a function type, it can be passed straight to
 * LiveData.observe.
 */
package com.veldelor.goods.app.worktask

import androidx.work.WorkInfo
import app.util.GsonUtils
import com.veldelor.goods.bean.TaskResult

class ConfigDataObserver (private val mOnConfigDataGetCall: ConfigDataFetcher.OnConfigDataGetCallback?):(MutableList<WorkInfo>)->Unit{

    override fun invoke(list: MutableList<WorkInfo>) {
        // An empty list, before the tagged work is visible, produces no callback.
        if (!list.isEmpty()) {
            val workInfo = list[0]
            when (workInfo.state) {
                WorkInfo.State.SUCCEEDED -> {
                    val resultJson = workInfo.outputData.getString("OUTPUT_KEY")
                    val taskResult =
                        GsonUtils.fromJson(resultJson, TaskResult::class.java)
                    // A successful task with null data is still reported as an error.
                    if (taskResult.isSucesss) {
                        if (taskResult.data != null) {
                            mOnConfigDataGetCall?.onConfigDataReady();
                        } else {
                            mOnConfigDataGetCall?.onConfigDataError("config数据为空");
                        }
                    } else {
                        mOnConfigDataGetCall?.onConfigDataError(taskResult.errorMsg);
                    }
                }
                WorkInfo.State.FAILED -> {
                    //返回未成功 通知下载失败
                    mOnConfigDataGetCall?.onConfigDataError("更新失败");
                }
                else -> {}
            }
        }
    }
}
