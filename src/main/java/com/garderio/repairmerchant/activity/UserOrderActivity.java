/*
 * Lists the merchant's orders in a pull-to-refresh list. initView picks the title and order_state
 * filter from the intent; initData sets up the adapter, reads the token and user id, then requests
 * page 0. Every page goes through getOrderList, whose callback either replaces the list (isRefresh
 * true) or appends to it, and uses the page size to decide whether more can be loaded.
 * RecyclerRefreshLayout calls onRefreshing and onLoadMore. Tapping a row opens OrderDetailActivity
 * with that order's number, type name and category.
 */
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
import com.garderio.repairmerchant.adapter.UserOrderAdapter;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.base.BaseLoadRecyclerAdapter;
import com.garderio.repairmerchant.base.BaseRecyclerAdapter;
import com.garderio.repairmerchant.bean.UserOrder;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.garderio.repairmerchant.view.RecyclerRefreshLayout;
import com.garderio.repairmerchant.view.dialog.OrderDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 待处理订单：MainActivity传"is_today"为"unfinish"，列出已接单还没完成的订单（order_state "1"）。
 * 每页10条，页码从0开始。
 */
public class UserOrderActivity extends BaseActivity implements View.OnClickListener, BaseRecyclerAdapter.onItemClickListener,
        RecyclerRefreshLayout.SuperRefreshLayoutListener {

    @BindView(R.id.same_top_title) TextView sameTopTitle;
    @BindView(R.id.order_refresh) RecyclerRefreshLayout mOrderRefresh;
    @BindView(R.id.refresh_recycler) RecyclerView mOrderRecycler;
    @BindView(R.id.tv_no_data) TextView tv_no_data;

    private UserOrderAdapter orderAdapter;
    /**
     * "1" for the unfinished view and otherwise empty; it is sent as order_state with every page
     * request.
     */
    private String orderState;
    private String userToken;
    private int userId;
    /**
     * Starts true so the first response replaces the list rather than appending to it. It is set
     * false after every successful or failed response, and only onRefreshing sets it true again.
     */
    private boolean isRefresh = true;
    /**
     * Index of the last appended page; a load-more asks for pagenum + 1. It stays 0 after a
     * refresh, so the first load-more requests page 1.
     */
    private int pagenum = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_order;
    }

    @Override
    protected void initView() {
        super.initView();
        // A missing or different is_today extra gives the all-orders title and an empty
        // orderState.
        boolean unfinish = "unfinish".equals(getIntent().getStringExtra("is_today"));
        sameTopTitle.setText(unfinish ? "待处理订单" : "全部订单");
        orderState = unfinish ? "1" : "";
    }

    @Override
    protected void initData() {
        super.initData();
        showWaitDialog("加载中...");
        mOrderRefresh.setColorSchemeResources(R.color.swipe_color1, R.color.swipe_color2, R.color.swipe_color3,
                R.color.swipe_color4);
        mOrderRefresh.setSuperRefreshLayoutListener(this);
        mOrderRecycler.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new UserOrderAdapter(this, this, new OrderDialog(this));
        orderAdapter.setOnItemClickListener(this);
        mOrderRecycler.setAdapter(orderAdapter);
        userToken = AccountHelper.getToken(this, "");
        // If no user id is stored, -1 is used and later sent as the string "-1".
        userId = AccountHelper.getUserId(this, -1);
        getOrderList(0);
    }

    private void getOrderList(int pageNum) {
        // user_type is fixed at "1" and the keyword is always empty for this screen; userId is
        // converted to a string because this endpoint declares user_id as a String.
        APIClient.getInstance().getAPIService().getOrderList(userToken, String.valueOf(userId), "1", orderState, pageNum, "")
                .enqueue(new Callback<BaseBean<UserOrder>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseBean<UserOrder>> call, @NonNull Response<BaseBean<UserOrder>> response) {
                        BaseBean<UserOrder> bean = response.body();
                        // The wait dialog is hidden before the null check, so it also closes on a
                        // bad body. A null body or null data is treated as an error, and that path
                        // returns before isRefresh is changed.
                        hideWaitDialog();
                        if (bean == null || bean.getData() == null) {
                            ToastUtils.showErrorMessage(UserOrderActivity.this);
                            mOrderRefresh.onComplete();
                            return;
                        }
                        List<UserOrder.OrderInfo> orderList = bean.getData().getOrders();
                        if (isRefresh) {
                            orderAdapter.clear();
                            orderAdapter.addAll(orderList);
                            // After clear and addAll, a null or empty page hides the list and
                            // shows tv_no_data; this empty state is set only on the refresh path.
                            if (orderList == null || orderList.size() == 0) {
                                mOrderRefresh.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                            } else {
                                mOrderRefresh.setVisibility(View.VISIBLE);
                                tv_no_data.setVisibility(View.GONE);
                            }
                            // A full page of 10 means more may exist. For example, 10 rows enable
                            // load-more, while 7 rows hide the footer and disable it.
                            if (orderList != null && orderList.size() >= 10) {
                                mOrderRefresh.setCanLoadMore(true);
                            } else {
                                orderAdapter.setState(BaseLoadRecyclerAdapter.STATE_HIDE, true);
                                mOrderRefresh.setCanLoadMore(false);
                            }
                        } else {
                            orderAdapter.addAll(orderList);
                            if (orderList != null && orderList.size() >= 10) {
                                // Only a full appended page advances pagenum. With pagenum 0, a
                                // 10-row page 1 makes it 1, so the next request is page 2; a
                                // shorter page shows the no-more footer and stops loading.
                                pagenum++;
                            } else {
                                orderAdapter.setState(BaseLoadRecyclerAdapter.STATE_NO_MORE, true);
                                mOrderRefresh.setCanLoadMore(false);
                            }
                        }
                        // Every path through the callback calls onComplete, so the spinner or
                        // load-more footer stops whatever the outcome.
                        mOrderRefresh.onComplete();
                        isRefresh = false;
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseBean<UserOrder>> call, @NonNull Throwable t) {
                        hideWaitDialog();
                        ToastUtils.showErrorMessage(UserOrderActivity.this);
                        mOrderRefresh.onComplete();
                        isRefresh = false;
                    }
                });
    }

    @OnClick({R.id.iv_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(int position, long id) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("order_number", orderAdapter.getItem(position).getOrder_no());
        intent.putExtra("order_type_name", orderAdapter.getItem(position).getType_name());
        // The category is turned into its string form with + "" before it is put in the intent.
        intent.putExtra("category", orderAdapter.getItem(position).getCategory() + "");
        startActivity(intent);
    }

    @Override
    public void onRefreshing() {
        isRefresh = true;
        pagenum = 0;
        // The footer is hidden before the request, so a leftover loading or no-more state does not
        // show during the refresh.
        orderAdapter.setState(BaseLoadRecyclerAdapter.STATE_HIDE, true);
        getOrderList(0);
    }

    @Override
    public void onLoadMore() {
        // While isRefresh is still true (no response since the last refresh), the footer stays
        // hidden; otherwise it shows the loading state.
        orderAdapter.setState(isRefresh ? BaseLoadRecyclerAdapter.STATE_HIDE : BaseLoadRecyclerAdapter.STATE_LOADING, true);
        getOrderList(pagenum + 1);
    }
}
