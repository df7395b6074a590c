/*
 * Shows a bottom dialog listing installed map apps and sends a transit route between two points to
 * the one tapped. The constructor checks three package names and fills mDatas. setLatLang must
 * supply the points and names before any tap, and starts Baidu web navigation instead when no app
 * was found. Each launch changes the Baidu SDK's global coordinate type, and dismiss puts back the
 * type saved at construction.
 */
package com.aldemex.zxj.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ScreenUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.adapter.CommonAdapter;
import com.aldemex.zxj.adapter.ViewHolder;
import com.aldemex.zxj.base.App;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class MapDialog {

    private Dialog mDialog;
    private RecyclerView mRecycleView;
    private List<String> mDatas = new ArrayList<>();
    TextView mTv;
    private TextView mMapDialogCancle;
    private CoordType mCoordType;

    public MapDialog(Context ctx) {
        mDialog = new Dialog(ctx);
        // mCtx must be set before initView, because the install checks use its package manager.
        mCtx = ctx;
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.map_dialog);
        initView(ctx);
    }

    /**
     * 初始化控件
     */
    private void initView(Context ctx) {
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.white);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Full screen width plus bottom gravity makes the dialog sit as a sheet along the bottom
        // edge.
        lp.width = ScreenUtils.getScreenWidth();
        dialogWindow.setAttributes(lp);

        // Saved so dismiss can undo the coordinate type set by the open methods.
        mCoordType = SDKInitializer.getCoordType();
        //@1 软件中是否安装了第三方地图
        boolean autonaviMap = isInstallByread("com.autonavi.minimap");
        boolean baiduMap = isInstallByread("com.baidu.BaiduMap");
        boolean qqMap = isInstallByread("com.tencent.map");
        //@2 注册
        if (baiduMap) {
            mDatas.add("百度地图");
        }
        if (autonaviMap) {
            mDatas.add("高德地图");
        }
        if (qqMap) {
            mDatas.add("腾讯地图");
        }
        //@3 没有安装任何地图时不初始化列表
        if (mDatas.size() == 0) {
            // With no app installed, the list, the cancel button and the adapter stay unset, and
            // show never opens the dialog.
            return;
        } else {
            mRecycleView = (RecyclerView) mDialog.findViewById(R.id.map_dialog_recycle);
            mMapDialogCancle = (TextView) mDialog.findViewById(R.id.map_dialog_cancle);
            //@4 取消按钮
            mMapDialogCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            //@5 设置Adapter
            mRecycleView.setAdapter(new CommonAdapter<String>(ctx, R.layout.item_autonav_map, mDatas) {
                @Override
                public void convert(ViewHolder holder, final String mapName) {
                    holder.setText(R.id.item_auto_map_tv, mapName);
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The tapped label selects the app, so these strings must match
                                // those added to mDatas.
                                if ("百度地图".equals(mapName)) {
                                    openBaiduMap();
                                } else if ("高德地图".equals(mapName)) {
                                    opneAutoNavMap();
                                } else if ("腾讯地图".equals(mapName)) {
                                    openQQMap();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast("地图版本太旧，请下载最新地图..", App.getInstance());
                            } finally {
                                dismiss();
                            }
                        }
                    });
                }
            });
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ctx, DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(ctx.getResources().getDrawable(R.drawable.list_divider));
            mRecycleView.addItemDecoration(dividerItemDecoration);
            //@6 设置LayoutManager
            mRecycleView.setLayoutManager(new LinearLayoutManager(ctx));
        }
    }

    /**
     * 打开腾讯地图
     */
    private void openQQMap() {
        // Switches the SDK's global type to GCJ02 before launching; mStart and mEnd go into the
        // URI unchanged, with names concatenated as given.
        SDKInitializer.setCoordType(CoordType.GCJ02);
        String qq = "qqmap://map/";
        String route = "routeplan?type=bus&from=" + mStartName + "&fromcoord=" + mStart.latitude + "," + mStart.longitude +
                "&to=" + mEndName + "&tocoord=" + mEnd.latitude + "," + mEnd.longitude + "&policy=2";
        String uri = qq + route + "&referer=com.aldemex.xsxt.zxj.debug";
        Intent intent = null;
        try {
            intent = Intent.parseUri(uri, 0);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        intent.resolveActivity(mCtx.getPackageManager());
        // Exceptions thrown here reach the click handler, which shows the old-version toast.
        mCtx.startActivity(intent);
    }

    /**
     * 打开高德地图
     */
    private void opneAutoNavMap() {
        SDKInitializer.setCoordType(CoordType.GCJ02);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?" +
                "sid=BGVIS1&slat=" + mStart.latitude + "&slon=" + mStart.longitude + "&sname=" + mStartName +
                "&did=BGVIS2&dlat=" + mEnd.latitude + "&dlon=" + mEnd.longitude + "&dname=" + mEndName +
                "&dev=0&t=0"));
        // Limiting the intent to this package stops any other app that handles amapuri from taking
        // the route.
        intent.setPackage("com.autonavi.minimap");
        mCtx.startActivity(intent);
    }

    /**
     * 打开百度地图
     */
    private void openBaiduMap() {
        // Uses BD09LL, unlike the GCJ02 set before the other two apps.
        SDKInitializer.setCoordType(CoordType.BD09LL);
        RouteParaOption para = new RouteParaOption()
                .startPoint(mStart)
                .startName(mStartName)
                .endPoint(mEnd)
                .endName(mEndName)
                .busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);
        // Failures are caught here, so a Baidu launch error never reaches the click handler's
        // toast, though the dialog is still dismissed.
        try {
            BaiduMapRoutePlan.openBaiduMapTransitRoute(para, mCtx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示Dialog
     */
    public void show() {
        // A second call while showing does nothing. An empty list keeps the dialog hidden, since
        // setLatLang has already started web navigation in that case.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        if (mDatas.size() == 0) {
            return;
        }
        mDialog.show();

    }

    /**
     * 消失dialog
     */
    public void dismiss() {
        // The coordinate type is restored even if the dialog was never shown.
        SDKInitializer.setCoordType(mCoordType);
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private boolean isInstallByread(String packageName) {
        try {
            // getPackageInfo throws for an absent package, so the catch is what yields false.
            return mCtx.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void startWebNavi() {
        NaviParaOption para = new NaviParaOption()
                .startPoint(mStart).endPoint(mEnd);
        BaiduMapNavigation.openWebBaiduMapNavi(para, mCtx);
    }

    /**
     * 获取DialogDatas
     */
    public List<String> getDatas() {
        // Returns the field itself, so changes by a caller alter what show checks and what the
        // adapter displays.
        return mDatas;
    }

    /**
     * 设置起终点，没有安装地图时直接启动web导航
     *
     * @param start 起点坐标
     * @param end   终点坐标
     */
    public void setLatLang(LatLng start, LatLng end, String startName, String endName) {
        this.mStart = start;
        this.mEnd = end;
        this.mStartName = startName;
        this.mEndName = endName;
        // The install checks have already run in the constructor, so callers can call setLatLang
        // and then show without checking for installed apps themselves.
        if (mDatas.size() == 0) {
            startWebNavi();
        }
    }

    LatLng mStart;
    LatLng mEnd;
    String mStartName;
    String mEndName;
    Context mCtx;
}
