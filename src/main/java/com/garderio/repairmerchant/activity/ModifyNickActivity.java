/*
 * Lets the user set a new nickname. Tapping confirm trims the box, and if it is not empty,
 * modifyUserNick sends the value as the fifth argument of APIService.modifyUserInfo. On a success
 * flag the nickname is saved through AccountHelper and the screen finishes with RESULT_OK, so a
 * screen that started this one for a result can refresh what it shows. In every other case only
 * the server message or a generic error is shown and the screen stays open.
 */
package com.garderio.repairmerchant.activity;

import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
 * 修改用户的昵称
 */
public class ModifyNickActivity extends BaseActivity implements View.OnClickListener {

    //标题
    @BindView(R.id.same_top_title)
    TextView sameTopTitle;
    //用户新的昵称
    @BindView(R.id.user_new_nick)
    EditText mUserNick;
    private static final String TAG = ModifyNickActivity.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_nick;
    }

    @Override
    protected void initView() {
        super.initView();
        sameTopTitle.setText("我的昵称");
    }

    @OnClick({R.id.iv_back, R.id.affirm_modify_nick})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.affirm_modify_nick:
                //用户昵称
                String userToken = AccountHelper.getToken(this, "");
                // The user id falls back to 0 when none is saved.
                int userId = AccountHelper.getUserId(this, 0);
                String newNick = mUserNick.getText().toString().trim();
                //判断用户昵称
                if (!TextUtils.isEmpty(newNick)) {
                    modifyUserNick(userToken, userId, newNick);
                } else {
                    ToastUtils.showCustomToast(this, "昵称不能为空");
                }
                break;
        }
    }

    /**
     * 更改用户的昵称
     *
     * @param userToken 用户的身份令牌
     * @param userId    用户id
     * @param newNick   用户新昵称
     */
    private void modifyUserNick(String userToken, int userId, final String newNick) {
        // The dialog opened here is closed in both the null-body and the normal branch, and also
        // on failure.
        showWaitDialog("修改昵称中...");
        APIService apiService = APIClient.getInstance().getAPIService();
        // 调用接口信息
        Call<BaseBean<String>> call = apiService.modifyUserInfo(userToken,
                userId, null, null, newNick, null, null);
        call.enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<String>> call,
                                   @NonNull Response<BaseBean<String>> response) {
                BaseBean<String> modifyData = response.body();
                // A null body, as for a non-2xx response, shows the generic error and leaves the
                // screen open for another try.
                if (modifyData == null) {
                    hideWaitDialog();
                    ToastUtils.showErrorMessage(ModifyNickActivity.this);
                } else {
                    String message = modifyData.getMessage();
                    if (modifyData.isSuccess()) {
                        AccountHelper.saveUserNick(ModifyNickActivity.this, newNick);
                        // setResult has to come before finish for the caller to receive RESULT_OK.
                        ModifyNickActivity.this.setResult(RESULT_OK);
                        ModifyNickActivity.this.finish();
                    }
                    // The message is toasted for both outcomes, after finish has already been
                    // requested on success.
                    ToastUtils.showCustomToast(ModifyNickActivity.this, message);
                    hideWaitDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<String>> call, @NonNull Throwable t) {
                ToastUtils.showErrorMessage(ModifyNickActivity.this);
                Log.d(TAG, t.toString());
                hideWaitDialog();
            }
        });
    }
}
