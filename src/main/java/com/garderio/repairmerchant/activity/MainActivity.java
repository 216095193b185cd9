/*
 * Serves as the merchant home screen: each time it resumes it fetches a summary with the stored
 * user id and token and fills in the score, balance, pending-order count, grade badge and four
 * message previews, using fixed placeholder texts when a section is missing. Setup reads launch
 * extras to jump straight to message screens, turns push delivery on or off from a saved
 * preference, sets the push alias to the user id, and starts the location service once location
 * permission is held. EasyPermissions ties permission results back to the request methods by
 * request code, and onDestroy stops the service that was started.
 */
package com.garderio.repairmerchant.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.bean.MainInfoBean;
import com.garderio.repairmerchant.service.LocationService;
import com.garderio.repairmerchant.utils.StringUtils;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.garderio.repairmerchant.view.dialog.AlertHelper;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Set;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.garderio.repairmerchant.utils.StringUtils.isBlank;

/**
 * Implements PermissionCallbacks so EasyPermissions can report denials here; the
 * View.OnClickListener contract is met by the ButterKnife-bound onClick below.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class MainActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Views bound by ButterKnife from activity_main; the getMainInfo callback writes every one of
     * them on a successful response.
     */
    @BindView(R.id.tv_score)
    TextView tv_score;
    @BindView(R.id.tv_cusBalance)
    TextView tv_cusBalance;
    @BindView(R.id.tv_unfinish_orders)
    TextView tv_unfinish_orders;
    @BindView(R.id.tv_main_content1)
    TextView tv_main_content1;
    @BindView(R.id.tv_main_content2)
    TextView tv_main_content2;
    @BindView(R.id.tv_main_content3)
    TextView tv_main_content3;
    @BindView(R.id.tv_main_content4)
    TextView tv_main_content4;
    /**
     * Only the third and fourth preview sections have a title view, because their titles come from
     * the response rather than the layout.
     */
    @BindView(R.id.tv_main_title3)
    TextView tv_main_title3;
    @BindView(R.id.tv_main_title4)
    TextView tv_main_title4;
    @BindView(R.id.tv_main_time1)
    TextView tv_main_time1;
    @BindView(R.id.tv_main_time2)
    TextView tv_main_time2;
    @BindView(R.id.tv_main_time3)
    TextView tv_main_time3;
    @BindView(R.id.tv_main_time4)
    TextView tv_main_time4;
    /**
     * Badge image picked in getMainInfo from the response's goldFlag value.
     */
    @BindView(R.id.img_grade)//等级
    ImageView img_grade;

    /**
     * Read once in initView, defaulting to -1 when no id is saved, and sent with every getMainInfo
     * request.
     */
    private int userId;
    /**
     * Defaults to an empty string when no token is saved; passed unchanged to the API.
     */
    private String userToken;
    /**
     * Built once in initView and reused, so the same intent that requestLocation starts is the one
     * onDestroy stops; it must exist before requestLocation runs.
     */
    private Intent serviceIntent;
    public static final int LOCAL_REQUESTS = 5;
    /**
     * Request code for the location permission, matched the same way as LOCAL_REQUESTS.
     */
    private static final int ACCESS_LOCATION = 4;

    /**
     * Time of the last back press; starting at 0 means the first press always shows the exit
     * toast.
     */
    private long mExitTime;
    /**
     * Data from the last successful summary response, replaced on each refresh.
     */
    private MainInfoBean mainInfoBean;
    /**
     * Formatted balance text, null until the first successful response and passed as is to
     * BalanceActivity.
     */
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        super.initView();
        // Only this call shows the wait dialog, and only the getMainInfo callbacks hide it, so
        // later refreshes from onResume run without a dialog.
        showWaitDialog("加载中...");

        // On a first launch this opens the login screen and finishes; finish() does not return
        // from the method, so the fields below are still set.
        boolean firstLogin = getIntent().getBooleanExtra("first_login", false);
        if (firstLogin) {
            startActivity(new Intent(this, LoginActivity.class));
            this.finish();
        }

        // Both values are cached here, so a token saved after this point is not seen until the
        // activity is recreated.
        userId = AccountHelper.getUserId(this, -1);
        userToken = AccountHelper.getToken(this, "");
        serviceIntent = new Intent(mContext, LocationService.class);
    }

    @Override
    protected void initData() {
        super.initData();

        // Push-notification style extras: "open" opens the help list and "open1" opens system
        // messages; if both are set, both screens are started.
        boolean open = getIntent().getBooleanExtra("open", false);
        boolean open1 = getIntent().getBooleanExtra("open1", false);
        if (open) {
            startActivity(new Intent(this, HelpMsgListActivity.class));
        }
        if (open1) {
            Intent intent = new Intent(this, MessageListActivity.class);
            intent.putExtra("new_type", "service_news");
            startActivity(intent);
        }

        // Defaults to true, so push stays resumed unless the user has switched messages off.
        Boolean messageState = AccountHelper.isMessageState(this, true);
        if (messageState) {
            //恢复极光推送
            JPushInterface.resumePush(getApplicationContext());
        } else {
            //停止极光推送
            JPushInterface.stopPush(getApplicationContext());
        }

        // The alias is the user id as text; with no saved id this becomes "-1". The callback
        // ignores the result.
        int id = AccountHelper.getUserId(this, -1);
        Log.d("TAG", "userId -->" + id);
        JPushInterface.setAlias(getApplicationContext(), String.valueOf(id), new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
            }
        });

        // Starts the location service now or asks for permission; a grant reruns requestLocation
        // through its annotation.
        requestLocation();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        boolean open = newIntent.getBooleanExtra("open", false);
        if (open) {
            startActivity(new Intent(this, HelpMsgListActivity.class));
        }

        boolean open1 = newIntent.getBooleanExtra("open1", false);
        if (open1) {
            Intent intent = new Intent(this, MessageListActivity.class);
            intent.putExtra("new_type", "service_news");
            startActivity(intent);
        }
    }

    /**
     * ButterKnife routes clicks on these ids to this method; ids not listed here never reach it.
     */
    @OnClick({
            R.id.ll_balance,//余额
            R.id.user_order,//订单
            R.id.ll_unfinish_orders,//待处理订单

            R.id.fl_all_new1,//系统消息

            R.id.fl_all_new2,//最新订单消息

            R.id.fl_all_new4,//奖励公告

            R.id.fl_all_new3,//救援信息

            R.id.img_main_more, //更多

            R.id.img_help_msg,//求救配件

            R.id.img_ketang,//学习

            R.id.img_kefu, //客服中心

    })
    public void onClick(View view) {

        // Shared intent for the cases that need extras; the other cases build their own.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_balance:
                intent.setClass(mContext, BalanceActivity.class);
                // May be null or empty if the summary has not loaded successfully yet.
                intent.putExtra("money", money);
                startActivity(intent);
                break;
            case R.id.user_order://全部工单
                // Records the "enter_order" analytics event before opening the full order list.
                MobclickAgent.onEvent(this, "enter_order");
                startActivity(new Intent(this, OrderActivity.class));
                break;
            case R.id.ll_unfinish_orders://未完的订单(待处理订单)
                intent.setClass(this, UserOrderActivity.class);
                // The "unfinish" value makes UserOrderActivity show pending orders rather than
                // today's.
                intent.putExtra("is_today", "unfinish");
                startActivity(intent);
                break;
            case R.id.fl_all_new1://系统消息
                intent.setClass(this, MessageListActivity.class);
                // The new_type value picks which message list opens: "service_news" here,
                // "order_news" for the next tile.
                intent.putExtra("new_type", "service_news");
                startActivity(intent);
                break;
            case R.id.fl_all_new2://最新订单消息
                intent.setClass(this, MessageListActivity.class);
                intent.putExtra("new_type", "order_news");
                startActivity(intent);
                break;
            case R.id.fl_all_new4:  //奖励公告
                startActivity(new Intent(this, JiangLiActivity.class));
                break;
            case R.id.fl_all_new3:
                startActivity(new Intent(this, HelpMsgListActivity.class));
                break;
            case R.id.img_main_more: //更多
                startActivity(new Intent(this, MainMoreAct.class));
                break;

            case R.id.img_help_msg://配件
                startActivity(new Intent(this, HelpPeiJianActivity.class));
                break;

            case R.id.img_ketang: //课堂

                startActivity(new Intent(this, KeTangActivity.class));
                break;
            case R.id.img_kefu://客服中心
                // Support needs storage permission first; requestExternalStorage opens the support
                // screen directly when the permission is held, otherwise it asks for it.
                requestExternalStorage();
                break;
        }

    }

    @SuppressLint("SetTextI18n")
    private void getMainInfo() {
        // Asynchronous call; Retrofit on Android delivers these callbacks on the main thread, so
        // the views can be updated directly. Every branch hides the wait dialog.
        APIClient.getInstance().getAPIService().getMainInfo(userToken, userId).enqueue(new Callback<BaseBean<MainInfoBean>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<MainInfoBean>> call, @NonNull Response<BaseBean<MainInfoBean>> response) {
                // Retrofit returns a null body for non-2xx responses or an empty body, and that
                // case shows the generic error toast.
                BaseBean<MainInfoBean> body = response.body();
                if (body == null) {
                    hideWaitDialog();
                    ToastUtils.showErrorMessage(MainActivity.this);
                } else {
                    // A parsed body can still report failure, and then the server's own message is
                    // shown instead.
                    if (body.isSuccess()) {
                        hideWaitDialog();
                        mainInfoBean = body.getData();

                        tv_score.setText(isBlank(mainInfoBean.getScore()) ? "" : mainInfoBean.getScore());

                        // The balance is joined with "" before the blank check, then trimmed by
                        // StringUtils.substringMoney; the result is both shown and kept for the
                        // balance screen.
                        if (isBlank(mainInfoBean.getCusBalance() + "")) {
                            money = "";
                        } else {
                            money = StringUtils.substringMoney(mainInfoBean.getCusBalance()) + "";
                        }
                        tv_cusBalance.setText(money);
                        // The pending count is turned into text the same way before display.
                        tv_unfinish_orders.setText(isBlank(mainInfoBean.getDaichuli() + "")
                                ? "" : mainInfoBean.getDaichuli() + "");

                        // "1" gives gold and "2" silver; "3" and any other non-null value give
                        // bronze, while null leaves the current image unchanged.
                        if (mainInfoBean.getGoldFlag() != null) {
                            if (mainInfoBean.getGoldFlag().equals("1")) { //1:金牌,2:银牌,3:铜牌
                                img_grade.setImageResource(R.mipmap.home_jinpai);
                            } else if (mainInfoBean.getGoldFlag().equals("2")) {
                                img_grade.setImageResource(R.mipmap.home_yp);
                            } else if (mainInfoBean.getGoldFlag().equals("3")) {
                                img_grade.setImageResource(R.mipmap.home_qingtong);
                            } else {
                                img_grade.setImageResource(R.mipmap.home_qingtong);
                            }
                        }

                        // Each preview section falls back to its placeholder when the object is
                        // absent or its text is blank, and its time is then left empty.
                        if (body.getData().getNSystem() != null) {
                            String notice = body.getData().getNSystem().getNotice();
                            String add_time = body.getData().getNSystem().getAdd_time();
                            tv_main_content1.setText(isBlank(notice) ? "暂无最新系统消息" : notice);
                            tv_main_time1.setText(isBlank(add_time) ? "" : add_time);
                        } else {
                            tv_main_content1.setText("暂无最新系统消息");
                            tv_main_time1.setText("");
                        }

                        if (body.getData().getNOrder() != null) {
                            String notice = body.getData().getNOrder().getNotice();
                            String add_time = body.getData().getNOrder().getAdd_time();
                            tv_main_content2.setText(isBlank(notice) ? "暂无最新订单消息" : notice);
                            tv_main_time2.setText(isBlank(add_time) ? "" : add_time);
                        } else {
                            tv_main_content2.setText("暂无最新订单消息");
                            tv_main_time2.setText("");
                        }

                        if (body.getData().getNOrderHelp() != null) {
                            String notice = body.getData().getNOrderHelp().getNotice();
                            // 标题只取求助内容的前5个字
                            String title = notice;
                            // Example: a notice "ABCDEFG" gives title "ABCDE"; a 3-character
                            // notice is used whole, and a null notice stays null and shows the
                            // placeholder title.
                            if (notice != null && notice.length() >= 5) {
                                title = notice.substring(0, 5);
                            }
                            String add_time = body.getData().getNOrderHelp().getAdd_time();
                            tv_main_title3.setText(isBlank(title) ? "师傅求助信息" : title);
                            tv_main_content3.setText(isBlank(notice) ? "暂无师傅求助信息" : notice);
                            tv_main_time3.setText(isBlank(add_time) ? "" : add_time);
                        } else {
                            tv_main_title3.setText("师傅求助信息");
                            tv_main_content3.setText("暂无师傅求助信息");
                            tv_main_time3.setText("");
                        }

                        if (body.getData().getNoticeReward() != null) {

                            // The reward section carries its own title and content fields, unlike
                            // the notice-based sections above.
                            String title = body.getData().getNoticeReward().getTitle();
                            String content = body.getData().getNoticeReward().getContent();
                            String add_time = body.getData().getNoticeReward().getAdd_time();

                            tv_main_title4.setText(isBlank(title) ? "平台奖励公告" : title);
                            tv_main_content4.setText(isBlank(content) ? "暂无最新奖励公告" : content);
                            tv_main_time4.setText(isBlank(add_time) ? "" : add_time);
                        } else {
                            tv_main_title4.setText("平台奖励公告");
                            tv_main_content4.setText("暂无最新奖励公告");
                            tv_main_time4.setText("");
                        }
                    } else {
                        hideWaitDialog();
                        ToastUtils.showCustomToast(MainActivity.this, body.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<MainInfoBean>> call, @NonNull Throwable t) {
                // Network or parsing failure: hide the dialog and show the generic error toast.
                hideWaitDialog();
                ToastUtils.showErrorMessage(MainActivity.this);
            }
        });
    }

    @SuppressWarnings("unused")
    @AfterPermissionGranted(ACCESS_LOCATION)
    private void requestLocation() {
        // Either coarse or fine location is enough to start the service.
        boolean isCoarse = EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean isFine = EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        if (isCoarse || isFine) {
            mContext.startService(serviceIntent);
        } else {
            // After a grant, EasyPermissions calls this method again through
            // @AfterPermissionGranted(4), and the second pass starts the service; a denial goes to
            // onPermissionsDenied.
            EasyPermissions.requestPermissions(this, "没有权限, 你需要去设置中开启获取位置权限.", ACCESS_LOCATION,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
        }
    }

    @SuppressWarnings("unused")
    @AfterPermissionGranted(LOCAL_REQUESTS)
    private void requestExternalStorage() {
        // Same pattern as requestLocation: a grant reruns this method through its annotation and
        // then opens the support screen.
        boolean hasPermission = EasyPermissions.hasPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasPermission) {
            // The support screen intent comes from the chat SDK's builder.
            Intent intent = new MQIntentBuilder(mContext).build();
            startActivity(intent);
        } else {
            EasyPermissions.requestPermissions(this, "没有权限, 你需要去设置中开启读取手机存储权限.", LOCAL_REQUESTS, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    public boolean isOPen(final Context context) {
        //判断是否开启了GPS或网络定位服务
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Location counts as available when either the GPS or the network provider is enabled.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    public void openGPS(Context context) {
        Intent gpsIntent = new Intent();
        gpsIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        gpsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tries the location-source settings first and falls back to general settings if no
        // activity handles that action; a second failure is swallowed and nothing opens.
        try {
            startActivity(gpsIntent);
        } catch (ActivityNotFoundException ex) {
            gpsIntent.setAction(Settings.ACTION_SETTINGS);
            try {
                startActivity(gpsIntent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the prompt returns after the user comes back from settings
        // with location still off; choosing cancel closes this screen.
        if (!isOPen(this)) {
            AlertHelper.getMessageDialog(this, "温馨提示", "使用APP需要打开GPS服务", "去设置", "取消", false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //打开系统GPS设置
                    openGPS(MainActivity.this);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ToastUtils.showCustomToast(MainActivity.this, "不开启GPS服务我们很困扰");
                    MainActivity.this.finish();
                }
            }).show();
        }
        // Runs whether or not the GPS dialog is showing, so the summary refreshes on every resume.
        getMainInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if initView never ran.
        if (serviceIntent != null) {
            mContext.stopService(serviceIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwarding is what lets EasyPermissions rerun the annotated methods and call
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Each request code gets a dialog; "go to settings" opens the system application settings
        // and finishes this activity, while cancel only shows a toast.
        if (requestCode == LOCAL_REQUESTS) {
            AlertHelper.getMessageDialog(this, "",
                    "没有权限, 你需要去设置中开启读取手机存储权限.", "去设置", "取消", false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
                            MainActivity.this.finish();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ToastUtils.showCustomToast(MainActivity.this, "不给予读写权限我们很困扰");
                        }
                    }).show();
        } else if (requestCode == ACCESS_LOCATION) {
            AlertHelper.getMessageDialog(this, "",
                    "没有权限, 你需要去设置中开启获取位置权限.", "去设置", "取消", false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
                            MainActivity.this.finish();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ToastUtils.showCustomToast(MainActivity.this, "不给予位置权限我们很困扰");
                        }
                    }).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: the first press at 10000 ms with mExitTime 0 gives a gap of 10000, above 2000,
        // so it toasts and stores 10000; a press at 11500 (gap 1500) finishes, while a press at
        // 12500 (gap 2500) toasts again. A gap of exactly 2000 finishes.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtils.showTextToast(this, "再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }
}
