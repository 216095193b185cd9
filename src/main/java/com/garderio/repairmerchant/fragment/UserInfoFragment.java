/*
 * Builds the merchant's side-drawer header. initData fills a non-scrolling list of seven menu
 * entries, starts the location service and a location fix when permission is held, and fetches the
 * account profile to show name, balance, points, finished-order count, head image and medal level.
 * Balance and score arrive asynchronously and are cached in fields, which later become extras when
 * list items or header areas open other screens, so they are 0 until the response lands. The
 * location callback fills proCode and cityCode, which are handed both to the adapter and to the
 * profile screen.
 */
package com.garderio.repairmerchant.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.account.AccountInfo;
import com.garderio.repairmerchant.activity.AllTotalActivity;
import com.garderio.repairmerchant.activity.BalanceActivity;
import com.garderio.repairmerchant.activity.HelpCenterActivity;
import com.garderio.repairmerchant.activity.OrdersActivity;
import com.garderio.repairmerchant.activity.RecommendActivity;
import com.garderio.repairmerchant.activity.TotalActivity;
import com.garderio.repairmerchant.activity.UserBalanceActivity;
import com.garderio.repairmerchant.activity.UserInfoActivity;
import com.garderio.repairmerchant.adapter.HomeLeftAdapter;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.base.BaseOrderFragment;
import com.garderio.repairmerchant.base.BaseRecyclerAdapter;
import com.garderio.repairmerchant.bean.VersionInfo;
import com.garderio.repairmerchant.service.DownLoadAppService;
import com.garderio.repairmerchant.service.LocationService;
import com.garderio.repairmerchant.utils.SelfMapUtils;
import com.garderio.repairmerchant.utils.StringUtils;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.garderio.repairmerchant.view.dialog.AlertHelper;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主页面左侧抽屉的页面
 *
 */
public class UserInfoFragment extends BaseOrderFragment implements View.OnClickListener {

    /**
     * Bound by ButterKnife.bind in onCreateView; these views are null before that call and after
     * the stored unbinder is unbound.
     */
    @BindView(R.id.rv_userInfo_recycler)
    RecyclerView mUserInfoRecycler;
    @BindView(R.id.enter_user_info)
    LinearLayout enterUser;
    @BindView(R.id.user_head_icon)
    CircleImageView ivHead;
    @BindView(R.id.user_nick_name)
    TextView tvNick;
    @BindView(R.id.user_balance)
    TextView tvBalance;
    @BindView(R.id.user_integral)
    TextView tvIntegral;
    @BindView(R.id.user_score)
    TextView user_score;
    @BindView(R.id.user_order_num)
    TextView user_order_num;
    @BindView(R.id.user_gold)
    TextView user_gold;
    @BindView(R.id.enter_user_balance)
    LinearLayout enterBalance;
    @BindView(R.id.enter_user_total)
    RelativeLayout enterTotal;
    @BindView(R.id.ivGold)
    ImageView ivGold;
    /**
     * Created in initData before requestLocation runs, because requestLocation starts the service
     * with it.
     */
    private Intent serviceIntent;
    private Context mContext;
    /**
     * Both stay 0 until getUserInfo succeeds; userScore keeps its previous value when a response
     * carries no score object.
     */
    private double userBalance;
    private double userScore;
    /**
     * Null until a location fix succeeds; requestLocation reads this null to decide whether
     * another fix is needed, and the profile screen receives null until then.
     */
    private String proCode;
    private String cityCode;
    private String userToken;
    private int userId;
    private HomeLeftAdapter homeLeftAdapter;
    private static final int ACCESS_LOCATION = 4;
    public static final int LOCAL_REQUESTS = 5;
    /**
     * Order must match the switch in onItemClick: position 0 opens orders, 1 balance, 2 points
     * shop, 3 referral, 4 help, 5 customer chat, 6 version check.
     */
    private final String[] mLeftDatas = {"我的订单", "我的余额", "积分商城", "推荐有奖", "帮助中心","联系客服","版本更新"};
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        // Every callback below uses this context for intents, toasts and Glide.
        mContext = getContext();
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_home_left_header;
    }

    @Override
    protected void initData() {
        super.initData();
        //自定义布局管理器,使子View不能上下滑动
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        //设置子布局不可上下滑动
        mUserInfoRecycler.setLayoutManager(linearLayoutManager);
        homeLeftAdapter = new HomeLeftAdapter(mContext);
        // Positions reported to onItemClick are indexes into mLeftDatas, so adding or reordering
        // labels shifts which screen each position opens.
        homeLeftAdapter.addAll(Arrays.asList(mLeftDatas));
        mUserInfoRecycler.setAdapter(homeLeftAdapter);
        // Must be assigned before requestLocation on the next line, which passes it to
        // startService.
        serviceIntent = new Intent(mContext, LocationService.class);
        requestLocation();
        getUserInfo();
        //点击列表监听
        homeLeftAdapter.setOnItemClickListener(new BaseRecyclerAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position, long itemId) {
                Intent intent = new Intent();
                switch (position) {
                    case 0:
                        intent.setClass(mContext, OrdersActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 1:
                        intent.setClass(mContext, BalanceActivity.class);
                        // This entry sends the balance as a formatted string under "money", while
                        // the header's balance area sends the raw double under "account_balance".
                        intent.putExtra("money", StringUtils.substringMoney(userBalance));
                        mContext.startActivity(intent);
                        break;
                    //积分商城
                    case 2:
                        MobclickAgent.onEvent(mContext, "shop");
                        intent.setClass(mContext, TotalActivity.class);
                        intent.putExtra("account_score", userScore);
                        mContext.startActivity(intent);
                        break;
                    case 3:
                        intent.setClass(mContext, RecommendActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 4:
                        intent.setClass(mContext, HelpCenterActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 5:
                        // Customer chat opens only after storage read permission is confirmed.
                        requestExternalStorage();
                        break;
                    case 6:
                        checkVersion();
                        break;
                }
            }
        });
    }

    /**
     * Reads the stored token, user id (default -1) and account phone, then requests the profile;
     * the phone, or the default label when none is stored, is the display name whenever the real
     * name is empty or the request fails.
     */
    private void getUserInfo() {
        userToken = AccountHelper.getToken(mContext, "");
        userId = AccountHelper.getUserId(mContext, -1);
        final String userPhone = AccountHelper.getAccount(mContext, "商户");
        //查询用户信息
        APIClient.getInstance().getAPIService()
                .getUserInfo(userToken, userId)
                .enqueue(new Callback<BaseBean<AccountInfo>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseBean<AccountInfo>> call, @NonNull Response<BaseBean<AccountInfo>> response) {
                        BaseBean<AccountInfo> userData = response.body();
                        // A missing body shows a generic error and leaves the header unchanged; a
                        // body that reports no success is ignored without any message.
                        if (userData == null) {
                            ToastUtils.showErrorMessage(mContext);
                        } else if (userData.isSuccess()) {
                            AccountInfo accountInfo = userData.getData();
                            //获取用户信息
                            String nickName = accountInfo.getCustomerInfo().getReal_name();
                            String title = null;
                            if (!TextUtils.isEmpty(nickName)) {
                                // Only the first character of the real name is kept and the suffix
                                // appended, so a three-character name becomes two characters on
                                // screen.
                                title = nickName.substring(0, 1) + "师傅";
                            }
                            tvNick.setText(TextUtils.isEmpty(nickName) ? userPhone : title);
                            //余额
                            userBalance = accountInfo.getCusBalance().getBalance();
                            tvBalance.setText(StringUtils.substringMoney(userBalance));
                            //积分
                            if (accountInfo.getCusScore() != null) {
                                userScore = accountInfo.getCusScore().getScore();
                            }
                            tvIntegral.setText(StringUtils.formatZero(userScore));
                            // Appending "" turns the int into text; passing the int itself to
                            // setText would be read as a string resource id.
                            user_order_num.setText(accountInfo.getFinishOrderNum() + "");
                            if (!TextUtils.isEmpty(accountInfo.getCustomerInfo().getHead())) {
                                // The head path is relative and is prefixed with APIClient.HOST;
                                // Glide shows head_icon if the load fails.
                                String merimg = APIClient.HOST + accountInfo.getCustomerInfo().getHead();
                                Glide.with(mContext)
                                        .asBitmap()
                                        .load(merimg)
                                        .error(R.mipmap.head_icon)
                                        .into(ivHead);
                            } else {
                                ivHead.setImageResource(R.mipmap.head_icon);
                            }
                            if (accountInfo.getScore() != null) {
                                user_score.setText(accountInfo.getScore());
                            }
                            // Flags "1", "2" and "3" pick gold, silver and copper text and image;
                            // any other value leaves both views as the layout set them.
                            if (accountInfo.getCustomerInfo().getGold_flag() != null) {
                                if (accountInfo.getCustomerInfo().getGold_flag().equals("1")) {
                                    user_gold.setText("金牌");
                                    ivGold.setBackgroundResource(R.mipmap.img_gold);
                                } else if (accountInfo.getCustomerInfo().getGold_flag().equals("2")) {
                                    user_gold.setText("银牌");
                                    ivGold.setBackgroundResource(R.mipmap.img_silver);
                                } else if (accountInfo.getCustomerInfo().getGold_flag().equals("3")) {
                                    user_gold.setText("铜牌");
                                    ivGold.setBackgroundResource(R.mipmap.img_copper);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseBean<AccountInfo>> call, @NonNull Throwable t) {
                        // On network failure only the default head image and the phone are shown;
                        // balance, points and medal keep their layout values.
                        ivHead.setImageResource(R.mipmap.head_icon);
                        tvNick.setText(userPhone);
                    }
                });
    }

    /**
     * Called through the click listeners that UserInfoFragment_ViewBinding sets on these three
     * views.
     */
    @OnClick({R.id.enter_user_info, R.id.enter_user_balance, R.id.enter_user_total})
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.enter_user_info:
                intent.setClass(mContext, UserInfoActivity.class);
                // Both codes are null here if no location fix has succeeded yet.
                intent.putExtra("cityCode", cityCode);
                intent.putExtra("proCode", proCode);
                startActivity(intent);
                break;
            case R.id.enter_user_balance:
                intent.setClass(mContext, UserBalanceActivity.class);
                intent.putExtra("account_balance", userBalance);
                mContext.startActivity(intent);
                break;
            case R.id.enter_user_total:
                //积分明细
                intent.setClass(mContext, AllTotalActivity.class);
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * 检查更新
     */
    private void checkVersion() {
        // The server's value is parsed as an integer and compared with the installed versionCode;
        // a higher server value opens the update dialog, otherwise a toast says the app is
        // current, and a null or unsuccessful body gives no feedback.
        APIClient.getInstance().getAPIService()
                .getVersionInfo(2)
                .enqueue(new Callback<BaseBean<VersionInfo>>() {
                    @Override
                    public void onResponse(Call<BaseBean<VersionInfo>> call, Response<BaseBean<VersionInfo>> response) {
                        BaseBean<VersionInfo> versionData = response.body();
                        if (versionData != null && versionData.isSuccess()) {
                            // Example: installed versionCode 12 becomes 12.0, server value "13"
                            // parses to 13, 12.0 < 13, so the dialog appears; with "12" the toast
                            // is shown instead.
                            if (getVersionCode() < Integer.parseInt(versionData.getData().getValue())) {
                                checkVersion(versionData);
                            } else {
                                ToastUtils.showCustomToast(mContext, "当前已为最新版本");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean<VersionInfo>> call, Throwable t) {
                        ToastUtils.showErrorMessage(mContext);
                    }
                });
    }

    //获得当前版本号
    private double getVersionCode() {
        PackageManager pm = mContext.getPackageManager();
        double version = 1;
        try {
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            version = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * The update button starts DownLoadAppService with a fixed file name and the URL from the
     * version response; the cancel listener does nothing.
     */
    private void checkVersion(final BaseBean<VersionInfo> versionData) {
        AlertHelper.getMessageDialog(mContext, "发现新版本", "首页UI界面优化", "更新", "取消", false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //下载新版本
                        DownLoadAppService.startDownLoadAppService(mContext, "极速维修师傅.apk", versionData.getData().getApkUrl());
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * 读写权限申请
     */
    @AfterPermissionGranted(LOCAL_REQUESTS)
    private void requestExternalStorage() {
        // If permission is missing a request is made; @AfterPermissionGranted(LOCAL_REQUESTS) lets
        // EasyPermissions call this method again after the grant, which then takes this branch and
        // opens the chat screen.
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Intent intent = new MQIntentBuilder(mContext).build();
            startActivity(intent);
        } else {
            EasyPermissions.requestPermissions(this,
                    "没有权限, 你需要去设置中开启读取手机存储权限.",
                    LOCAL_REQUESTS, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * 地理位置权限申请成功后执行
     */
    @AfterPermissionGranted(ACCESS_LOCATION)
    private void requestLocation() {
        // Either coarse or fine location is enough. The service is started on every call, but a
        // new fix is started only while proCode is still null, so once a fix has succeeded later
        // calls skip it.
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
            //已经开启地理权限
            mContext.startService(serviceIntent);
            if (proCode == null) {
                //地理位置信息
                initLocation();
            }
        } else {
            //申请地理权限
            EasyPermissions.requestPermissions(this,
                    "没有权限, 你需要去设置中开启获取位置权限.",
                    ACCESS_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * 获取定位
     */
    private void initLocation() {
        //需要开启定位权限
        SelfMapUtils.getInstance(mContext).startLocation(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.obj is expected to carry an AMapLocation; null, or a latitude or longitude
                // of exactly 0, counts as failure and only a toast is shown.
                AMapLocation aMapLocation = (AMapLocation) msg.obj;
                if (aMapLocation == null || aMapLocation.getLatitude() == 0 || aMapLocation.getLongitude() == 0) {
                    ToastUtils.showTextToast(mContext, "定位失败,请打开定位权限!");
                } else {
                    // The province code is the first two digits of the adcode padded with four
                    // zeros, e.g. adcode "110105" gives "110000".
                    proCode = aMapLocation.getAdCode().substring(0, 2);
                    proCode = proCode + "0000";
                    cityCode = aMapLocation.getCityCode();
                    //传入省市编码
                    homeLeftAdapter.setCityCode(cityCode);
                    homeLeftAdapter.setProCode(proCode);
                }
            }
        });
    }
}
