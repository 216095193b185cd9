/*
 * Lists the merchant's received orders page by page, with pull-to-refresh and load-more. initData
 * wires the adapter and fetches page 0 only when a token and user id are stored.
 * getOrderReceiveData's callback then shows an empty view, replaces the list or appends to it,
 * depending on isRefresh and the requested page. Tapping an order opens OrderInfoActivity for a
 * result; a RESULT_OK reply reopens OrdersActivity and closes this screen.
 */
package com.garderio.repairmerchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.adapter.OrderAdapter;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.base.BaseLoadRecyclerAdapter;
import com.garderio.repairmerchant.base.BaseRecyclerAdapter;
import com.garderio.repairmerchant.bean.OrderReceive;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.garderio.repairmerchant.view.RecyclerRefreshLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderActivity extends BaseActivity implements View.OnClickListener, BaseRecyclerAdapter.onItemClickListener,
        RecyclerRefreshLayout.SuperRefreshLayoutListener {
    @BindView(R.id.same_top_title)
    TextView sameTopTitle;
    @BindView(R.id.order_refresh) RecyclerRefreshLayout mOrderRefresh;
    @BindView(R.id.refresh_recycler) RecyclerView mOrderRecycler;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    private OrderAdapter orderAdapter;
    private List<OrderReceive> orderReceiveList;
    private String userToken;
    private int userId;
    /**
     * Starts false, so the first load goes through the append branch. There, a short first page
     * shows the no-more footer; only onRefreshing sets this true.
     */
    private boolean isRefresh;
    /**
     * Index of the last full page appended; load-more always requests pagenum + 1.
     */
    private int pagenum = 0;

    /**
     * The request code passed by onItemClick and matched in onActivityResult.
     */
    private static final int ORDER_INFO_CODE = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initView() {
        super.initView();
        sameTopTitle.setText("接单列表");
    }

    @Override
    protected void initData() {
        super.initData();
        showWaitDialog("加载中...");
        mOrderRefresh.setColorSchemeResources(R.color.swipe_color1, R.color.swipe_color2, R.color.swipe_color3,
                R.color.swipe_color4);
        mOrderRefresh.setSuperRefreshLayoutListener(this);
        mOrderRecycler.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new OrderAdapter(this);
        mOrderRecycler.setAdapter(orderAdapter);
        orderAdapter.setOnItemClickListener(this);
        userToken = AccountHelper.getToken(this, "");
        userId = AccountHelper.getUserId(this, -1);
        // Without a stored token and user id no request is sent, and the wait dialog shown above
        // is hidden.
        if (!TextUtils.isEmpty(userToken) && userId != -1){
            getOrderReceiveData(userToken,userId,pagenum);
        } else {
            hideWaitDialog();
        }
    }

    /**
     * Inside the callback, pagenum is this method's parameter, meaning the page that was
     * requested, not the field.
     */
    private void getOrderReceiveData(String usertoken, int userId,int pagenum) {
        APIClient.getInstance().getAPIService().getOrderReceive(usertoken,String.valueOf(userId),pagenum).enqueue(new Callback<BaseBean<List<OrderReceive>>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<List<OrderReceive>>> call, @NonNull Response<BaseBean<List<OrderReceive>>> response) {
                BaseBean<List<OrderReceive>> orderReceiveBean = response.body();
                hideWaitDialog();
                if (orderReceiveBean == null){
                    ToastUtils.showErrorMessage(OrderActivity.this);
                    mOrderRefresh.onComplete();
                    isRefresh = false;
                    return;
                }
                // A non-success response shows the server's message and skips the list update, but
                // the refresh still completes below.
                if (orderReceiveBean.isSuccess()){
                    orderReceiveList = orderReceiveBean.getData();
                    // only an empty first page shows the empty view
                    if ((orderReceiveList == null || orderReceiveList.size() == 0) && pagenum == 0){
                        mOrderRefresh.setVisibility(View.GONE);
                        ll_empty.setVisibility(View.VISIBLE);
                        mOrderRefresh.onComplete();
                        isRefresh = false;
                        return;
                    }
                    mOrderRefresh.setVisibility(View.VISIBLE);
                    ll_empty.setVisibility(View.GONE);

                    if (isRefresh) {
                        orderAdapter.clear();

                        orderAdapter.addAll(orderReceiveList);


                        // A page under 10 items ends paging. For example, 4 items hides the footer
                        // and disables load-more, while 10 or more keeps it enabled.
                        if (orderReceiveList == null || orderReceiveList.size() < 10) {
                            orderAdapter.setState(BaseLoadRecyclerAdapter.STATE_HIDE, true);
                            mOrderRefresh.setCanLoadMore(false);
                        } else {
                            mOrderRefresh.setCanLoadMore(true);
                        }
                    } else {
                        orderAdapter.addAll(orderReceiveList);
                        // On load-more, a short or null page shows the no-more footer and stops
                        // paging.
                        if (orderReceiveList == null || orderReceiveList.size() < 10) {
                            orderAdapter.setState(BaseLoadRecyclerAdapter.STATE_NO_MORE, true);
                            mOrderRefresh.setCanLoadMore(false);
                        } else {
                            // A full page records the requested page. For example, with pagenum at
                            // 0, load-more asks for page 1, and a full reply sets the field to 1,
                            // so the next request is page 2.
                            OrderActivity.this.pagenum = pagenum;
                        }

                    }
                } else {
                    ToastUtils.showCustomToast(OrderActivity.this,orderReceiveBean.getMessage());
                }
                mOrderRefresh .onComplete();
                isRefresh = false;
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<List<OrderReceive>>> call, @NonNull Throwable throwable) {
                // Failure leaves pagenum unchanged, so the next load-more retries the same page.
                hideWaitDialog();
                ToastUtils.showErrorMessage(OrderActivity.this);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the order detail screen reacts. FLAG_ACTIVITY_CLEAR_TOP removes the
        // activities above an existing OrdersActivity in the task, and then this screen finishes.
        if (resultCode == Activity.RESULT_OK && requestCode == ORDER_INFO_CODE){
            Intent intent = new Intent(this, OrdersActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onItemClick(int position, long id) {
        Intent intent = new Intent(this, OrderInfoActivity.class);
        // The extras are read from the tapped item; category is turned into a String by
        // concatenation.
        intent.putExtra("order_number",orderAdapter.getItem(position).getOrder_no());
        intent.putExtra("order_type_name", orderAdapter.getItem(position).getType_name());
        intent.putExtra("category", orderAdapter.getItem(position).getCategory()+"");
        startActivityForResult(intent, ORDER_INFO_CODE);
    }

    @Override
    public void onRefreshing() {
        isRefresh=true;
        orderAdapter.setState(BaseLoadRecyclerAdapter.STATE_HIDE, true);
        // Always refetches page 0. The field is reset after enqueue, and the callback only runs
        // later.
        getOrderReceiveData(userToken,userId,0);
        pagenum = 0;
    }

    @Override
    public void onLoadMore() {
        // While a refresh is still pending, the footer stays hidden instead of showing loading.
        orderAdapter.setState(isRefresh ? BaseLoadRecyclerAdapter.STATE_HIDE : BaseLoadRecyclerAdapter.STATE_LOADING, true);
        getOrderReceiveData(userToken,userId,pagenum+1);
    }
}
