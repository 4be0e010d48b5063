/*
 * Lets the user pick an address on a Baidu map and hands it back to the caller as a LocationBean.
 * Once location permission is granted, initLocation wires up a GeoCoder, the device location fix,
 * the map drag listener and the search box. Pressing search geocodes the typed text within the
 * current city, and dragging the map reverse-geocodes the new center. Both paths update the
 * address label and locationBean. The shared isGeoCode flag makes the map listener skip the single
 * camera move that a search or the first fix causes, and the confirm button returns locationBean
 * as the activity result.
 */
package com.quataro.app.miaozhi.view.publish

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeOption
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.entity.LocationBean
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.KeyboardUtil
import com.quataro.app.miaozhi.util.LocationUtils
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.widget.SearchEditText
import java.io.Serializable
import pub.devrel.easypermissions.EasyPermissions

@RequiresPresenter(SelectAddressPresenter::class)
class SelectAddressAct : RxBaseActivity<SelectAddressPresenter>() , EasyPermissions.PermissionCallbacks{

    companion object {
        /**
         * Builds the launch intent with a screen title in the "title" extra, which initViews shows
         * in the bar; the caller must start it for a result to receive the chosen location.
         */
        fun newIntent(context: Context, title: String): Intent {
            return Intent(context, SelectAddressAct::class.java).apply {
                putExtra("title", title)
            }
        }
        /**
         * Without the extra, initViews falls back to the title "地址".
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, SelectAddressAct::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_select_address
    }

    private lateinit var mBaiduMap: BaiduMap
    /**
     * Last chosen address, with latitude and longitude kept as strings; it stays null until the
     * first fix or lookup finishes, and the confirm button returns it as it is.
     */
    private var locationBean: LocationBean? = null
    /**
     * Created in initLocation, so it stays null until permission is granted; the search and drag
     * handlers dereference it with !!.
     */
    private var mCoder: GeoCoder? = null
    /**
     * Kept so the geocode result handling can detach and reattach this same listener around its
     * camera move.
     */
    private lateinit var  onMapStatusChangeListener: BaiduMap.OnMapStatusChangeListener
    /**
     * Shared by the search, geocode and map listeners: true means the next finished map move was
     * started by code and must not be reverse-geocoded, and it tells onGetGeoCodeResult to take
     * the label from the search box.
     */
    private var isGeoCode = true
    /**
     * City of the latest location fix, used to scope address searches; it is empty until the first
     * fix arrives.
     */
    private var city = ""
    /**
     * Cleared after the first fix, so later fixes neither move the map nor overwrite the user's
     * choice.
     */
    private var isFirstLocation = true
    var list : ArrayList<LocationBean> = arrayListOf()

    /**
     * Sets up geocoding, the map, the location callback and the search box; the permission
     * callbacks call it once access is granted.
     */
    private fun initLocation() {
        mCoder = GeoCoder.newInstance()
        mCoder?.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
            override fun onGetGeoCodeResult(result: GeoCodeResult?) {
                // The map does not move without a result, so the search's isGeoCode is cleared here
                // and the next drag is looked up.
                if (result?.location == null) {
                    isGeoCode = false
                    return
                }
                if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                    isGeoCode = false
                    showToast("没有检索到结果")
                    return
                }
                LogUtil.e("tag------1111----${result.address}======${result.location.latitude}=====${result.location.longitude}")
                //获取经纬度
                val latitude = result.location.latitude
                val longitude = result.location.longitude
                // After a search the label shows the text the user typed rather than the
                // geocoder's address, and the box is emptied; isGeoCode stays true so the map move
                // below is skipped by the map listener.
                if(isGeoCode){
                    findViewById<TextView>(R.id.tv_choose_address).setText(
                        findViewById<SearchEditText>(R.id.et_content).text.toString())
                    findViewById<SearchEditText>(R.id.et_content).setText("")
                }else{
                    findViewById<TextView>(R.id.tv_choose_address).setText(result.address)
                }
                // Coordinates are stored with Double.toString, so 39.915 becomes "39.915".
                locationBean = LocationBean(findViewById<TextView>(R.id.tv_choose_address).text.toString(),latitude.toString(),longitude.toString() )
                val locData = MyLocationData.Builder()
                    .latitude(result.location.latitude)
                    .longitude(result.location.longitude).build()
                mBaiduMap.setMyLocationData(locData)

                // The listener is removed while the camera move starts and is put back right
                // after. Because isGeoCode is still true after a search, the map listener skips
                // that move's finish and resets the flag.
                mBaiduMap.setOnMapStatusChangeListener(null)
                val ll = LatLng(result.location.latitude, result.location.longitude)
                var builder :MapStatus.Builder =  MapStatus.Builder()
                builder.target(ll).zoom(17.0f)
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
                mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener)
            }
            // Runs after a map drag, and the label and locationBean take the address found at the
            // new center.
            override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
                LogUtil.e("tag------onGetReverseGeoCodeResult----${result?.address}======${result?.location?.latitude}=====${result?.location?.longitude}")
                // Without a location nothing is updated, and the previous choice stays.
                if (result?.location == null) {
                    return
                }
                val locData = MyLocationData.Builder()
                    .latitude(result.location!!.latitude)
                    .longitude(result.location!!.longitude).build()
                mBaiduMap.setMyLocationData(locData)
                //获取经纬度
                val latitude = result.location!!.latitude
                val longitude = result.location!!.longitude
                findViewById<TextView>(R.id.tv_choose_address).setText(result.address)
                locationBean = LocationBean(findViewById<TextView>(R.id.tv_choose_address).text.toString(),latitude.toString(),longitude.toString() )
                mBaiduMap.setOnMapStatusChangeListener(null)
                val ll = LatLng(result.location!!.latitude, result.location!!.longitude)
                var builder :MapStatus.Builder =  MapStatus.Builder()
                builder.target(ll).zoom(17.0f)

                mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener)
            }
        })

        // Must be assigned before initMapChangeLisenter below, which registers on this lateinit
        // field.
        mBaiduMap = findViewById<MapView>(R.id.mapview).map
        mBaiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL // 普通地图
        // 开启定位图层
        mBaiduMap.isMyLocationEnabled = true
        LocationUtils().getLocations { location ->
            city = location.city
            // Joins province, city, district and street with no separator, so "A省", "B市", "C区" and
            // "D路" give "A省B市C区D路".
            val address = location.address.province+location.address.city+location.address.district+location.address.street
            // Every fix updates city. Only the first one sets the label, centers the map, sets
            // locationBean and raises isGeoCode.
            if(isFirstLocation){
                findViewById<TextView>(R.id.tv_choose_address).setText(address)
                // Raised before centering so the map move that follows is skipped rather than
                // reverse-geocoded over this address.
                isGeoCode = true
                setPosition2Center(mBaiduMap, location, true)
                locationBean = LocationBean(address,location.latitude.toString(),location.longitude.toString() )
                isFirstLocation = false
            }
        }
        initMapChangeLisenter()
        findViewById<SearchEditText>(R.id.et_content).setOnEditorActionListener { view, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    // Set before the request so that both the geocode result and the map move it
                    // triggers treat this as a search.
                    isGeoCode = true
                    // Searches the typed text within the city from the last fix; before any fix
                    // arrives, city is empty.
                    mCoder!!.geocode( GeoCodeOption().city(city)
                        .address(findViewById<SearchEditText>(R.id.et_content).text.toString()))
                    KeyboardUtil.hideSoftKeyboard(this,findViewById<SearchEditText>(R.id.et_content))
                    // Returning true consumes the search action, and other actions fall through to
                    // the default handling.
                    true
                }
                else -> false
            }
        }
    }
    override fun initViews(savedInstanceState: Bundle?) {
        // Map and location setup waits for the permission result, which either calls initLocation
        // or closes the screen.
        EasyPermissions.requestPermissions(this, "需要定位权限", 100,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION)


        findViewById<TextView>(R.id.nv_right_view).visibility = View.VISIBLE
        findViewById<TextView>(R.id.nv_right_view).setText("确定")
        // Uses the "title" extra from newIntent, or "地址" when it is absent.
        nvSetBarTitle(intent.getStringExtra("title") ?: "地址")
        LogUtil.d("tttt====title====${intent.getStringExtra("title")}")
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        // Returns locationBean under "location" with result code 202 and closes the screen; the
        // value is null if no fix or lookup has finished yet.
        findViewById<TextView>(R.id.nv_right_view).setOnClickListener {
            var intent = Intent()
            intent.putExtra("location", locationBean as Serializable?)
            setResult(202, intent);
            finish()
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        LogUtil.d("tttt====onRequestPermissionsResult====${requestCode}")
        // Fine or coarse location is enough; an empty result (the request was cancelled) closes
        // the screen.
        if (grantResults.contains(PackageManager.PERMISSION_GRANTED)) {
            initLocation()
        } else {
            denyPermission()
        }
    }

    //系统权限提示
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Like onRequestPermissionsResult, this callback starts the location setup.
        LogUtil.e("--------onPermissionsGranted-------requestCode-----${requestCode}")

        initLocation()
    }

    //系统权限提示
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        LogUtil.e("--------onPermissionsDenied------------")
        denyPermission()
    }
    /**
     * Shows a toast and closes the screen without setting a result.
     */
    private fun denyPermission() {
        showToast("您拒绝了定位权限")
        finish()
    }

    /**
     * Places the location dot at the fix and, when isShowLoc is true, animates the camera there at
     * zoom 17.
     */
    fun setPosition2Center(map: BaiduMap, bdLocation: BDLocation, isShowLoc: Boolean) {
        val builder1 = MyLocationData.Builder()
        builder1.accuracy(bdLocation.radius)
        builder1.direction(bdLocation.radius)
        builder1.latitude(bdLocation.latitude)
        builder1.longitude(bdLocation.longitude)
        val data = builder1.build()
        //设置定位数据
        map.setMyLocationData(data)
        //是否显示在地图中心
        if (isShowLoc) {
            val point = LatLng(bdLocation.latitude, bdLocation.longitude)

            var builder :MapStatus.Builder =  MapStatus.Builder()
            builder.target(point).zoom(17.0f)
            map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
        }
    }

    /**
     * Builds the map status listener and registers it; the same object is kept in
     * onMapStatusChangeListener so the geocode handlers can register it again.
     */
    fun initMapChangeLisenter() {
        onMapStatusChangeListener = object : BaiduMap.OnMapStatusChangeListener {

            override fun onMapStatusChangeStart(mapStatus: MapStatus?) {
                LogUtil.e("---onMapStatusChangeStart---${mapStatus}")
            }

            override fun onMapStatusChangeStart(mapStatus: MapStatus?, reason: Int) {
                LogUtil.e("---onMapStatusChangeStart---${mapStatus}")
            }

            override fun onMapStatusChange(mapStatus: MapStatus?) {
                LogUtil.e("---onMapStatusChange---${mapStatus}")
            }
            override fun onMapStatusChangeFinish(mapStatus: MapStatus?) {
                LogUtil.e("---onMapStatusChangeFinish---${mapStatus}======isGeoCode======${isGeoCode}")
                //isGeoCode为true时跳过本次反地理编码并复位标志
                if(isGeoCode){
                    isGeoCode = !isGeoCode
                    return
                }
                // Looks up the address at the center the user left the map on, with radius 500;
                // the answer arrives in onGetReverseGeoCodeResult.
                mCoder!!.reverseGeoCode(
                    ReverseGeoCodeOption()
                        .location(mapStatus?.target)
                        .newVersion(1)
                        .radius(500)
                )
            }
        }
        mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener)
    }


    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }
    override fun onResume() {
        super.onResume()
        // The MapView gets onResume, onPause and onDestroy forwarded from this activity's
        // lifecycle.
        findViewById<MapView>(R.id.mapview).onResume()
        // In the foreground the window resizes for the keyboard, while initViews only hid the
        // keyboard at start.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapview).onPause()

    }


    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.mapview).onDestroy()

        // mCoder is null if permission was never granted, hence the safe call.
        mCoder?.destroy()
    }


}
