/*
 * Lets the user rate an order with a star count and an optional comment. The order number comes
 * from the "order_no" extra. The no-argument userEvaluate reads the token and user id from
 * AccountHelper, checks all inputs, and passes them to the overload, which sends the request. On
 * success the screen closes, and the server's message is shown either way.
 */
package com.garderio.repairmerchant.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 评价界面
 */
public class EvaluateActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.same_top_title)
    TextView sameTopTitle;
    @BindView(R.id.user_evaluate_star)
    RatingBar userEvaluateStar;
    @BindView(R.id.user_evaluate_msg)
    EditText userEvaluateMsg;
    private String orderNumber;

    @Override
    protected void initView() {
        super.initView();
        sameTopTitle.setText("评价");
    }

    @OnClick({R.id.iv_back, R.id.submit_evaluate})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.submit_evaluate:
                userEvaluate();
                break;
            default:
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void initData() {
        super.initData();
        // Read once here, and every submit uses it. An empty value makes validation fail.
        orderNumber = getIntent().getExtras().getString("order_no");
    }
    private void userEvaluate() {
        // The defaults "" and -1 mean no stored login, and the check below rejects them.
        String token = AccountHelper.getToken(this,"");
        int userId = AccountHelper.getUserId(this,-1);
        String content = userEvaluateMsg.getText().toString().trim();
        // The rating is truncated, so 3.5 stars gives 3 and 0.5 gives 0, which is rejected.
        int evaluateStar = (int) userEvaluateStar.getRating();
        // Every validation failure, including a missing token, order or user id, shows the same
        // rating prompt.
        if (TextUtils.isEmpty(token)||TextUtils.isEmpty(orderNumber)||
                userId == -1||evaluateStar == 0) {
            ToastUtils.showCustomToast(this,"请输入评分等级");
            return;
        }
        userEvaluate(token,orderNumber,userId,content,evaluateStar);
    }

    /**
     * 评价
     * @param token token
     * @param orderNo 订单号
     * @param userId 用户id
     * @param content 评论内容
     * @param evaluateStar 评分
     */
    private void userEvaluate(String token, String orderNo, int userId,
                              String content,int evaluateStar) {
        showWaitDialog("评价中...");
        // An empty comment is sent as null rather than an empty string.
        if (TextUtils.isEmpty(content)) content = null;
        APIClient.getInstance().getAPIService().userEvaluate(token,orderNo,userId,
                content,evaluateStar)
                .enqueue(new Callback<BaseBean<String>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseBean<String>> call,
                                           @NonNull Response<BaseBean<String>> response) {
                        BaseBean<String> body = response.body();
                        if (body == null) {
                            hideWaitDialog();
                            ToastUtils.showErrorMessage(EvaluateActivity.this);
                            return;
                        }
                        // Success closes the screen, and the toast below shows the server's
                        // message on success and failure alike.
                        if (body.isSuccess()) {
                            EvaluateActivity.this.finish();
                        }
                            ToastUtils.showCustomToast(EvaluateActivity.this,
                                    body.getMessage());
                        hideWaitDialog();
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseBean<String>> call,
                                          @NonNull Throwable t) {
                        // A network failure keeps the screen open so the user can submit again.
                        hideWaitDialog();
                        ToastUtils.showErrorMessage(EvaluateActivity.this);
                    }
                });
    }

}
