/*
 * Shows one shop on an AMap map. The "storeid" extra is passed to ShopViewModel.getShopInfo, and
 * each value the returned LiveData emits fills the info card, centres the camera on the shop with
 * a marker, and wires the navigation button to MapNavigator. mShopInfo is the state shared by the
 * binding step and setMapCencar, and setMapCencar does nothing while it is null. The MapView is
 * created in onCreate and then receives the activity's resume, pause, save-state and destroy
 * calls.
 */
package com.veldelor.goods.ui.activity

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.veldelor.goods.R
import com.veldelor.goods.base.bean.MapInfo
import com.veldelor.goods.base.viewbase.VbBaseActivity
import com.veldelor.goods.bean.ShopInfo
import com.veldelor.goods.mvvm.viewmodel.ShopViewModel
import com.veldelor.goods.util.DisplayUtil
import com.veldelor.goods.util.ImageLoader
import databinding.MapHomeBinding
import app.mapnav.MapNavigator

class MapHomeActivity : VbBaseActivity<ShopViewModel, MapHomeBinding>() {
    override fun isShowTitle(): Boolean {
        return false
    }

    override fun isLayoutImmersionStatusBar(): Boolean = true
    override fun getStatusBarColor(): Int = Color.TRANSPARENT

    private var mMapView: MapView? = null
    private var mAMap: AMap? = null

    override fun getVbBindingView(): ViewBinding {
        return MapHomeBinding.inflate(layoutInflater)
    }
    /**
     * Runs once for each LiveData emission; a null value still overwrites mShopInfo before
     * returning, which turns later setMapCencar calls into no-ops.
     */
    @SuppressLint("SetTextI18n")
    private fun bindViewDiaga(info: ShopInfo?) {
        mShopInfo=info
        if(info==null)return
        binding.shopInfoLayout.visibility = View.VISIBLE
        ImageLoader.loadRoundImage(binding.shopImage, info.mainImage, DisplayUtil.dp2px(this,6))
        binding.nameText.text = info.name
        binding.addressText.text =
            "${info.provinceName}${info.cityName}${info.districtName}${info.address}"
        // Called after mShopInfo is assigned, because setMapCencar reads the field and not the
        // argument.
        setMapCencar()

        // The listener captures this emission's info, so each new emission replaces it with one
        // for the newer shop.
        binding.navigationButton.setOnClickListener {
            MapInfo().apply {
                addressName = info.address
                latitude = info.lat.toString()
                longitude = info.long.toString()
            }.also { mapInfo ->
                MapNavigator(this).showMapPicker(mapInfo)
            }
        }
    }


    private var mShopInfo:ShopInfo?=null
    override fun initData() {
        intent?.let {
            // A missing extra returns from initData, so no request is sent and the card is never
            // filled.
            val shopId= it.getStringExtra("storeid")?:return
            mViewModel.getShopInfo(shopId).observe(this){ info ->
                bindViewDiaga(info)
            }
        }
    }

    override fun onReloadData() {
    }

    override fun initView() {

        binding.backButton.setOnClickListener {
            finish()
        }
    }

    override fun providerVMClass(): Class<ShopViewModel> {
        return ShopViewModel::class.java
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mMapView = binding.mapView
        // The map view gets the saved state before its map object is read on the next line.
        mMapView?.onCreate(savedInstanceState)
        mAMap = binding.mapView.map
        // Has an effect only if mShopInfo is already set; otherwise the map is centred later by
        // bindViewDiaga.
        setMapCencar()
    }

    override fun onDestroy() {
        super.onDestroy()
        mMapView?.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mMapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView?.onSaveInstanceState(outState)
    }

    /**
     * Moves the camera to the shop at zoom 18 and adds a marker there; each call adds one more
     * marker.
     */
    private fun setMapCencar(){
        if(null==mShopInfo)return

        val mCenterLatlon = LatLng(mShopInfo!!.lat,mShopInfo!!.long)

        mAMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(mCenterLatlon, 18f))

        //增加一个marker覆盖物
        val mMarkerOptions = MarkerOptions()
        mMarkerOptions.position(mCenterLatlon).title("地点:").snippet("11")
        // The marker icon is decoded from R.mipmap.home_location on every call.
        val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
            resources, R.mipmap.home_location
        ))
        mMarkerOptions.icon(bitmapDescriptor)
        mAMap?.addMarker(mMarkerOptions)

    }
    override fun getPagerDescribe(): String {
        return ""
    }
}
