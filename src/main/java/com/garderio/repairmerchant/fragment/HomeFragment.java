/*
 * Home screen fragment that, once location permission is held, starts a location service and takes
 * one position fix. The fix becomes a province code and a city code, and the server may refine the
 * province code. Home data is then fetched to fill four promotion images and a banner pager with
 * indicator dots. Control runs requestLocation, initLocation, getProvinceCode, getHomeData, each
 * step started from the previous asynchronous callback, so proCode and cityCode are set before
 * getHomeData runs. Clicks open messages, orders or a promotion page, or switch between the home
 * header and a LocationFragment that is added lazily.
 */
package com.garderio.repairmerchant.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.activity.ActiveActivity;
import com.garderio.repairmerchant.activity.MainActivity;
import com.garderio.repairmerchant.activity.MessageListActivity;
import com.garderio.repairmerchant.activity.OrderActivity;
import com.garderio.repairmerchant.adapter.HomePagerAdapter;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.base.BaseOrderFragment;
import com.garderio.repairmerchant.bean.CommonEnity;
import com.garderio.repairmerchant.bean.HomeData;
import com.garderio.repairmerchant.service.LocationService;
import com.garderio.repairmerchant.utils.SelfMapUtils;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description: 首页fragment
 */
public class HomeFragment extends BaseOrderFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, EasyPermissions.PermissionCallbacks {

    private final static String TAG = MainActivity.class.getSimpleName();
    private final static int ACCESS_LOCATION = 4;

    @BindView(R.id.enter_different_ui)
    ImageView ivEnter;
    @BindView(R.id.active_first)
    ImageView mFirstActivie;
    @BindView(R.id.active_second)
    ImageView mSecondActivie;
    @BindView(R.id.active_third)
    ImageView mThirdActivie;
    @BindView(R.id.active_forth)
    ImageView mForthActivie;
    @BindView(R.id.home_bottom)
    FrameLayout mHomeBottom;
    @BindView(R.id.home_top)
    LinearLayout mHomeTop;
    @BindView(R.id.home_header_pager)
    ViewPager mHomePager;
    @BindView(R.id.home_point)
    LinearLayout mHomePoint;

    /**
     * One indicator dot per entry of mBannerList, rebuilt by initPoint; onPageSelected indexes it
     * with the same indices, so both lists must stay the same length.
     */
    private List<ImageView> mPointList;
    /**
     * Banners with pic_type "1"; only the first four are used, in the four active_* image slots
     * and their click cases.
     */
    private List<HomeData.HomeBanner> mActiveList = new ArrayList<>();
    /**
     * Banners with pic_type "0", which feed the header pager and its dots.
     */
    private List<HomeData.HomeBanner> mBannerList = new ArrayList<>();

    /**
     * False while the home header is shown; it flips at the end of each enter_different_ui click,
     * after the views have been switched.
     */
    private boolean isEnterHome;
    /**
     * Kept so onDestroyView can stop the same service that requestLocation started; it stays null
     * until initData runs.
     */
    private Intent serviceIntent;
    /**
     * Null until the first good location fix; requestLocation treats null as the signal that a fix
     * is still needed.
     */
    private String proCode;
    private String cityCode;
    private String userToken;
    private List<HomeData.HomeBanner> banners;
    private Context mContext;
    /**
     * Created on the first switch to the location view and reused on every later switch.
     */
    LocationFragment locationFragment;
    @BindView(R.id.tvHomeCity)
    TextView tvHomeCity;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow the super call, which inflates the view from getLayoutId.
        unbinder = ButterKnife.bind(this, view);
        mContext = getContext();
        // Paired with the unregister in onDestroyView; registering the same instance twice without
        // it makes EventBus throw.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initData() {
        super.initData();
        // Read once here; getHomeData sends this value unchanged with every request.
        userToken = AccountHelper.getToken(mContext, "");
        // Must be built before requestLocation, which passes it to startService.
        serviceIntent = new Intent(mContext, LocationService.class);
        //高德定位
        requestLocation();
    }

    //高德定位初始化并定位
    private void initLocation() {
        // Receives the fix from SelfMapUtils as msg.obj. A null fix, or a latitude or longitude of
        // exactly zero, counts as failure and only shows a toast, so no home data is requested in
        // that case.
        final Handler locationHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                AMapLocation mapLocation = (AMapLocation) msg.obj;
                if (null != mapLocation && 0 != mapLocation.getLatitude() && 0 != mapLocation.getLongitude()) {
                    // The province code keeps the first two digits of the area code and pads them
                    // with four zeros. For example, "440305" becomes "440000". An area code
                    // shorter than two characters would throw here.
                    proCode = mapLocation.getAdCode().substring(0, 2);
                    proCode += "0000";
                    cityCode = mapLocation.getCityCode();
                    // cityCode must be set before this call, because the lookup sends it.
                    getProvinceCode();
                } else {
                    ToastUtils.showTextToast(mContext, "定位失败,请打开定位权限!");
                }
            }
        };
        SelfMapUtils.getInstance(mContext).startLocation(locationHandler);
    }

    //获取省份编码
    private void getProvinceCode() {
        // Asks the server for the province code of cityCode. A reply with error 0 overwrites the
        // locally derived proCode with the message text; any other reply leaves the derived value
        // in place.
        Call<BaseBean<String>> call = APIClient.getInstance().getAPIService().getProvinceCode(cityCode);
        call.enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                BaseBean<String> body = response.body();
                if (body != null && body.getError() == 0) {
                    proCode = body.getMessage();
                }
                // Runs on every response, good or bad, so home data still loads when the lookup
                // fails.
                getHomeData();
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                // A network failure also falls through to loading home data with the derived
                // proCode.
                getHomeData();
            }
        });
    }

    /**
     * Loads home data for the current token and codes. A missing body shows a generic error and an
     * unsuccessful one shows the server message. Only a successful body touches the lists and
     * views.
     */
    private void getHomeData() {
        Call<BaseBean<HomeData>> call = APIClient.getInstance().getAPIService().getHomeData(userToken, proCode, cityCode);
        call.enqueue(new Callback<BaseBean<HomeData>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<HomeData>> call, @NonNull Response<BaseBean<HomeData>> response) {
                BaseBean<HomeData> body = response.body();
                if (body == null) {
                    ToastUtils.showErrorMessage(mContext);
                } else if (!body.isSuccess()) {
                    ToastUtils.showCustomToast(mContext, body.getMessage());
                } else {
                    Log.d(TAG, body.toString());
                    banners = body.getData().getBanners();
                    // Both lists are cleared before refilling, so a repeated load does not append
                    // duplicates; banners of any other pic_type are dropped.
                    mBannerList.clear();
                    mActiveList.clear();
                    for (HomeData.HomeBanner banner : banners) {
                        if (TextUtils.equals(banner.getPic_type(), "1")) {
                            mActiveList.add(banner);
                        }
                    }
                    for (HomeData.HomeBanner banner : banners) {
                        if (TextUtils.equals(banner.getPic_type(), "0")) {
                            mBannerList.add(banner);
                        }
                    }
                    // Each slot is filled only if enough active banners exist. With two banners,
                    // only the first and second images load and the other two keep their layout
                    // content. Paths are relative and are joined to APIClient.HOST.
                    if (mActiveList != null && mActiveList.size() > 0) {
                        String hotUrl = APIClient.HOST + mActiveList.get(0).getPath();
                        Glide.with(mContext).load(hotUrl).into(mFirstActivie);
                    }
                    if (mActiveList != null && mActiveList.size() > 1) {
                        String hotUrl = APIClient.HOST + mActiveList.get(1).getPath();
                        Glide.with(mContext).load(hotUrl).into(mSecondActivie);
                    }
                    if (mActiveList != null && mActiveList.size() > 2) {
                        String hotUrl = APIClient.HOST + mActiveList.get(2).getPath();
                        Glide.with(mContext).load(hotUrl).into(mThirdActivie);
                    }
                    if (mActiveList != null && mActiveList.size() > 3) {
                        String hotUrl = APIClient.HOST + mActiveList.get(3).getPath();
                        Glide.with(mContext).load(hotUrl).into(mForthActivie);
                    }
                    // With no pic_type "0" banners the pager and dots are left as they were, which
                    // also keeps the modulo below from dividing by zero.
                    if (mBannerList.size() != 0) {
                        initPoint();
                        HomePagerAdapter adapter = new HomePagerAdapter(mContext, mBannerList);
                        mHomePager.setAdapter(adapter);
                        // Starts on the largest multiple of the banner count not above 5000, so
                        // the current item maps to banner 0 and the first dot. For example, three
                        // banners give 5000 - 2 = 4998, and 4998 % 3 = 0.
                        int beginItem = 5000 - 5000 % mBannerList.size();
                        mHomePager.setCurrentItem(beginItem);
                        mHomePager.addOnPageChangeListener(HomeFragment.this);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<HomeData>> call, @NonNull Throwable t) {
                Log.d(TAG, t.toString());
                ToastUtils.showErrorMessage(mContext);
            }
        });
    }

    /**
     * Rebuilds the dot row from scratch; removing the old views first keeps a reload from doubling
     * the dots. Dots are 18 by 18 raw pixels, with a 15-pixel gap before every dot except the
     * first. Only the first starts highlighted, matching beginItem.
     */
    private void initPoint() {
        mPointList = new ArrayList<>();
        mHomePoint.removeAllViews();
        for (int i = 0; i < mBannerList.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
            if (i != 0) {
                params.leftMargin = 15;
                imageView.setImageResource(R.drawable.sharp_white_point);
            } else {
                imageView.setImageResource(R.drawable.sharp_theme_point);
            }
            imageView.setLayoutParams(params);
            mHomePoint.addView(imageView);
            mPointList.add(imageView);
        }
    }

    /**
     * Cases compare v.getId() against R.id values; a clicked view whose id has no case falls to
     * default and does nothing.
     */
    @Override
    @OnClick({2131689625, 2131689626, 2131689638, 2131689628, 2131689632, 2131689633, 2131689634, 2131689635,
            2131689637})
    public void onClick(View v) {
        TranslateAnimation mHiddenAction;
        switch (v.getId()) {
            case R.id.enter_message:
                startActivity(new Intent(mContext, MessageListActivity.class));
                break;
            case R.id.active_first:
                Intent firstIntent = new Intent(mContext, ActiveActivity.class);
                // A tap does nothing unless this slot has a banner with a non-empty URL. Only then
                // is the analytics event sent and ActiveActivity opened with the URL under
                // "active_url".
                if (mActiveList != null && mActiveList.size() > 0) {
                    if (!TextUtils.isEmpty(mActiveList.get(0).getUrl())) {
                        MobclickAgent.onEvent(mContext, "sale_first");
                        firstIntent.putExtra("active_url", mActiveList.get(0).getUrl());
                        startActivity(firstIntent);
                    }
                }
                break;
            case R.id.active_second:
                Intent secondIntent = new Intent(mContext, ActiveActivity.class);
                if (mActiveList != null && mActiveList.size() > 1) {
                    if (!TextUtils.isEmpty(mActiveList.get(1).getUrl())) {
                        MobclickAgent.onEvent(mContext, "sale_second");
                        secondIntent.putExtra("active_url", mActiveList.get(1).getUrl());
                        startActivity(secondIntent);
                    }
                }
                break;
            case R.id.active_third:
                Intent thirdIntent = new Intent(mContext, ActiveActivity.class);
                if (mActiveList != null && mActiveList.size() > 2) {
                    if (!TextUtils.isEmpty(mActiveList.get(2).getUrl())) {
                        MobclickAgent.onEvent(mContext, "sale_third");
                        thirdIntent.putExtra("active_url", mActiveList.get(2).getUrl());
                        startActivity(thirdIntent);
                    }
                }
                break;
            case R.id.active_forth:
                Intent forthIntent = new Intent(mContext, ActiveActivity.class);
                if (mActiveList != null && mActiveList.size() > 3) {
                    if (!TextUtils.isEmpty(mActiveList.get(3).getUrl())) {
                        MobclickAgent.onEvent(mContext, "sale_forth");
                        forthIntent.putExtra("active_url", mActiveList.get(3).getUrl());
                        startActivity(forthIntent);
                    }
                }
                break;
            case R.id.enter_different_ui:
                // The icon is chosen from the state before the toggle at the end of this case.
                ivEnter.setImageResource(isEnterHome ? R.mipmap.enter_location : R.mipmap.back_home);
                // Returning to home: the bottom container slides down by its own height over 100
                // ms, and the header is made visible again when that animation ends.
                if (isEnterHome) {
                    TranslateAnimation mHideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                            0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
                    mHideAction.setDuration(500);
                    TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                            0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
                    mShowAction.setDuration(100);
                    mHomeBottom.startAnimation(mShowAction);
                    mShowAction.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mHomeTop.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else {
                    // Entering the location view: the header slides up and is set GONE at once.
                    // Meanwhile the bottom container slides in from one height below over 500 ms.
                    mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                            0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
                    mHiddenAction.setDuration(500);
                    TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                            0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                    mShowAction.setDuration(500);
                    mHomeTop.startAnimation(mHiddenAction);
                    mHomeTop.setVisibility(View.GONE);
                    mHomeBottom.startAnimation(mShowAction);
                    // The LocationFragment is added into home_bottom only once, through the
                    // activity's fragment manager; later toggles only animate the containers.
                    if (locationFragment == null) {
                        locationFragment = new LocationFragment();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.add(R.id.home_bottom, locationFragment);
                        ft.show(locationFragment);
                        ft.commit();
                    }
                }
                isEnterHome = !isEnterHome;
                break;
            case R.id.user_order:
                MobclickAgent.onEvent(mContext, "enter_order");
                startActivity(new Intent(mContext, OrderActivity.class));
                break;
            default:
                break;
        }
    }

    @Subscribe()
    public void onMainThread(CommonEnity enity) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps the pager position back to a banner index with modulo. For example, position 4999
        // with three banners highlights dot 1, since 4999 % 3 = 1. mPointList must have been built
        // for the current mBannerList size.
        for (int i = 0; i < mBannerList.size(); i++) {
            if (i == position % mBannerList.size()) {
                mPointList.get(i).setImageResource(R.drawable.sharp_theme_point);
            } else {
                mPointList.get(i).setImageResource(R.drawable.sharp_white_point);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @AfterPermissionGranted(ACCESS_LOCATION)
    private void requestLocation() {
        // Either the coarse or the fine permission is enough. The service is started on every
        // call, but a new fix is requested only while proCode is still null.
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                || EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
            mContext.startService(serviceIntent);
            if (proCode == null) initLocation();
        } else {
            // Asks for both permissions; when the user grants them, EasyPermissions calls
            // requestLocation again through the annotation.
            EasyPermissions.requestPermissions(this, "没有权限, 你需要去设置中开启获取位置权限.",
                    ACCESS_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what triggers that repeat call and the two
        // callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onDestroyView() {
        // Undoes the EventBus register made in onCreateView and stops the location service;
        // serviceIntent is null if initData never ran.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (serviceIntent != null) mContext.stopService(serviceIntent);
    }

}
