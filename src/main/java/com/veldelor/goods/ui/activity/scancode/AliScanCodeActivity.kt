/*
 * Drives a scan screen built on CustomScanActivity, where the launch extra "type" (default 11)
 * picks both the header texts and what happens to each decoded string. Text from the camera or
 * from an album picture arrives through setQrResult and resQrStr. Modes 1, 2 and 3 send it to
 * ScanItViewModel, whose LiveData observers route, show toasts or restart scanning. Modes 0 and
 * 1002 post it on the "js_call" bus, and every other mode only returns it as the activity result.
 * The fields scanResult, isImageQr, isRequestEnd and ovarTime carry state from the dispatch to
 * those observers.
 */
package com.veldelor.goods.ui.activity.scancode

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.media.MediaListCallback
import app.tracking.BuriedPointManager
import app.util.StatusBarUtils
import app.util.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.mpaas.qr.CustomScanActivity
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.bean.JsCallObserverData
import com.veldelor.goods.mvvm.viewmodel.ScanItViewModel
import com.veldelor.goods.util.LoginUtil
import com.veldelor.goods.util.StringMaskUtil
import com.veldelor.goods.util.WebRouter
import com.veldelor.imageswitcher.ImageSelectManager
import eventbus.EventBus2

/**
 * 扫描二维码
 */
class AliScanCodeActivity : CustomScanActivity() {

    /**
     * Created on the first album pick and reused for later picks.
     */
    private var mImagerSelectManager: ImageSelectManager? = null
    /**
     * Mode selector read by both bindTextView and resQrStr; it stays 11 when there is no intent or
     * no "type" extra.
     */
    private var mType = 11
    private var resCode = 1
    /**
     * When this stays empty, modes 0 and 1002 only set the activity result and post nothing on the
     * "js_call" bus.
     */
    private var resultKey = ""
    private var mScanItViewModel: ScanItViewModel? = null
    private var isImageQr = false //是否解析的照片二维码
    /**
     * Time in milliseconds of the last request in modes 2 and 3, used for their 2000 ms throttle;
     * starting at 0, it lets the first scan through.
     */
    private var ovarTime: Long = 0
    /**
     * False only while a mode 2 or 3 request is pending; each of the three ViewModel observers
     * sets it back to true.
     */
    private var isRequestEnd = true
    /**
     * Last decoded text, kept so the result observer can report it to tracking.
     */
    private var scanResult = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtils.setWindowStatusBarColor(window, Color.WHITE, true)
        StatusBarUtils.setStatusBarDark(true, this)
        val contentView = window.decorView.findViewById<View>(android.R.id.content)
        contentView?.fitsSystemWindows = true
        super.onCreate(savedInstanceState)
        // Observers are registered before the extras are read, and with a null intent the default
        // mode 11 labels the screen.
        initViewModel()

        if (intent == null) {
            bindTextView()
            return
        }

        mType = intent.getIntExtra("type", 11)
        resCode = intent.getIntExtra("result_code", 1)
        val scanResKey = intent.getStringExtra("scan_code_res_key")
        if (scanResKey != null) {
            resultKey = scanResKey
        }
        bindTextView()
    }

    private fun bindTextView() {
        // Only modes 1, 11, 2 and 3 show the right header button that opens the album; mode 1002
        // words its texts for barcodes.
        if (mType == 1) {
            tv_header_right.setOnClickListener { selectImager() }
            tv_header_right.setVisibility(View.VISIBLE)
            tv_header_title.text = "扫描二维码"
            tv_tip.text = "请将商品二维码对准框内即可自动扫描"
        } else if (mType == 11 || mType == 2 || mType == 3) {
            tv_header_right.setOnClickListener { selectImager() }
            tv_header_right.setVisibility(View.VISIBLE)
            tv_header_title.text = "扫描二维码"
            tv_tip.text = "请将商品二维码对准框内即可自动扫描"
        } else if (mType == 100) {
            tv_header_right.setVisibility(View.GONE)
            tv_header_title.text = "扫描二维码"
            tv_tip.text = "请将商品二维码对准框内即可自动扫描"
        } else if (mType == 1002) {
            tv_header_right.setVisibility(View.GONE)
            tv_header_title.text = "扫码快递单号"
            tv_tip.text = "请将条码对准框内即可自动扫描"
        } else if (mType == 12) {
            tv_header_right.setVisibility(View.GONE)
            tv_header_title.text = "扫一扫"
            tv_tip.text = "请将二维码对准框内即可自动扫描"
        } else {
            tv_header_right.setVisibility(View.GONE)
            tv_header_title.text = "扫描二维码"
            tv_tip.text = "请将商品二维码码对准框内即可自动扫描"
        }

    }

    private fun initViewModel() {
        mScanItViewModel = ViewModelProvider(this).get(ScanItViewModel::class.java)
        // A business error clears the busy flag and restarts camera scanning, but only when the
        // text did not come from a picture.
        mScanItViewModel?.getErrorMessageLiveData()?.observe(this, Observer { it: ErrorMessage? ->
            ToastUtils.showCenterToastText(it?.msg)
            isRequestEnd = true
            if (!isImageQr) {
                restartScan()
            }
        })

        // Exceptions clear the busy flag and show a toast, but they do not restart scanning.
        mScanItViewModel?.getExceptionLiveData()?.observe(this, Observer {
            isRequestEnd = true
            ToastUtils.showCenterToastText(it.message)
        })

        mScanItViewModel?.result?.observe(this, Observer {
            isRequestEnd = true
            // With an empty router, the scan is only tracked and the screen stays open.
            if (!TextUtils.isEmpty(it.router)) {
                ScanNavigator.routeScanUrl(it.router, this)
                BuriedPointManager.trackScanResult(scanResult, it.router)
                // Signed out, ScanNavigator opens a product detail or first-look route only after the
                // login, from this screen once it resumes, so the screen stays open until the login.
                val router = it.router
                if (!AppConfig.isLoggedIn() && (router.startsWith("acme://productdetail")
                            || Uri.decode(router).contains("/wv/buy/see-goods/first-look/index"))) {
                    LoginUtil.addLoginCallback({ finish() }, this)
                } else {
                    finish()
                }
            } else {
                BuriedPointManager.trackScanResult(scanResult, "router为空")
            }
        })
    }

    /**
     * Every decoded text is handled here, so this always reports true to the base class.
     */
    override fun setQrResult(mHmsScan: String, isImg: Boolean): Boolean {
        resQrStr(mHmsScan, isImg)
        return true
    }

    private fun resQrStr(scanResult: String, isImageQr: Boolean) {
        // Both fields are stored before dispatch so that the ViewModel observers later read this
        // scan's values.
        this.scanResult = scanResult
        this.isImageQr = isImageQr
        when (mType) {
            1 -> {
                //搜索
                if (StringMaskUtil.isDigits(scanResult)) {//判断第是否为数字
                    BuriedPointManager.trackScanResult(this.scanResult, "")
                    var map: MutableMap<String,String> = HashMap<String,String>()
                    map["key"] = scanResult
                    WebRouter.openSearchIndex(this, map)
                    finish()
                    return
                }
                mScanItViewModel?.scanQrcode(scanResult)
            }
            2, 3 -> {
                // Example: a second scan 1500 ms after the first is dropped, and so is any scan
                // while a request is pending.
                if (!isRequestEnd || System.currentTimeMillis() - ovarTime <= 2000) {       //防止快速重复赋值
                    return
                }
                isRequestEnd = false
                ovarTime = System.currentTimeMillis()
                //扫描助手
                mScanItViewModel?.scanQrcode(scanResult)
            }
            0, 1002 -> {
                BuriedPointManager.trackScanResult(this.scanResult, "")
                if (!TextUtils.isEmpty(resultKey)) {
                    EventBus2.get("js_call")
                        .post(JsCallObserverData(resultKey, scanResult, true))
                }
                // The caller reads the text from the "result" extra.
                val bundle = Intent()
                bundle.putExtra("result", scanResult)
                setResult(Activity.RESULT_OK, bundle)
                finish()
            }
            else -> {
                BuriedPointManager.trackScanResult(scanResult, "")
                val bundle = Intent()
                bundle.putExtra("result", scanResult)
                setResult(Activity.RESULT_OK, bundle)
                finish()
            }
        }
    }

    private fun selectImager() {

        if(mImagerSelectManager == null) {
            mImagerSelectManager = ImageSelectManager.getInstance(this);
        }
        mImagerSelectManager?.setPermissionDescription("你还没开启相机和存储权限，ExampleApp需要获取你的相机和存储权限，才能使用选择二维码图片识别"); //设置权限说明
        // The callback is set again on each pick; only the first chosen item's realPath goes to
        // scanFromPath.
        mImagerSelectManager?.setSuccessCallback(object : MediaListCallback {
            override fun onResult(result: List<LocalMedia>) {
                result?.let {
                    scanFromPath(result[0].realPath)
                }
            }

        })
        mImagerSelectManager?.selectAlbum()
    }

    private fun getDecodeAbleBitmap(picturePath: String): Bitmap? {
        var bitmap: Bitmap?
        try {
            val opts = BitmapFactory.Options()
            opts.inJustDecodeBounds = true
            BitmapFactory.decodeFile(picturePath, opts)
            opts.inSampleSize = opts.outHeight / 2000
            if (opts.inSampleSize <= 0) opts.inSampleSize = 1
            opts.inJustDecodeBounds = false
            bitmap = BitmapFactory.decodeFile(picturePath, opts)
        } catch (e: Exception) {
            bitmap = null
            e.printStackTrace()
        }
        return bitmap
    }

    override fun callUiImgQrResult(result: String?, isImage: Boolean) {
        // Null or empty text from a picture only shows a toast and never reaches the mode
        // dispatch.
        if (!TextUtils.isEmpty(result)) {
            setQrResult(result!!, isImage)
        } else {
            ToastUtils.showCenterToastText("照片中未发现二维码");
        }
    }
}
