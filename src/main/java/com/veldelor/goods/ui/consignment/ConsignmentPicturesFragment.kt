package com.veldelor.goods.ui.consignment

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ExposureState
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.google.android.material.slider.Slider
import com.veldelor.goods.R
import com.veldelor.goods.localfile.cache.CachePaths
import math.MathUtil
import java.io.File

/**
 * The camera of the sell photo screen: a back-camera preview with an exposure slider. The
 * activity starts a capture and toggles the torch through CameraControl; results go to the
 * TakePhotoCallback.
 */
class ConsignmentPicturesFragment : Fragment(), CameraControl {

    private var mTakePhotoCallback: TakePhotoCallback? = null
    private var camera: Camera? = null
    private var imageCapture: ImageCapture? = null
    private var previewView: PreviewView? = null
    private var exposureSlider: Slider? = null
    private var isEnableTorch = false

    /** True while a capture runs; further taps are dropped until it ends. */
    private var isTaking = false

    fun setOnTakePicturesListening(callback: TakePhotoCallback?) {
        mTakePhotoCallback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_consignment_pictures, container, false)
        previewView = view.findViewById(R.id.view_finder)
        exposureSlider = view.findViewById(R.id.exposure_slider)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (PermissionsUtil.hasPermission(requireContext(), Manifest.permission.CAMERA)) {
            mTakePhotoCallback?.onGetPermissionStatus(true)
            setUpCamera()
        } else {
            PermissionsUtil.requestPermission(requireActivity(), object : PermissionListener {
                override fun permissionGranted(permission: Array<String>) {
                    mTakePhotoCallback?.onGetPermissionStatus(true)
                    setUpCamera()
                }

                override fun permissionDenied(permission: Array<String>) {
                    mTakePhotoCallback?.onGetPermissionStatus(false)
                }
            }, Manifest.permission.CAMERA)
        }
    }

    private fun setUpCamera() {
        if (!isAdded) return
        val providerFuture = ProcessCameraProvider.getInstance(requireContext())
        providerFuture.addListener({
            if (!isAdded || view == null) return@addListener
            val provider = providerFuture.get()
            val preview = Preview.Builder().build()
            val capture = ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .build()
            provider.unbindAll()
            try {
                val boundCamera = provider.bindToLifecycle(viewLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, capture)
                preview.setSurfaceProvider(previewView!!.surfaceProvider)
                camera = boundCamera
                imageCapture = capture
                exposureSlider?.let { setUpExposure(it, boundCamera) }
            } catch (e: Exception) {
                mTakePhotoCallback?.onTakePicturesError("相机不可用")
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /** The slider works in exposure compensation indexes of the camera. */
    private fun setUpExposure(slider: Slider, camera: Camera) {
        val exposureState: ExposureState = camera.cameraInfo.exposureState
        if (!exposureState.isExposureCompensationSupported) {
            slider.visibility = View.GONE
            return
        }
        slider.valueFrom = exposureState.exposureCompensationRange.lower.toFloat()
        slider.valueTo = exposureState.exposureCompensationRange.upper.toFloat()
        slider.value = exposureState.exposureCompensationIndex.toFloat()
        slider.addOnChangeListener(SliderChangeListener(camera))
    }

    override fun onStartPhotograph() {
        val capture = imageCapture ?: return
        if (isTaking) return
        isTaking = true
        val dir = File(CachePaths.getImageDir(requireContext()))
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val photoFile = File.createTempFile(System.currentTimeMillis().toString(), ".jpg", dir)
        val options = ImageCapture.OutputFileOptions.Builder(photoFile).build()
        capture.takePicture(options, ContextCompat.getMainExecutor(requireContext()),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    isTaking = false
                    mTakePhotoCallback?.onTakePicturesSuccess(photoFile.absolutePath)
                }

                override fun onError(exception: ImageCaptureException) {
                    isTaking = false
                    mTakePhotoCallback?.onTakePicturesError("拍照异常")
                }
            })
    }

    /** Switches the torch over and returns whether it is now on. */
    override fun openCloseEnableTorch(): Boolean {
        val current = camera ?: return false
        isEnableTorch = !isEnableTorch
        current.cameraControl.enableTorch(isEnableTorch)
        mTakePhotoCallback?.onFlashStatusCall(isEnableTorch)
        return isEnableTorch
    }

    companion object {
        /** Sets the exposure compensation index the slider points at. */
        @JvmStatic
        fun onSliderChange(camera: Camera, slider: Slider, value: Float, fromUser: Boolean) {
            camera.cameraControl.setExposureCompensationIndex(MathUtil.fraction(value))
        }
    }
}
