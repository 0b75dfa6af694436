/*
 * Wraps the AMap location SDK and two AMap web services, and answers through EventBus posts rather
 * than return values. getLocation posts a NowLocationBean or an ErrorMsgBean. searchLocation posts
 * a list of PoisBean or an ErrorMsgBean, and searchWeather posts a WeatherBean. Callers must
 * register EventBus subscribers for these types before calling. Only getDistance answers directly.
 */
package com.syvolin.locationlibrary;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * All state is static, so one client, option and listener are held for the whole process. Each
 * getLocation call destroys the previous client before it makes a new one.
 */
public class LocationUtil {
    private static final String TAG = "LocationUtil";
    /**
     * Shared by getLocation and Destroy, so Destroy can stop whichever client the last getLocation
     * call started.
     */
    private static AMapLocationClient mLocationClient;
    private static AMapLocationClientOption mLocationOption;
    private static AMapLocationListener mLocationListener;

    /**
     * Each call builds a new listener and a new client, so calling it again restarts location from
     * scratch rather than reusing the earlier request.
     */
    public static void getLocation(Context context) {
        //声明定位回调监听器
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // An error code of 0 marks success; any other code becomes a readable message
                // holding both the code and the SDK's error text.
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    NowLocationBean nowLocationBean = new NowLocationBean(
                            amapLocation.getLongitude(),
                            amapLocation.getLatitude(),
                            amapLocation.getAddress(),
                            amapLocation.getCountry(),
                            amapLocation.getProvider(),
                            amapLocation.getCity(),
                            amapLocation.getDistrict(),
                            amapLocation.getStreet(),
                            amapLocation.getStreetNum(),
                            amapLocation.getCityCode(),
                            amapLocation.getAdCode(),
                            amapLocation.getSpeed(),
                            amapLocation.getAltitude()
                    );
                    // Subscribers pick this up by its type, NowLocationBean, so the same bus
                    // carries success and failure as two different event types.
                    EventBus.getDefault().post(nowLocationBean);
                } else {
                    String errText = "定位失败, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo();
                    EventBus.getDefault().post(new ErrorMsgBean(errText));
                }
            }
        };

        //初始化定位
        Destroy();
        // Destroy runs first so a client from an earlier call stops before the field is
        // overwritten; without it, that client would be lost but could still report.
        mLocationClient = new AMapLocationClient(context);
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);

        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果
        mLocationOption.setOnceLocation(true);
        //获取最近精度最高的一次定位结果
        mLocationOption.setOnceLocationLatest(true);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(1000);
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        /**
         * 设置不强制刷新WIFI。
         */
        mLocationOption.setWifiActiveScan(false);
        /**
         * 设置不允许模拟位置。
         */
        mLocationOption.setMockEnable(false);
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 获取搜索位置和关联位置的周边站点
     *
     * @param keywords 位置关键词
     * @param lat      经度
     * @param lng      纬度
     */
    public static void searchLocation(String keywords, String lat, String lng) {
        // Only the keywords are URL-encoded; the two coordinates go in as given, joined by a
        // comma, so they must already be plain numbers.
        String url = "http://restapi.amap.com/v3/place/text?key=YOUR_AMAP_PLACE_KEY&location=" + lat + "," + lng + "&keywords=" + Uri.encode(keywords);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed request is posted as an ErrorMsgBean, as a failed location is.
                e.printStackTrace();
                EventBus.getDefault().post(new ErrorMsgBean("搜索失败：" + e.getMessage()));
            }

            @Override
            public void onResponse(String response) {
                // Parsing and posting happen in locationData, which can also be called directly
                // with a stored response.
                locationData(response);
            }
        });
    }

    /**
     * 解析是周边站点数据
     */
    public static void locationData(String data) {
        //空数组替换为空字符串后再解析json数据
        data = data.replace(":[]",":''").replace("\"pois\":''", "\"pois\":[]");
        // The swap above turns an empty array into a string, e.g. "address":[] becomes
        // "address":'', which Gson's lenient reading parses as a string. The list field "pois" is
        // put back, so no results are posted as an empty list.
        try {
            // Any parse error is caught below and only printed, so a bad response posts nothing.
            // This includes a null result from empty input, which then fails at getPois.
            LocationBean locationBean = new Gson().fromJson(data, LocationBean.class);
            List<LocationBean.PoisBean> pois = locationBean.getPois();
            Log.d(TAG, "locationData: "+new Gson().toJson(pois));
            //传递到对应的Activity和Fragment中截取使用
            EventBus.getDefault().post(pois);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike searchLocation, a network error here is only printed and nothing is posted, so
     * subscribers hear nothing on failure.
     */
    public static void searchWeather(String city) {
        String url = "http://restapi.amap.com/v3/weather/weatherInfo?city=" + Uri.encode(city) + "&key=YOUR_AMAP_WEATHER_KEY";
        Log.d("MainActivity", url);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "天气情况：" + response);
                try {
                    WeatherBean weatherBean = new Gson().fromJson(response, WeatherBean.class);
                    // Only a status of "1" is posted; any other status is dropped silently, and a
                    // missing status throws and is caught below.
                    if (weatherBean.getStatus().equals("1")) {
                        EventBus.getDefault().post(weatherBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取两地之间的距离
     */
    public static int getDistance(double startLat, double startLng, double endLat, double endLng) {
        LatLng staLatLng = new LatLng(startLat, startLng);
        LatLng endLatLng = new LatLng(endLat, endLng);
        float distance = AMapUtils.calculateLineDistance(staLatLng, endLatLng);
        return (int) distance;
    }

    /**
     * 销毁定位，Fragment和Activity销毁的时候调用
     */
    public static void Destroy() {
        //销毁定位
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }
}
