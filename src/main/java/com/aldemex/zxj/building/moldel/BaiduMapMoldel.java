/*
 * Draws estate markers on a map and sends follow, search and tag requests to the estate server.
 * showMarker clears the map, renders one reused white badge view into each marker icon and titles
 * every marker with its list index, so points and baiduMapBeen must share indices. The click
 * listener turns the tapped marker red, turns the previously red one white again, and tracks the
 * red one in clickMarker. Each network method builds a BaseRequest, runs it, registers its
 * subscription with the base class and forwards the result to the BaiduMapListener.
 */
package com.aldemex.zxj.building.moldel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.aldemex.xsxt.zxj.zxjlibrary.http.ReCode;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.base.BasePresenterIml;
import com.aldemex.zxj.base.BaseRequest;
import com.aldemex.zxj.base.ResultCallback;
import com.aldemex.zxj.bean.build.BaiduMapBean;
import com.aldemex.zxj.bean.build.CityTagBean;
import com.aldemex.zxj.bean.build.SearchBean;
import com.aldemex.zxj.bean.myfrg.AttenBean;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * @des 百度地图界面相关
 */

public class BaiduMapMoldel extends BasePresenterIml implements IBaiduMapIml {
    /**
     * Badge views are inflated on the first showMarker and reused for every icon; initMarkText
     * rewrites their text before each bitmap is taken from them.
     */
    private View mInflateWhite, mInflateRed;
    private MyOnMarkClickListener onMarkClickListener;
    /**
     * The marker currently drawn with the red badge, or null when none is selected.
     */
    private Marker clickMarker;

    /**
     * 显示所有标记
     */
    @Override
    public void showMarker(Context context, List<LatLng> points, BaiduMap baiduMap, List<BaiduMapBean> baiduMapBeen, BaiduMapListener listener, boolean fromSearch) {
        // clear() also removes the red marker, so the selection is reset along with it.
        clickMarker = null;
        baiduMap.clear();
        if (mInflateRed == null) {
            mInflateWhite = LayoutInflater.from(context).inflate(R.layout.item_map_act_whitebg, null, false);
            mInflateWhite.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mInflateRed = LayoutInflater.from(context).inflate(R.layout.item_map_act_redbg, null, false);
            mInflateRed.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < points.size(); i++) {
            // A point with a zero coordinate gets no marker but keeps its index: for points A,
            // (0,0), C the markers are titled "0" and "2" and still match baiduMapBeen.
            if (points.get(i).longitude != 0 && points.get(i).latitude != 0) {
                MarkerOptions overlayOptions = new MarkerOptions();
                overlayOptions.position(points.get(i));
                //图标
                initMarkText(baiduMapBeen, mInflateWhite, i + "");
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(mInflateWhite);
                overlayOptions.icon(descriptor);
                Marker marker = (Marker) baiduMap.addOverlay(overlayOptions);
                marker.setTitle(i + "");
                builder.include(marker.getPosition());
            }
        }
        // Called on every showMarker, after all markers are added and before any zoom to the
        // search results.
        listener.movePoiToCenterPt();
        // Only calls coming from a search, with at least one point, fit the map to the bounds of
        // the drawn markers.
        if (fromSearch && points.size() > 0) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
        //标记点击事件
        if (onMarkClickListener == null) {
            onMarkClickListener = new MyOnMarkClickListener(listener, baiduMapBeen, baiduMap);
        }
        WeakReference<MyOnMarkClickListener> myOnMarkClickListenerWeakReference = new WeakReference<>(onMarkClickListener);
        if (myOnMarkClickListenerWeakReference.get() != null) {
            baiduMap.setOnMarkerClickListener(myOnMarkClickListenerWeakReference.get());
        }
    }

    @Override
    public void marKerClick(BaiduMapListener listener) {
    }

    /**
     * 显示详情
     */
    @Override
    public void showHouseDetail(BaiduMapListener listener) {


    }

    /**
     * 关注
     */
    @Override
    public void attentionBtnClick(String houseId, String attentionStatue, BaiduMapListener listener) {
        BaseRequest<AttenBean> requestAtten = new BaseRequest<>("https://www.homes.example/mobile/api/item/focus-estate", AttenBean.class, 1);
        WeakHashMap<String, String> attenMaps = new WeakHashMap<>();
        attenMaps.put("estateId", houseId);
        attenMaps.put("sendFlag", attentionStatue);
        requestAtten.execute(attenMaps);
        addSubscription(requestAtten.getSubscribe());
        requestAtten.setResultCallback(new ResultCallback<AttenBean>() {
            @Override
            public void onSuccess(AttenBean obj) {
                // The server answers "remove" when the follow was cancelled; any other result is
                // taken as followed.
                if ("remove".equals(obj.getResult())) {
                    listener.setIsAttention(false);
                    ToastUtils.showToast("取消成功", App.getInstance());
                } else {
                    listener.setIsAttention(true);
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                // Only network and JSON errors are shown to the user; other failure codes are
                // dropped without notice.
                if (code == ReCode.NET_ERROT_ERROR || code == ReCode.REQUEST_JSON_ERROR) {
                    ToastUtils.showToast(errMsg, App.getInstance());
                }
            }
        });
    }

    /**
     * 初始化标记内容
     */
    public void initMarkText(List<BaiduMapBean> baiduMapBeen, View mInflate, String id) {
        // id is a marker title, which is a decimal list index. A non-numeric id throws
        // NumberFormatException, and an index past the end of the list throws
        // IndexOutOfBoundsException.
        BaiduMapBean baiduMapBean = baiduMapBeen.get(Integer.valueOf(id));
        //设置价格
        if (!TextUtils.isEmpty(baiduMapBean.price)) {
            //价格已带“约”时不再添加
            if (baiduMapBean.price.contains("约")) {
                ((TextView) mInflate.findViewById(R.id.item_map_price)).setText(baiduMapBean.price);
            } else
                ((TextView) mInflate.findViewById(R.id.item_map_price)).setText("约" + baiduMapBean.price);
            // For example, a price "120" is shown as "约120", while "约120" is kept as it is; the
            // item_map view is visible only when a price exists.
            mInflate.findViewById(R.id.item_map).setVisibility(View.VISIBLE);
        } else {
            // Without a price, item_map is hidden and fixed placeholder text takes the price's
            // place.
            mInflate.findViewById(R.id.item_map).setVisibility(View.GONE);
            ((TextView) mInflate.findViewById(R.id.item_map_price)).setText("暂无报价");
        }
        ((TextView) mInflate.findViewById(R.id.item_map_title)).setText(baiduMapBean.name);
        ((TextView) mInflate.findViewById(R.id.item_map_place)).setText(baiduMapBean.place);
    }

    @Override
    public void requestBaiduSearch(WeakHashMap<String, String> map, BaiduMapListener listener) {
        BaseRequest<SearchBean> searchBeanBaseRequest = new BaseRequest<>("https://www.homes.example/mobile/api/item/search", SearchBean.class, 1);
        // A null map means a default query: the cached current city, the first page of 100 rows,
        // empty tag and vague, sorted by "_price".
        if (map != null) {
            searchBeanBaseRequest.execute(map);
            addSubscription(searchBeanBaseRequest.getSubscribe());
        } else {
            Map<String, String> searchMap = new WeakHashMap<>();
            searchMap.put("cityId", String.valueOf(SPUtils.getInstance("cache").getInt("currentCityId")));
            searchMap.put("pageNo", "1");
            searchMap.put("pageSize", "100");
            searchMap.put("tag", "");
            searchMap.put("sort", "_price");
            searchMap.put("vague", "");
            searchBeanBaseRequest.execute(searchMap);
            addSubscription(searchBeanBaseRequest.getSubscribe());
        }

        searchBeanBaseRequest.setResultCallback(new ResultCallback<SearchBean>() {
            @Override
            public void onSuccess(SearchBean obj) {
                // Only the rows are passed on, without any total count.
                listener.setSearchSuccess(obj.getResult().getRows());
            }

            @Override
            public void onFail(int code, String errMsg) {
                listener.requestError(code, errMsg);
            }
        });
    }


    @Override
    public void requestTags(BaiduMapListener listener) {
        BaseRequest<CityTagBean> request = new BaseRequest<>("https://www.homes.example/mobile/api/item/tags", CityTagBean.class, 0);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("cityId", String.valueOf(SPUtils.getInstance("cache").getInt("currentCityId")));
        request.execute(map);
        addSubscription(request.getSubscribe());
        request.setResultCallback(new ResultCallback<CityTagBean>() {
            @Override
            public void onSuccess(CityTagBean obj) {
                // A reply that parses but is not flagged successful with code 2000 reaches neither
                // callback.
                if (obj.isSuccess() && obj.getCode() == 2000) {
                    List<CityTagBean.ResultBean> result = obj.getResult();
                    listener.setCityTags(result);
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                listener.requestError(code, errMsg);
            }
        });
    }

    /**
     * Keeps the listener, beans and map given at construction; it reads and replaces the outer
     * clickMarker and draws with the outer badge views.
     */
    private class MyOnMarkClickListener implements BaiduMap.OnMarkerClickListener {
        BaiduMapListener listener;
        List<BaiduMapBean> baiduMapBean;
        BaiduMap baiduMap;

        public MyOnMarkClickListener(BaiduMapListener listener, List<BaiduMapBean> baiduMapBeen, BaiduMap baiduMap) {
            this.listener = listener;
            this.baiduMapBean = baiduMapBeen;
            this.baiduMap = baiduMap;
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            //显示
            if (marker.getTitle() != null) {
                // Runs only for titled markers: setVisbility comes first, then setMarkerPos with
                // the index title.
                listener.setVisbility();
                listener.setMarkerPos(marker.getTitle());
                // Any exception during the redraw is swallowed, leaving the markers in whatever
                // state they had reached.
                try {
                    //恢复初始标记背景
                    if (clickMarker != null) {
                        // Tapping the marker that is already red changes nothing.
                        if (marker == clickMarker) return true;
                        MarkerOptions overlayOptions = new MarkerOptions();
                        String title = clickMarker.getTitle();
                        overlayOptions.position(clickMarker.getPosition());
                        initMarkText(baiduMapBean, mInflateWhite, title);
                        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(mInflateWhite);
                        // An icon is swapped by removing the marker and adding a new one with the
                        // same position and title, so clickMarker must be reassigned to the new
                        // object.
                        clickMarker.remove();
                        overlayOptions.icon(descriptor);
                        clickMarker = (Marker) baiduMap.addOverlay(overlayOptions);
                        clickMarker.setTitle(title);
                    }
                    //点击的标记背景设置为红色
                    String title = marker.getTitle();
                    initMarkText(baiduMapBean, mInflateRed, title);
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(mInflateRed);
                    MarkerOptions options = new MarkerOptions();
                    options.position(marker.getPosition());
                    options.icon(descriptor);
                    // The tapped marker is replaced the same way, and its red copy becomes the new
                    // clickMarker.
                    marker.remove();
                    Marker redMarker = (Marker) baiduMap.addOverlay(options);
                    clickMarker = redMarker;
                    clickMarker.setTitle(title);
                    redMarker.setTitle(title);
                } catch (Exception e) {

                }
            }
            // Returning true consumes every tap, whether the marker is titled or not.
            return true;
        }

    }
}
