/*
 * Shows the merchant's surroundings on an AMap map, with markers for other merchants. initData
 * prepares the API service and the map's listeners. Each onResume fetches this merchant's stored
 * coordinates and then uses them to fetch merchant locations, which addMarkersToMap turns into
 * markers after dropping any at the same coordinates. A location fix draws a red circle whose
 * radius is the stored maximum order distance. The info window callbacks build one of two views:
 * an order summary for a marker at the last fix, filled by its own request, or a name and avatar
 * card for other merchants.
 */
package com.garderio.repairmerchant.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.Glide;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.account.AccountInfo;
import com.garderio.repairmerchant.activity.OrderActivity;
import com.garderio.repairmerchant.adapter.LocAdapter;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.api.APIService;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.base.BaseFragment;
import com.garderio.repairmerchant.bean.MerchantLoc;
import com.garderio.repairmerchant.bean.OrderReceive;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationFragment extends BaseFragment implements AMap.OnMyLocationChangeListener,
        AMap.OnMapClickListener,
        AMap.InfoWindowAdapter,
        AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener {

    @BindView(R.id.location_map)
    MapView mLocationMap;
    /**
     * Null until initAmap fetches it from the map view; every listener in setUpMap is registered
     * on it.
     */
    private AMap aMap;
    /**
     * Last list returned by getMerchantLoc; replaced on each successful response.
     */
    private List<MerchantLoc> locList;
    /**
     * This merchant's coordinates as strings from the user info response, null until it arrives;
     * addMarkersToMap compares them as text with each merchant's coordinates.
     */
    private String lat,lng;
    /**
     * Position of the latest fix; the info window and click callbacks compare marker positions
     * against it with exact double equality.
     */
    private LatLng latLng;
    /**
     * Markers currently on the map, kept so the next addMarkersToMap call can destroy them before
     * adding new ones.
     */
    private List<Marker> markerList = new ArrayList<>();
    /**
     * Circle radius in metres, kept as a string and parsed on every fix.
     */
    private String maxDistance;

    private APIService apiService;
    /**
     * Token and id are re-read on every resume and reused by getOrderData; -1 is the fallback id
     * when none is stored.
     */
    private String userToken;
    private int userId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_location;
    }

    @Override
    protected void initState(Bundle savedInstanceState) {
        super.initState(savedInstanceState);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState),实现地图生命周期管理
        mLocationMap.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        // initUserInfo, getMerchantLoc and getOrderData all call through this service, so it has
        // to be set before they run.
        apiService = APIClient.getInstance().getAPIService();
        //获取商户最大接单距离,默认为5km
        maxDistance = AccountHelper.getMaxDistance(getContext(),"5000");
        initAmap();
    }

    /**
     * 初始化AMap对象
     */
    private void initAmap() {
        // The null guard makes setUpMap run only once per fragment instance, so the style and
        // listeners are not registered twice.
        if (aMap == null) {
            aMap = mLocationMap.getMap();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // 自定义系统定位小蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //要定位一次，设置为该模式
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.order_location));
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(5.0f);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        // The transparent stroke and fill hide the accuracy circle around the location icon; the
        // visible coverage circle is added separately in onMyLocationChange.
        aMap.setMyLocationStyle(myLocationStyle);
        //隐藏系统默认的定位按钮图标
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // 显示定位蓝点并进行定位
        aMap.setMyLocationEnabled(true);
        //设置地图缩放到指定的级别。
        CameraUpdate mCameraUpdate = CameraUpdateFactory.zoomTo(14);
        aMap.moveCamera(mCameraUpdate);
        //设置定位监听
        aMap.setOnMyLocationChangeListener(this);

        //marker 标记物
        aMap.setOnMarkerClickListener(this);

        //信息窗口回调监听
        aMap.setInfoWindowAdapter(this);
        // Registers the fragment for both custom info window callbacks; getInfoWindow returns an
        // inflated view on every path.
        aMap.setOnInfoWindowClickListener(this);

        //设置缩放按钮位于地图的位置。
        aMap.getUiSettings().setZoomPosition(1);
    }

    @Override
    public void onMyLocationChange(Location location) {
        // A null location means the fix failed, and only the failure log runs.
        if (location != null) {
            Log.e("amap", "onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
            // The extras bundle carries AMap's error code, message and location type, which are
            // only logged and never affect the circle.
            Bundle bundle = location.getExtras();
            // Each fix stores latLng and adds a red circle whose radius is maxDistance in metres,
            // so the default "5000" gives a 5 km ring. A non-numeric stored value makes
            // Double.parseDouble throw NumberFormatException. Each call adds another circle,
            // because no reference to an earlier one is kept.
            Log.e("amap", location.toString().trim());
            //商家当前定位
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
            //添加圆覆盖物,就是当前商家位置四周的圆形区域
            aMap.addCircle(new CircleOptions()
                    //圆心位置
                    .center(latLng)
                    //半径
                    .radius(Double.parseDouble(maxDistance))
                    //边框颜色
                    .strokeColor(Color.RED)
                    //边框宽度
                    .strokeWidth(5));
            // A null bundle only changes what is logged.
            if (bundle != null) {
                // 定位信息
                Log.e("amap", "定位信息， code: " + bundle.getInt("errorCode") + " errorInfo: "
                        + bundle.getString("errorInfo") + " locationType: " + bundle.getInt("locationType"));
            } else {
                Log.e("amap", "定位信息， bundle is null ");
            }

        } else {
            Log.e("amap", "定位失败");
        }
    }

    /**
     * 添加标记物
     * 1、判断标记集合是否存在，存在先清除
     * 2、跳过与当前商家位置相同的标记
     * 3、地图添加其他商家的标记
     *
     * @param locList
     */
    private void addMarkersToMap(List<MerchantLoc> locList) {
        //判断集合是否存在
        if (null != markerList && markerList.size() != 0) {
            // Destroying each old marker takes it off the map before the list is cleared, so a
            // reload does not stack duplicates.
            for (Marker marker : markerList) {
                marker.destroy();
            }
            markerList.clear();
        }
        //标记点样式
        MarkerOptions markerOption = new MarkerOptions()
                //标记的图标
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_head_icon))
                //设置Marker不可拖动
                .draggable(false);

        // One MarkerOptions object is reused, with its position, title and snippet overwritten on
        // each pass before addMarker. Double.valueOf throws NumberFormatException for a
        // non-numeric coordinate and NullPointerException for a null one, which stops the loop
        // with only the earlier markers added.
        for (MerchantLoc loc : locList) {
            // A merchant is skipped when both its lat and its lng strings equal this merchant's.
            // The comparison is on text, so "30.1" and "30.10" count as different.
            if (TextUtils.equals(loc.getLat(), lat) && TextUtils.equals(loc.getLng(), lng)) {
                continue;
            }
            //标记点位置,使用所有商家的转换地图位置
            markerOption.position(new LatLng(Double.valueOf(loc.getLat()), Double.valueOf(loc.getLng())));
            //获取标记title,即商家姓名
            String title = loc.getReal_name();
            markerOption.title(title);

            //获取标记的snippet,即商家头像
            String snippet = loc.getHead();
            markerOption.snippet(snippet );

            Marker marker = aMap.addMarker(markerOption);
            // Kept so the next call can destroy it.
            markerList.add(marker);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause()，暂停地图的绘制
        mLocationMap.onPause();
    }

    @Override
    public void onResume() {
        // Every resume re-requests the user info and, through it, the merchant markers, so the map
        // shows the latest server data each time the fragment becomes visible.
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mLocationMap.onResume();
        //初始化主页用户地址
        //连接服务器获取数据
        initUserInfo();
    }
    //初始化用户地址信息
    private void initUserInfo() {
        //获取当前用户信息
        userToken = AccountHelper.getToken(getActivity(),"");
        // With nothing stored, the defaults are an empty token and id -1, and the request is still
        // sent with them.
        userId = AccountHelper.getUserId(getActivity(),-1);
        //地址请求
        apiService.getUserInfo(userToken,userId).enqueue(new Callback<BaseBean<AccountInfo>>() {
            @Override
            public void onResponse(Call<BaseBean<AccountInfo>> call, Response<BaseBean<AccountInfo>> response) {
                // A null body, which Retrofit gives for a non-2xx status, or an unsuccessful
                // BaseBean ends the chain: no merchant request is made and the existing markers
                // stay.
                BaseBean<AccountInfo> accountBean = response.body();
                if(accountBean == null || !accountBean.isSuccess()){
                    return;
                }
                //保存商家的纬度 经度
                lng = accountBean.getData().getCustomerInfo().getLng();
                // Both fields are set before getMerchantLoc runs, because addMarkersToMap compares
                // every merchant against them to skip this merchant.
                lat = accountBean.getData().getCustomerInfo().getLat();
                //进行数据请求
                getMerchantLoc(userToken,userId,lng,lat);
            }

            // A failed request is ignored, and the map keeps whatever markers it had.
            @Override
            public void onFailure(Call<BaseBean<AccountInfo>> call, Throwable t) {

            }
        });
    }

    /**
     * 获取商家位置
     * @param userToken
     * @param userId
     * @param lng
     * @param lat
     */
    private void getMerchantLoc(String userToken, int userId, String lng, String lat) {

        // The parameters arrive as lng, lat but are forwarded to the service as lat, lng.
        apiService.getMerchantLoc(userToken,userId,lat,lng).enqueue(new Callback<BaseBean<List<MerchantLoc>>>() {
            @Override
            public void onResponse(Call<BaseBean<List<MerchantLoc>>> call, Response<BaseBean<List<MerchantLoc>>> response) {
                BaseBean<List<MerchantLoc>> locBean = response.body();
                if(locBean == null || !locBean.isSuccess()){
                    return;
                }
                if(locList !=null){
                    locList.clear();
                }
                locList = locBean.getData();

                // Rebuilds all markers from this response; a null data list would make the
                // for-each in addMarkersToMap throw NullPointerException.
                addMarkersToMap(locList);
            }

            @Override
            public void onFailure(Call<BaseBean<List<MerchantLoc>>> call, Throwable t) {

            }
        });
    }

    /**
     * 地图点击
     *
     * @param latLng
     */
    @Override
    public void onMapClick(LatLng latLng) {
    }

    /**
     * markerClick
     *
     * @param marker
     * @return
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click unconsumed, so the map's own handling, including
        // showing the info window, still runs.
        return false;
    }

    /**
     * 自定义标记点信息窗口
     *
     * @param marker
     * @return
     */
    @Override
    public View getInfoWindow(Marker marker) {
        //用户当前位置的信息
        if(latLng != null && marker.getPosition().latitude == latLng.latitude
                && marker.getPosition().longitude == latLng.longitude){

            // A marker whose position exactly equals the last fix gets the order summary view.
            // While latLng is still null, every marker gets the merchant card.
            View infoUserView = getActivity().getLayoutInflater().inflate(R.layout.layout_loc_user,null);
            TextView tvOrderNumber = infoUserView.findViewById(R.id.loc_order_number);
            RecyclerView locRecycler = infoUserView.findViewById(R.id.loc_recycler);
            //设置布局展示
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL,false);
            // Horizontal layout, so the nearby orders scroll sideways inside the window.
            locRecycler.setLayoutManager(linearLayoutManager);

           // The view is returned at once and filled later, when getOrderData's asynchronous
           // response arrives.
           getOrderData(tvOrderNumber,locRecycler);
            return infoUserView;
        }
        //其他商家信息
        View infoSellerView = getActivity().getLayoutInflater().inflate(R.layout.layout_loc_info,null);
        CircleImageView ivHeadIcon = infoSellerView.findViewById(R.id.loc_head_icon);
        TextView tvName = infoSellerView.findViewById(R.id.loc_name);
        //获取商家的姓名
        String name = marker.getTitle();
        // realName stays null for a null or empty title, and setText(null) then shows empty text.
        // Otherwise it is the first character plus the 师傅 suffix, so a title "ABC" becomes "A师傅".
        String realName = null;
        if(!TextUtils.isEmpty(name)){
             realName = name.substring(0, 1) + "师傅";
        }
        //获取商家的头像
        String headIcon = marker.getSnippet();
        // The avatar URL is APIClient.HOST followed by the snippet. A null snippet becomes the
        // text "null" through string concatenation. A failed load shows the head_icon resource.
        Glide.with(getActivity())
                .asBitmap()
                .load(APIClient.HOST+headIcon)
                .error(R.mipmap.head_icon)
                .into(ivHeadIcon);
        tvName.setText(realName);
        return infoSellerView;
    }

    /**
     * 自定义标记点信息窗口内容
     *
     * @param marker
     * @return
     */
    @Override
    public View getInfoContents(Marker marker) {


        //用户当前位置的信息
        if(marker.getPosition().latitude == latLng.latitude
        && marker.getPosition().longitude == latLng.longitude){

            // Same split as getInfoWindow: the order summary for a marker at the last fix, and the
            // merchant card for any other marker.
            View infoUserView = getActivity().getLayoutInflater().inflate(R.layout.layout_loc_user,null);
            TextView tvOrderNumber = infoUserView.findViewById(R.id.loc_order_number);
            RecyclerView locRecycler = infoUserView.findViewById(R.id.loc_recycler);
            //设置布局展示
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL,false);
            locRecycler.setLayoutManager(linearLayoutManager);

            getOrderData(tvOrderNumber,locRecycler);
            return infoUserView;
        }
        //其他商家信息
        View infoSellerView = getActivity().getLayoutInflater().inflate(R.layout.layout_loc_info,null);
        CircleImageView ivHeadIcon = infoSellerView.findViewById(R.id.loc_head_icon);
        TextView tvName = infoSellerView.findViewById(R.id.loc_name);
        //获取商家的姓名
        String name = marker.getTitle();
        String realName = null;
        if(!TextUtils.isEmpty(name)){
             realName = name.substring(0, 1) + "师傅";
        }
        //获取商家的头像
        String headIcon = marker.getSnippet();
        Glide.with(getActivity())
                .asBitmap()
                .load(APIClient.HOST+headIcon)
                .error(R.mipmap.head_icon)
                .into(ivHeadIcon);
        tvName.setText(realName);
        return infoSellerView;
    }

    /**
     * 获取与用户位置相关的订单地址和订单量
     * @param tvOrderNumber
     * @param locRecycler
     */
    private void getOrderData(TextView tvOrderNumber, RecyclerView locRecycler) {
        //调用订单列表,往recyclerView进行展示
       apiService.getOrderReceive(userToken,String.valueOf(userId),0).enqueue(new Callback<BaseBean<List<OrderReceive>>>() {
           @Override
           public void onResponse(Call<BaseBean<List<OrderReceive>>> call, Response<BaseBean<List<OrderReceive>>> response) {
               // A null body or unsuccessful bean leaves the views as inflated, with no count text
               // and no list.
               BaseBean<List<OrderReceive>>  orderBean = response.body();
               if(orderBean == null || !orderBean.isSuccess()){
                   return;
               }
               // The count is the size of the returned list, so 3 orders give "附近订单3个"; a null
               // data list would throw NullPointerException here.
               List<OrderReceive> orderList = orderBean.getData();
               //设置订单总数量
               tvOrderNumber.setText("附近订单"+orderList.size()+"个");
               //订单列表
               LocAdapter locAdapter = new LocAdapter(getActivity());
               // A new LocAdapter is attached on each response, so the window shows only this
               // request's orders.
               locRecycler.setAdapter(locAdapter);
               locAdapter.addAll(orderList);
           }

           @Override
           public void onFailure(Call<BaseBean<List<OrderReceive>>> call, Throwable t) {

           }
       });
    }

    /**
     * 监听点击InfoWindow事件回调
     * @param marker
     */
    @Override
    public void onInfoWindowClick(Marker marker) {

        //如果用户位置信息点击跳转到订单列表
        if(latLng != null && marker.getPosition().latitude == latLng.latitude
                && marker.getPosition().longitude == latLng.longitude){
            // Only the marker at the last fix opens the order list; clicks on other merchants'
            // windows do nothing.
            startActivity(new Intent(getActivity(), OrderActivity.class));
        }
    }

    /**
     * 销毁时调用
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwarded so the map view releases its resources together with the fragment.
        mLocationMap.onDestroy();
    }

    /**
     * 保存状态时调用
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view writes its own state into the same bundle, so it can restore that state
        // when a saved bundle is forwarded to its onCreate.
        mLocationMap.onSaveInstanceState(outState);
    }

}
