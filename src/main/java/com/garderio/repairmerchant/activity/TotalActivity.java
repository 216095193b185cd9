/*
 * Shows the user's score, passed in as the "account_score" extra, and a list of money entries
 * fetched from the server into TotalAdapter. The activity builds a CouponDialog whose show and
 * dismiss listeners dim and restore the window. It then hands that dialog, the API service, the
 * score view and the starting score to the adapter, so any use of them happens through the
 * adapter. The list request is made only when a token is stored, and the wait dialog shown at the
 * start is hidden on every exit path.
 */
package com.garderio.repairmerchant.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.adapter.TotalAdapter;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.api.APIService;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.bean.MoneyInfo;
import com.garderio.repairmerchant.utils.StringUtils;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.garderio.repairmerchant.view.dialog.CouponDialog;
import com.jaeger.library.StatusBarUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TotalActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.total_score)
    TextView mTotalScore;
    @BindView(R.id.total_recycler)
    RecyclerView mTotalRecycler;

    private APIService apiService;
    private TotalAdapter totalAdapter;

    @Override
    protected void setStateBarColor() {
        StatusBarUtil.setColorNoTranslucent(this, ContextCompat.getColor(this, R.color.normal_black));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_total;
    }

    @Override
    protected void initData() {
        super.initData();
        showWaitDialog("加载中...");
        // Created once and shared with the adapter; its listeners below tie the window's dimming
        // to the dialog's visibility.
        final CouponDialog dialog = new CouponDialog(this);
        //设置监听器
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Restores full opacity; without this the window would stay half transparent after
                // the dialog closes.
                WindowManager.LayoutParams lp= getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                WindowManager.LayoutParams lp= getWindow().getAttributes();
                // Halves the window's alpha while the dialog is visible, so 1.0 becomes 0.5.
                lp.alpha = 0.5f;
                getWindow().setAttributes(lp);
            }
        });

        // Defaults to 0 when the extra is missing, so the screen then shows a zero score.
        double userScore = getIntent().getDoubleExtra("account_score", 0d);
        mTotalScore.setText(StringUtils.formatZero(userScore));

        apiService = APIClient.getInstance().getAPIService();

        mTotalRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built before the request so it already exists when the callback calls
        // addAll.
        totalAdapter = new TotalAdapter(this, apiService, dialog, mTotalScore, userScore);
        mTotalRecycler.setAdapter(totalAdapter);

        String token = AccountHelper.getToken(this, "");
        // With no token no request is sent, so the list stays empty and only the wait dialog has
        // to be closed.
        if(!TextUtils.isEmpty(token)){
            getCouponInfo(token);
        } else {
            hideWaitDialog();
        }
    }

    private void getCouponInfo(String token) {
        apiService.getMoneyInfo(token, "1")
                .enqueue(new Callback<BaseBean<MoneyInfo>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseBean<MoneyInfo>> call,
                                           @NonNull Response<BaseBean<MoneyInfo>> response) {
                        BaseBean<MoneyInfo> bean = response.body();
                        // Hidden before the null and success checks so that every response path,
                        // including errors, closes it.
                        hideWaitDialog();
                        if(bean == null){
                            ToastUtils.showErrorMessage(TotalActivity.this);
                            return;
                        }
                        if(!bean.isSuccess()){
                            ToastUtils.showCustomToast(TotalActivity.this, bean.getMessage());
                            return;
                        }

                        // Only a successful response reaches here; its entries are appended to
                        // whatever the adapter already holds.
                        List<MoneyInfo.MoneyDetail> details = bean.getData().getMoneyTics();
                        totalAdapter.addAll(details);
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseBean<MoneyInfo>> call, @NonNull Throwable t) {
                        hideWaitDialog();
                        ToastUtils.showErrorMessage(TotalActivity.this);
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.enter_exchange_record})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.enter_exchange_record:
                startActivity(new Intent(this, TotalRecordActivity.class));
                break;
        }
    }
}
