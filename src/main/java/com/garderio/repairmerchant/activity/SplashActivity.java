/*
 * Runs the startup sequence. It loads the saved account and password, registers with HMS push
 * (whose results are only logged), then checks the storage permission and the server's latest
 * version before deciding where to go. A newer version either starts a download at once or offers
 * a dialog. Otherwise, or after the dialog is declined, initLogic waits two seconds and routes to
 * the guide, to the login screen, or to a silent login that needs the phone-state permission.
 * Every failed or empty server reply ends on LoginActivity and finishes this activity, and the
 * shared handler holds the delayed routing task until onDestroy clears it.
 */
package com.garderio.repairmerchant.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.account.UserInfo;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.bean.VersionInfo;
import com.garderio.repairmerchant.service.DownLoadAppService;
import com.garderio.repairmerchant.utils.AppUtils;
import com.garderio.repairmerchant.utils.SPUtils;
import com.garderio.repairmerchant.utils.SystemUtil;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.garderio.repairmerchant.view.dialog.AlertHelper;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNormalMsgHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler;
import com.huawei.android.hms.agent.push.handler.GetPushStateHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Created during construction on the main thread, so posted tasks run there; it carries only
     * the delayed routing posted by initLogic.
     */
    Handler handler = new Handler();

    public static final int LOCAL_REQUEST = 0;
    /**
     * Request code for the phone-state permission, paired the same way with requestPhoneState and
     * onPermissionsDenied.
     */
    private static final int READ_PHONE_STATE = 1;
    /**
     * Holds an empty string when nothing is stored; initLogic treats an empty account or password
     * as logged out.
     */
    private String userAccount;
    private String userPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        // Read here, before any network call, because both the routing in initLogic and the silent
        // login depend on these two values.
        userAccount = AccountHelper.getAccount(this,"");
        userPwd = AccountHelper.getPwd(this,"");
        // The connect and push calls below are fire-and-forget: their handlers only log, and
        // nothing in the startup flow waits on them.
        HMSAgent.connect(this, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                Log.i("TAG", "HMS connect end:" + rst);
            }
        });
        getToken();
        getPushStatus();
        setReceiveNormalMsg(true);
        setReceiveNotifyMsg(true);
        // The only call that moves startup forward; everything after this point is driven by
        // permission and network callbacks.
        requestWriteVersion();
    }

    private void getToken() {
        Log.i("TAG", "get token: begin");
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int i) {
                Log.i("TAG", "get token: end" + i);
                Log.i("TAG","得到的token>>>>>>"+i);
            }
        });
    }

    private void getPushStatus() {
        Log.i("TAG", "getPushState:begin");
        HMSAgent.Push.getPushState(new GetPushStateHandler() {
            @Override
            public void onResult(int status) {
                Log.i("TAG", "getPushState:end code=" + status);
            }
        });
    }

    private void setReceiveNormalMsg(boolean enable) {
        Log.i("TAG", "enableReceiveNormalMsg:begin");
        HMSAgent.Push.enableReceiveNormalMsg(enable, new EnableReceiveNormalMsgHandler() {
            @Override
            public void onResult(int status) {
                Log.i("TAG", "enableReceiveNormalMsg:end code=" + status);
            }
        });
    }

    private void setReceiveNotifyMsg(boolean enable) {
        Log.i("TAG", "enableReceiveNotifyMsg:begin");
        HMSAgent.Push.enableReceiveNotifyMsg(enable, new EnableReceiveNotifyMsgHandler() {
            @Override public void onResult(int retCode) {
                Log.i("TAG", "enableReceiveNotifyMsg:end code=" + retCode);
            }
        });
    }

    /**
     * Chooses the next screen after a fixed 2000 ms pause. The guide flag is read now and captured
     * by the runnable, and an empty value means first launch, which sends the user to
     * GuideActivity. Otherwise an empty stored account or password sends them to login, while a
     * full pair goes through requestPhoneState to the silent login.
     */
    private void initLogic() {
        String mEnterData = SPUtils.getInstance(this)
                .getStringData("guide_enter", "");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //判断是否第一次进入app
                if (TextUtils.isEmpty(mEnterData)) {
                    //第一次进入app进入GuideActivity界面
                    startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                    SplashActivity.this.finish();
                } else {
                    if(TextUtils.isEmpty(userAccount)
                            || TextUtils.isEmpty(userPwd)){
                        startActivity(new Intent(SplashActivity.this,LoginActivity.class));
                        SplashActivity.this.finish();
                    } else {
                        // Does not finish here; this activity stays open until the login callback
                        // or a permission denial picks the next screen.
                        requestPhoneState();
                    }
                }
            }
        }, 2000);
    }

    /**
     * Logs in again with the stored password so a returning user skips the login screen. It must
     * only be reached after READ_PHONE_STATE is granted, since getDeviceId reads the device
     * identifier under that permission. A null body, a failed call or an unsuccessful result all
     * fall back to LoginActivity; a success with a non-empty token stores the returned profile and
     * opens MainActivity.
     */
    private void userLoginAready(final String userAccount){
        TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();

        APIClient.getInstance().getAPIService()
                .userLoginAndroid(userAccount, "1", userPwd, imei, AppUtils.getVersionName(mContext),
                        AccountHelper.getPhoneBrand(this,""), AccountHelper.getPushMark(this,""),
                        SystemUtil.getSystemModel(),"1","2")
                .enqueue(new Callback<BaseBean<UserInfo>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseBean<UserInfo>> call,
                                           @NonNull Response<BaseBean<UserInfo>> response) {
                        BaseBean<UserInfo> bean = response.body();
                        // A null body means the HTTP response had no parsed payload, for example a
                        // non-2xx status, which Retrofit reports through onResponse rather than
                        // onFailure.
                        if(bean == null){
                            hideWaitDialog();
                            ToastUtils.showErrorMessage(SplashActivity.this);
                            startActivity(new Intent(SplashActivity.this,LoginActivity.class));
                            SplashActivity.this.finish();
                            return;
                        }
                        String message = bean.getMessage();
                        if(bean.isSuccess()){
                            UserInfo data = bean.getData();
                            // Profile fields are written before MainActivity starts so that screen
                            // can read them back through AccountHelper.
                            if(!TextUtils.isEmpty(data.getToken())) {
                                //记录用户信息到本地
                                AccountHelper.saveAccount(SplashActivity.this, userAccount);
                                AccountHelper.getPwd(SplashActivity.this,SplashActivity.this.userPwd);
                                AccountHelper.saveToken(SplashActivity.this, data.getToken());
                                AccountHelper.saveUserId(SplashActivity.this, data.getLoginCus().getId());
                                AccountHelper.saveUserNick(SplashActivity.this, data.getLoginCus().getNick_name());
                                AccountHelper.saveUserHead(SplashActivity.this, data.getLoginCus().getHead());
                                AccountHelper.saveAddressId(SplashActivity.this, data.getLoginCus().getDef_addr_id());
                                AccountHelper.saveMaxDistance(SplashActivity.this, data.getMaxDistance());
                                // Counts this automatic login as a "login" event in the analytics
                                // service.
                                MobclickAgent.onEvent(SplashActivity.this, "login");
                                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                SplashActivity.this.finish();
                            }

                        }else{
                            // The server's own message is shown before the user is returned to
                            // manual login.
                            ToastUtils.showCustomToast(SplashActivity.this, message);
                            startActivity(new Intent(SplashActivity.this,LoginActivity.class));
                            SplashActivity.this.finish();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseBean<UserInfo>> call, @NonNull Throwable e) {
                        ToastUtils.showErrorMessage(SplashActivity.this);
                        startActivity(new Intent(SplashActivity.this,LoginActivity.class));
                        SplashActivity.this.finish();
                    }
                });
    }

    /**
     * 请求读写sd卡的权限
     */
    @AfterPermissionGranted(LOCAL_REQUEST)
    private void requestWriteVersion() {
        // Because of the annotation, EasyPermissions calls this method again once the
        // LOCAL_REQUEST permission is granted, so the version check runs either now or right after
        // the grant. A denial goes to onPermissionsDenied instead.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            //检查版本更新
            checkVersion();
        } else {
            EasyPermissions.requestPermissions(this,
                    "没有权限, 你需要去设置中开启读取手机存储权限.", LOCAL_REQUEST, perms);
        }
    }

    /**
     * Fetches the latest published version and compares it with the installed one. A null body, an
     * unsuccessful result or a network failure abandons the check and sends the user to
     * LoginActivity, skipping both the guide and the silent login.
     */
    private void checkVersion() {
        APIClient.getInstance().getAPIService()
                .getVersionInfo(2)
                .enqueue(new Callback<BaseBean<VersionInfo>>() {
                    @Override
                    public void onResponse(Call<BaseBean<VersionInfo>> call, Response<BaseBean<VersionInfo>> response) {
                        final BaseBean<VersionInfo> versionData = response.body();
                        if(versionData == null){
                            ToastUtils.showErrorMessage(SplashActivity.this);
                            startActivity(new Intent(SplashActivity.this,LoginActivity.class));
                            SplashActivity.this.finish();
                            return;
                        }
                        if(versionData.isSuccess()){
                            double version = getVersionCode();
                            // Both sides are integer version codes. For example, an installed code
                            // of 12 against a server value "13" gives 12 < 13 and takes the update
                            // path, while "12" or lower falls through to initLogic.
                            if(version < Integer.parseInt(versionData.getData().getValue())){
                                // With the value "0" the download starts without asking and no
                                // routing follows, so the splash screen stays up while
                                // DownLoadAppService works; any other value lets the user choose.
                                if(TextUtils.equals(versionData.getData().getMandatoryUpdate(),"0")){
                                    ToastUtils.showCustomToast(SplashActivity.this, "正在更新中,请稍等！");
                                    DownLoadAppService.startDownLoadAppService(SplashActivity.this, "极速维修师傅.apk",
                                            versionData.getData().getApkUrl());
                                }else {
                                    checkVersion(versionData);
                                }
                            } else {
                                initLogic();
                            }
                        } else {
                            ToastUtils.showErrorMessage(SplashActivity.this);
                            startActivity(new Intent(SplashActivity.this,LoginActivity.class));
                            SplashActivity.this.finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean<VersionInfo>> call, Throwable e) {
                        ToastUtils.showErrorMessage(SplashActivity.this);
                        startActivity(new Intent(SplashActivity.this,LoginActivity.class));
                        SplashActivity.this.finish();
                    }
                });
    }

    /**
     * Returns the installed versionCode widened to double so it can be compared with the parsed
     * server value. If the package lookup fails it falls back to 1, which makes any server version
     * above 1 look newer.
     */
    private double getVersionCode() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // 获取当前应用的包信息
        PackageInfo packInfo = null;
        int versionCode = 1;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = packInfo.versionCode;
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return versionCode;
        }
    }

    /**
     * 是否升级版本
     */
    private void checkVersion(final BaseBean<VersionInfo> versionData) {
        // Offers the optional update. Choosing update starts the download and shows a progress
        // toast without leaving the splash screen; cancel continues normal startup through
        // initLogic.
        AlertHelper.getMessageDialog(SplashActivity.this, "发现新版本", "整体UI界面优化", "更新", "取消", false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownLoadAppService.startDownLoadAppService(SplashActivity.this, "极速维修师傅.apk",
                                versionData.getData().getApkUrl());
                        ToastUtils.showCustomToast(SplashActivity.this, "正在更新中,请稍等！");
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        initLogic();
                    }
                }).show();
    }

    /**
     * 请求查看手机信息权限
     */
    @AfterPermissionGranted(READ_PHONE_STATE)
    private void requestPhoneState() {
        // Uses the same annotation pattern as requestWriteVersion: granting READ_PHONE_STATE
        // re-runs this method and reaches userLoginAready, while a denial sends the user to manual
        // login.
        String[] perms = {Manifest.permission.READ_PHONE_STATE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            userLoginAready(userAccount);
        } else {
            EasyPermissions.requestPermissions(this,
                    "请打开获取手机信息权限,以免影响后续接单", READ_PHONE_STATE, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is what lets EasyPermissions run the annotated request methods and
        // call onPermissionsDenied; without it, neither path would fire.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A storage denial offers the system settings screen, which finishes this activity, or
        // lets the user continue. Continuing calls checkVersion directly, bypassing the permission
        // check, so startup goes on without the permission.
        if(requestCode == LOCAL_REQUEST){
            AlertHelper.getMessageDialog(this, "", "没有权限, 你需要去设置中开启读取手机存储权限.", "去设置", "取消", false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
                            SplashActivity.this.finish();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ToastUtils.showCustomToast(SplashActivity.this, "不给予读写权限我们很困扰");
                            checkVersion();
                        }
                    }).show();
        } else if (requestCode == READ_PHONE_STATE) {
            // Without the phone-state permission the silent login cannot read the device id, so
            // the user logs in manually.
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            SplashActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending routing runnable so it cannot start an activity after this one is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
