/*
 * Shows the user's account score, passed in by the caller, and fills a list with TotalInfo entries
 * fetched from the server. initData sets up the RecyclerView and adapter before the request is
 * made, so the async callback can always add to a ready adapter. The request runs only when a
 * saved token and user id exist. A null body or a network failure shows the generic error toast. A
 * successful reply adds its data to the adapter, and an empty list also shows a notice toast.
 */
package com.garderio.repairmerchant.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.adapter.UserTotalAdapter;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.api.APIService;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.bean.TotalInfo;
import com.garderio.repairmerchant.utils.StringUtils;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserTotalActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.user_total_recycler)
    RecyclerView mTotalRecycler;

    @BindView(R.id.user_score)
    TextView mUserScore;

    private UserTotalAdapter totalAdapter;

    private APIService apiService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_total;
    }

    @Override
    protected void setStateBarColor() {
        StatusBarUtil.setColorNoTranslucent(this , ContextCompat.getColor(this,R.color.normal_black));
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra gives 0.0, and that is still formatted and shown.
        double account_score = getIntent().getDoubleExtra("account_score", 0.0);
        apiService = APIClient.getInstance().getAPIService();
        mTotalRecycler.setLayoutManager(new LinearLayoutManager(this));
        totalAdapter = new UserTotalAdapter(this);
        mTotalRecycler.setAdapter(totalAdapter);
        mUserScore.setText(StringUtils.formatZero(account_score));
        String userToken = AccountHelper.getToken(this, "");
        int userId = AccountHelper.getUserId(this, -1);
        // The token defaults to "" and the id to -1, so either default marks a missing login and
        // no request is sent.
        if (!TextUtils.isEmpty(userToken) && userId != -1) {
            getUserTotalList(userToken, userId);
        }
    }

    private void getUserTotalList(String userToken, int userId) {
        // Retrofit's enqueue runs the call in the background and delivers the callbacks on
        // Android's main thread, so they can touch views and the adapter directly.
        apiService.getUserTotal(userToken, userId, "1").enqueue(new Callback<BaseBean<List<TotalInfo>>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<List<TotalInfo>>> call, @NonNull Response<BaseBean<List<TotalInfo>>> response) {
                BaseBean<List<TotalInfo>> totalBean = response.body();
                if (totalBean == null) {
                    ToastUtils.showErrorMessage(UserTotalActivity.this);
                    return;
                }
                // A non-success reply adds nothing and shows no message, so the list stays empty.
                if (totalBean.isSuccess()) {
                    totalAdapter.addAll(totalBean.getData());
                    // The notice appears only for a present but empty list; null data shows no
                    // toast.
                    if (totalBean.getData() != null && totalBean.getData().size() == 0) {
                        ToastUtils.showCustomToast(UserTotalActivity.this, "暂无现金券");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<List<TotalInfo>>> call, @NonNull Throwable t) {
                ToastUtils.showErrorMessage(UserTotalActivity.this);
            }
        });
    }

    @Override
    @OnClick({R.id.iv_back})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }
}
