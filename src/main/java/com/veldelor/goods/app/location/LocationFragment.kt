/*
 * Obtains the device position once the fragment's view exists and publishes every outcome on the
 * "call_localation" EventBus2 channel. onViewCreated turns away old SDK levels and browse mode,
 * then either asks for fine location (through PermissionRequester on supported channels, otherwise
 * the Activity Result launcher) or, after an earlier recorded denial, only checks existing grants.
 * startLocal registers one LocationListener on the network provider, falling back to GPS, and
 * converts fixes from WGS-84 to GCJ-02. Fixes and error texts reach the bus through mHandler on
 * the main looper as message codes 1001 and 1002, and onDestroy clears the handler and unregisters
 * the listener.
 */
package com.veldelor.goods.app.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import eventbus.EventBus2
import com.github.dfqin.grantor.PermissionListener
import com.huawei.hms.framework.common.ContextCompat
import com.veldelor.goods.R
import com.veldelor.goods.app.AppEnv
import com.veldelor.goods.app.ChannelChecker
import com.veldelor.goods.app.PrivacyConfirmManager
import com.veldelor.goods.app.UserPrefs
import com.veldelor.goods.base.bean.PermissionInfo
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.base.viewbase.VbBaseFragment
import com.veldelor.goods.bean.MyLocalation
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import crash.ExceptionCollectHelper
import app.databinding.ConstraintBinding
import permission.PermissionRequester

/**
 * Implements Handler.Callback so that this fragment itself handles the messages posted to
 * mHandler.
 */
class LocationFragment: VbBaseFragment<BaseViewModel, ConstraintBinding>() ,
    Handler.Callback{


    /**
     * Created on the main looper in onViewCreated; null before that and after onDestroy, and while
     * null localError and onLocationChanged drop their message.
     */
    private var mHandler: Handler? = null

    // 记录定位服务LocationManager,此处设置为全局变量，便于在其他函数中调用停止定位方法
    private var mLocationManager: LocationManager? = null
    /**
     * The listener currently registered with mLocationManager; removeLocation unregisters it and
     * resets it to null so that a new registration never stacks on an old one.
     */
    private var mLocationListener: LocationListener?= null

    override fun getVbBindingView(): ViewBinding {
        return ConstraintBinding.inflate(layoutInflater)
    }

    override fun getPagerDescribe():String{
        return "定位"
    }

    override fun initView(){

    }

    override fun onReloadData() {

    }







    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The null check keeps the existing handler when the view is recreated without the
        // fragment being destroyed.
        if (mHandler == null){
            mHandler = Handler(Looper.getMainLooper(),this)
        }
        // SDK_INT <= O means API 26 and below are refused, so Android 8.0 itself is turned away
        // too.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            localError("系统版本过低，不能使用定位")
            return
        }
        if (PrivacyConfirmManager.isBrowseMode()){
            localError("浏览模式下不获取定位")
            return
        }
        // The stored string is set to "true" only after a denial; while it is empty the user may
        // still be prompted, otherwise no prompt appears again and only an existing fine or coarse
        // grant lets location start.
        val localAuthority = UserPrefs.getCommonString("lOCAL_authority")
        if (TextUtils.isEmpty(localAuthority)){
            checkPermission()
        }else{
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                startLocal()
            }else{
                localError("定位被拒绝，不在获取定位")
            }
        }
    }


    override fun initData() {

    }

    override fun isShowTitle(): Boolean {
        return false
    }

    /**
     * Launcher for the system permission dialog, registered inside checkPermission and used only
     * by startRequestPermissions.
     */
    private var mActivityResultLauncher: ActivityResultLauncher<Array<String>>? = null


    /**
     * Only fine location is checked here, so a coarse-only grant still leads to a permission
     * request.
     */
    private fun checkPermission(){
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            startLocal()
        }else{
            // The result map is ignored; the callback rechecks the fine-location grant directly
            // and, on refusal, stores the denial flag so later visits skip the prompt.
            mActivityResultLauncher = registerForActivityResult(RequestMultiplePermissions()
            ) { result:Map<String,Boolean> ->
                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    startLocal()
                } else {
                    UserPrefs.putCommonString("lOCAL_authority","true")
                    localError("定位被拒绝")
                }
            }
            // On supported channels the request goes through PermissionRequester with a titled
            // explanation, and the launcher registered above is left unused.
            if (ChannelChecker.isSupported()){
                val activity = requireActivity()
                // PermissionRequester needs an AppCompatActivity, so any other host, or a
                // finishing activity, is reported as an error instead.
                if (activity.isFinishing || activity !is AppCompatActivity){
                    localError("activity异常")
                    return
                }
                val requester = PermissionRequester(activity)
                val permissionInfos: ArrayList<PermissionInfo> = java.util.ArrayList()
                val title = resources.getString(R.string.get_location_title)
                val decs = resources.getString(R.string.location_alter_msg)
                permissionInfos.add(PermissionInfo(title, decs, Manifest.permission.ACCESS_FINE_LOCATION))
                requester.request(permissionInfos, object : PermissionListener {
                    override fun permissionGranted(permission: Array<String>) {
                        startLocal()
                    }

                    override fun permissionDenied(permission: Array<String>) {
                        UserPrefs.putCommonString("lOCAL_authority","true")
                        localError("用户拒绝授予定位权限")
                    }
                })
            }else{
                startRequestPermissions()
            }

        }
    }

    private fun startRequestPermissions() {
        // A null launcher means none was registered, and the request is skipped without any error
        // report.
        if (mActivityResultLauncher!=null){
            mActivityResultLauncher!!.launch(arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION
            ))

        }
    }


    private fun deactivate() {
    }

    /**
     * Every failure path converges here: the text is queued to the bus as message 1002 while the
     * handler still exists, and is recorded through ExceptionCollectHelper whether or not it does.
     */
    private fun localError(msg: String){
        val handler = mHandler
        if (handler != null){
            val msgObj = handler.obtainMessage()
            msgObj.what = 1002
            msgObj.obj = msg
            handler.sendMessage(msgObj)
        }
        try {
            ExceptionCollectHelper.recordCustomException(msg,"",null)
            if (AppEnv.isDebug()){
                Log.i("LocationLog",msg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /**
     * 清除定位
     */
    private fun removeLocation() {
        try {
            // Without both a manager and a listener nothing is registered, so repeated calls
            // return early.
            if (mLocationManager == null || mLocationListener == null) {
                return
            }
            mLocationManager?.removeUpdates(mLocationListener!!)
            mLocationListener = null
            if (AppEnv.isDebug()){
                Log.i("LocationLog","取消定位注册")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unregisters any previous listener first, so repeated calls leave at most one registration;
     * unlike checkPermission, either a fine or a coarse grant is accepted here.
     */
    @SuppressLint("ServiceCast")
    private fun startLocal(){
        val activity = activity
        // The activity supplies the system service and the permission checks, so a detached or
        // finishing fragment stops here.
        if (activity == null || activity.isFinishing) {
            localError("activity为空")
            return
        }
        removeLocation()
        if (mLocationManager == null) {
            mLocationManager =
                activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        }
        // 检查权限
        if (androidx.core.content.ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            localError("权限被拦截")
            return
        }
        try {
            mLocationListener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    // Each fix is converted from WGS-84 to GCJ-02 before publishing, so
                    // subscribers never receive the raw provider coordinates.
                    val latLng = CoordinateConverter.wgs84ToGcj02(location.latitude,location.longitude)
                    val myLocalation = MyLocalation(latLng[1], latLng[0], "")
                    val handler = mHandler
                    if (handler != null){
                        val msgObj = handler.obtainMessage()
                        // Message 1001 carries the MyLocalation object, which handleMessage casts
                        // back before posting.
                        msgObj.what = 1001
                        msgObj.obj = myLocalation
                        handler.sendMessage(msgObj)
                    }
                }

                override fun onProviderDisabled(provider: String) {
                    super.onProviderDisabled(provider)
                    // Provider changes go through localError as well, so even enabling a provider
                    // reaches subscribers as a text message with code 1002.
                    localError("定位被禁止")
                }

                override fun onProviderEnabled(provider: String) {
                    super.onProviderEnabled(provider)
                    localError("定位打开")
                }

                override fun onStatusChanged(
                    provider: String?,
                    status: Int,
                    extras: Bundle?
                ) {
                    super.onStatusChanged(provider, status, extras)
                }
            }
            // 优先使用网络定位，其次GPS
            val currentLocationProvider = if (mLocationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
                LocationManager.NETWORK_PROVIDER
            }else if (mLocationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)){
               LocationManager.GPS_PROVIDER
            }else{
                null
            }

            // With both providers disabled no updates are requested, though mLocationListener
            // stays assigned until removeLocation clears it.
            if (currentLocationProvider == null) {
                localError("不能获取定位信息")
            }else{
                if (mLocationManager != null){
                    // A 1000 ms interval with a 0 m minimum distance lets the listener fire about
                    // once per second even when the device is stationary.
                    mLocationManager!!.requestLocationUpdates(
                        currentLocationProvider,
                        1000,
                        0f,
                        mLocationListener!!
                    )
                }
            }

        } catch (e: Exception) {
            // A SecurityException from requestLocationUpdates or any other failure while
            // registering is reported as this generic error.
            localError("定位异常")
        }
    }

    /**
     * Runs on the main looper; 1001 posts the location object and 1002 posts the text on the same
     * channel, so subscribers tell them apart by payload type. Returning false lets the Handler's
     * own handleMessage run as well, which does nothing by default.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1001 -> {
                EventBus2.get("call_localation").post( msg.obj as MyLocalation)
            }
            1002 -> {
                EventBus2.get("call_localation").post(msg.obj.toString())
            }
        }
        return false
    }




    fun closeDialog() {

    }

    /**
     * Removing pending messages before nulling mHandler keeps queued 1001 and 1002 messages from
     * posting after destruction; removeLocation then stops the provider callbacks.
     */
    override fun onDestroy() {
        super.onDestroy()
        deactivate()
        mActivityResultLauncher = null
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
        removeLocation()
    }


    companion object {
        fun create(): LocationFragment {
            return LocationFragment()
        }
    }
}
