/*
 * Scan screen that reads its mode from the "type", "result_code" and "scan_code_res_key" extras
 * and turns each decoded code into an action chosen by that mode. Camera results arrive through
 * the overridden setQrResult. selectImager lets the user pick an album image, which
 * getDecodeAbleBitmap downsamples and PictureQrManager decodes into the same setQrResult path.
 * resQrStr either hands the text back to the caller with RESULT_OK, opens the search page, or asks
 * ScanItViewModel to resolve it. The LiveData observers set up in initViewModel then track the
 * result, route through ScanNavigator and close the screen, so initViewModel must run in onCreate
 * before any result can arrive.
 */
package com.veldelor.goods.ui.activity.scancode

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.huawei.hms.ml.scan.HmsScan
import com.luck.picture.lib.entity.LocalMedia
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.base.PictureQrManager
import com.veldelor.goods.app.base.ScanResultCallback
import com.veldelor.goods.base.bean.JsCallObserverData
import com.veldelor.goods.bean.ScanItResultInfo
import com.veldelor.goods.mvvm.viewmodel.ScanItViewModel
import com.veldelor.goods.util.LoginUtil
import com.veldelor.goods.util.StringMaskUtil
import com.veldelor.goods.util.WebRouter
import com.veldelor.imageswitcher.ImageSelectManager
import eventbus.EventBus2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.media.MediaListCallback
import app.tracking.BuriedPointManager
import app.util.StatusBarUtils
import app.util.ToastUtils

/**
 * @describe 华为自定义ui扫码界面
 */
class HuaweiCustomizeScanActivity : DefinedActivity() {

    /**
     * Created in initViewModel; its error, exception and result observers are the only places that
     * set isRequestEnd back to true after a lookup.
     */
    private var mScanItViewModel: ScanItViewModel? = null

    /**
     * Created lazily on the first album pick and reused after that, while its success callback is
     * set again on every pick.
     */
    private var mImagerSelectManager: ImageSelectManager? = null

    /**
     * Decodes codes from a picked image; created lazily in selectImager and then reused.
     */
    var mPictureQrManager: PictureQrManager? = null

    /**
     * Time in milliseconds of the last lookup sent for types 2 and 3, used for the 2000 ms
     * throttle in resQrStr.
     */
    private var ovarTime: Long = 0
    /**
     * Mode from the "type" extra, default 11; it picks the header text in bindTextView and the
     * result branch in resQrStr.
     */
    private var mType = 11
    private var resCode = 1
    /**
     * Key from the "scan_code_res_key" extra; when it is non-empty, types 0 and 1002 also post the
     * result on the "js_call" event channel under this key.
     */
    private var resultKey = ""

    /**
     * False while a type 2 or 3 lookup is pending, so later camera frames do not start another
     * request.
     */
    private var isRequestEnd = true

    /**
     * Last code passed to resQrStr, kept so the observers, which fire later, can report the same
     * text to tracking.
     */
    private var scanResult: String = ""

    /**
     * Type 1 and types 11, 2 and 3 set up the header the same way, with the album button shown;
     * 1002 hides the button and asks for a barcode; any other type, including 0, hides the button
     * but keeps the product-code hint.
     */
    private fun bindTextView() {
        when (mType) {
            1 -> {
                tv_header_right.setOnClickListener { selectImager() }
                tv_header_right.visibility = View.VISIBLE
                tv_header_title.text = "扫描二维码"
                tv_tip.text = "请将商品二维码对准框内即可自动扫描"
            }
            11, 2, 3 -> {
                tv_header_right.setOnClickListener { selectImager() }
                tv_header_right.visibility = View.VISIBLE
                tv_header_title.text = "扫描二维码"
                tv_tip.text = "请将商品二维码对准框内即可自动扫描"
            }
            1002 -> {
                tv_header_right.visibility = View.GONE
                tv_header_title.text = "扫码快递单号"
                tv_tip.text = "请将条码对准框内即可自动扫描"
            }
            else -> {
                tv_header_right.visibility = View.GONE
                tv_header_title.text = "扫描二维码"
                tv_tip.text = "请将商品二维码对准框内即可自动扫描"
            }
        }
    }

    /**
     * Decodes in two passes: the first reads only the bounds, and the second decodes with a sample
     * size taken from the height. A file that cannot be decoded yields null, and so does any
     * exception, which is caught.
     */
    fun getDecodeAbleBitmap(picturePath: String?): Bitmap? {
        try {
            var options: BitmapFactory.Options? = BitmapFactory.Options()
            options!!.inJustDecodeBounds = true
            BitmapFactory.decodeFile(picturePath, options)
            // Integer division by 2000: a 4500 px tall image gives 2, while a 1999 px image gives
            // 0, which the else branch raises to 1, meaning full size.
            val sampleSize = options.outHeight / 2000
            if (sampleSize > 0) {
                options.inSampleSize = sampleSize
            } else {
                options.inSampleSize = 1
            }
            options.inJustDecodeBounds = false
            return BitmapFactory.decodeFile(picturePath, options)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Each of the three streams marks the request as ended and sends a tracking event. An error,
     * an exception or an empty route shows a toast or returns without finishing the screen, so
     * scanning can go on.
     */
    private fun initViewModel() {
        mScanItViewModel = ViewModelProvider(this)[ScanItViewModel::class.java]

        mScanItViewModel?.getErrorMessageLiveData()?.observe(this) { errorMessage ->
            ToastUtils.showCenterToastText(errorMessage?.msg)
            BuriedPointManager.trackScanResult(scanResult, "")
            isRequestEnd = true
        }
        mScanItViewModel?.getExceptionLiveData()?.observe(this) { exception ->
            isRequestEnd = true
            ToastUtils.showCenterToastText(exception.message)
            BuriedPointManager.trackScanResult(scanResult, "")
        }
        mScanItViewModel?.result?.observe(this) { scanItResultInfo: ScanItResultInfo ->
            isRequestEnd = true
            if (TextUtils.isEmpty(scanItResultInfo.router)) {
                BuriedPointManager.trackScanResult(scanResult, "router为空")
                return@observe
            }
            BuriedPointManager.trackScanResult(scanResult, scanItResultInfo.router)
            ScanNavigator.routeScanUrl(scanItResultInfo.router, this)
            // Signed out, ScanNavigator opens a product detail or first-look route only after the
            // login, from this screen once it resumes, so the screen stays open until the login.
            val router = scanItResultInfo.router
            // Uri.decode lets a percent-encoded first-look path still match.
            if (!AppConfig.isLoggedIn() && (router.startsWith("acme://productdetail")
                        || Uri.decode(router).contains("/wv/buy/see-goods/first-look/index"))) {
                LoginUtil.addLoginCallback({ finish() }, this)
            } else {
                finish()
            }
        }
    }

    /*二维码内容处理*/
    private fun resQrStr(scanResult: String) {
        this.scanResult = scanResult
        // Type 1 text that StringMaskUtil.isDigits accepts opens the search page with it as "key"
        // and closes. Any other type 1 text goes to the server lookup with no throttle.
        when (mType) {
            1 -> {
                if (StringMaskUtil.isDigits(scanResult)) {
                    BuriedPointManager.trackScanResult(scanResult, "")
                    val extraMap: MutableMap<String, String> = HashMap()
                    extraMap["key"] = scanResult
                    WebRouter.openSearchIndex(this, extraMap)
                    finish()
                } else {
                    mScanItViewModel?.scanQrcode(scanResult)
                }
                return
            }
            // A code is sent only when no lookup is pending and more than 2000 ms have passed
            // since the last send. For example, a frame 1500 ms after the previous send is dropped
            // even if the answer has already come back.
            2, 3 -> if (isRequestEnd && System.currentTimeMillis() - ovarTime > 2000) {
                isRequestEnd = false
                ovarTime = System.currentTimeMillis()
                mScanItViewModel?.scanQrcode(scanResult)
            }
            // Both types return the raw text through the "result" extra and close; the event post
            // happens first, and only when a key was supplied.
            0, 1002 -> {
                BuriedPointManager.trackScanResult(scanResult, "")
                /*H5处理扫码结果*/
                if (!TextUtils.isEmpty(resultKey)) {
                    val result = JsCallObserverData(resultKey, scanResult, true)
                    EventBus2.get("js_call").post(result)
                }
                val intent = Intent()
                intent.putExtra("result", scanResult)
                setResult(RESULT_OK, intent)
                finish()
            }
            else -> {
                BuriedPointManager.trackScanResult(scanResult, "")
                val intent = Intent()
                intent.putExtra("result", scanResult)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Configures the picker on every call and then opens the album. Decoding runs on an IO
     * coroutine, and a code that is found enters resQrStr through setQrResult, just like a camera
     * result.
     */
    private fun selectImager() {
        if (mImagerSelectManager == null) {
            mImagerSelectManager = ImageSelectManager.getInstance(this)
        }
        if (mPictureQrManager == null) {
            mPictureQrManager = PictureQrManager(this)
        }
        mImagerSelectManager?.setPermissionDescription("你还没开启相机和存储权限，ACME需要获取你相机和存储权限，才能使用选择二维码图片识别")
        mImagerSelectManager?.setSuccessCallback(object : MediaListCallback {
            override fun onResult(mediaList: List<LocalMedia>) {
                if (mediaList == null) return
                /*获得图片*/
                GlobalScope.launch(Dispatchers.IO) {
                    // Only the first selected item is used.
                    val imagePath = mediaList[0].realPath
                    val bitmapAble = getDecodeAbleBitmap(imagePath)
                    mPictureQrManager?.getImageQrCode(bitmapAble, object : ScanResultCallback {
                        override fun onScanSuccess(list: List<HmsScan>) {
                            // An empty result list, or a first result with empty text, is treated
                            // the same as a decode failure.
                            if (list.isNotEmpty() && !TextUtils.isEmpty(list[0].getOriginalValue())) {
                                setQrResult(list[0])
                            } else {
                                ToastUtils.showCenterToastText("照片中未发现二维码")
                            }
                        }

                        override fun onScanFailure(msg: String) {
                            ToastUtils.showCenterToastText("照片中未发现二维码")
                        }
                    })
                }
            }
        })
        mImagerSelectManager?.selectAlbum()
    }

    /**
     * Status bar styling is applied before super.onCreate. bindTextView runs only after mType has
     * been read from the extras.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtils.setWindowStatusBarColor(window, Color.WHITE, true)
        StatusBarUtils.setStatusBarDark(true, this)
        window.decorView.findViewById<View?>(android.R.id.content)?.fitsSystemWindows = true
        super.onCreate(savedInstanceState)
        initViewModel()
        val intent = intent
        if (intent != null) {
            // Missing extras keep the defaults 11 and 1, and a null key leaves resultKey empty, so
            // no event is posted.
            mType = intent.getIntExtra("type", 11)
            resCode = intent.getIntExtra("result_code", 1)
            val key = intent.getStringExtra("scan_code_res_key")
            if (key != null) resultKey = key
        }
        bindTextView()
    }

    /**
     * Shared entry point for camera and album results; a null scan is ignored.
     */
    override fun setQrResult(scan: HmsScan?) {
        scan?.apply { resQrStr(originalValue) }
    }
}
