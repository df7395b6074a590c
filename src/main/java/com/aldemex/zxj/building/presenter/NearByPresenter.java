/*
 * Draws nearby points of interest on the map owned by an INearByView, one category at a time. Each
 * category method clears the map and calls marks. marks adds an estate marker, rendered from a
 * layout, at NearMsgActivity.mLatLng and animates the camera there. It then adds one icon marker
 * per POI, with the name and address packed into the marker title. Tapping a marker splits that
 * title back apart and shows it in a shared info window. The static mLatLng and estateName fields
 * of NearMsgActivity must be set before any category is drawn.
 */
package com.aldemex.zxj.building.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.aldemex.zxj.R;
import com.aldemex.zxj.building.iview.INearByView;
import com.aldemex.zxj.building.view.NearMsgActivity;

import java.util.List;

public class NearByPresenter implements BaiduMap.OnMarkerClickListener {
    private final MapView mapView;
    private final BaiduMap mBaiduMap;
    private Context mContext;
    /**
     * One info-window view, inflated once and reused for every marker tap; only its two TextViews
     * change.
     */
    private View markerView;
    INearByView mNearByView;
    private TextView mTitle;
    private TextView mContent;

    public NearByPresenter(INearByView nearByView, Context mContext) {
        this.mContext = mContext;
        this.mNearByView = nearByView;
        this.mapView = nearByView.getMapView();
        this.mBaiduMap = mapView.getMap();
        markerView = LayoutInflater.from(mContext).inflate(R.layout.near_by_mark, null, false);
        mTitle = ((TextView) markerView.findViewById(R.id.near_by_title));
        mContent = ((TextView) markerView.findViewById(R.id.near_by_content));
    }

    /**
     * Clearing first means only one category is on the map at a time; marks then re-adds the
     * estate marker.
     */
    public void trafficMark() {
        mBaiduMap.clear();
        marks(mNearByView.getMarksTraffic(), R.mipmap.nearby_traffc);

    }

    public void hospitalMark() {
        mBaiduMap.clear();
        marks(mNearByView.getMarksHospital(), R.mipmap.nearby_hospital);
    }

    public void educationMark() {
        mBaiduMap.clear();
        marks(mNearByView.getMarksEducation(), R.mipmap.nearby_education);
    }

    public void commerceMark() {
        mBaiduMap.clear();
        marks(mNearByView.getMarksCommerce(), R.mipmap.nearby_commerce);
    }

    /**
     * Jumps without animation to latLng at zoom 16, the same zoom marks later animates to.
     */
    public void centerMark(LatLng latLng) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng);
        builder.zoom(16.0f);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * The estate marker is a fresh layout turned into a bitmap and labelled with the static
     * NearMsgActivity.estateName.
     */
    private void marks(List<PoiInfo> pois, int resourse) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.nearbt_marker_view, null, false);
        TextView estateName = (TextView) view.findViewById(R.id.estateName);
        estateName.setText(NearMsgActivity.estateName);
        // Wrap-content params give the view a size to measure before fromView turns it into a
        // bitmap.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)); // 测量的方式
        MarkerOptions options = new MarkerOptions();
        options.position(NearMsgActivity.mLatLng);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
        options.icon(bitmapDescriptor);
        mBaiduMap.addOverlay(options);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(NearMsgActivity.mLatLng);
        builder.zoom(16.0f);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
        mBaiduMap.animateMapStatus(mapStatusUpdate);
        // With a null or empty list only the estate marker is drawn and no click listener is set
        // here.
        if (pois != null && pois.size() > 0) {
            // One icon descriptor is shared by every marker of the category.
            BitmapDescriptor mIcon = BitmapDescriptorFactory.fromResource(resourse);
            for (int i = 0; i < pois.size(); i++) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(pois.get(i).location);
                markerOptions.icon(mIcon);
                String allAddress = pois.get(i).address;
                // For example, name "Station A" and address "1 Main Rd, Unit 2" give the title
                // "Station A,1 Main Rd, Unit 2".
                markerOptions.title(pois.get(i).name + "," + allAddress);   //   key---  name + "," +address   value-----location
                mBaiduMap.addOverlay(markerOptions);
            }
            mBaiduMap.setOnMarkerClickListener(this);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A title that is null or has no comma fails here or at split[1]; the exception is caught
        // and printed, and no info window opens.
        try {
            String title = marker.getTitle();
            // Split at the first comma only, so an address with commas is shown whole.
            String[] split = title.split(",", 2);
            mTitle.setText(split[0]);
            mContent.setText(split[1]);
            // The shared view is shown at the tapped marker's position with a y offset of -20.
            InfoWindow infoWindow = new InfoWindow(markerView, marker.getPosition(), -20);
            mBaiduMap.showInfoWindow(infoWindow);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning true reports the tap as handled, even when showing the window failed.
        return true;
    }
}
