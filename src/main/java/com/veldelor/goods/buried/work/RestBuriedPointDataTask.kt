/*
 * Reads envCount from the database-side BuriedPointManager and calls its closeDatabase when the
 * count exceeds 1100.
 */
package com.veldelor.goods.buried.work

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters

import com.veldelor.goods.app.AppEnv

class RestBuriedPointDataTask(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result {
        try {
            val count = com.veldelor.goods.app.db.gaps.BuriedPointManager.envCount
            if(AppEnv.isDebug()){
                Log.i("RestBuriedPointDataTask","缓存数量:${count}")
            }
            // This threshold is above the 1000 that BuriedPointSendTask uses for deleting failed
            // batches.
            if (count > 1100) {
                com.veldelor.goods.app.db.gaps.BuriedPointManager.closeDatabase()
            }
        }catch (e:Exception){

        }
        // Returns success whether or not the count read or closeDatabase threw.
        val resultData = Data.Builder().putString("result", "执行完成").build()
        return Result.success(resultData)
    }
}
