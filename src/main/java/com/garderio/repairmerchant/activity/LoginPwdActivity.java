/*
 * Lets a signed-in user change the login password. initData loads the stored password into userpwd
 * and adds a watcher that shows the clear icon only while the original-password box holds
 * non-blank text. Tapping confirm reads all three boxes and checks them in a fixed order. Only
 * when the new and confirm boxes match and the original equals userpwd does it call modifyUserPwd.
 * That method sends the new password through APIService.modifyUserInfo, and on a success flag
 * stores it through AccountHelper and closes the screen, so initData must have run before any
 * click.
 */
package com.garderio.repairmerchant.activity;

import androidx.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.garderio.repairmerchant.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登陆密码
 */
public class LoginPwdActivity extends BaseActivity implements View.OnClickListener {

    // 标题
    @BindView(R.id.same_top_title)
    TextView sameTopTitle;
    //原密码
    @BindView(R.id.user_original_pwd)
    EditText mUserOriginalPwd;
    //新密码
    @BindView(R.id.user_new_pwd)
    EditText mUserNewPwd;
    //确认密码
    @BindView(R.id.user_once_pwd)
    EditText mUserOncePwd;
    //清除原密码输入框
    @BindView(R.id.clear_original_pwd)
    ImageView mClearIcon;
    // 用户原密码
    private String userpwd;
    /**
     * Used only to tag the log line written when the request fails at the network level.
     */
    private static final String TAG = LoginPwdActivity.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_pwd;
    }

    @Override
    protected void initView() {
        super.initView();
        sameTopTitle.setText("登录密码");
    }

    @Override
    protected void initData() {
        // userpwd gets an empty default when nothing is saved; an empty original box is refused
        // before the comparison, so in that case no original password can match.
        super.initData();
        //获取用户的原密码
        userpwd = AccountHelper.getPwd(this, "");

        //原密码框有内容时显示清除按钮
        mUserOriginalPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String data = s.toString().trim();
                // Trimming first keeps the icon hidden for a box of only spaces, e.g. "  " trims
                // to "" and gives GONE.
                mClearIcon.setVisibility(TextUtils.isEmpty(data) ? View.GONE : View.VISIBLE);
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.clear_original_pwd, R.id.affirm_modify_pwd})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.clear_original_pwd:
                mUserOriginalPwd.setText("");
                break;
            case R.id.affirm_modify_pwd:
                // Token and user id are read at click time, so the session saved at that moment is
                // the one sent.
                final String userToken = AccountHelper.getToken(this, "");
                final int userId = AccountHelper.getUserId(this, 0);
                final String originalPwd = mUserOriginalPwd.getText().toString().trim();
                final String newPwd = mUserNewPwd.getText().toString().trim();
                final String oncePwd = mUserOncePwd.getText().toString().trim();
                //判断输入信息
                if (TextUtils.isEmpty(originalPwd)) {
                    ToastUtils.showCustomToast(this, "请输入原密码");
                } else if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(oncePwd)) {
                    ToastUtils.showCustomToast(this, "密码不能为空");
                } else if (TextUtils.equals(newPwd, oncePwd)) {
                    if (TextUtils.equals(userpwd, originalPwd)) {
                        modifyUserPwd(userToken, userId, newPwd);
                    } else {
                        ToastUtils.showCustomToast(this, "原密码错误");
                    }
                } else {
                    ToastUtils.showCustomToast(this, "两次密码不一致");
                }
                break;
        }

    }

    /**
     * 修改用户密码
     *
     * @param userToken 用户的身份令牌
     * @param userId    用户id
     * @param newPwd    用户新密码
     */
    private void modifyUserPwd(String userToken, int userId, final String newPwd) {
        // The wait dialog opened here is closed in every callback branch.
        showWaitDialog("修改密码中...");
        APIService apiService = APIClient.getInstance().getAPIService();
        // 调用接口信息
        Call<BaseBean<String>> call = apiService.modifyUserInfo(userToken, userId, null, newPwd, null, null, null);
        // Only the fourth argument of modifyUserInfo carries a value here; all the others are
        // passed as null.
        call.enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<String>> call, @NonNull Response<BaseBean<String>> response) {
                BaseBean<String> modifyData = response.body();
                // Retrofit gives a null body for non-2xx responses or an empty payload, which
                // leads to the generic error toast.
                if (modifyData == null) {
                    hideWaitDialog();
                    ToastUtils.showErrorMessage(LoginPwdActivity.this);
                } else {
                    String message = modifyData.getMessage();
                    if (modifyData.isSuccess()) {
                        // The stored password changes only on success, so the next visit compares
                        // the original box against the new value.
                        AccountHelper.savePwd(LoginPwdActivity.this, newPwd);
                        LoginPwdActivity.this.finish();
                    }
                    // The server's message is shown whether the change succeeded or not.
                    ToastUtils.showCustomToast(LoginPwdActivity.this, message);
                    hideWaitDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<String>> call, @NonNull Throwable t) {
                ToastUtils.showErrorMessage(LoginPwdActivity.this);
                Log.d(TAG, t.toString());
                hideWaitDialog();
            }
        });
    }
}
