/*
 * Shows a CameraX preview sized to the display, saves photos as JPEG files in a cache directory,
 * and runs a frame analyzer that reports codes, with torch, zoom and tap-to-focus controls.
 * onViewCreated reads the display size, then bindView creates the main-looper Handler and the
 * single-thread executor and posts setUpCamera. setUpCamera fetches the camera provider, picks a
 * lens and binds preview, analysis and capture use cases to this fragment. Capture and analyzer
 * callbacks run on cameraExecutor and post Messages to mHandler, so handleMessage calls the
 * TakePicturesListener on the main thread. isTaskPicCancer is set when a capture starts and
 * cleared by handleMessage, blocking overlapping captures.
 */
package com.veldelor.goods.ui.activity.scan.photo

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.DisplayOrientedMeteringPointFactory
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.MeteringPoint
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.slider.Slider
import com.huawei.hms.ml.scan.HmsScanAnalyzer
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.mlsdk.common.MLFrame
import com.veldelor.goods.localfile.cache.CacheStore
import k9.TaskPickuresBinding
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Implements Handler.Callback so that the Handler built with this in bindView sends every message
 * to handleMessage.
 */
class TaskPickuresFragment : Fragment(), Handler.Callback {

    /**
     * Set in onCreateView; most methods dereference it with !!, so they may only run once the view
     * exists.
     */
    var binding: TaskPickuresBinding? = null

    private val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

    /**
     * May be null; every callback goes through ?. so events are dropped until a listener is set.
     */
    private var mOnTakePicturesLinsener: TakePicturesListener? = null
    /**
     * Created on the main looper in bindView; messages sent before then are dropped by the ?.
     * calls.
     */
    private var mHandler: Handler? = null
    /**
     * Filled from display metrics by initPhotoAreaWh and applied to the viewFinder by
     * setPhotoArea.
     */
    private var mPhotoAreaWidth: Int = 0
    private var mPhotoAreaHeight: Int = 0
    /**
     * Non-null only after bindCameraUseCases, so onStartPhoto does nothing before the camera is
     * bound.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * True while a capture is in flight: set in onStartPhoto, cleared in handleMessage on success
     * or error.
     */
    private var isTaskPicCancer: Boolean = false
    private var isEnableTorch: Boolean = false//是否开启了手电筒
    private var preview: Preview? = null
    private var checkPreviewTime: Long = 0

    private var cameraProvider: ProcessCameraProvider? = null

    /**
     * Runs the analyzer and the capture callbacks on one background thread; created in bindView,
     * shut down in onDestroyView.
     */
    private lateinit var cameraExecutor: ExecutorService


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TaskPickuresBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initPhotoAreaWh must fill the sizes that the block posted by setPhotoArea later applies.
        initPhotoAreaWh()
        bindView()
    }

    @SuppressLint("UnsafeOptInUsageError", "ClickableViewAccessibility")
    fun bindView() {
        // Main-looper Handler, so results posted from cameraExecutor reach the listener on the UI
        // thread.
        mHandler = Handler(Looper.getMainLooper(), this)
        setPhotoArea()
        bindCameraFocus()
        // Created before setupPermissions because bindCameraUseCases, reached later through a post
        // and a future listener, hands it to the analyzer.
        cameraExecutor = Executors.newSingleThreadExecutor()
        setupPermissions()
    }

    fun setOnTakePicturesLinsener(mOnTakePicturesLinsener: TakePicturesListener?) {
        this.mOnTakePicturesLinsener = mOnTakePicturesLinsener
    }

    /**
     * 计算合适的宽高比
     */
    private fun aspectRatio(width: Int, height: Int): Int {
        // Long side over short side, e.g. 1080x2340 gives 2.167; its distance to 1.333 is 0.833
        // and to 1.778 is 0.389, so 16:9 wins. A 1536x2048 screen gives exactly 1.333 and picks
        // 4:3; a tie also goes to 4:3.
        val previewRatio = max(width, height).toDouble() / min(width, height)
        if (abs(previewRatio - RATIO_4_3_VALUE) <= abs(previewRatio - RATIO_16_9_VALUE)) {
            // 当前 ratio 为 4:3
            return AspectRatio.RATIO_4_3
        }
        return AspectRatio.RATIO_16_9
    }

    private fun setupPermissions() {
        // Goes straight to start without checking permissions.
        start()
    }

    private fun isPermissionMissing(): Boolean {

        // Returns true at the first permission not granted; an empty array yields false.
        for (it in REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED) {
                return true
            }
        }

        return false
    }

    private fun start() {
        // Posted so setUpCamera runs after the viewFinder is attached, when its display can be
        // read in bindCameraUseCases.
        binding?.viewFinder?.post { setUpCamera() }
    }

    private fun setUpCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener(
            {
                // The listener only runs once the future is done, so get() returns without
                // waiting.
                cameraProvider = cameraProviderFuture.get()
                // The back camera is preferred and the front one is the fallback; with neither,
                // the exception is thrown inside this main-thread listener.
                lensFacing = when {
                    hasBackCamera(cameraProvider) -> CameraSelector.LENS_FACING_BACK
                    hasFrontCamera(cameraProvider) -> CameraSelector.LENS_FACING_FRONT
                    else -> throw IllegalStateException("Back and front camera are unavailable")
                }

                // Must follow the lensFacing assignment, since the selector is built from it.
                bindCameraUseCases()
            },
            ContextCompat.getMainExecutor(requireContext())
        )

    }

    private fun hasBackCamera(cameraProvider: ProcessCameraProvider?): Boolean {
        // A null provider counts as no camera.
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false
    }

    private fun hasFrontCamera(cameraProvider: ProcessCameraProvider?): Boolean {

        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false
    }

    /** Declare and bind preview, capture and analysis use cases */
    @SuppressLint("UnsafeOptInUsageError")
    private fun bindCameraUseCases() {
        // Get screen metrics used to setup camera for full screen resolution
        val metrics = DisplayMetrics().also { binding!!.viewFinder.display.getRealMetrics(it) }
        // getRealMetrics gives the full display size of the viewFinder's display, which
        // aspectRatio turns into 4:3 or 16:9.
        Log.d(TAG, "Screen metrics: ${metrics.widthPixels} x ${metrics.heightPixels}")

        val screenAspectRatio = aspectRatio(metrics.widthPixels, metrics.heightPixels)
        Log.d(TAG, "Preview aspect ratio: $screenAspectRatio")



        // CameraProvider
        val cameraProvider = cameraProvider
            ?: throw IllegalStateException("Camera initialization failed.")

        // CameraSelector
        val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        // The Configuration of camera preview

        preview = Preview.Builder()
            .setTargetAspectRatio(screenAspectRatio) // set the camera aspect ratio
            .build()

        // Uses the same aspect ratio as the preview so captured photos match the preview framing.
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetAspectRatio(screenAspectRatio)
            .build()

        // Must unbind the use-cases before rebinding them
        cameraProvider.unbindAll()

        try {
            // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy and keeps only
            // the newest.
            val imageAnalyzer = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
            // The callback runs on cameraExecutor; only the first detected value is forwarded to
            // the main thread.
            imageAnalyzer.setAnalyzer(cameraExecutor, ScanAnalyzer { barcodes ->

                // barcodes - may detect many qrcodes, now we show first barcode
                if (barcodes.isNotEmpty()) {
                    // handleMessage calls toString on obj, so a null value would arrive as the
                    // text "null".
                    val message = Message()
                    message.obj = barcodes[0].value
                    message.what = TAKE_PICTURES_SCAN_THE_CODE
                    mHandler?.sendMessage(message)
                }
            })

            // A variable number of use-cases can be passed here -
            // camera provides access to CameraControl & CameraInfo
            camera = cameraProvider.bindToLifecycle(
                this, cameraSelector, preview, imageAnalyzer, imageCapture
            )

            // Attach the viewfinder's surface provider to preview use case
            preview?.setSurfaceProvider(binding!!.viewFinder.surfaceProvider)
        } catch (e: Exception) {
            // A failure is only logged; camera keeps its earlier value, null on the first bind, so
            // focus, zoom and torch do nothing.
            Log.e(TAG, "Use case binding failed", e)
        }

    }

    /**
     * 曝光补偿滑块
     */
    @SuppressLint("UnsafeOptInUsageError")
    private fun setup(slider: Slider, camera: Camera) {
        // The slider range is the device's exposure compensation index range and its start value
        // is the current index.
        camera.cameraInfo.exposureState.run {
            slider.value = exposureCompensationIndex.toFloat()
            slider.valueFrom = exposureCompensationRange.lower.toFloat()
            slider.valueTo = exposureCompensationRange.upper.toFloat()
            slider.addOnChangeListener { _, value, _ ->
                camera.cameraControl.setExposureCompensationIndex(value.roundToInt() * 2)
            }
            // The label shows index times step in EV, e.g. value 3 with a step of 1/6 shows
            // "0.50".
            slider.setLabelFormatter { value ->
                "%.2f".format(value * exposureCompensationStep.toFloat())
            }
        }
    }

    private fun setPhotoArea() {
        // Posted so the full-display width and height are set on the viewFinder's layout params
        // once it is attached.
        binding!!.viewFinder.post {
            binding!!.viewFinder.layoutParams.width = mPhotoAreaWidth
            binding!!.viewFinder.layoutParams.height = mPhotoAreaHeight
        }
    }

    /**
     * YUV 数据转 bitmap
     */
    private fun convertToBitmap(width: Int, height: Int, data: ByteArray): Bitmap {
        // data must be NV21 of width by height pixels; it is compressed to a JPEG at quality 100
        // and decoded back into a Bitmap.
        val img = YuvImage(data, ImageFormat.NV21, width, height, null)
        val outputStream = ByteArrayOutputStream()
        img.compressToJpeg(Rect(0, 0, width, height), 100, outputStream)
        return BitmapFactory
            .decodeByteArray(outputStream.toByteArray(), 0, outputStream.toByteArray().size)
    }

    /**
     * 识别二维码
     */
    private fun decodeAsyn(width: Int, height: Int, data: ByteArray, decodeType: Int) {

        //Convert to bitmap.
        val bitmap = convertToBitmap(width, height, data)
        // Obtain barcode detector configuration parameters.
        val options =
            HmsScanAnalyzerOptions.Creator().setHmsScanTypes(decodeType).create()

        // Barcode analyzer.
        val mHmsScanAnalyzer = HmsScanAnalyzer(options)

        // Convert bitmap to MLFrame.
        val mFrame = MLFrame.fromBitmap(bitmap)

        // classic mode.
        mHmsScanAnalyzer.analyzInAsyn(mFrame)
            .addOnSuccessListener { hmsScans ->
                // Successfully parse and process the result returned when hmsScans is not empty.
                if (hmsScans != null && hmsScans.isNotEmpty() && hmsScans[0] != null && !TextUtils.isEmpty(
                        hmsScans[0].originalValue
                    )
                ) {
                    // Sent only when the first result exists and its originalValue is non-empty,
                    // through the same message type as the analyzer path.
                    val message = Message()
                    message.obj = hmsScans[0].originalValue
                    message.what = TAKE_PICTURES_SCAN_THE_CODE
                    mHandler?.sendMessage(message)
                }
                // The bitmap is recycled in both listeners, after the result has been read.
                bitmap.recycle()
            }
            .addOnFailureListener { e ->
                // Recognition failed.
                bitmap.recycle()
            }
    }

    /**
     * Set by bindCameraUseCases; null until binding succeeds.
     */
    private var camera: Camera? = null

    companion object {
        private const val TAG = "CameraXEvSample"

        //拍照成功
        private const val TAKE_PICTURES_SUCESS = 1001

        //拍照失败
        private const val TAKE_PICTURES_ERROR = 1002

        //扫描到二维码
        private const val TAKE_PICTURES_SCAN_THE_CODE = 1003

        /** 4:3 的比例大概是 1.33333... */
        private const val RATIO_4_3_VALUE = 4.0 / 3.0

        /** 16:9 的比例大概是 1.77777... */
        private const val RATIO_16_9_VALUE = 16.0 / 9.0
    }

    /**
     * 手动对焦，isScreenCoor 为 true 时按屏幕显示方向计算对焦点
     */
    @SuppressLint("RestrictedApi")
    fun focus(x: Float, y: Float, isScreenCoor: Boolean) {

        // Cancels any running focus so the new action starts fresh; a no-op while camera is null.
        camera?.cameraControl?.cancelFocusAndMetering()
        var meteringPoint: MeteringPoint
        if (isScreenCoor) {
            // Maps x and y inside the viewFinder's width and height using the display rotation;
            // the ?: return leaves if no camera is bound yet.
            val point = DisplayOrientedMeteringPointFactory(
                binding!!.viewFinder.display!!,
                camera?.cameraInfo ?: return,
                binding!!.viewFinder.width.toFloat(),
                binding!!.viewFinder.height.toFloat()
            ).createPoint(x, y)

            meteringPoint = point;
        } else {
            // Otherwise the PreviewView's own factory maps view coordinates to a metering point.
            val ponit = binding!!.viewFinder.meteringPointFactory.createPoint(x, y)

            meteringPoint = ponit;
        }

        // Autofocus only; after 3 seconds the focus point is cancelled automatically.
        val meteringAction =
            FocusMeteringAction.Builder(
                meteringPoint,
                FocusMeteringAction.FLAG_AF
            )
                .setAutoCancelDuration(3, TimeUnit.SECONDS)
                .build()
        // Null when no camera is bound, in which case no listener is added.
        val future = camera?.cameraControl?.startFocusAndMetering(meteringAction)

        future?.addListener({

            try {
                // The future is done when the listener runs; the outcome is only logged.
                val result = future.get()
                if (result.isFocusSuccessful) {

                    Log.e(TAG, "聚焦成功");
                } else {
                    Log.e(TAG, "聚焦失败");
                }

            } catch (e: Exception) {
                Log.e(TAG, "异常" + e.message);

            }

        }, ContextCompat.getMainExecutor(requireContext()))

    }

    @SuppressLint("UnsafeOptInUsageError")
    fun imageProxyToBitmap(imageProxy: ImageProxy): Bitmap? {
        // Returns null when the proxy holds no Image or the Image has no planes.
        val img = imageProxy.image
        if (img == null) {
            return null
        }

        val w = img.width
        val h = img.height
        val planes = img.planes
        if (planes.isEmpty()) {
            return null
        }

        // Plane 0's bytes are copied as-is into an ARGB_8888 bitmap, so the frame must hold 4
        // bytes per pixel and at least w*h*4 bytes, e.g. 1,228,800 for 640x480.
        val data = planes[0].buffer
        val byteArray = ByteArray(data.remaining())
        data.get(byteArray)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val buffer = ByteBuffer.wrap(byteArray)
        bitmap.copyPixelsFromBuffer(buffer)
        // Closes the underlying Image once its bytes are copied.
        img.close() // 关闭Image以释放资源
        return bitmap
    }

    /**
     * 开启或者关闭手电筒
     */
    private fun setEnableTorch(enableTorch: Boolean) {
        // Does nothing when no camera is bound.
        camera?.cameraControl?.enableTorch(enableTorch)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // shutdown stops new tasks; callbacks already queued still run.
        cameraExecutor.shutdown()
    }

    override fun onPause() {
        super.onPause()
        // Reports the torch as off whenever the fragment pauses.
        resetEnableTorch()
    }

    private fun resetEnableTorch() {
        // 重置手电筒状态
        isEnableTorch = false
        mOnTakePicturesLinsener?.onFlashStatusCall(false)
    }

    fun openCloseEnableTorch() {
        // 切换手电筒的开关状态
        isEnableTorch = !isEnableTorch
        setEnableTorch(isEnableTorch)
        mOnTakePicturesLinsener?.onFlashStatusCall(isEnableTorch)
    }

    fun onStartPhoto() {
        // 拍照未完成时不重复拍照
        if (isTaskPicCancer) {
            return
        }


        imageCapture?.let { imageCapture ->

            val file = File(CacheStore.getCacheDirPath(requireContext()))
            if (file.exists().not()) {
                file.mkdirs()
            }
            // The current millisecond time is the prefix; createTempFile adds a unique part and
            // the .jpg suffix.
            val photoFile = File.createTempFile(System.currentTimeMillis().toString(), ".jpg", file)
            val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()
            // Read on the calling thread, so the background callback does not need
            // requireActivity, which throws once the fragment is detached.
            val hostActivity = requireActivity()
            // Set just before takePicture so a second call returns early.
            isTaskPicCancer = true
            imageCapture.takePicture(
                outputOptions,
                cameraExecutor,
                object : ImageCapture.OnImageSavedCallback {
                    override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                        //savedUri 不为空时通过 uri 获取路径
                        val path = if (output.savedUri !=null){
                            PathUtils.getPath(hostActivity,output.savedUri)
                        }else{
                            photoFile.absolutePath
                        }
                        // Posted to the main thread, where handleMessage clears the busy flag and
                        // passes the path on.
                        mHandler?.apply {
                            mHandler?.obtainMessage()?.apply {
                                this.what = TAKE_PICTURES_SUCESS
                                this.obj = path
                                mHandler?.sendMessage(this)
                            }
                        }

                    }

                    override fun onError(exc: ImageCaptureException) {
                        mHandler?.apply {
                            mHandler?.obtainMessage()?.apply {
                                this.what = TAKE_PICTURES_ERROR
                                // Only a fixed text is sent; the exception itself is not
                                // forwarded.
                                this.obj = "拍照异常"
                                mHandler?.sendMessage(this)
                            }
                        }

                    }

                }
            )
        }
    }

    /**
     * 每次缩放的步长
     */
    var zoomCoefficient = 0.1f

    /**
     * 对预览界面进行放大缩小
     * true = 放大
     * false = 缩小
     */
    fun zoomPhotoAre(out: Boolean): Float? {
        // Current, maximum and minimum ratios come from the camera's zoom state; any of them null
        // ends the call.
        val cameraControl = camera?.cameraControl
        val zoomState = camera?.cameraInfo?.zoomState
        val zoomRatio = zoomState?.value?.zoomRatio
        val maxZoomRatio = zoomState?.value?.maxZoomRatio
        val minZoomRatio = zoomState?.value?.minZoomRatio
        if (zoomRatio == null || maxZoomRatio == null || minZoomRatio == null) return zoomRatio
        // Zooms in only while below the maximum, e.g. 1.0 with a maximum of 8.0 requests 1.1;
        // zooming out works the same down to the minimum.
        if (out) {
            if (zoomRatio!! < maxZoomRatio!! && cameraControl != null) {
                cameraControl.setZoomRatio(zoomRatio + zoomCoefficient)
            }
        } else {
            if (zoomRatio!! > minZoomRatio!! && cameraControl != null) {
                cameraControl.setZoomRatio(zoomRatio - zoomCoefficient)
            }
        }
        // Read back right after the request, so it may still be the ratio from before the change.
        return zoomState?.value?.zoomRatio
    }

    /**
     * 拍摄回调
     */
    override fun handleMessage(msg: Message): Boolean {
        // Runs on the main thread; success and error clear the busy flag, while scan results leave
        // it unchanged.
        when (msg.what) {
            TAKE_PICTURES_SUCESS -> {
                isTaskPicCancer = false
                mOnTakePicturesLinsener?.onTakePicturesSucess(msg.obj.toString())
            }
            TAKE_PICTURES_ERROR -> {
                mOnTakePicturesLinsener?.onTakePicturesError(msg.obj.toString())
                isTaskPicCancer = false
            }
            TAKE_PICTURES_SCAN_THE_CODE -> {
                mOnTakePicturesLinsener?.onScanTheCodeCall(msg.obj.toString())
            }
        }
        // Returning true marks every message as handled.
        return true
    }

    fun getCloseEnableTorch(): Boolean {
        // Reports the locally tracked torch flag, not a state read from the camera.
        return isEnableTorch
    }


    /**
     * 设置自动聚焦区域
     */
    private fun bindCameraFocus() {
        //待完善
    }

    /**
     * 重置拍摄区域宽高
     */
    private fun initPhotoAreaWh() {
        // Whole display size in pixels, applied to the viewFinder by setPhotoArea.
        val displayMetrics = resources.displayMetrics
        mPhotoAreaWidth = displayMetrics.widthPixels
        mPhotoAreaHeight = displayMetrics.heightPixels
    }

    /**
     * Default lens, replaced in setUpCamera by the back camera or, failing that, the front one.
     */
    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK

}
