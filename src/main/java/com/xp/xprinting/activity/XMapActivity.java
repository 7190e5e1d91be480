/*
 * Shows printers on a map and plans a walking route to whichever printer the user taps. onCreate
 * starts the map view and posts a token-bearing request for the printer list. Only a reply with
 * code 200 leads to itinmap, which binds the detail views, creates the route search and a
 * single-fix location client, and drops a marker for each printer that has a coordinate. The
 * location callback stores the user's fix, and a marker tap uses it as the route start.
 * onWalkRouteSearched then draws the first walking path and fills in the time and distance, while
 * the lifecycle overrides forward each stage to the MapView.
 */
package com.xp.xprinting.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MToast;
import com.xp.xprinting.R;
import com.xp.xprinting.bean.AllPrinter;
import com.xp.xprinting.utils.MnProgressHud;
import com.xp.xprinting.utils.WalkRouteOverlay;

import java.util.List;

public class XMapActivity extends XBaseActivity implements AMapLocationListener,
        AMap.OnMapClickListener, RouteSearch.OnRouteSearchListener {
    MapView mMapView = null;
    AMap aMap;
    //初始化定位
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Last successful fix from the location client. It stays null until one arrives, and until
     * then marker taps cannot start a route search.
     */
    private AMapLocation aMapLocation;
    private SharedPreferences pref;
    private Double wd;
    private Double jd;
    /**
     * Printer list from the last code-200 reply. itinmap reads it, so it must be set before that
     * call.
     */
    private List<AllPrinter.DataListBean> allprinter;
    private TextView amp_title;
    private TextView amp_content;
    private TextView amp_date;
    private TextView amp_distance;
    /**
     * Detail panel: a marker tap makes it visible and a map tap hides it.
     */
    private LinearLayout dyj_xq;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xmap_activity);
        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        pref = getSharedPreferences("xuser", Context.MODE_PRIVATE);
        //获取所有打印机
        getPrinterse("https://printer-service.example/api/Device/GetDevice");
    }

    /**
     * 请求打印机数据结果
     */
    private void getPrinterse(String sburl) {
        // The request runs asynchronously, so everything set up in itinmap (detail views, route
        // search, location client) exists only after a code-200 reply arrives.
        OkGo.<String>post(sburl)
                .headers("token", pref.getString("token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body(); //这个就是返回来的结果
                        // A null body is reported through the helper, and nothing is drawn.
                        if (body == null) {
                            MnProgressHud.returnNULL(XMapActivity.this);
                        } else {
                            Gson gson = new Gson();
                            AllPrinter allPrinters = gson.fromJson(body, AllPrinter.class);
                            // Code 200 is the only branch that draws markers and starts location and
                            // route search. Every other result only shows a message.
                            if (allPrinters.getCode() == 200) {
                                allprinter = allPrinters.getDataList();
                                itinmap();
                            } else if (allPrinters.getCode() == -1) {
                                MnProgressHud.offLine(XMapActivity.this);
                            } else if (allPrinters.getMessage() == null) {
                                MToast.makeTextShort(XMapActivity.this, "服务器不知道该说什么").show();
                            } else {
                                MToast.makeTextShort(XMapActivity.this, allPrinters.getMessage()).show();
                            }
                        }
                    }

                });
    }

    /*添加打印机到地图*/
    private void itinmap() {
        // Views are looked up here rather than in onCreate. The marker and map click handlers that
        // use them are registered later in this method, so those handlers never run before these
        // fields are set.
        amp_title = (TextView) findViewById(R.id.xmap_marker_title);
        dyj_xq = (LinearLayout) findViewById(R.id.dyj_xq);
        amp_distance = (TextView) findViewById(R.id.xmap_marker_distance);
        amp_content = (TextView) findViewById(R.id.xmap_marker_content);
        amp_date = (TextView) findViewById(R.id.xmap_marker_date);
        //初始化地图线路规划
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        //初始化地图定位
        mLocationClient = new AMapLocationClient(this);
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //只定位一次
        mLocationOption.setOnceLocation(true);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        // The option is applied after all its setters. With the single-fix setting the listener
        // gets one result, so aMapLocation holds at most that first fix.
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
        // This style drives the map's own location dot, which is separate from the client above.
        // Route start points come only from the client's fix.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        //自定义精度圈填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        //定位间隔，单位毫秒
        myLocationStyle.interval(2000);
        //设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);
        //设置用户自己的位置按钮可用
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        //设置我的位置是否可见
        aMap.setMyLocationEnabled(true);
        aMap.setOnMapClickListener(this);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);//普通地图
        // The style is changed after it was first applied, so it is passed to the map again below.
        myLocationStyle.myLocationType(6);//蓝色的小圆点
        myLocationStyle.strokeWidth(0);
        aMap.setMyLocationStyle(myLocationStyle);
        // Fixed point the camera is centred on, independent of the user's fix and of any printer.
        LatLng mylocation=new LatLng(40.2105808603,116.2226164341);
        /*
        * 添加打印机到地图中*/
        BitmapDescriptor bitmap=BitmapDescriptorFactory.fromResource(R.drawable.intu_index_map_print_blackwhite);
        // Each coordinate must read "a,b" with both parts numeric. The text before the first comma
        // becomes latitude and the rest becomes longitude, so "40.1,116.3" gives LatLng(40.1,
        // 116.3). Printers with a null coordinate get no marker.
        for (int i = 0; i < allprinter.size(); i++) {
            if (allprinter.get(i).getCoordinate()!=null){
                Log.e("经度",allprinter.get(i).getCoordinate().substring(allprinter.get(i).getCoordinate().indexOf(",")+1));
                Log.e("纬度",allprinter.get(i).getCoordinate().substring(0,allprinter.get(i).getCoordinate().indexOf(",")));
                // The raw coordinate string becomes the marker title, and the loop index is
                // appended to the fixed snippet text. The tap handler later copies both into the
                // detail panel.
                aMap.addMarker(new MarkerOptions().position(
                        new LatLng( Double.valueOf(allprinter.get(i).getCoordinate().substring(0,allprinter.get(i).getCoordinate().indexOf(","))),
                                Double.valueOf(allprinter.get(i).getCoordinate().substring(allprinter.get(i).getCoordinate().indexOf(",")+1))))
                        .title(allprinter.get(i).getCoordinate() ).snippet("南天门地址为天空" + i).icon(bitmap));
            }
        }
        //控制地图界面是否现实放大缩小工具
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(mylocation));
        //改变地图缩放级别
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));//地图缩放级别
        //设置建筑物是否显示
        aMap.showBuildings(false);
        //添加标注点监听事件
        AMap.OnMarkerClickListener lisMarker = new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                //不显示信息窗口
                marker.setInfoWindowEnable(false);
                Log.e("点击了那个",marker.getId()+marker.getTitle()+marker.getSnippet());
                // Before the first successful fix mStartPoint stays null and searchRouteResult
                // returns without searching, but the panel below still opens with the title and
                // snippet.
                if (aMapLocation != null) {
                    mStartPoint = new LatLonPoint(aMapLocation.getLatitude(),
                            aMapLocation.getLongitude());//起点
                }
                mEndPoint = new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude);//终点
                // The walk type selects the only branch that queries. Mode 0 is passed unchanged
                // into the walk query.
                searchRouteResult(ROUTE_TYPE_WALK, 0);
                amp_title.setText(marker.getTitle());
                amp_content.setText(marker.getSnippet());
                dyj_xq.setVisibility(View.VISIBLE);
                // Returning false leaves the tap unconsumed, so the map's default marker handling
                // still runs. The info window was disabled above.
                return false;
            }
        };
        aMap.setOnMarkerClickListener(lisMarker);
    }
    /**
     * Created in itinmap. searchRouteResult uses it and is only reached from the marker handler
     * registered there.
     */
    private RouteSearch routeSearch;
    private LatLonPoint mStartPoint;//起点
    private LatLonPoint mEndPoint;//终点
    /**
     * Only this route type issues a query; any other value passed to searchRouteResult does
     * nothing.
     */
    private final int ROUTE_TYPE_WALK = 3;
    /**
     * Builds the start and end pair from the fields set by a marker tap and starts an asynchronous
     * query. The answer comes back in onWalkRouteSearched.
     */
    public void searchRouteResult(int routeType, int mode) {
        if (mStartPoint == null) {
            Log.e("mStartPoint","定位中，稍后再试...");
            return;
        }
        if (mEndPoint == null) {
            Log.e("mEndPoint", "终点未设置");
        }
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        if (routeType == ROUTE_TYPE_WALK) {// 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, mode);
            routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // The client exists only if itinmap ran, which happens only after a code-200 reply.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapView.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        //定位回调函数
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                // Only fixes with error code 0 are kept. Failures are logged and leave the
                // previous value in place.
                this.aMapLocation = aMapLocation;
            } else {
                // 显示错误信息，ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError","location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Registered inside itinmap, so dyj_xq is already bound whenever this runs.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        //点击地图时隐藏打印机详情
        dyj_xq.setVisibility(View.GONE);
    }
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    private WalkRouteResult mWalkRouteResult;
    public WalkRouteOverlay walkRouteOverlay;
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }
    //errorCode为1000时查询成功
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        // The earlier route is cleared first, so at most one route is on the map. After a failed
        // or empty result the old route is gone, and the time and distance labels keep their last
        // text.
        if (walkRouteOverlay != null) walkRouteOverlay.removeFromMap();
        if (errorCode == 1000) {
                if (result != null && result.getPaths() != null) {
                    if (result.getPaths().size() > 0) {
                        mWalkRouteResult = result;
                        // Only the first path of the result is drawn.
                        final WalkPath walkPath = mWalkRouteResult.getPaths().get(0);
                        walkRouteOverlay = new WalkRouteOverlay(this, aMap, walkPath,
                                mWalkRouteResult.getStartPos(),
                                mWalkRouteResult.getTargetPos());
                        //清空之前的路线
                        walkRouteOverlay.removeFromMap();
                        walkRouteOverlay.addToMap();
                        // The duration is divided by 60 as a whole number, so 390 seconds shows as
                        // 6 minutes. The distance is shown as returned, followed by the metres
                        // unit.
                        walkRouteOverlay.zoomToSpan();
                        //花费时间
                        amp_date.setText(String.valueOf(walkPath.getDuration() / 60) + "分钟");
                        //距离
                        amp_distance.setText(String.valueOf(walkPath.getDistance()) + "米");
                    } else if (result != null && result.getPaths() == null) {
                        Log.e("对不起，没有搜索到相关数据！", "对不起，没有搜索到相关数据！");
                    }
                } else {
                    Log.e("对不起，没有搜索到相关数据！", "对不起，没有搜索到相关数据！");
                }
        } else {
            Log.e("对不起，没有搜索到相关数据！", String.valueOf(errorCode));
        }
    }
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
}
