/*
 * Shows the points-detail list by handing a layout, a title, AllTotalAdapter and the
 * getAllTotalList request to PagedListActivity, which drives loading and paging.
 */
package com.garderio.repairmerchant.activity;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.adapter.AllTotalAdapter;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.base.BaseLoadRecyclerAdapter;
import com.garderio.repairmerchant.bean.AllTotal;

import java.util.List;

import retrofit2.Call;

/**
 * 积分明细，每页10条，页码从0开始。
 */
public class AllTotalActivity extends PagedListActivity<AllTotal> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_total;
    }

    @Override
    protected String getTitleText() {
        return "积分明细";
    }

    @Override
    protected BaseLoadRecyclerAdapter<AllTotal> createAdapter() {
        return new AllTotalAdapter(this);
    }

    @Override
    protected Call<BaseBean<List<AllTotal>>> getPage(String token, int userId, int pagenum) {
        return APIClient.getInstance().getAPIService().getAllTotalList(token, userId, pagenum);
    }
}
