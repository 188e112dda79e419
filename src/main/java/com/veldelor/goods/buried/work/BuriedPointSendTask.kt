/*
 * Uploads one batch of stored tracking records and reports back to BuriedPointManager.
 * senBuriedPointData reads rows with getBuriedPoints(20), parses each non-empty content string
 * into a map and sends the list through BuriedPointViewModel.uploadTrackList. A response code of
 * 100000 counts as success and deletes every fetched row. doWork then either schedules another
 * flush or clears the sending flag. It always returns success, so any further attempt comes from
 * BuriedPointManager, not from WorkManager retries.
 */
package com.veldelor.goods.buried.work

import android.content.Context
import android.text.TextUtils
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters

import com.veldelor.goods.app.AppEnv
import com.veldelor.goods.app.db.gaps.BuriedPointEntity
import com.veldelor.goods.bean.BuriedPointResult
import com.veldelor.goods.mvvm.viewmodel.BuriedPointViewModel

import app.util.GsonUtils

class BuriedPointSendTask(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {
    companion object
    private suspend fun senBuriedPointData(): BuriedPointResult {
        val deleteIds: ArrayList<String> = ArrayList()
        return try {
            val buriedPoints: List<BuriedPointEntity>? = com.veldelor.goods.app.db.gaps.BuriedPointManager.getBuriedPoints(20)
            if (buriedPoints.isNullOrEmpty()) {
                return BuriedPointResult(true, "暂无上传数据")
            }

            val body: MutableList<HashMap<*, *>> = ArrayList()
            for (buriedPoint in buriedPoints) {
                // Ids of rows with empty content are collected too, so those rows are deleted
                // along with a successful batch.
                deleteIds.add(buriedPoint.itemId)
                if (!TextUtils.isEmpty(buriedPoint.content)) {
                    val values = GsonUtils.fromJson(buriedPoint.content, HashMap::class.java)
                    body.add(values)
                }
            }
            if (AppEnv.isDebug()) {
                Log.i("BuriedPointSendTask:", GsonUtils.toJson(body))
            }
            val buriedPointModel = BuriedPointViewModel()

            val resultInfo = buriedPointModel.uploadTrackList(body)
            if (resultInfo.code == 100000) {
                deleteRecords(deleteIds)
                return BuriedPointResult(true, "上传成功")
            }
            // On failure the fetched rows are kept unless envCount exceeds 1000, in which case
            // they are deleted.
            trimOverflow(deleteIds)
            BuriedPointResult(false, resultInfo.msg)
        } catch (e: Exception) {
            trimOverflow(deleteIds)
            BuriedPointResult(false, "异常:" + e.message)
        }
    }

    private fun trimOverflow(ids: ArrayList<String>?) {
        if (com.veldelor.goods.app.db.gaps.BuriedPointManager.envCount > 1000) {
            deleteRecords(ids)
        }
    }

    private fun deleteRecords(ids: ArrayList<String>?) {
        if (ids != null && ids.size > 0) {
            for (id in ids) {
                com.veldelor.goods.app.db.gaps.BuriedPointManager.deleteBuriedPoint(id)
            }
        }
    }

    override suspend fun doWork(): Result {
        val responseData = senBuriedPointData()
        val resultData = Data.Builder().putString("result", responseData.resultMsg).build()
        // isNextSubmit is true after a successful upload or when nothing was fetched. If rows
        // remain, scheduleFlush(true) forces a flush 2 s later; otherwise a flush follows only if
        // new records were added meanwhile.
        if (responseData.isNextSubmit) {
            var hasData = false
            val allBuriedPoints = com.veldelor.goods.app.db.gaps.BuriedPointManager.allBuriedPoints
            if (allBuriedPoints != null && allBuriedPoints.isNotEmpty()) {
                hasData = true
            }
            BuriedPointManager.scheduleFlush(hasData)
        }else{
            // After a failure only the sending flag is cleared; the next addRecord that passes
            // shouldFlush starts another attempt.
            BuriedPointManager.resetSending()
        }
        return Result.success(resultData)
    }
}
