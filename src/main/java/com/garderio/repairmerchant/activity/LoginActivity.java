/*
 * Runs the login screen: it pre-fills the saved account and password, asks for camera, storage and
 * phone-state permissions, requests an encrypted login captcha, and submits the credentials
 * together with device details. initData loads stored values and starts the permission request.
 * The login button goes through requestPhoneState, which calls userLogin only once
 * READ_PHONE_STATE is held; EasyPermissions re-invokes it after a grant. A successful login saves
 * the returned account fields through AccountHelper and opens MainActivity. The captcha button
 * checks for an 11-character number and, on success, starts a 60-second countdown that keeps the
 * button disabled until it finishes.
 */
package com.garderio.repairmerchant.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.account.UserInfo;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.api.APIService;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.utils.AesUtil;
import com.garderio.repairmerchant.utils.AppUtils;
import com.garderio.repairmerchant.utils.SystemUtil;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {


    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * LOCAL_REQUEST is used both as the permission request code in requestPermissions and as an
     * onActivityResult case that does nothing.
     */
    public static final int LOCAL_REQUEST = 0;
    /**
     * The register and retrieve-password screens both use this request code, so either one
     * returning RESULT_OK refills the input fields.
     */
    public static final int REGISTER_RESULT = 2;

    private static final int READ_PHONE_STATE = 1;


    @BindView(R.id.user_number)
    EditText mUserNumber;
    /**
     * Holds the password despite its name; requestPhoneState passes its trimmed text to userLogin
     * as loginCode.
     */
    @BindView(R.id.user_code)
    EditText mUserCode;
    /**
     * The captcha button; countDownTimer sets its enabled state, background and text while the
     * countdown runs.
     */
    @BindView(R.id.get_captcha)
    TextView mCaptchaTime;

    /**
     * Assigned in initData and used only for the captcha call; userLogin fetches the service from
     * APIClient again.
     */
    private APIService apiService;


    @Override
    protected void setStateBarColor() {
        StatusBarUtil.setColorNoTranslucent(this, ContextCompat.getColor(this, R.color.login_top));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        // Must be set before any click reaches getCaptchaFromService, which calls this field.
        apiService = APIClient.getInstance().getAPIService();

        // The empty-string defaults leave both fields blank on a first run, when nothing is stored
        // yet.
        String userNumber = AccountHelper.getAccount(LoginActivity.this, "");
        String userPwd = AccountHelper.getPwd(LoginActivity.this, "");
        mUserNumber.setText(userNumber);
        mUserCode.setText(userPwd);

        // Runs on every entry to the screen; when all permissions are already held, no prompt
        // appears.
        requestPermissions();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled register or retrieve screen leaves the typed
        // text untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REGISTER_RESULT:
                    //返回注册结果,解析数据
                    String userNumber = AccountHelper.getAccount(LoginActivity.this, "");
                    String userPwd = AccountHelper.getPwd(LoginActivity.this, "");
                    mUserNumber.setText(userNumber);
                    mUserCode.setText(userPwd);
                    break;
                case LoginActivity.LOCAL_REQUEST:
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick({R.id.user_login, R.id.forget_pwd, R.id.enter_register, R.id.get_captcha})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_login:
                // Login goes through the permission check rather than calling userLogin directly,
                // because userLogin reads the device ID.
                requestPhoneState();
                break;
            case R.id.forget_pwd:           //忘记密码
                Intent retrieveIntent = new Intent(LoginActivity.this, RetrievePwdActivity.class);
                startActivityForResult(retrieveIntent, REGISTER_RESULT);
                break;
            case R.id.enter_register:       //进入注册
                Intent registerIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivityForResult(registerIntent, REGISTER_RESULT);
                break;
            case R.id.get_captcha:
                String numberText = mUserNumber.getText().toString().trim();
                // Only the length is checked, not whether the characters are digits; trim removes
                // spaces only at the ends, so "138 0000000" is 11 characters and passes.
                if (numberText.length() == 11) {
                    getCaptchaFromService(numberText);
                } else {
                    ToastUtils.showCustomToast(LoginActivity.this, "手机号码输入长度不为11位");
                }
                break;
            default:
                break;
        }
    }


    /**
     * 从网络获取验证码
     *
     * @param userPhone 手机号码
     */
    private void getCaptchaFromService(String userPhone) {
        // Builds a JSON-like text with unquoted keys and encrypts it before sending; for the
        // number 13800000000 the plain text is {phone:13800000000,login_type:1,mark:1}.
        String mobileData = AesUtil.encrypt("{phone:" + userPhone + ",login_type:1,mark:1}", APIClient.PASS);
        apiService.getCaptchaLogin(mobileData)
                .enqueue(new Callback<BaseBean<String>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseBean<String >> call, @NonNull Response<BaseBean<String >> response) {
                        BaseBean<String> body = response.body();
                        // Retrofit gives a null body for non-2xx responses, so HTTP errors end up
                        // here.
                        if (body == null) {
                            hideWaitDialog();
                            ToastUtils.showErrorMessage(LoginActivity.this);
                        } else {
                            String message = body.getMessage();
                            // The countdown starts only on success with a non-empty message; a
                            // success with an empty message falls to the else branch and shows
                            // that empty message.
                            if (body.isSuccess() && !TextUtils.isEmpty(message)) {
                                // onFinish re-enables the button, so it stays disabled for the
                                // full 60 seconds even if the user leaves the field.
                                countDownTimer.start();
                                mCaptchaTime.setEnabled(false);  //设置按钮不可用
                                mCaptchaTime.setBackgroundResource(R.drawable.shape_round_gray);
                                Log.d(TAG, body.getMessage());
                                ToastUtils.showCustomToast(LoginActivity.this, "获取成功,请注意查收！");
                            } else {
                                ToastUtils.showCustomToast(LoginActivity.this, message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseBean<String >> call, @NonNull Throwable t) {
                        Log.d(TAG, t.toString());
                        ToastUtils.showErrorMessage(LoginActivity.this);
                    }
                });
    }

    /**
     * 用户登录
     *
     * @param userAccount 用户账号
     * @param loginCode   用户密码
     */
    private void userLogin(final String userAccount, final String loginCode) {
        // The values arrive already trimmed from requestPhoneState, so input made only of spaces
        // also counts as empty.
        if (TextUtils.isEmpty(userAccount) || TextUtils.isEmpty(loginCode)) {
            ToastUtils.showCustomToast(LoginActivity.this, "账号或密码不能为空");
            return;
        }

        //得到IMEI号
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // READ_PHONE_STATE is already held here because requestPhoneState is the only caller.
        String imeiCode = telephonyManager.getDeviceId();

        // The dialog opens before the request, and every callback path below hides it again.
        showWaitDialog("登录中...");
        APIClient.getInstance().getAPIService()
                .userLoginAndroid(userAccount, "1", loginCode, imeiCode,
                        AppUtils.getVersionName(mContext), AccountHelper.getPhoneBrand(LoginActivity.this, ""),
                        AccountHelper.getPushMark(LoginActivity.this, ""),
                        SystemUtil.getSystemModel(),"1","2")
                .enqueue(new Callback<BaseBean<UserInfo>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseBean<UserInfo>> call, @NonNull Response<BaseBean<UserInfo>> response) {
                        BaseBean<UserInfo> body = response.body();
                        if (body == null) {
                            hideWaitDialog();
                            ToastUtils.showErrorMessage(LoginActivity.this);
                        } else {
                            String message = body.getMessage();
                            if (body.isSuccess()) {
                                UserInfo bodyData = body.getData();
                                // A successful response whose token is empty does nothing visible
                                // apart from closing the dialog.
                                if (!TextUtils.isEmpty(bodyData.getToken())) {
                                    //登录成功,存入相应信息
                                    AccountHelper.saveAccount(LoginActivity.this, userAccount);
                                    AccountHelper.savePwd(LoginActivity.this, loginCode);
                                    AccountHelper.saveToken(LoginActivity.this, bodyData.getToken());
                                    AccountHelper.saveUserId(LoginActivity.this, bodyData.getLoginCus().getId());
                                    AccountHelper.saveUserNick(LoginActivity.this, bodyData.getLoginCus().getNick_name());
                                    AccountHelper.saveUserHead(LoginActivity.this, bodyData.getLoginCus().getHead());
                                    AccountHelper.saveAddressId(LoginActivity.this, bodyData.getLoginCus().getDef_addr_id());

                                    hideWaitDialog();
                                    //友盟统计用户登录
                                    MobclickAgent.onEvent(LoginActivity.this, "login");
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    // Finishing removes the login screen from the back stack, so
                                    // Back in MainActivity does not return here.
                                    LoginActivity.this.finish();    //登录成功退出功能
                                }
                            } else {
                                ToastUtils.showCustomToast(LoginActivity.this, message);
                            }
                            // Runs for every non-null body, including right after a successful
                            // login has finished the activity.
                            hideWaitDialog();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseBean<UserInfo>> call, @NonNull Throwable t) {
                        Log.d(TAG, t.toString());
                        ToastUtils.showErrorMessage(LoginActivity.this);
                        hideWaitDialog();
                    }
                });
    }


    /**
     * EasyPermissions calls this method again once all three permissions are granted under
     * LOCAL_REQUEST.
     */
    @AfterPermissionGranted(LOCAL_REQUEST)
    private void requestPermissions() {
        //请求相机、存储和手机信息权限
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE};
        // If any permission is missing, all of them are requested; the system prompts only for the
        // ones not yet granted.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "请打开文件访问权限",
                    LOCAL_REQUEST, perms);
        }
    }

    /**
     * 请求手机信息
     */
    @AfterPermissionGranted(READ_PHONE_STATE)
    private void requestPhoneState() {
        // After the user grants the permission, the annotation re-runs this method, so login
        // continues with the current field text without a second tap.
        String perms = Manifest.permission.READ_PHONE_STATE;
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "请打开获取手机信息权限,以免影响后续接单",
                    READ_PHONE_STATE, perms);
            return;
        } else {
            String userNumber = mUserNumber.getText().toString().trim();
            String userPwd = mUserCode.getText().toString().trim();
            userLogin(userNumber,userPwd);
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what triggers the callbacks and the annotated
        // methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, sends the action.exit broadcast to any registered
        // receivers.
        Intent intent = new Intent("action.exit");
        sendBroadcast(intent);
    }

    /**
     * 验证码倒计时
     */
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        // Ticks every second for 60 seconds; the whole seconds come from integer division, so
        // 45,300 ms remaining shows "验证码 45s".
        @Override
        public void onTick(long millisUntilFinished) {
            mCaptchaTime.setBackgroundResource(R.drawable.shape_round_gray);
            mCaptchaTime.setText("验证码 " + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Restores the yellow background, enables the button and resets its text so a new
            // captcha can be requested.
            mCaptchaTime.setBackgroundResource(R.drawable.shape_round_yellow);
            mCaptchaTime.setEnabled(true);
            mCaptchaTime.setText("发送验证码");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating views after the activity is destroyed.
        countDownTimer.cancel();
        EventBus.getDefault().unregister(this);
    }
}
