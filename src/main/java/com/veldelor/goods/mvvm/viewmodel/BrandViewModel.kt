/*
 * Fetches defect lists and image-key lists for a first category through one lazily created
 * DefectApi and hands each result back as LiveData. Each call builds a fresh parameter map, runs
 * the request on the IO dispatcher inside the base class's launch, and posts data from
 * executeResponse's success callback.
 */
package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api2.DefectApi
import com.veldelor.goods.bean.DefectsData
import com.veldelor.goods.bean.ImageKeyData
import com.veldelor.goods.mvvm.api.AppBaseViewModel
import com.veldelor.goods.util.RequestParamsBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BrandViewModel: AppBaseViewModel() {

    private val apiService: DefectApi by lazy {
        DefectApi()
    }

    /**
     * Returns a new LiveData at once; it stays empty until the request succeeds, so callers must
     * observe it.
     */
    fun sellEnumDefects(firstCategoryId:String): MutableLiveData<List<DefectsData>>{
        val mBranList = MutableLiveData<List<DefectsData>>()
        val par: MutableMap<String, String> = RequestParamsBuilder.buildStringParams()
        par["firstCategoryId"] = firstCategoryId
        launch({
            val response = withContext(Dispatchers.IO) {
                apiService.getDefects(par)
            }
            executeResponse(response, {
                // postValue lets the update be delivered on the main thread.
                mBranList.postValue(response.data)
            },{

            })
        })
        return mBranList
    }

    fun sellEnumImageKey(firstCategoryId:String): MutableLiveData<List<ImageKeyData>>{
        val mBranList = MutableLiveData<List<ImageKeyData>>()
        val par: MutableMap<String, String> = RequestParamsBuilder.buildStringParams()
        par["firstCategoryId"] = firstCategoryId
        launch({
            val response = withContext(Dispatchers.IO) {
                apiService.getImageKeys(par)
            }
            executeResponse(response, {
                mBranList.postValue(response.data)
            },{

            })
        })
        return mBranList
    }
}
