/*
 * Drives a password-reset screen: the user requests a verification code for an 11-character phone
 * number, then submits that code with a new password typed twice. onClick sends every bound button
 * press to the right step. The code request encrypts a small payload with AesUtil. If it succeeds,
 * a 60-second countdown keeps the send button disabled. The reset request shows a wait dialog; on
 * success it stores the phone and password through AccountHelper, returns RESULT_OK and closes.
 * apiService is assigned only in initData, so both requests depend on initData having run before
 * any click.
 */
package com.garderio.repairmerchant.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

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
 * 找回密码
 */
public class RetrievePwdActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = RetrievePwdActivity.class.getSimpleName();
    @BindView(R.id.same_top_title)
    TextView sameTopTitle;
    @BindView(R.id.retrieve_account)
    EditText mRetrieveNumber;
    @BindView(R.id.captcha_number)
    EditText mCaptchaNumber;
    @BindView(R.id.get_captcha)
    TextView mCaptchaTime;
    @BindView(R.id.retrieve_pwd)
    EditText mRetrievePwd;
    @BindView(R.id.retrieve_once_pwd)
    EditText mRetrieveOncePwd;
    private APIService apiService;

    /**
     * Runs 60,000 ms in 1,000 ms ticks; integer division truncates, so 59,400 ms remaining shows
     * as 59. onFinish undoes the setEnabled(false) made when a code is sent successfully, letting
     * the user ask again.
     */
    CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mCaptchaTime.setText("验证码 " + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            mCaptchaTime.setEnabled(true);
            mCaptchaTime.setText("发送验证码");
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_retrieve;
    }

    @Override
    protected void initView() {
        super.initView();
        sameTopTitle.setText("登录密码");
    }

    @Override
    protected void initData() {
        super.initData();
        apiService = APIClient.getInstance().getAPIService();
    }

    /**
     * Reached through the listeners the binding class attaches to these four ids.
     */
    @OnClick({R.id.iv_back, R.id.phone_number_clear, R.id.get_captcha, R.id.user_retrieve})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.get_captcha:
                String phone = mRetrieveNumber.getText().toString().trim();
                // Only the trimmed length is checked, not that the characters are digits, so any
                // 11-character entry is sent.
                if (phone.length() == 11) {
                    getCaptchaFromService(phone);
                } else {
                    ToastUtils.showCustomToast(this, "手机号码输入长度不为11位");
                }
                break;
            case R.id.phone_number_clear:
                // Clears the field only when it holds non-blank text.
                if (!TextUtils.isEmpty(mRetrieveNumber.getText().toString().trim()))
                    mRetrieveNumber.setText(null);
                break;
            case R.id.user_retrieve:
                userRetrieve();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order: phone, code, both password fields non-empty, then equal. The
     * first failure shows a toast and sends nothing. Values are trimmed, so leading or trailing
     * spaces in a password are dropped before the comparison and the request.
     */
    private void userRetrieve() {
        String phoneString = mRetrieveNumber.getText().toString().trim();
        String captchaString = mCaptchaNumber.getText().toString().trim();
        String retrievePwd = mRetrievePwd.getText().toString().trim();
        String OnceRetrievePwd = mRetrieveOncePwd.getText().toString().trim();

        if (TextUtils.isEmpty(phoneString)) {
            ToastUtils.showCustomToast(this, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(captchaString)) {
            ToastUtils.showCustomToast(this, "请输入验证码");
            return;
        }
        if (!TextUtils.isEmpty(retrievePwd) && !TextUtils.isEmpty(OnceRetrievePwd)) {
            if (TextUtils.equals(retrievePwd, OnceRetrievePwd)) {
                userRetrieve(phoneString, captchaString, retrievePwd);
            } else {
                ToastUtils.showCustomToast(this, "密码输入不一致");
            }
        } else {
            ToastUtils.showCustomToast(this, "请输入密码");
        }
    }

    /**
     * 获取验证码
     */
    private void getCaptchaFromService(String phone) {
        // The payload is built by string concatenation and encrypted with APIClient.PASS. The
        // encrypted string is the only argument sent to getCaptcha.
        String mobile = "{phone:" + phone + ",login_type:1}";
        String mobiles = AesUtil.encrypt(mobile, APIClient.PASS);
        Call<BaseBean<String>> call = apiService.getCaptcha(mobiles);
        call.enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                BaseBean<String> body = response.body();
                if (body == null) {
                    hideWaitDialog();
                    ToastUtils.showErrorMessage(RetrievePwdActivity.this);
                    return;
                }
                String message = body.getMessage();
                if (body.isSuccess() && !TextUtils.isEmpty(message)) {
                    // The countdown starts and the button is disabled only on this path, so a
                    // failed request leaves the button usable for a retry.
                    countDownTimer.start();
                    mCaptchaTime.setEnabled(false);
                    Log.d(TAG, body.getMessage());
                } else {
                    ToastUtils.showCustomToast(RetrievePwdActivity.this, message);
                }
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                Log.d(TAG, t.toString());
                ToastUtils.showErrorMessage(RetrievePwdActivity.this);
            }
        });
    }

    /**
     * phoneNumber and password are final because the callback reads them to save the account after
     * the server answers.
     */
    private void userRetrieve(final String phoneNumber, String captcha, final String password) {
        showWaitDialog("修改密码中...");
        Call<BaseBean<String>> call = apiService.userRetrieve(phoneNumber, captcha, password);
        call.enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<String>> call, @NonNull Response<BaseBean<String>> response) {
                BaseBean<String> body = response.body();
                if (body == null) {
                    hideWaitDialog();
                    ToastUtils.showErrorMessage(RetrievePwdActivity.this);
                    return;
                }
                String message = body.getMessage();
                // The server's message is shown whether or not the reset succeeded.
                ToastUtils.showCustomToast(RetrievePwdActivity.this, message);
                if (body.isSuccess()) {
                    AccountHelper.saveAccount(RetrievePwdActivity.this, phoneNumber);
                    AccountHelper.savePwd(RetrievePwdActivity.this, password);
                    // Setting the result before finish lets the launching activity receive
                    // RESULT_OK in onActivityResult.
                    setResult(RESULT_OK);
                    finish();
                }
                // finish does not end this method, so the dialog is still hidden after a
                // successful reset.
                hideWaitDialog();
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<String>> call, @NonNull Throwable t) {
                Log.d(TAG, t.toString());
                ToastUtils.showErrorMessage(RetrievePwdActivity.this);
                hideWaitDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no later tick or onFinish writes to mCaptchaTime after the activity
        // is destroyed.
        countDownTimer.cancel();
    }
}
