/*
 * ViewModel base holding an upload manager's Activity and whether ViewModelProvider scoped it.
 */
package com.veldelor.goods.upload.upfile

import android.annotation.SuppressLint
import android.app.Activity
import androidx.lifecycle.ViewModel

abstract class BaseUploadManager : ViewModel() {
    @SuppressLint("StaticFieldLeak")
    var activity: Activity? = null
    var viewModelScoped = false
}
