/*
 * Lets the user change the bound phone number. initData creates the shared apiService and fills
 * the first box with the saved account number. Tapping get_captcha needs that box to be exactly 11
 * characters, then getCaptchaFromService sends an encrypted payload; on success with a non-empty
 * message it disables the button and starts a 60-second countdown that rewrites the button label
 * each second. Tapping ensure_modify checks the old number, captcha and new number for emptiness
 * and calls modifyPhone, which sends the new number as the third argument of modifyUserInfo and
 * saves it as the account on success. onDestroy cancels the countdown.
 */
package com.garderio.repairmerchant.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.api.APIService;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.utils.AesUtil;
import com.garderio.repairmerchant.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改手机号
 */
public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener {

    //标题
    @BindView(R.id.same_top_title)
    TextView sameTopTitle;
    //用户手机号
    @BindView(R.id.user_phone_number)
    EditText mPhoneNumber;
    // 取消
    @BindView(R.id.user_phone_cancel)
    ImageView mPhoneCancel;
    //验证码数字
    @BindView(R.id.user_captcha_number)
    EditText mCaptchaNumber;
    //获取验证码
    @BindView(R.id.get_captcha)
    TextView mCaptchaTime;
    //新的手机号
    @BindView(R.id.user_new_phone)
    EditText mNewPhone;

    /**
     * Set once in initData and used by both requests, so clicks depend on initData having run.
     */
    private APIService apiService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_phone;
    }

    @Override
    protected void initView() {
        super.initView();
        sameTopTitle.setText("手机号");
    }

    @Override
    protected void initData() {
        super.initData();
        apiService = APIClient.getInstance().getAPIService();
        // 获取当前用户的原本的注册手机号码
        String userAccount = AccountHelper.getAccount(this, "");
        mPhoneNumber.setText(userAccount);

    }

    @OnClick({R.id.iv_back, R.id.get_captcha, R.id.ensure_modify, R.id.user_phone_cancel})
    @Override
    public void onClick(View view) {
        // Read once before the switch so get_captcha and ensure_modify both see the same trimmed
        // value.
        String phoneNumber = mPhoneNumber.getText().toString().trim();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.get_captcha:
                // Only the trimmed length is checked, e.g. a 10-character entry shows the length
                // toast and sends nothing.
                if (phoneNumber.length() == 11) {
                    getCaptchaFromService(phoneNumber);
                } else {
                    ToastUtils.showCustomToast(this, "手机号码输入长度不为11位");
                }
                break;
            case R.id.ensure_modify:
                String userPhone = mNewPhone.getText().toString().trim();
                String userToken = AccountHelper.getToken(this, "");
                // The user id defaults to -1 here when none is saved.
                int userId = AccountHelper.getUserId(this, -1);
                String captcha = mCaptchaNumber.getText().toString().trim();
                // The first empty field in the order old number, captcha, new number decides which
                // toast is shown.
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showCustomToast(this, "请填写手机号");
                } else if (TextUtils.isEmpty(captcha)) {
                    ToastUtils.showCustomToast(this, "请填写验证码");
                } else if (TextUtils.isEmpty(userPhone)) {
                    ToastUtils.showCustomToast(this, "请填写新手机号");
                } else {
                    modifyPhone(userToken, userId, userPhone);
                }
                break;
            case R.id.user_phone_cancel:
                String phoneNum = mPhoneNumber.getText().toString().trim();
                // The box is cleared only when it holds non-blank text.
                if (!TextUtils.isEmpty(phoneNum)) mPhoneNumber.setText(null);
                break;
        }
    }

    /**
     * 修改用户手机号
     *
     * @param userToken 用户身份令牌
     * @param userId    用户id
     * @param userPhone 用户的新手机号
     */
    private void modifyPhone(String userToken, int userId, final String userPhone) {
        Call<BaseBean<String>> call =
                apiService.modifyUserInfo(userToken, userId, userPhone, null, null, null, null);
        call.enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                BaseBean<String> phoneData = response.body();
                // A null body, as for a non-2xx response, shows the generic error.
                if (phoneData == null) {
                    ModifyPhoneActivity.this.hideWaitDialog();
                    ToastUtils.showErrorMessage(ModifyPhoneActivity.this);
                } else {
                    // The saved account changes only on success, so the first box shows the new
                    // number the next time initData runs.
                    if (phoneData.isSuccess()) {
                        // 保存当前用户的新账号
                        AccountHelper.saveAccount(ModifyPhoneActivity.this, userPhone);
                    }
                    ToastUtils.showCustomToast(ModifyPhoneActivity.this, phoneData.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                ToastUtils.showErrorMessage(ModifyPhoneActivity.this);
            }
        });
    }

    // 创建一个做倒计时功能的CountDownTimer
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, e.g. 59500 ms left shows "验证码 59s".
            mCaptchaTime.setText("验证码 " + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Re-enabling undoes the setEnabled(false) done after a successful captcha request,
            // allowing another request once 60 s have passed.
            mCaptchaTime.setEnabled(true);
            mCaptchaTime.setText("发送验证码");
        }
    };

    /**
     * 获取用户验证码
     */
    private void getCaptchaFromService(String phoneNumber) {
        // The phone is spliced into a brace-wrapped string, e.g. 12345678901 gives
        // {phone:12345678901,login_type:1}, which is then encrypted with APIClient.PASS before it
        // is sent.
        String encrypt = AesUtil.encrypt("{phone:" + phoneNumber + ",login_type:1}", APIClient.PASS);
        // 根据手机号获取验证码
        Call<BaseBean<String>> call = apiService.getCaptcha(encrypt);
        call.enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                BaseBean<String> captchaData = response.body();
                // 服务器没数据返回
                if (captchaData == null) {
                    ModifyPhoneActivity.this.hideWaitDialog();
                    ToastUtils.showErrorMessage(ModifyPhoneActivity.this);
                } else {
                    // 服务器有数据返回判断是否请求成功并返回了数据
                    String message = captchaData.getMessage();
                    // The countdown needs both a success flag and a non-empty message; otherwise
                    // that message is toasted and the button stays enabled.
                    if (captchaData.isSuccess() && !TextUtils.isEmpty(message)) {
                        countDownTimer.start();
                        mCaptchaTime.setEnabled(false);
                    } else {
                        ToastUtils.showCustomToast(ModifyPhoneActivity.this, message);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                ToastUtils.showErrorMessage(ModifyPhoneActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls from touching the views of a
        // destroyed screen.
        super.onDestroy();
        // 关闭验证码倒计时
        countDownTimer.cancel();
    }
}
