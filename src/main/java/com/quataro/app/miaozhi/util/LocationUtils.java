/*
 * Requests the device position from the Baidu location SDK and hands results to a caller-supplied
 * callback. A single LocationClient, created lazily on the first getLocations call, is configured
 * for high-accuracy continuous locating with address, description and POI data, and is shared by
 * later calls. Each request installs a one-shot listener that forwards a result and then stops the
 * client.
 */
package com.quataro.app.miaozhi.util;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quataro.app.miaozhi.app.MyApp;

/**
 * <pre>
 *      desc   : 百度定位帮助类
 * </pre>
 */
public class LocationUtils {
    private LocationClient mLocationClient = null;
    /**
     * Holds only the most recent listener; earlier ones that have not fired yet stay registered
     * with the client.
     */
    private BDAbstractLocationListener myLocationListener = null;

    public interface OnLocationLisenter {
        void onLocation(BDLocation location);
    }

    /**
     * The client is built once and reused. Each call registers a new listener and starts the
     * client; any listener that receives a location stops the client and unregisters itself.
     */
    public void getLocations(OnLocationLisenter locationListener) {

        // initLocation already starts the client, so on the first call start runs twice, once
        // there and once below.
        if (mLocationClient == null) {
            initLocation();
        }

        {
                    /*
                      百度定位监听实现
                     */
            myLocationListener = new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {

                    /**
                     * 自定义外部接口实现
                     */
                    locationListener.onLocation(bdLocation);

                    /*定位成功停止定位*/
                    mLocationClient.stop();
                    // Unregistering inside the callback keeps a later getLocations call from also
                    // notifying this caller.
                    mLocationClient.unRegisterLocationListener(this);
                }
            };
                /*
                   注册监听
                 */
            mLocationClient.registerLocationListener(myLocationListener);

            mLocationClient.start();
        }
    }

    /**
     * <pre>
     *      desc   : 百度定位
     * </pre>
     */
    private void initLocation() {

        try {
            /**
             * 这个方法必须在构造LocationClient之前调用
             * 参数代表是否同意隐私，true表示已同意，false表示未同意
             * */
            LocationClient.setAgreePrivacy(true);

            mLocationClient = new LocationClient(MyApp.mContext);

        } catch (Exception e) {
            e.printStackTrace();
        }


        LocationClientOption option = new LocationClientOption();
            /*
              设置定位参数
             */
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A 5000 ms span makes the SDK locate repeatedly; each listener from getLocations still
        // stops the client after its first result.
        option.setScanSpan(5000); //设置发起定位请求的间隔时间，连续定位则必须设置此间隔
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        // Options are applied here and again at the end once the rest are set; only the second
        // setLocOption carries the full configuration.
        mLocationClient.setLocOption(option); //重新设置定位参数到mLocClient

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式：这种定位模式下，会同时使用网络定位和GPS定位，优先返回最高精度的定位结果；
        option.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
        option.setNeedDeviceDirect(false);//可选，设置是否需要设备方向结果
        option.setLocationNotify(true);//可选,设置是否当GPS有效时按照1s/1次频率输出GPS结果,默认false
        option.setIgnoreKillProcess(true);// 可选，定位SDK内部是一个SERVICE，并放到前独立进程，设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIsNeedLocationDescribe(true);//可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，设置是否需要POI结果，可以在BDLocation.getPoi里得到
        option.setOpenGps(true);
        option.setOpenAutoNotifyMode();//可选，设置自动回调频率与可信度
/**        以下为设置自动回调频率与可信度的参数说明：
 *        minTimeInterval—当设置该值大于1000时，设置自动回调的最小间隔时间，单位为ms
 * 		minDistance—当设置该值大于0时，设置自动回调的最小距离间隔，单位为m
 * 		minAccuracy—当设置该值大于0时，设置自动回调最低可信度，取值范围为1-5
 * 		注： 只有大于以上参考值，触发自动回调时才会将结果回调到onReceiveLocation()接口
 */
        option.setOpenAutoNotifyMode(5000, 1, 1);
        mLocationClient.setLocOption(option);//重新设置定位参数到mLocClient
        mLocationClient.start();//启动定位服务
    }
}
