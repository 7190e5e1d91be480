/*
 * Shows a map of printers fetched from a server, lets the user pick one and see its paper counts,
 * prices and distance in a slide-in panel, and hands the chosen printer's coordinates to an
 * installed navigation app. onCreateView inflates and caches the view once, builds the navigation
 * popup, and requests the printer list if none is held yet. A successful reply stores the list and
 * calls itinmap, which starts a one-shot location fix, adds one marker per printer tagged with its
 * list index, and installs the click and swipe handlers. The first location fix sets latLng2,
 * which both the marker click handler and onMessageEvent use for distances. Whichever of those
 * selects a printer writes mAreaName, mLatitude and mLongitude, which onClick later reads to build
 * the navigation intent.
 */
package com.xp.xprinting.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapFragment;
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
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.maning.mndialoglibrary.MToast;
import com.xp.xprinting.R;
import com.xp.xprinting.activity.DeviceListActivity;
import com.xp.xprinting.bean.AllPrinter;
import com.xp.xprinting.bean.MessageEvent;
import com.xp.xprinting.utils.MnProgressHud;
import com.xp.xprinting.utils.WalkRouteOverlay;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：    地图界面 extend
 */

public class XExtendFragment extends Fragment implements AMapLocationListener, AMap.OnMapClickListener,
        RouteSearch.OnRouteSearchListener, LocationSource, View.OnClickListener {
    /**
     * Map widget whose lifecycle is forwarded by hand from onCreateView, onResume, onPause,
     * onSaveInstanceState and onDestroy.
     */
    MapView mMapView = null;
    AMap aMap;
    /**
     * Cached instance returned by newInstance; onDestroy clears it only when it still refers to
     * the instance being destroyed.
     */
    private static XExtendFragment fragment = null;
    /**
     * dyj_xq is the printer detail panel; it is bound in itinmap, so it stays null until a printer
     * list has loaded.
     */
    private LinearLayout dyj_xq,searchbox;
    private View view;
    private TextView amp_title,amp_distance,black_number,black_price,colors_number,colors_price, baidu_map, gaode_map,
            google_map, tengxun_map;
    private Animation scaleAnimation1,scaleAnimation2;

    private SharedPreferences pref;
    private CircleImageView usericon;
    private ImageView go_where;

    /**
     * Touch coordinates shared between the events of one swipe on the detail panel; see
     * shXiangqing.
     */
    private float mPosX, mPosY, mCurPosX, mCurPosY;
    /**
     * Navigation-app chooser popup, rebuilt by jumpmap on each onCreateView.
     */
    private PopupWindow window;

    /**
     * Double-checked creation guarded by a class lock, so concurrent first callers get one
     * instance; later calls return the cached instance until onDestroy resets it.
     */
    public static Fragment newInstance() {
        if (fragment == null) {
            synchronized (MapFragment.class) {
                if (fragment == null) {
                    fragment = new XExtendFragment();
                }
            }
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only on the first call; a later call reuses it and
        // detaches it from its old parent first, because adding a view that already has a parent
        // throws IllegalStateException.
        if (view==null){
            view = inflater.inflate(R.layout.xmap_activity, container, false);
            // Registered once per inflation and unregistered in onDestroy; since onMessageEvent is
            // sticky, a pending MessageEvent can be delivered right here, before the printer list
            // or panel views exist.
            EventBus.getDefault().register(this);
            usericon = view.findViewById(R.id.usericon);
            searchbox = view.findViewById(R.id.searchbox);
            go_where = view.findViewById(R.id.go_where);
            //获取地图控件引用
            mMapView = view.findViewById(R.id.map);
            //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
            mMapView.onCreate(savedInstanceState);

            // setLocationSource(this) makes the map call activate and deactivate on this fragment
            // when the my-location layer is switched on or off.
            if (aMap == null) {
                aMap = mMapView.getMap();
                aMap.setLocationSource(this);
            }
            aMap.getUiSettings().setZoomControlsEnabled(false);
        }else {
           if (view.getParent()!=null){
               ((ViewGroup)view.getParent()).removeView(view);
           }
        }
        //跳转地图的弹出框
        jumpmap();

        // The "token" entry is sent as a request header and the "avatar" entry is read in
        // onResume.
        pref = getActivity().getSharedPreferences("xuser", Context.MODE_PRIVATE);
        //访问网络获取打印机数据，成功后在地图上显示
        if (allprinter == null) {
            getPrinterse("https://printing.example/api/Device/GetDevice");
        }
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Sets the starting zoom level once the map tiles are ready.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(18)); //地图外观开始大小为18级
            }
        });

        searchbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // aMapLocation is set only by a successful fix, so before the first fix the tap
                // shows a retry toast instead of opening the list.
                if (aMapLocation!=null){
                    Intent intentLoc = new Intent(getContext(),DeviceListActivity.class);
                    // Coordinates travel as strings under the keys "long" and "lat".
                    intentLoc.putExtra("long",String.valueOf(aMapLocation.getLongitude()));
                    intentLoc.putExtra("lat",String.valueOf(aMapLocation.getLatitude()));
                    startActivity(intentLoc);
                }else {
                    MToast.makeTextShort(getActivity(),"请稍后再试").show();
                }
            }
        });

        //前往地点
        go_where.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each app entry is shown only when its package is installed, and the checks run
                // on every tap so an app installed in the meantime appears.
                if (isAvilible(getContext(), "com.baidu.BaiduMap")) {
                    baidu_map.setVisibility(View.VISIBLE);
                } else {
                    baidu_map.setVisibility(View.GONE);
                }
                if (isAvilible(getContext(), "com.autonavi.minimap")) {
                    gaode_map.setVisibility(View.VISIBLE);
                } else {
                    gaode_map.setVisibility(View.GONE);
                }
                if (isAvilible(getContext(), "com.google.android.apps.maps")) {
                    google_map.setVisibility(View.VISIBLE);
                } else {
                    google_map.setVisibility(View.GONE);
                }
                if (isAvilible(getContext(), "com.tencent.map")) {
                    tengxun_map.setVisibility(View.VISIBLE);
                } else {
                    tengxun_map.setVisibility(View.GONE);
                }
                // When no app is installed a toast is shown, but the (empty) popup is still opened
                // below.
                if (baidu_map.getVisibility() == View.GONE && gaode_map.getVisibility() == View.GONE && google_map.getVisibility() == View.GONE && tengxun_map.getVisibility() == View.GONE) {
                    Toast.makeText(getContext(), "亲！您暂时没有安装任何地图", Toast.LENGTH_SHORT).show();
                }
                // Anchored to the bottom of the map view across the full width.
                window.showAtLocation(mMapView, Gravity.BOTTOM, 0, 0);

            }
        });
        return view;
    }

    //跳转地图的弹出框
    private void jumpmap() {
        View viewjumpmap = LayoutInflater.from(getContext()).inflate(R.layout.popup_map_layout, null, false);
        // The true flag makes the popup focusable; together with the outside-touchable setting and
        // a background drawable, a tap outside closes it.
        window = new PopupWindow(viewjumpmap, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setTouchable(true);//可以触碰到
        gaode_map = viewjumpmap.findViewById(R.id.gaode_map);
        tengxun_map = viewjumpmap.findViewById(R.id.tengxun_map);
        baidu_map = viewjumpmap.findViewById(R.id.baidu_map);
        google_map = viewjumpmap.findViewById(R.id.google_map);

        // All four entries share onClick(View), which switches on the view id.
        gaode_map.setOnClickListener(this);
        tengxun_map.setOnClickListener(this);
        baidu_map.setOnClickListener(this);
        google_map.setOnClickListener(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * printerJson holds the raw body of the latest reply; allprinter is the list whose indices are
     * stored on markers, so a replacement list must keep the same order to stay aligned with them.
     */
    private String printerJson;
    private List<AllPrinter.DataListBean> allprinter;

    /**
     * Posts the token header (empty string when none is stored) and fixed "0" user coordinates;
     * only success is handled here, so a failed request leaves allprinter null and the next
     * onCreateView tries again.
     */
    private void getPrinterse(String sburl) {
        PostRequest post = OkGo.<String>post(sburl)
                .headers("token", pref.getString("token", ""))
                .params("userLng", "0")
                .params("userLat", "0");
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                printerJson = response.body();
                // A null body goes to the helper's empty-reply handling; otherwise the JSON is
                // parsed into AllPrinter.
                if (printerJson==null){
                    MnProgressHud.returnNULL(getActivity());
                }else {
                    Gson printerGson = new Gson();
                    AllPrinter allPrinters = printerGson.fromJson(printerJson, AllPrinter.class);
                    // Code 200 is the one path that stores the list and draws the markers; any
                    // other code shows the server message, or a fixed fallback text when the
                    // message is null.
                    if (allPrinters.getCode() == 200) {
                        //保存打印机数据并在地图上标记
                        allprinter = allPrinters.getDataList();
                        itinmap();
                    }  else {
                        if (allPrinters.getMessage()==null){
                            MToast.makeTextShort(getActivity(),"服务器不知道该说什么").show();
                        }else {
                            MToast.makeTextShort(getActivity(), allPrinters.getMessage()).show();
                        }
                    }
                }
            }
        });
    }


    //详情面板上滑收起
    private void shXiangqing() {
        // On release the vertical distance between press and last move decides the gesture:
        // pressing at y=300 and moving to y=260 gives -40, past the 25 px threshold, so the panel
        // collapses; a downward swipe does nothing.
        dyj_xq.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Returning true below consumes every touch on the panel so it does not
                        // fall through to the map.
                        if (mCurPosY - mPosY > 0 && (Math.abs(mCurPosY - mPosY) > 25)) {
                            //向下滑动
                        } else if (mCurPosY - mPosY < 0 && (Math.abs(mCurPosY - mPosY) > 25)) {
                            //向上滑动
                            if (dyj_xq.getVisibility() == View.VISIBLE) {
                                dyj_xq.startAnimation(scaleAnimation2);
                                dyj_xq.setVisibility(View.GONE);
                                go_where.setVisibility(View.GONE);
                                // Restores the default icon on the on-screen markers returned by
                                // the map, undoing the highlight of the selected printer.
                                List<Marker> mapScreenMarkers = aMap.getMapScreenMarkers();
                                for (int j = 0; j < mapScreenMarkers.size()-1; j++) {
                                    mapScreenMarkers.get(j).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map));
                                }
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Expects allprinter to be set; binds the panel views, loads the open and close animations,
     * prepares route search and location, then adds markers and handlers.
     */
    @SuppressLint("WrongConstant")
    private void itinmap() {
        amp_title = view.findViewById(R.id.xmap_marker_title);
        dyj_xq = view.findViewById(R.id.dyj_xq);
        amp_distance = view.findViewById(R.id.xmap_marker_distance);
        black_number = view.findViewById(R.id.black_number);
        black_price = view.findViewById(R.id.black_price);
        colors_number = view.findViewById(R.id.colors_number);
        colors_price = view.findViewById(R.id.colors_price);
        //标记详情打开时的动画
        scaleAnimation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.moveup_wall_balance_hf);
        //标记详情关闭时的动画
        scaleAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.moveup_wall_balance);

        // 初始化路径规划
        routeSearch = new RouteSearch(this.getActivity());
        routeSearch.setRouteSearchListener(this);
        //初始化定位
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getActivity());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The listener is set twice with the same value; the second call has no further effect.
        mLocationOption.setNeedAddress(true);
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        //不允许模拟定位
        mLocationOption.setMockEnable(false);
        //不使用缓存定位
        mLocationOption.setLocationCacheEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
        // One descriptor is shared by every printer marker.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_map);
        //标记
        for (int i = 0; i < allprinter.size(); i++) {
            // Coordinates are "latitude,longitude": the text before the first comma is latitude
            // and the rest longitude, so "39.9,116.4" becomes LatLng(39.9, 116.4); a non-numeric
            // part throws NumberFormatException. Entries with no coordinate get no marker.
            if (allprinter.get(i).getCoordinate()!=null){
                Log.e("经度", allprinter.get(i).getCoordinate().substring(allprinter.get(i).getCoordinate().indexOf(",")+1));
                Log.e("纬度", allprinter.get(i).getCoordinate().substring(0,allprinter.get(i).getCoordinate().indexOf(",")));
                marker = aMap.addMarker(new MarkerOptions()
                        .position(new LatLng(Double.valueOf(allprinter.get(i).getCoordinate().substring(0,allprinter.get(i).getCoordinate().indexOf(",")))
                                , Double.valueOf(allprinter.get(i).getCoordinate().substring(allprinter.get(i).getCoordinate().indexOf(",")+1)))
                        ).title(allprinter.get(i).getAddressTitle()).snippet(allprinter.get(i).getDetailedAddress())
                        .icon(bitmap)
                );
                // Stores the list index, not a running marker count, so skipped entries do not
                // shift later markers away from their printers.
                marker.setObject(i);
            }
        }

        // Handles taps on printer markers; the handler reads allprinter at tap time.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // If the panel is already open it is hidden first and reopened further down, so
                // switching printers replays the open animation with fresh content.
                if (dyj_xq.getVisibility() == View.VISIBLE) {
                    dyj_xq.startAnimation(scaleAnimation1);
                    dyj_xq.setVisibility(View.GONE);
                    go_where.setVisibility(View.GONE);
                }
                // Disabling the info window, plus returning true at the end, keeps the map from
                // running its default marker-click behaviour.
                marker.setInfoWindowEnable(false);
                // Markers whose printer had no detailed address carry a null snippet and are
                // ignored.
                if (marker.getSnippet() != null) {
                    // id is the stored index plus one and every lookup subtracts one again, so it
                    // reads the printer at the stored index.
                    int id = (Integer) marker.getObject() + 1;
                    latLng1 = new LatLng(Double.valueOf(allprinter.get(id - 1).getCoordinate().substring(0,allprinter.get(id - 1).getCoordinate().indexOf(",")))
                            , Double.valueOf(allprinter.get(id - 1).getCoordinate().substring(allprinter.get(id - 1).getCoordinate().indexOf(",")+1)));
                    // Straight-line distance in metres between the printer and latLng2, the
                    // position from the first location fix.
                    float distance = AMapUtils.calculateLineDistance(latLng1, latLng2);
                    int m = Math.round(distance);
                    amp_title.setText(marker.getTitle());
                    black_number.setText(allprinter.get(id - 1).getBlackRemainPaper());
                    black_price.setText(allprinter.get(id - 1).getGrayInfo());
                    colors_number.setText(allprinter.get(id - 1).getColorRemainPaper());
                    colors_price.setText(allprinter.get(id - 1).getColorInfo());
                    // Under 10 m shows a fixed text; above 1000 m shows kilometres with one
                    // truncated decimal, so 2345 gives 2345/1000=2 and 2345%1000/100=3, i.e.
                    // "2.3公里"; exactly 1000 stays "1000米".
                    if (m < 10) {
                        amp_distance.setText("10米内");
                    } else if (m > 1000) {
                        amp_distance.setText(m / 1000 + "." + m % 1000 / 100 + "公里");
                    } else {
                        amp_distance.setText(m + "米");
                    }
                    if (dyj_xq.getVisibility() != View.VISIBLE) {
                        dyj_xq.startAnimation(scaleAnimation1);
                        dyj_xq.setVisibility(View.VISIBLE);
                        go_where.setVisibility(View.VISIBLE);
                    }
                    List<Marker> mapScreenMarkers = aMap.getMapScreenMarkers();
                    for (int j = 0; j < mapScreenMarkers.size()-1; j++) {
                        mapScreenMarkers.get(j).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map));
                    }
                    Log.e("点击了那个", mapScreenMarkers.size()+"wewewewewewew");
                    // The tapped marker is highlighted after the others are reset, so it keeps the
                    // highlighted icon.
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.equipment_icon));
                    // These three fields are what onClick puts into the navigation URIs.
                    mAreaName = marker.getTitle();
                    mLongitude = allprinter.get(id - 1).getCoordinate().substring(allprinter.get(id - 1).getCoordinate().indexOf(",")+1);
                    mLatitude = allprinter.get(id - 1).getCoordinate().substring(0,allprinter.get(id - 1).getCoordinate().indexOf(","));
                }
                return true;
            }
        });
        // The swipe-to-close handler can only be attached once dyj_xq has been bound above.
        shXiangqing();
    }


    /**
     * Start and end points for searchRouteResult; both stay null unless set from outside this
     * class.
     */
    private LatLonPoint mStartPoint;//起点，
    private String mLatitude, mLongitude,mAreaName;
    private LatLonPoint mEndPoint;//终点
    private List<Marker> mapScreenMarkers;

    /**
     * Returns early without a start point; a missing end point is only logged and the query is
     * still built. Only the walking type triggers a search, and its result arrives asynchronously
     * in onWalkRouteSearched.
     */
    public void searchRouteResult(int routeType, int mode) {
        if (mStartPoint == null) {
            Log.e("mStartPoint", "定位中，稍后再试...");
            return;
        }
        if (mEndPoint == null) {
            Log.e("mEndPoint", "终点未设置");
        }

        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        if (routeType == ROUTE_TYPE_WALK) {// 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, mode);
            routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads the stored avatar URL, or a bundled placeholder when none is stored, each time the
        // fragment resumes.
        String userHeader = pref.getString("avatar", null);
        if (userHeader != null) {
            Glide.with(getContext()).load(userHeader).into(usericon);
        } else {
            Glide.with(getActivity()).load(R.drawable.icon_headsculpture_2x).into(usericon);
        }
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
    /**
     * Last successful location fix; non-null means the device-list search may be opened.
     */
    private AMapLocation aMapLocation;

    //定位成功后回调函数
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Only error code 0 is treated as a fix; any other code is just logged.
            if (amapLocation.getErrorCode() == 0) {
                aMapLocation = amapLocation;
                //解析定位结果
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());

                // isFirstLoc limits the map setup, centering and latLng2 assignment to the first
                // fix; later fixes only refresh aMapLocation.
                if (isFirstLoc) {
                    //创建一个定位蓝点
                    MyLocationStyle myLocationStyle = new MyLocationStyle();
                    //蓝点边框颜色
                    myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
                    //蓝点填充颜色
                    myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
                    aMap.setMyLocationStyle(myLocationStyle);
                    //显示默认的定位按钮
                    aMap.getUiSettings().setMyLocationButtonEnabled(true);
                    aMap.setMyLocationEnabled(true);
                    // The map click handler is installed only after a fix, which comes after
                    // itinmap has bound dyj_xq, so onMapClick can read the panel.
                    aMap.setOnMapClickListener(this);
                    aMap.setMapType(AMap.MAP_TYPE_NORMAL);//设置地图样式
                    myLocationStyle.myLocationType(6);
                    //定位精度圈边框宽度
                    myLocationStyle.strokeWidth(0.0f);
                    aMap.getUiSettings().setZoomControlsEnabled(false); //设置Zoom控制器是否显示(设置为false，既隐藏Zoom控制器)
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
                    //将地图移向指定的经纬度位置的方法：
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));
                    //显示定位蓝点
                    mListener.onLocationChanged(amapLocation);
                    //不显示3D楼块
                    aMap.showBuildings(false);
                    isFirstLoc = false;
                    // User position used by every distance shown in the panel.
                    latLng2 = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                    Log.e("点击了那个", latLng2.latitude + "+++" + latLng2.longitude);
                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map with the panel open resets marker icons, hides the panel and
        // navigation button, and removes any drawn walking route.
        if (dyj_xq.getVisibility() == View.VISIBLE) {
            List<Marker> mapScreenMarkers = aMap.getMapScreenMarkers();
            for (int j = 0; j < mapScreenMarkers.size()-1; j++) {
                mapScreenMarkers.get(j).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map));
            }
            go_where.setVisibility(View.GONE);
            dyj_xq.startAnimation(scaleAnimation2);
            dyj_xq.setVisibility(View.GONE);
            if (walkRouteOverlay != null) {
                walkRouteOverlay.removeFromMap();
            }
        }
    }


    /**
     * Route type that searchRouteResult compares against; walking is the only type handled.
     */
    private final int ROUTE_TYPE_WALK = 3;//路线常量用3步行
    private RouteSearch routeSearch;
    private WalkRouteResult mWalkRouteResult;
    /**
     * Current walking route drawing; it is removed before a new route is drawn and when the panel
     * is closed by a map tap.
     */
    public WalkRouteOverlay walkRouteOverlay;

    /**
     * Bus, drive and ride results are ignored because only walking queries are sent.
     */
    @Override//公交
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
    }

    @Override//车
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
    }

    @Override//步行
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        if (walkRouteOverlay != null) {
            walkRouteOverlay.removeFromMap();
        }
        // Only error code 1000 goes on to draw a route; any other code is logged.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mWalkRouteResult = result;
                    // The first returned path is drawn; zoomToSpan fits the camera to it and the
                    // panel distance is replaced by the walking distance in metres.
                    final WalkPath walkPath = mWalkRouteResult.getPaths().get(0);
                    walkRouteOverlay = new WalkRouteOverlay(this.getActivity(), aMap, walkPath, mWalkRouteResult.getStartPos(),
                            mWalkRouteResult.getTargetPos());
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();
                    amp_distance.setText(walkPath.getDistance() + "米");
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

    @Override//骑
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    //初始化定位，侦听器等
    public AMapLocationClient mLocationClient = null;
    /**
     * Location client and options are created in itinmap and stopped and destroyed in deactivate.
     */
    public AMapLocationClientOption mLocationOption = null;
    private OnLocationChangedListener mListener = null;

    private LatLng latLng1;
    private LatLng latLng2;
    private Marker marker;

    //方法必须重写
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
    }

    //方法必须重写
    @Override
    public void deactivate() {
        // Clearing the client lets a later itinmap create a fresh one.
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    /**
     * Reset only by creating a new fragment instance.
     */
    private boolean isFirstLoc = true;//是否首次定位

    /**
     * Collects every installed package name and checks for an exact match; a null package list
     * yields false.
     */
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                pName.add(packName);
            }
        }
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * Builds an app-specific navigation URI from mAreaName, mLatitude and mLongitude, which stay
     * null until a marker tap or event has selected a printer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tengxun_map:
                // Route-plan URI with the destination given as "latitude,longitude".
                String url = "qqmap://map/routeplan?type=bus&&to=" + mAreaName + "&tocoord=" + mLatitude + "," + mLongitude + "&policy=1&referer=myapp";
                Intent intent5 = new Intent();
                intent5.setData(Uri.parse(url));
                getActivity().startActivity(intent5);
                break;
            case R.id.baidu_map:
                Intent intent = null;
                try {
                    // Parses an intent: URI that names the target package inside the string
                    // itself.
                    intent = Intent.getIntent("intent://map/direction?" + "destination=latlng:" + mLatitude +
                            "," + mLongitude + "|name:" + mAreaName + "&mode=driving&" +
                            "region=北京&" +
                            "src=示例应用#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                getActivity().startActivity(intent);
                break;
            case R.id.gaode_map:
                try {
                    // The launch sits inside the try, so it runs only when the URI parsed.
                    Intent intent0 = Intent.getIntent("androidamap://navi?sourceApplication=" + "示例应用" + "&poiname=" + mAreaName + "&lat=" + mLatitude + "&lon=" + mLongitude + "&dev=0");
                    getActivity().startActivity(intent0); //启动调用
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.google_map:
                // Create a Uri from an intent string. Use the result to create an Intent.
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + mLatitude + "," + mLongitude + ", + Sydney +Australia");
                // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Make the Intent explicit by setting the Google Maps package
                mapIntent.setPackage("com.google.android.apps.maps");

                // Attempt to start an activity that can handle the Intent
                getActivity().startActivity(mapIntent);
                break;
        }
    }

    //页面跳转的时候接收事件 在销毁之前要解绑
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Log.e("点击了那个dev", "" + event.toString());
        // A sticky event can arrive before the list and panel views exist, so it is ignored until
        // the list has loaded.
        if (allprinter == null) return;//打印机还没加载（如拍照流程留下的粘性事件）
        for (int g = 0; g < allprinter.size(); g++) {
            Log.e("点击了那个dev", "" + allprinter.get(g).getAddressTitle());
            String s = allprinter.get(g).getAddressTitle();
            mapScreenMarkers = aMap.getMapScreenMarkers();
            // Every printer with a matching title fills the panel in turn, so with duplicate
            // titles the last match wins, while each match gets the highlighted icon.
            if (s.equals("" + event.toString())) {
                latLng1 = new LatLng(Double.valueOf(allprinter.get(g).getCoordinate().substring(0,allprinter.get(g).getCoordinate().indexOf(",")))
                        , Double.valueOf(allprinter.get(g).getCoordinate().substring(allprinter.get(g).getCoordinate().indexOf(",")+1)));
                float distance = AMapUtils.calculateLineDistance(latLng1, latLng2);
                int m = Math.round(distance);
                amp_title.setText(allprinter.get(g).getAddressTitle());
                black_number.setText(allprinter.get(g).getBlackRemainPaper());
                black_price.setText(allprinter.get(g).getGrayInfo());
                colors_number.setText(allprinter.get(g).getColorRemainPaper());
                colors_price.setText(allprinter.get(g).getColorInfo());
                Log.e("点击了那个dev", m + event.toString());
                if (m < 10) {
                    amp_distance.setText("10米内");
                } else if (m > 1000) {
                    amp_distance.setText(m / 1000 + "." + m % 1000 / 100 + "公里");
                } else {
                    amp_distance.setText(m + "米");
                }
                if (dyj_xq.getVisibility() != View.VISIBLE) {
                    dyj_xq.startAnimation(scaleAnimation1);
                    dyj_xq.setVisibility(View.VISIBLE);
                    go_where.setVisibility(View.VISIBLE);
                }
                setPrinterIcon(g, R.drawable.equipment_icon);
                mAreaName = allprinter.get(g).getAddressTitle();
                mLongitude = allprinter.get(g).getCoordinate().substring(allprinter.get(g).getCoordinate().indexOf(",")+1);
                mLatitude = allprinter.get(g).getCoordinate().substring(0,allprinter.get(g).getCoordinate().indexOf(","));
            } else {
                // Non-matching printers get the default icon, undoing any earlier highlight.
                setPrinterIcon(g, R.drawable.icon_map);
            }
        }

    }


    /**
     * Matches markers by the list index stored in setObject; only markers returned by
     * getMapScreenMarkers are changed, so off-screen markers keep their icon.
     */
    private void setPrinterIcon(int index, int resId) {
        for (Marker m : aMap.getMapScreenMarkers()) {
            if (m.getObject() instanceof Integer && (Integer) m.getObject() == index) {
                m.setIcon(BitmapDescriptorFactory.fromResource(resId));
            }
        }
    }

    @Override
    public void onDestroy() {
        // The map view is destroyed and the bus unsubscribed, and the cached instance is cleared
        // so newInstance builds a fresh fragment next time.
        super.onDestroy();
        mMapView.onDestroy();
        EventBus.getDefault().unregister(this);
        if (fragment == this) {
            fragment = null;
        }

    }

    //页面重新显示时刷新打印机数据
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the printer list is fetched and replaced without
        // adding markers again, so existing markers keep pointing at the new list by position.
        if (!hidden) {
            PostRequest post = OkGo.<String>post("https://printing.example/api/Device/GetDevice")
                    .headers("token", pref.getString("token", ""))
                    .params("userLng", "0")
                    .params("userLat", "0");
            post.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    printerJson = response.body();
                    if (printerJson==null){
                        MnProgressHud.returnNULL(getActivity());
                    }else {
                        Gson printerGson = new Gson();
                        AllPrinter allPrinters = printerGson.fromJson(printerJson, AllPrinter.class);
                        if (allPrinters.getCode() == 200) {
                            //更新打印机数据并重设标记点击事件
                            allprinter = allPrinters.getDataList();
                            // The click handler is reinstalled so it reads the freshly fetched
                            // list; unlike the one in itinmap it does not change marker icons.
                            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                                @Override
                                public boolean onMarkerClick(Marker marker) {
                                    if (dyj_xq.getVisibility() == View.VISIBLE) {
                                        dyj_xq.startAnimation(scaleAnimation1);
                                        dyj_xq.setVisibility(View.GONE);
                                        go_where.setVisibility(View.GONE);
                                    }
                                    marker.setInfoWindowEnable(false);
                                    if (marker.getSnippet() != null) {
                                        int id = (Integer) marker.getObject() + 1;
                                        // Same "latitude,longitude" split and distance rules as
                                        // the handler in itinmap.
                                        latLng1 = new LatLng(Double.valueOf(allprinter.get(id - 1).getCoordinate().substring(0,allprinter.get(id - 1).getCoordinate().indexOf(",")))
                                                , Double.valueOf(allprinter.get(id - 1).getCoordinate().substring(allprinter.get(id - 1).getCoordinate().indexOf(",")+1)));
                                        float distance = AMapUtils.calculateLineDistance(latLng1, latLng2);
                                        int m = Math.round(distance);
                                        amp_title.setText(marker.getTitle());
                                        black_number.setText(allprinter.get(id - 1).getBlackRemainPaper());
                                        black_price.setText(allprinter.get(id - 1).getGrayInfo());
                                        colors_number.setText(allprinter.get(id - 1).getColorRemainPaper());
                                        colors_price.setText(allprinter.get(id - 1).getColorInfo());
                                        if (m < 10) {
                                            amp_distance.setText("10米内");
                                        } else if (m > 1000) {
                                            amp_distance.setText(m / 1000 + "." + m % 1000 / 100 + "公里");
                                        } else {
                                            amp_distance.setText(m + "米");
                                        }
                                        if (dyj_xq.getVisibility() != View.VISIBLE) {
                                            dyj_xq.startAnimation(scaleAnimation1);
                                            dyj_xq.setVisibility(View.VISIBLE);
                                            go_where.setVisibility(View.VISIBLE);
                                        }
                                        mAreaName = marker.getTitle();
                                        mLongitude = allprinter.get(id - 1).getCoordinate().substring(allprinter.get(id - 1).getCoordinate().indexOf(",")+1);
                                        mLatitude = allprinter.get(id - 1).getCoordinate().substring(0,allprinter.get(id - 1).getCoordinate().indexOf(","));
                                    }
                                    return true;
                                }
                            });
                        }  else {
                            if (allPrinters.getMessage()==null){
                                MToast.makeTextShort(getActivity(),"服务器不知道该说什么").show();
                            }else {
                                MToast.makeTextShort(getActivity(), allPrinters.getMessage()).show();
                            }
                        }
                        // Reattaches the swipe handler after any non-null reply, but only once
                        // itinmap has bound the panel.
                        if (dyj_xq != null) {
                            shXiangqing();
                        }
                    }
                }
            });
        }
    }
}
