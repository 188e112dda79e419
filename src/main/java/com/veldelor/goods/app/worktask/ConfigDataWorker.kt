/*
 * Fetches the launch configuration in a WorkManager coroutine worker, stores it through AppConfig
 * and returns a TaskResult serialized to JSON under "OUTPUT_KEY". doWork returns Result.success in
 * every case, so callers must read the success flag in the JSON to detect a failed request.
 * getForegroundInfo supplies the notification that is used when the work runs in the foreground.
 */
package com.veldelor.goods.app.worktask

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.veldelor.goods.R
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.LaunchConfigData
import com.veldelor.goods.bean.TaskResult
import com.veldelor.goods.mvvm.viewmodel.ConfigViewModel
import app.util.GsonUtils

class ConfigDataWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    private var viewModel: ConfigViewModel? = ConfigViewModel()

    override suspend fun doWork(): Result {
        val taskResult = fakeDownload()
        onComplete()
        val outputData = Data.Builder()
            .putString("OUTPUT_KEY", taskResult)
            .build()
        return Result.success(outputData)
    }

    /**
     * Notification id 1231099 is also used by ResourcesDataWorker, so both workers share one
     * notification slot.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val context = AppApplication.getInstance().applicationContext
        val notification = createNotification(context) {
            setContentTitle("Start Download")
            setSmallIcon(R.mipmap.ic_launcher_round)
            setContentText("下载")
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
        }
        return ForegroundInfo(1231099, notification)
    }

    private fun onComplete() {

    }

    private suspend fun fakeDownload(): String {
        // A missing view model and a null response both produce the same error text.
        viewModel ?: return buildErrorResult("网络请求返回值为空")
        val response = viewModel!!.getLaunchConfig()
        if (response == null) {
            return buildErrorResult("网络请求返回值为空")
        }

        // The config is stored only when the response code counts as success; otherwise the
        // server's msg becomes the error result. The data is cast without a check, so it must be a
        // LaunchConfigData.
        return if (ResResponse.isRequestSuccess(response.code)) {
            val data = response.data as LaunchConfigData
            AppConfig.setLaunchConfig(data)
            val result = TaskResult(true, "", data)
            GsonUtils.toJson(result)
        } else {
            buildErrorResult(response.msg)
        }
    }

    private fun buildErrorResult(msg: String): String {
        val result = TaskResult(false, msg)
        return GsonUtils.toJson(result)
    }

    companion object
}
