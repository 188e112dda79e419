/*
 * Queues one run of the upload task. The run waits for a connected network and starts no sooner
 * than five seconds after enqueue, with empty input data.
 */
package app.tracking

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.buried.work.RestBuriedPointDataTask
import java.util.concurrent.TimeUnit

/**
 * 在联网条件下调度埋点上报任务。
 */
object BuriedPointWorkScheduler {
    fun enqueueUpload() {
        val request = OneTimeWorkRequest.Builder(RestBuriedPointDataTask::class.java)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setInitialDelay(5, TimeUnit.SECONDS)
            .addTag(System.currentTimeMillis().toString())
            .setInputData(Data.Builder().build())
            .build()
        // Nothing is queued when initWorkManager returns null.
        AppApplication.getInstance().initWorkManager()?.enqueue(request)
    }
}
