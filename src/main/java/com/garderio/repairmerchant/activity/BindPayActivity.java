/*
 * Binds an Alipay account to the signed-in merchant in two steps. First an SMS code is requested
 * for the stored account number, which starts a 60-second countdown on the send button. Then the
 * code and the entered Alipay number are submitted. A successful bind stores the Alipay number
 * through AccountHelper and closes the screen. The countdown timer is shared with the send button
 * and is cancelled in onDestroy.
 */
package com.garderio.repairmerchant.activity;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

//绑定支付宝
public class BindPayActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = BindPayActivity.class.getSimpleName();
    @BindView(R.id.same_top_title)
    TextView sameTopTitle;
    @BindView(R.id.user_account)
    TextView mUserAccount;
    @BindView(R.id.number_clear)
    ImageView mNumberClear;
    @BindView(R.id.get_captcha)
    TextView mCaptchaTime;
    @BindView(R.id.captcha_number)
    EditText mCaptchaNumber;
    @BindView(R.id.ali_number)
    EditText mAliNumber;
    private APIService apiService;
    /**
     * Runs for 60 s with 1 s ticks and shows whole seconds left, for example 42500 ms shows as
     * 42s. onFinish re-enables the button that the captcha response disabled.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long l) {
            mCaptchaTime.setText("验证码 " + (l / 1000) + "s");
        }

        @Override
        public void onFinish() {
            mCaptchaTime.setEnabled(true);
            mCaptchaTime.setText("发送验证码");
        }
    };

    @Override
    protected void initView() {
        super.initView();
        sameTopTitle.setText("绑定支付宝");
    }

    @Override
    protected void initData() {
        super.initData();
        apiService = APIClient.getInstance().getAPIService();
        // The account shown here is the phone number used for both the code request and the bind
        // request.
        String userAccount = AccountHelper.getAccount(this, "");
        mUserAccount.setText(userAccount);
    }

    @OnClick({R.id.iv_back, R.id.number_clear, R.id.get_captcha, R.id.ensure_modify})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.get_captcha:
                String accountNumber = mUserAccount.getText().toString().trim();
                // Only an 11-character value is sent for a code; anything else gets a toast and no
                // request.
                if (accountNumber.length() == 11) {
                    getCaptchaFromService(accountNumber);
                } else {
                    ToastUtils.showCustomToast(BindPayActivity.this, "手机号码输入长度不为11位");
                }
                break;
            case R.id.ensure_modify:
                String account = mUserAccount.getText().toString().trim();
                String aliNumber = mAliNumber.getText().toString().trim();
                String token = AccountHelper.getToken(BindPayActivity.this, "");
                String code = mCaptchaNumber.getText().toString().trim();
                // The code is checked before the Alipay number, so when both are empty only the
                // code prompt appears.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showCustomToast(BindPayActivity.this, "请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(aliNumber)) {
                    ToastUtils.showCustomToast(BindPayActivity.this, "请输入支付宝号");
                    return;
                }
                bindAliNumber(token, account, code, aliNumber);
                break;
        }
    }

    private void bindAliNumber(String token, String account, String code, final String aliNumber) {
        // The server's message is shown after both success and rejection. On success the number is
        // also saved locally and the screen finishes.
        apiService.bindAliNumber(token, account, code, "1", aliNumber).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<String>> call, @NonNull Response<BaseBean<String>> response) {
                BaseBean<String> resultsBean = response.body();
                if (resultsBean == null) {
                    hideWaitDialog();
                    ToastUtils.showErrorMessage(BindPayActivity.this);
                    return;
                }
                if (resultsBean.isSuccess()) {
                    AccountHelper.saveAliNumber(BindPayActivity.this, aliNumber);
                    finish();
                }
                ToastUtils.showCustomToast(BindPayActivity.this, resultsBean.getMessage());
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<String>> call, @NonNull Throwable t) {
                ToastUtils.showErrorMessage(BindPayActivity.this);
            }
        });
    }

    /**
     * 从服务器获取到验证码
     *
     * @param phoneNumber 获取验证码的手机号码
     */
    private void getCaptchaFromService(String phoneNumber) {
        // The phone and login type are packed into one string, then encrypted with AesUtil using
        // the key APIClient.PASS, and only the encrypted text is sent.
        String codeMessage = "{phone:" + phoneNumber + ",login_type:1}";
        String captchaMessage = AesUtil.encrypt(codeMessage, APIClient.PASS);
        apiService.getCaptcha(captchaMessage).enqueue(new Callback<BaseBean<String>>() {

            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                BaseBean<String> codeBean = response.body();
                if (codeBean == null) {
                    hideWaitDialog();
                    ToastUtils.showErrorMessage(BindPayActivity.this);
                    return;
                }
                String message = codeBean.getMessage();
                // The countdown starts only when the server reports success and returns a
                // non-empty message; otherwise that message is shown as a toast and the button
                // stays enabled.
                if (codeBean.isSuccess() && !TextUtils.isEmpty(message)) {
                    countDownTimer.start();
                    mCaptchaTime.setEnabled(false);
                } else {
                    ToastUtils.showCustomToast(BindPayActivity.this, message);
                }
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                Log.d(TAG, t.toString());
                ToastUtils.showErrorMessage(BindPayActivity.this);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_pay;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick or finish callback writes to views after the screen is
        // destroyed.
        countDownTimer.cancel();
    }
}
