/*
 * Fills in the PagedListActivity hooks for the withdrawal list: layout, title, UserBalanceAdapter
 * rows and the getUserBalanceList call that fetches one page for a token, user id and page number.
 */
package com.garderio.repairmerchant.activity;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.adapter.UserBalanceAdapter;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.base.BaseLoadRecyclerAdapter;
import com.garderio.repairmerchant.bean.UserBalance;

import java.util.List;

import retrofit2.Call;

/**
 * 提现记录，每页10条，页码从0开始；右上角“提现”进入 WithdrawActivity，回到本页时刷新。
 */
public class UserBalanceActivity extends PagedListActivity<UserBalance> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_balance;
    }

    @Override
    protected String getTitleText() {
        return "提现记录";
    }

    @Override
    protected BaseLoadRecyclerAdapter<UserBalance> createAdapter() {
        return new UserBalanceAdapter(this);
    }

    @Override
    protected Call<BaseBean<List<UserBalance>>> getPage(String token, int userId, int pagenum) {
        return APIClient.getInstance().getAPIService().getUserBalanceList(token, userId, pagenum);
    }

    /**
     * Left empty: the first page is requested by the onRefreshing call in onResume, which also
     * runs when the screen is first shown.
     */
    @Override
    protected void loadFirstPage() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a withdrawal made in WithdrawActivity appears
        // without a manual pull.
        onRefreshing();
    }

    @OnClick({R.id.iv_back, R.id.same_right_title})
    @Override
    public void onClick(View v) {
        // Only the withdraw title is handled here; iv_back and any other id fall through to the
        // superclass handler.
        switch (v.getId()) {
            case R.id.same_right_title:
                startActivity(new Intent(this, WithdrawActivity.class));
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
