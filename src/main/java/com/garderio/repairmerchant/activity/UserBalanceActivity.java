package com.garderio.repairmerchant.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.adapter.UserBalanceAdapter;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.bean.UserBalance;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.garderio.repairmerchant.view.RecyclerRefreshLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 提现记录，每页10条，页码从0开始；右上角“提现”进入 WithdrawActivity，回到本页时刷新。
 */
public class UserBalanceActivity extends BaseActivity implements View.OnClickListener, RecyclerRefreshLayout.SuperRefreshLayoutListener {

    @BindView(R.id.same_top_title) TextView sameTopTitle;
    @BindView(R.id.refresh_layout) RecyclerRefreshLayout mRefreshLayout;
    @BindView(R.id.refresh_recycler) RecyclerView mRecycler;
    @BindView(R.id.tv_no_data) TextView tv_no_data;

    private UserBalanceAdapter mAdapter;
    private String userToken;
    private int userId;
    private boolean isRefresh = true;
    private int numpage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_balance;
    }

    @Override
    protected void initView() {
        super.initView();
        sameTopTitle.setText("提现记录");
    }

    @Override
    protected void initData() {
        super.initData();
        showWaitDialog("加载中...");
        mRefreshLayout.setColorSchemeResources(R.color.swipe_color1, R.color.swipe_color2, R.color.swipe_color3,
                R.color.swipe_color4);
        mRefreshLayout.setSuperRefreshLayoutListener(this);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UserBalanceAdapter(this);
        mRecycler.setAdapter(mAdapter);
        userToken = AccountHelper.getToken(this, "");
        userId = AccountHelper.getUserId(this, -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRefresh = true;
        numpage = 0;
        getDataFromService(0);
    }

    private void getDataFromService(int pagenum) {
        APIClient.getInstance().getAPIService().getUserBalanceList(userToken, userId, pagenum).enqueue(new Callback<BaseBean<List<UserBalance>>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<List<UserBalance>>> call, @NonNull Response<BaseBean<List<UserBalance>>> response) {
                BaseBean<List<UserBalance>> bean = response.body();
                hideWaitDialog();
                if (bean == null) {
                    ToastUtils.showErrorMessage(UserBalanceActivity.this);
                    mRefreshLayout.onComplete();
                    return;
                }
                List<UserBalance> list = bean.getData();
                if (isRefresh) {
                    mAdapter.clear();
                    mAdapter.addAll(list);
                    if (list == null || list.size() == 0) {
                        mRefreshLayout.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                    } else {
                        mRefreshLayout.setVisibility(View.VISIBLE);
                        tv_no_data.setVisibility(View.GONE);
                    }
                    if (list != null && list.size() >= 10) {
                        mRefreshLayout.setCanLoadMore(true);
                    } else {
                        mAdapter.setState(3, true);
                        mRefreshLayout.setCanLoadMore(false);
                    }
                } else {
                    mAdapter.addAll(list);
                    if (list != null && list.size() >= 10) {
                        numpage++;
                    } else {
                        mAdapter.setState(1, true);
                        mRefreshLayout.setCanLoadMore(false);
                    }
                }
                mRefreshLayout.onComplete();
                isRefresh = false;
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<List<UserBalance>>> call, @NonNull Throwable t) {
                hideWaitDialog();
                ToastUtils.showErrorMessage(UserBalanceActivity.this);
                mRefreshLayout.onComplete();
                isRefresh = false;
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.same_right_title})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.same_right_title:
                startActivity(new Intent(this, WithdrawActivity.class));
                break;
        }
    }

    @Override
    public void onRefreshing() {
        isRefresh = true;
        numpage = 0;
        mAdapter.setState(3, true);
        getDataFromService(0);
    }

    @Override
    public void onLoadMore() {
        mAdapter.setState(isRefresh ? 3 : 0, true);
        getDataFromService(numpage + 1);
    }
}
