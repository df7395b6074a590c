/*
 * Runs one location lookup through the Baidu location SDK and passes the result to whichever
 * callbacks are set. initLocation builds a LocationClient, registers the inner listener, applies
 * the options and starts the client. On the first result the listener stores the city and reports
 * success or failure to each set callback, judged only by whether a city came back, then stops the
 * client. Callbacks are read when the result is delivered, so setting them just after initLocation
 * still works if the result has not yet arrived.
 */
package com.aldemex.zxj.home.model;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.aldemex.zxj.base.App;

public class BaiduLocation {
    private LocationClient mLocationClient;
    private OnGetLocationCity mOnGetLocationCity;
    private OnGetLocation mOnGetLocation;
    /**
     * Null until a result arrives, and null again if the SDK returns no city.
     */
    public String mLocationCity;

    public BaiduLocation() {

    }
    public void initLocation() {
        mLocationClient = new LocationClient(App.getInstance());
        MyLocationListener myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);

        final LocationClientOption option = new LocationClientOption();

        //设置定位模式：低功耗
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);

        //设置定位结果的坐标系类型
        option.setCoorType("bd09ll");

        //设置发起定位请求的间隔，单位ms
        option.setScanSpan(1000);

        //需要地址信息
        option.setIsNeedAddress(true);

        //使用gps
        option.setOpenGps(true);
        option.setLocationNotify(true);
        //定位SDK内部是一个service，并放到了独立进程。
        //设置在stop的时候不杀死这个进程
        option.setIgnoreKillProcess(true);

        option.SetIgnoreCacheException(false);

        option.setEnableSimulateGps(false);

        //需要位置描述信息
        option.setIsNeedLocationDescribe(true);

        //需要周边POI列表
        option.setIsNeedLocationPoiList(true);

        // Options are set before start() so the first request already uses them.
        mLocationClient.setLocOption(option);
        mLocationClient.start();

    }

    public void setOnGetLocationCity(OnGetLocationCity onGetLocationCity) {
        mOnGetLocationCity = onGetLocationCity;
    }

    public void setOnGetLocation(OnGetLocation onGetLocation) {
        mOnGetLocation = onGetLocation;
    }

    //百度定位结果监听
    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //收到一次定位结果后通知回调并停止定位
            mLocationCity = bdLocation.getCity();
            if (mOnGetLocationCity != null) {
                if (mLocationCity != null) {
                    mOnGetLocationCity.getLocationCity(mLocationCity);
                    // Coordinates reach App only in this branch, so they are saved only when an
                    // OnGetLocationCity callback is set and a city was found.
                    App.getInstance().latitude = bdLocation.getLatitude();
                    App.getInstance().longitude = bdLocation.getLongitude();
                } else {
                    mOnGetLocationCity.onFail();
                }
            }
            if (mOnGetLocation != null) {
                if (mLocationCity != null) {
                    mOnGetLocation.getLocationCity(bdLocation);
                } else {
                    mOnGetLocation.onFail();
                }

            }
            // Stopping here turns the 1000 ms periodic request into a single lookup per
            // initLocation call.
            mLocationClient.stop();
        }
    }

    public interface OnGetLocationCity {
        void getLocationCity(String city);

        void onFail();
    }

    public interface OnGetLocation {
        void getLocationCity(BDLocation bdLocation);

        void onFail();
    }
}
