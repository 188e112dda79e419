package com.veldelor.goods.ui.activity.seller

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.veldelor.goods.base.bean.MessageNotifyData
import com.veldelor.goods.base.viewbase.VbBaseActivity
import com.veldelor.goods.bean.ReturnStringBean
import com.veldelor.goods.http.ErrorBean
import com.veldelor.goods.http.HttpCallback
import com.veldelor.goods.http.ResultObject
import com.veldelor.goods.mvvm.viewmodel.ConsignmentViewModel
import com.veldelor.goods.util.RequestParamsBuilder
import eventbus.EventBus2
import network.PackSellApi
import toast.ToastUtil
import java.io.File

/**
 * Submits a consignment ("立即寄售"): uploads the local pictures one after another, then publishes
 * the product with the uploaded and the already online picture URLs. It uses the page's
 * ConsignmentViewModel, so the page sees the publish error (code 1008) in its error data.
 * On success the result goes to resultKey (when given); isBackPage "1" or finishOnSuccess closes
 * the page, otherwise the publish success page opens over it.
 */
class ConsignNowManager(private val activity: AppCompatActivity, private val finishOnSuccess: Boolean) {

    private val viewModel: ConsignmentViewModel by lazy {
        ViewModelProvider(activity).get(ConsignmentViewModel::class.java)
    }

    private var submitting = false

    init {
        // A failed publish (error code 1008) or a failed request reaches the page as error data;
        // the next tap may submit again. Observed from creation, before any request of the page.
        viewModel.getErrorMessageLiveData().observe(activity) {
            if (1008 == it.code) {
                submitting = false
            }
        }
        viewModel.getExceptionLiveData().observe(activity) {
            submitting = false
        }
    }

    fun submit(
        categoryId: String, brandId: String, images: List<String>, networkImages: List<String>,
        isUpProductInfo: Boolean, productId: String, entrySource: String, relevanceProductId: String,
        isBackPage: String, resultKey: String
    ) {
        if (submitting) {
            return
        }
        submitting = true
        showProgress()
        // Online pictures keep their place before the uploaded ones.
        val urls = ArrayList<String>(networkImages)
        uploadNext(images.iterator(), urls) {
            val par = RequestParamsBuilder.buildStringParams()
            par["categoryId"] = categoryId
            par["brandId"] = brandId
            par["images"] = urls.joinToString(",")
            par["entrySource"] = entrySource
            if (isUpProductInfo) {
                par["productId"] = productId
            }
            if (relevanceProductId.isNotEmpty()) {
                par["relevanceProductId"] = relevanceProductId
            }
            publish(par, isBackPage, resultKey)
        }
    }

    private fun uploadNext(iterator: Iterator<String>, urls: ArrayList<String>, done: () -> Unit) {
        if (!iterator.hasNext()) {
            done()
            return
        }
        val path = iterator.next()
        PackSellApi.getInstance().uploadImage(File(path), object : HttpCallback<ResultObject>(activity) {
            override fun success(resultObject: ResultObject) {
                // The reply holds the url either alone or as the first of a list.
                val bean = (resultObject.data as? ReturnStringBean)
                    ?: ((resultObject.data as? List<*>)?.firstOrNull() as? ReturnStringBean)
                if (bean == null) {
                    fail("图片上传失败")
                    return
                }
                urls.add(bean.url)
                uploadNext(iterator, urls, done)
            }

            override fun error(errorBean: ErrorBean) {
                fail(errorBean.msg ?: "图片上传失败")
            }
        })
    }

    private fun publish(par: MutableMap<String, String>, isBackPage: String, resultKey: String) {
        val liveData = viewModel.publishProduct(par)
        liveData.observe(activity) { result ->
            liveData.removeObservers(activity)
            submitting = false
            hideProgress()
            if (resultKey.isNotEmpty()) {
                EventBus2.channel("message_notify").post(MessageNotifyData(resultKey, result?.productId))
            }
            if (finishOnSuccess || "1" == isBackPage) {
                activity.finish()
            } else {
                openSuccessPage()
            }
        }
    }

    private fun openSuccessPage() {
        val intent = Intent()
        intent.setClassName(activity, "com.veldelor.goods.ui.activity.PublishOrAddProductSuccessActivity")
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtil.show("发布成功")
        }
    }

    private fun fail(msg: String) {
        submitting = false
        hideProgress()
        ToastUtil.show(msg)
    }

    private fun showProgress() {
        (activity as? VbBaseActivity<*, *>)?.showProcessDialogMode(false)
    }

    private fun hideProgress() {
        (activity as? VbBaseActivity<*, *>)?.hideProcessDialog()
    }
}
