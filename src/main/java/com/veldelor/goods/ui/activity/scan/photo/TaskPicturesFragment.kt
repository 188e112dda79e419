/*
 * Runs a CameraX preview that both scans frames for codes and takes still photos, reporting
 * everything to an OnScanResultCall listener. When the view is created it checks the camera
 * permission. Once the permission is granted, initCamera creates a main-thread Handler and a
 * single-thread executor, then posts setUpCamera, which gets the ProcessCameraProvider, picks a
 * lens and binds preview, analysis and capture use cases to this fragment's lifecycle. Analyzer
 * results and capture outcomes are posted through the Handler to handleMessage, which calls the
 * listener on the main thread. Torch, zoom and resume-time zoom restore all do nothing until
 * isInitCamera is true.
 */
package com.veldelor.goods.ui.activity.scan.photo

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.DisplayOrientedMeteringPointFactory
import androidx.camera.core.ExposureState
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.FocusMeteringResult
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.MeteringPointFactory
import androidx.camera.core.Preview
import androidx.camera.core.ZoomState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.databinding.ScanPreviewBinding
import app.scan.OnScanResultCall
import app.scan.ScanController
import app.scan.ScanFrameAnalyzer
import app.scan.ScanResultCallback
import app.scan.UriPathResolver
import app.util.ScreenUtils
import app.util.ToastUtils
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.google.android.material.slider.Slider
import com.veldelor.goods.R
import com.veldelor.goods.base.bean.PermissionInfo
import com.veldelor.goods.bean.ScanCallData
import com.veldelor.goods.localfile.cache.CachePaths
import com.veldelor.goods.ui.activity.scan.widget.CameraGesturePreView
import math.MathUtil
import permission.PermissionCallback
import permission.PermissionRequester
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class TaskPicturesFragment : Fragment(), Handler.Callback, View.OnClickListener, ScanController {
    /**
     * Set in onCreateView. Many methods dereference it with !!, so they must only run after the
     * view exists.
     */
    var binding: ScanPreviewBinding? = null
    private lateinit var cameraExecutor: ExecutorService
    private var camera: Camera? = null
    /**
     * Recreated by each bindCameraUseCases call and null before the first one, so
     * setCurrentIdentifyQr has no effect until the camera is bound.
     */
    private var mHuaweiQRCodeAnalyzer: ScanFrameAnalyzer? = null

    /**
     * True while a capture is in flight. onStartPhoto returns early while it is set, so only one
     * takePicture runs at a time.
     */
    private var isTaskPicCancer = false
    /**
     * Becomes true once the camera permission is known to be granted. initCamera, the torch
     * methods, zoomPhotoAre and onResume all return early while it is false.
     */
    private var isInitCamera = false
    private var isEnableTorch = false
    /**
     * Holds the last zoom ratio requested by zoomPhotoAre, so onResume can reapply it. It stays
     * null until the first zoom gesture.
     */
    private var zoomSize: Float? = null
    /**
     * The step added or removed per zoom gesture. For example, a ratio of 1.0 becomes 1.1 when
     * zooming in.
     */
    private val zoomCoefficient = 0.1f
    /**
     * Filled with the screen size by initPhotoAreaWh and applied to viewFinder by setPhotoArea.
     */
    private var mPhotoAreaWidth = 0
    private var mPhotoAreaHeight = 0
    private var imageCapture: ImageCapture? = null

    companion object {
        private const val TAG = "CameraXEvSample"

        private const val TAKE_PICTURES_SUCESS = 1001
        private const val TAKE_PICTURES_ERROR = 1002

        /**
         * Kept distinct from the two capture codes so handleMessage can tell scan results from
         * capture outcomes.
         */
        private const val ScanTheQRCode = 1003

        /**
         * Reference ratios that aspectRatio compares against to pick the nearer CameraX constant.
         */
        private const val RATIO_4_3_VALUE = 4.0 / 3.0
        private const val RATIO_16_9_VALUE = 16.0 / 9.0

    }

    private var cameraProvider: ProcessCameraProvider? = null

    private var preview: Preview? = null


    private val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    /**
     * Created on the main looper in initCamera. Any result sent before that is dropped by the safe
     * call.
     */
    private var mHandler: Handler? = null
    private var mOnTakePicturesListening: OnScanResultCall? = null
    /**
     * Starts as the back lens and is overwritten in setUpCamera by whichever lens the provider
     * reports.
     */
    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK

    /**
     * Uses long side over short side, so orientation does not matter. For 1080x2340 the ratio is
     * 2.17, which is 0.83 from 4:3 and 0.39 from 16:9, giving 16:9. A 1080x1440 screen gives
     * exactly 4:3, and ties also resolve to 4:3.
     */
    private fun aspectRatio(width: Int, height: Int): Int {
        val previewRatio = Math.max(width, height).toDouble() / Math.min(width, height)
        return if (Math.abs(previewRatio - RATIO_4_3_VALUE) <= Math.abs(previewRatio - RATIO_16_9_VALUE)) {
            AspectRatio.RATIO_4_3
        } else {
            AspectRatio.RATIO_16_9
        }
    }

    /**
     * Routes pinch gestures from the gesture preview into zoomPhotoAre.
     */
    private fun bindCameraFocus() {
        binding?.gesturePreview?.setOnCameraPreViewListener(object :
            CameraGesturePreView.OnCameraPreViewListener {
            override fun onZoom(isOut: Boolean) {
                zoomPhotoAre(isOut)
            }

            override fun onFocus(x: Float, y: Float) {}
        })
    }

    private fun getPhotoPermissions() {
        showPhotoInstructionsConfirmed(requireActivity(), object : PermissionCallback {
            // The flag is set before initCamera because initCamera returns immediately while it is
            // false.
            override fun onGranted() {
                isInitCamera = true
                mOnTakePicturesListening?.onGetPermissionStatus(true)
                initCamera()
            }

            override fun onDenied() {
                isInitCamera = false
                mOnTakePicturesListening?.onGetPermissionStatus(false)
            }

        })
    }

    /**
     * Clears the stored torch state and tells the listener the flash is off. It runs from onPause,
     * so the next toggle after resuming starts from off.
     */
    private fun resetEnableTorch() {
        if (!isInitCamera) return
        isEnableTorch = false
        mOnTakePicturesListening?.onFlashStatusCall(false)
    }

    fun getCloseEnableTorch(): Boolean {
        return isEnableTorch
    }

    /**
     * Does nothing until a camera has been bound, because camera stays null until bindToLifecycle
     * succeeds.
     */
    private fun setEnableTorch(torch: Boolean) {
        if (!isInitCamera) return
        if (camera != null) {
            val cameraControl: CameraControl = camera!!.cameraControl
            cameraControl.enableTorch(torch)
        }
    }

    private fun hasPermission(): Boolean {
        return PermissionsUtil.hasPermission(requireContext(), Manifest.permission.CAMERA)
    }

    @Throws(CameraInfoUnavailableException::class)
    private fun hasBackCamera(cameraProvider: ProcessCameraProvider?): Boolean {
        // A null provider counts as having no back camera.
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false
    }

    @Throws(CameraInfoUnavailableException::class)
    private fun hasFrontCamera(cameraProvider: ProcessCameraProvider?): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false
    }

    private fun setPhotoArea() {
        // Posted so the size is set once the view is attached, not during onCreateView.
        binding!!.viewFinder.post {
            binding!!.viewFinder.layoutParams.width = mPhotoAreaWidth
            binding!!.viewFinder.layoutParams.height = mPhotoAreaHeight
        }
    }

    private fun initPhotoAreaWh() {
        mPhotoAreaWidth = ScreenUtils.getScreenWidth()
        mPhotoAreaHeight = ScreenUtils.getScreenHeight()
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun bindCameraUseCases() {
        // These real display metrics are only logged. The chosen ratio is taken from ScreenUtils
        // instead.
        val metrics = DisplayMetrics().also { binding!!.viewFinder.display.getRealMetrics(it) }
        Log.d(TAG, "Screen metrics: ${metrics.widthPixels} x ${metrics.heightPixels}")
        val previewRatio =
            aspectRatio(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())

        Log.d(TAG, "Preview aspect ratio: $previewRatio")

        // setUpCamera assigns the provider before calling here, so this throw only happens if the
        // method is reached some other way.
        val cameraProvider =
            cameraProvider
                ?: throw IllegalStateException("Camera initialization failed.")

        val cameraSelector = CameraSelector.Builder().requireLensFacing(this.lensFacing).build()

        preview = Preview.Builder()
            .setTargetAspectRatio(previewRatio)
            .build()

        // The same target ratio as the preview keeps captured photos framed like what the user
        // sees.
        val mImageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetAspectRatio(previewRatio)
            .build()

        imageCapture = mImageCapture

        // Clears earlier bindings so a repeated call rebinds fresh use cases instead of adding
        // more to the lifecycle.
        cameraProvider.unbindAll()

        try {
            mHuaweiQRCodeAnalyzer = ScanFrameAnalyzer(activity, object : ScanResultCallback {
                // Null results are dropped. Non-null ones go through mHandler so the listener is
                // called on the main thread.
                override fun onScanResult(result: ScanCallData?) {
                    result?.let {
                        val message = Message()
                        message.obj = it
                        message.what = ScanTheQRCode
                        mHandler?.sendMessage(message)
                    }
                }
            })


            // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is still busy, instead
            // of queuing them.
            val imageAnalysis: ImageAnalysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
            // The analyzer runs on cameraExecutor, which initCamera must have created before this
            // method runs.
            imageAnalysis.setAnalyzer(cameraExecutor, mHuaweiQRCodeAnalyzer!!)

            // Binding to the fragment's lifecycle lets CameraX open and close the camera as the
            // fragment starts and stops.
            camera = cameraProvider.bindToLifecycle(
                this,
                cameraSelector,
                preview,
                imageAnalysis,
                mImageCapture
            )
            preview?.setSurfaceProvider(binding!!.viewFinder.surfaceProvider)
        } catch (exc: Exception) {
            Log.e(TAG, "Use case binding failed", exc)
        }
    }

    private fun setUpCamera() {
        // Skips setup if the fragment was detached before the posted call ran.
        if (isAdded && activity != null) {
            val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
            cameraProviderFuture.addListener(
                {
                    cameraProvider = cameraProviderFuture.get()
                    // Prefers the back lens, falls back to the front lens, and throws if neither
                    // exists.
                    lensFacing = when {
                        hasBackCamera(cameraProvider) -> CameraSelector.LENS_FACING_BACK
                        hasFrontCamera(cameraProvider) -> CameraSelector.LENS_FACING_FRONT
                        else -> throw IllegalStateException("Back and front camera are unavailable")
                    }
                    bindCameraUseCases()
                },
                ContextCompat.getMainExecutor(requireContext())
            )
        }
    }

    private fun setupPermissions() {
        start()
    }

    private fun isPermissionMissing(): Boolean {
        // Returns true as soon as any permission in REQUIRED_PERMISSIONS is not granted.
        for (permission in REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return true
            }
        }
        return false
    }

    @SuppressLint("RestrictedApi")
    fun focus(x: Float, y: Float, isCustom: Boolean) {
        val cameraControl: CameraControl? = camera?.cameraControl
        // Cancels any running metering so the new action replaces it.
        cameraControl?.cancelFocusAndMetering()
        val builder: FocusMeteringAction.Builder
        // With isCustom, the point is mapped from the view's size and display orientation.
        // Otherwise the view's own metering factory is used. In both cases x and y are view
        // coordinates.
        if (isCustom) {
            builder = FocusMeteringAction.Builder(
                DisplayOrientedMeteringPointFactory(
                    binding!!.viewFinder.display!!,
                    camera!!.cameraInfo,
                    binding!!.viewFinder.width.toFloat(),
                    binding!!.viewFinder.height.toFloat()
                ).createPoint(x, y),
                FocusMeteringAction.FLAG_AF
            )
        } else {
            val factory: MeteringPointFactory = binding!!.viewFinder.meteringPointFactory
            builder = FocusMeteringAction.Builder(
                factory.createPoint(x, y),
                FocusMeteringAction.FLAG_AF
            )
        }

        // Autofocus only, and the point is released after 3 seconds.
        val action = builder.setAutoCancelDuration(
            3,
            TimeUnit.SECONDS
        ).build()
        val future = cameraControl?.startFocusAndMetering(action)
        // The listener runs on the main executor. It only logs whether focus succeeded.
        future?.addListener({
            try {
                val result: FocusMeteringResult? = future.get()
                if (result!!.isFocusSuccessful) {
                    Log.e(TAG, "聚焦成功")
                } else {
                    Log.e(TAG, "聚焦失败")
                }
            } catch (e: Exception) {
                Log.e(TAG, "异常" + e.message)
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = ScanPreviewBinding.inflate(layoutInflater)
        return binding!!.root
    }

    /**
     * The Handler and the executor are created before setupPermissions, because use-case binding
     * and later captures rely on both.
     */
    fun initCamera() {
        if (!isInitCamera) return
        mHandler = Handler(Looper.getMainLooper(), this)
        setPhotoArea()
        bindCameraFocus()
        cameraExecutor = Executors.newSingleThreadExecutor()
        setupPermissions()
    }

    private fun start() {
        // Posted to viewFinder so the view has a display before bindCameraUseCases reads its
        // metrics.
        binding?.viewFinder?.post { setUpCamera() }
    }

    fun initView() {
        // onClick only reacts to a view whose id is R.id.iv_touch.
        binding?.frameOverlay?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.iv_touch) {
            // With the permission it captures at once. Without it, the permission is requested,
            // and a grant only starts the camera without taking a photo.
            if (hasPermission()) {
                onStartPhoto()
            } else {
                getPhotoPermissions()
            }
        }
    }

    /**
     * Only one capture at a time. The flag is cleared in handleMessage, on a success or error
     * message, or when the output file cannot be created.
     */
    private fun onStartPhoto() {
        if (isTaskPicCancer) return
        if (imageCapture == null) return
        isTaskPicCancer = true

        imageCapture?.let { imageCapture ->

            // 创建输出文件以保存图片
            val context = requireContext()
            // The image directory is created if it is missing, before the temp file is made in it.
            val imageFileDir = CachePaths.getImageDir(context)
            val fileDir = File(imageFileDir)
            if (!fileDir.exists()) {
                fileDir.mkdirs()
            }
            // createTempFile adds its own unique suffix to the timestamp prefix, so two captures
            // in the same millisecond still get different files.
            val photoFile = try {
                File.createTempFile(
                    System.currentTimeMillis().toString(), ".jpg", fileDir
                )
            } catch (e: IOException) {
                isTaskPicCancer = false
                return@let
            }
            // 创建包含图片文件的输出选项对象
            val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()
            // Captured here on the main thread for use inside the save callback, which runs on
            // cameraExecutor.
            val hostActivity = requireActivity()

            // Both callbacks run on cameraExecutor, so they only post messages, and the listener
            // is reached via handleMessage.
            imageCapture.takePicture(
                outputOptions,
                cameraExecutor,
                object : ImageCapture.OnImageSavedCallback {

                    override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                        val uri = output.savedUri
                        // Uses the resolver when CameraX reports a Uri and the file's own path
                        // otherwise.
                        val imagePath = if (uri != null) {
                            UriPathResolver.getPath(hostActivity, uri)
                        } else {
                            photoFile.absolutePath
                        }

                        mHandler?.let {
                            val msg = it.obtainMessage()
                            msg.what = TAKE_PICTURES_SUCESS
                            msg.obj = imagePath
                            it.sendMessage(msg)

                        }

                    }

                    override fun onError(exc: ImageCaptureException) {
                        mHandler?.let {
                            val msg = it.obtainMessage()
                            msg.what = TAKE_PICTURES_ERROR
                            // The listener gets this fixed text, not the exception.
                            msg.obj = "拍照异常"
                            it.sendMessage(msg)
                        }
                    }
                })
        }
    }

    /**
     * Runs on the main looper and always reports the message as handled.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            TAKE_PICTURES_SUCESS -> {
                // The flag is cleared before notifying the listener on success, but after
                // notifying it on error.
                isTaskPicCancer = false
                mOnTakePicturesListening?.onTakePicturesSuccess(msg.obj.toString())
            }
            TAKE_PICTURES_ERROR -> {
                mOnTakePicturesListening?.onTakePicturesError(msg.obj.toString())
                isTaskPicCancer = false
            }
            ScanTheQRCode -> {
                // Only a ScanCallData payload is forwarded, with its list and bitmap and false as
                // the third argument.
                if (msg.obj is ScanCallData) {
                    mOnTakePicturesListening?.onScanSelectCall(
                        (msg.obj as ScanCallData).scanList,
                        (msg.obj as ScanCallData).bitmap, false
                    )
                }
            }

        }
        return true
    }

    override fun onResume() {
        super.onResume()
        if (!isInitCamera) return
        // Reapplies the last requested zoom, since a camera resumed through the lifecycle does not
        // keep it here.
        if (zoomSize != null && camera != null) {
            val cameraControl: CameraControl? = camera?.cameraControl
            cameraControl?.setZoomRatio(zoomSize!!)
        }
    }

    override fun onPause() {
        super.onPause()
        resetEnableTorch()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The lateinit executor only exists if initCamera ran, which requires the permission.
        if (::cameraExecutor.isInitialized) cameraExecutor.shutdown()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The photo area size must be set before initCamera, which applies it through
        // setPhotoArea.
        initPhotoAreaWh()
        initView()
        // If the permission is not granted, only the status is reported. The camera starts later
        // through onClick and getPhotoPermissions.
        if (hasPermission()) {
            isInitCamera = true
            mOnTakePicturesListening?.onGetPermissionStatus(true)
            initCamera()
        } else
            mOnTakePicturesListening?.onGetPermissionStatus(false)
    }

    override fun openCloseEnableTorch() {
        if (!isInitCamera) return
        // Flips the stored state, applies it to the bound camera if there is one, and reports the
        // new value.
        isEnableTorch = !isEnableTorch
        setEnableTorch(isEnableTorch)
        mOnTakePicturesListening?.onFlashStatusCall(isEnableTorch)
    }

    override fun setCurrentIdentifyQr(curIdentifyEnabled: Boolean) {
        // Forwards to the current analyzer, and does nothing if none has been bound yet.
        mHuaweiQRCodeAnalyzer?.setIdentifyEnabled(curIdentifyEnabled)
    }

    override fun setOnTakePicturesListening(listening: OnScanResultCall?) {
        this.mOnTakePicturesListening = listening
    }

    /**
     * An out value of true zooms in and false zooms out. It returns the ratio just requested, or
     * 0f when the camera is not initialized or bound. For example, at a current ratio of 1.0 with
     * a maximum of 8.0, zooming in requests and returns 1.1. At the limit nothing is sent and the
     * current ratio is returned.
     */
    fun zoomPhotoAre(out: Boolean): Float? {
        if (!isInitCamera) return 0f
        camera?.let {
            var isZoomIn = false
            val cameraControl: CameraControl = it.cameraControl
            val zoomState: LiveData<ZoomState> = it.cameraInfo.zoomState
            val curScale: Float? = zoomState.value?.zoomRatio
            val maxScale: Float? = zoomState.value?.maxZoomRatio
            val minScale: Float? = zoomState.value?.minZoomRatio

            if (out) {
                isZoomIn = curScale!! < maxScale!!
                if (isZoomIn) {
                    cameraControl.setZoomRatio(curScale + zoomCoefficient)
                }
            } else {
                isZoomIn = curScale!! > minScale!!
                if (isZoomIn) {
                    cameraControl.setZoomRatio(curScale - zoomCoefficient)
                }
            }
            // Stores the ratio just requested, since setZoomRatio completes
            // asynchronously.
            zoomSize = when {
                !isZoomIn -> curScale
                out -> curScale + zoomCoefficient
                else -> curScale - zoomCoefficient
            }
            return zoomSize
        }

        return 0f

    }

    /**
     * Adapts the grantor listener to PermissionCallback. The permission arrays are ignored, and a
     * null callback makes both results no-ops.
     */
    private class PermissionResultCallback(private val callback: PermissionCallback?) :
        PermissionListener {

        override fun permissionDenied(permission: Array<String>) {
            callback?.onDenied()
        }

        override fun permissionGranted(permission: Array<String>) {
            callback?.onGranted()
        }
    }

    private fun showPhotoInstructionsConfirmed(
        activity: Activity,
        callback: PermissionCallback
    ) {
        // PermissionRequester needs an AppCompatActivity. For other activities a toast is shown
        // and neither callback runs.
        if (activity !is AppCompatActivity) {
            ToastUtils.showCenterToastText("activity类型错误")
            return
        }
        val permissionRequester = PermissionRequester(activity)
        val list = ArrayList<PermissionInfo>()
        // The title comes from a resource id given as a literal number. The message comes from
        // scan_permissions_msg.
        val photoName: String = resources.getString(2131952101)
        val photoTips: String = resources.getString(R.string.scan_permissions_msg)
        list.add(PermissionInfo(photoName, photoTips, Manifest.permission.CAMERA))
        permissionRequester.request(
            list,
            PermissionResultCallback(callback)

        )
    }

    /**
     * Ties a slider to exposure compensation. The slider's range is the camera's index range, and
     * its label shows the index times the step size.
     */
    @SuppressLint("UnsafeOptInUsageError")
    private fun setup(slider: Slider, camera: Camera) {
        val exposureState: ExposureState = camera.cameraInfo.exposureState
        slider.value = exposureState.exposureCompensationIndex.toFloat() // currentValue
        slider.valueFrom = exposureState.exposureCompensationRange.lower.toFloat() // minValue
        slider.valueTo = exposureState.exposureCompensationRange.upper.toFloat() // maxValue
        slider.addOnChangeListener { _, fraction, _ ->
            camera.cameraControl.setExposureCompensationIndex(MathUtil.fraction(fraction) * 2)
        }
        slider.setLabelFormatter { value: Float ->
            String.format(
                "%.2f",
                value * exposureState.exposureCompensationStep.toFloat()
            )
        }
    }
}
