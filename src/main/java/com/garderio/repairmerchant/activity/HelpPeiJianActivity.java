/*
 * A form screen that sends an address and a content text through submitHelpInfo, using the stored
 * token and user id. onClick trims both fields and submits only when neither is blank. When the
 * response bean reports success the screen closes, and the server's message is shown as a toast in
 * either case. initData must run before any submit, because it loads the credentials that the
 * request sends.
 */
package com.garderio.repairmerchant.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.utils.StringUtils;
import com.garderio.repairmerchant.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HelpPeiJianActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 求助配件
     */
    @BindView(R.id.same_top_title)
    TextView sameTopTitle;
    @BindView(R.id.edit_address)
    EditText edit_address;
    @BindView(R.id.edit_content)
    EditText edit_content;

    /**
     * Falls back to -1 when no id is stored, and the token falls back to an empty string; both are
     * sent as they are.
     */
    private int userId;
    private String userToken;
    /**
     * The trimmed values from the last submit tap; the same values are also passed to
     * submitHelpInfo as arguments.
     */
    private String address;
    private String content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_peijian;
    }

    @Override
    protected void initView() {
        super.initView();

        sameTopTitle.setText("求助");
    }

    @Override
    protected void initData() {
        super.initData();

        userId = AccountHelper.getUserId(this, -1);
        userToken = AccountHelper.getToken(this, "");
    }

    /**
     * The address and content arguments are sent as given. userToken and userId come from the
     * fields that initData sets.
     */
    private void submitHelpInfo(String address, String content) {
        APIClient.getInstance()
                .getAPIService()
                .submitHelpInfo(userToken, userId, address, content)
                .enqueue(new Callback<BaseBean<String>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseBean<String>> call, @NonNull Response<BaseBean<String>> response) {
                        BaseBean<String> bean = response.body();
                        // A null body, as Retrofit gives for a non-2xx response, shows the generic
                        // error and keeps the form open, so the user can retry.
                        if (bean == null) {
                            hideWaitDialog();
                            ToastUtils.showErrorMessage(HelpPeiJianActivity.this);
                            return;
                        }
                        // Only success closes the screen. The toast that follows shows the server
                        // message for both success and rejection.
                        if (bean.isSuccess()) {
                            finish();
                        }
                        ToastUtils.showCustomToast(HelpPeiJianActivity.this, bean.getMessage());
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseBean<String>> call, @NonNull Throwable t) {
                        // A network failure leaves the form open with its input kept.
                        ToastUtils.showErrorMessage(HelpPeiJianActivity.this);
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.btn_submit})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Both values are trimmed before the blank checks and before they are sent.
                address = edit_address.getText().toString().trim();
                content = edit_content.getText().toString().trim();
                // The address is checked first, so when both fields are blank only the address
                // prompt appears.
                if (StringUtils.isBlank(address)) {
                    ToastUtils.showCustomToast(this, "请填写求助地址");
                    return;
                }
                if (StringUtils.isBlank(content)) {
                    ToastUtils.showCustomToast(this, "请填写求助内容");
                    return;
                }
                submitHelpInfo(address, content);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
