/*
 * Shows the merchant's balance history as one flat list of spending records under month headers
 * that stick to the top of the list. onResume and pull-to-refresh load page 0 through
 * getBalanceData, and load-more asks for the page after pagenum. Each response either replaces or
 * extends balanceList and the adapter's rows. The GroupItemDecoration callback then turns
 * balanceList into header positions by counting each month's records. The header positions stay
 * correct only while the adapter rows are the months' records in the same order as balanceList.
 */
package com.garderio.repairmerchant.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.anlia.library.group.GroupItem;
import com.anlia.library.group.GroupItemClickListener;
import com.anlia.library.group.GroupItemDecoration;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.account.AccountInfo;
import com.garderio.repairmerchant.adapter.BalanceAdapter;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.api.APIService;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.base.BaseLoadRecyclerAdapter;
import com.garderio.repairmerchant.bean.Balance;
import com.garderio.repairmerchant.utils.StringUtils;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.garderio.repairmerchant.view.RecyclerRefreshLayout;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 余额明细
 */
public class BalanceActivity extends BaseActivity implements View.OnClickListener,
        RecyclerRefreshLayout.SuperRefreshLayoutListener {
    @BindView(R.id.refresh_recycler)
    RecyclerView mBalanceRecycler;
    @BindView(R.id.balance_refresh)
    RecyclerRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    @BindView(R.id.user_balance_money)
    TextView mUserBalance;
    private APIService apiService;
    private BalanceAdapter balanceAdapter;
    private String userToken;
    private int userId;
    /**
     * Index of the last page counted as loaded. It resets to 0 on every refresh, and setGroup
     * treats 0 as a cue to rebuild all headers from scratch.
     */
    private int pagenum = 0;
    /**
     * Number of months in the first page of a refresh, used as the full page size; a load-more
     * page shorter than this ends paging.
     */
    private int servicePagenum;
    /**
     * True while a refresh request is pending, false after any response or failure; it decides
     * whether results replace or extend the lists.
     */
    private boolean isRefresh = true;
    /**
     * Every month loaded so far, in server order; the header callback walks this list to place
     * group headers.
     */
    private List<Balance> balanceList;
    /**
     * Scratch list holding only the current response's records, flattened month by month before
     * they are handed to the adapter.
     */
    private List<Balance.DisburseLogListBean> disburseLogList;
    private GroupItemDecoration groupItemDecoration;
    //分组控件
    private TextView textName, textMoney;
    private String money;
    /**
     * Resume point for the header callback: myGroupPosition is the next month index to examine,
     * and myItemPosition is the adapter row where that month's records start.
     */
    private int myGroupPosition = 0, myItemPosition = 0;
    /**
     * Month and total of the most recent header, so a later page starting with the same month adds
     * no duplicate header.
     */
    private String lastGroupName, lastGroupMoney;

    @Override
    protected void setStateBarColor() {
        StatusBarUtil.setColorNoTranslucent(this, ContextCompat.getColor(this, R.color.balance_color));
    }

    @Override
    protected void initData() {
        super.initData();
        showWaitDialog("加载中...");
        mRefreshLayout.setColorSchemeResources(R.color.swipe_color1,
                R.color.swipe_color2, R.color.swipe_color3, R.color.swipe_color4);
        mRefreshLayout.setSuperRefreshLayoutListener(this);
        apiService = APIClient.getInstance().getAPIService();
        userToken = AccountHelper.getToken(this, "");
        userId = AccountHelper.getUserId(this, -1);
        // The balance passed in by the caller is shown as is until any later update.
        money = getIntent().getStringExtra("money");
        mUserBalance.setText(money);
        balanceList = new ArrayList<>();
        disburseLogList = new ArrayList<>();
        mBalanceRecycler.setLayoutManager(new LinearLayoutManager(this));
        balanceAdapter = new BalanceAdapter(this);
        mBalanceRecycler.setAdapter(balanceAdapter);
        // One header view is inflated once and rebound to each GroupItem's data in buildGroupView,
        // so the header layout must contain both text views looked up there.
        View groupView = LayoutInflater.from(this).inflate(R.layout.ac_balance_item_parent, null);
        groupItemDecoration = new GroupItemDecoration(this, groupView, new GroupItemDecoration.DecorationCallback() {
            @Override
            public void setGroup(List<GroupItem> list) {//通过逻辑处理，传递过来一个GroupItem的集合
                // While on page 0, every call clears the headers and counters and rebuilds them
                // from the start of balanceList.
                if (pagenum == 0) {
                    list.clear();
                    myGroupPosition = 0;
                    myItemPosition = 0;
                    lastGroupName = "";
                    lastGroupMoney = "";
                }
                // With no months loaded, no headers are produced; the list was already cleared
                // above if on page 0.
                if (balanceList == null || balanceList.size() <= 0) {
                    return;
                }
                // The first month always starts a header at row 0, because there is no earlier
                // month to compare it with.
                if (myGroupPosition == 0) {//说明是第一次走 要把第一项作为分组头
                    lastGroupName = balanceList.get(0).getMonth();
                    lastGroupMoney = balanceList.get(0).getTmoney() + "";
                    GroupItem groupItem = new GroupItem(myItemPosition);
                    groupItem.setData("name", lastGroupName);
                    groupItem.setData1("money", lastGroupMoney);
                    list.add(groupItem);
                    myGroupPosition = 1;
                    // The next month's records start right after this month's records, for example
                    // at row 3 when the first month has 3 records.
                    myItemPosition = balanceList.get(0).getDisburseLogList().size();
                }
                //从上次处理到的分组继续循环
                for (int i = myGroupPosition; i < balanceList.size(); i++) {
                    // Example: months Jan(3 records), Feb(2). Jan gets a header at row 0 and the
                    // counter becomes 3. At i=1, Feb differs, so it gets a header at row 3 and the
                    // counter reaches 5.
                    String groupName = balanceList.get(i).getMonth();
                    String groupMoney = balanceList.get(i).getTmoney() + "";
                    if (!groupName.equals(lastGroupName)) {//把每个item相应的字段进行一个比较
                        //如果不同 就是一个新区域的开始
                        lastGroupName = balanceList.get(i).getMonth();
                        lastGroupMoney = balanceList.get(i).getTmoney() + "";
                        GroupItem groupItem = new GroupItem(myItemPosition);//然后把header信息存入GroupItem
                        groupItem.setData("name", lastGroupName);
                        groupItem.setData1("money", lastGroupMoney);
                        list.add(groupItem);//添加到集合里边
                    }
                    // The counter advances for every month, including one that repeats the
                    // previous month's name, so row offsets keep matching the flattened adapter
                    // rows.
                    myItemPosition += balanceList.get(i).getDisburseLogList().size();
                }
                // Marks every current month as processed, so after a load-more only the newly
                // appended months are examined.
                myGroupPosition = balanceList.size();
            }

            @Override
            public void buildGroupView(View groupView, GroupItem groupItem) {//绘制分组头的时候，需要取出数据并绑定
                // The shared header view is rebound on every draw, so each header shows its own
                // month and total.
                textName = groupView.findViewById(R.id.ac_balance_item_year);
                textMoney = groupView.findViewById(R.id.ac_balance_item_money);
                textName.setText(groupItem.getData("name").toString());
                textMoney.setText(groupItem.getData1("money").toString());
            }
        });
        mBalanceRecycler.addItemDecoration(groupItemDecoration);
        mBalanceRecycler.addOnItemTouchListener(new GroupItemClickListener(groupItemDecoration,
                new GroupItemClickListener.OnGroupItemClickListener() {
                    @Override
                    public void onGroupItemClick(GroupItem groupItem) {//无论是点击头还是点击item，都会有相应的回调
                    }

                    @Override
                    public void onGroupItemLongClick(GroupItem groupItem) {

                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //刷新
        pagenum = 0;
        isRefresh = true;
        getBalanceData(userToken, userId, pagenum);
    }

    private void getUserInfo() {
        APIClient.getInstance().getAPIService().getUserInfo(userToken, userId)
                .enqueue(new Callback<BaseBean<AccountInfo>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseBean<AccountInfo>> call, @NonNull Response<BaseBean<AccountInfo>> response) {
                        BaseBean<AccountInfo> resultsBean = response.body();
                        if (resultsBean == null) {
                            hideWaitDialog();
                            ToastUtils.showErrorMessage(BalanceActivity.this);
                            return;
                        }
                        if (resultsBean.isSuccess()) {
                            double balance = resultsBean.getData().getCusBalance().getBalance();
                            mUserBalance.setText(StringUtils.substringMoney(balance));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseBean<AccountInfo>> call, @NonNull Throwable t) {
                        hideWaitDialog();
                        ToastUtils.showErrorMessage(BalanceActivity.this);
                    }
                });
    }

    /**
     * 根据自己的token id page num 搜索 商家的余额 进行展示
     *
     * @param userToken
     * @param userId
     * @param pagenum
     */
    private void getBalanceData(String userToken, int userId, int pagenum) {
        apiService.getBalanceMonthList(userToken, userId, pagenum).enqueue(new Callback<BaseBean<List<Balance>>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<List<Balance>>> call, @NonNull Response<BaseBean<List<Balance>>> response) {
                BaseBean<List<Balance>> resultsBean = response.body();
                // Closes the loading dialog opened in initData as soon as any response arrives.
                hideWaitDialog();
                if (resultsBean == null) {
                    hideWaitDialog();
                    ToastUtils.showErrorMessage(BalanceActivity.this);
                    mRefreshLayout.onComplete();
                    isRefresh = false;
                    return;
                }
                if (resultsBean.isSuccess()) {
                    groupItemDecoration.setFirst(true);
                    // Only this response's records are collected, so a load-more appends just the
                    // new rows to the adapter.
                    disburseLogList.clear();
                    if (isRefresh) {//如果 是刷新
                        // The size of the first page becomes the page size that later load-more
                        // responses are compared against.
                        servicePagenum = resultsBean.getData().size();//保存page num
                        balanceList.clear();//清空数据列表
                        balanceAdapter.clear();//清空 Adapter 里面的 list
                    }
                    //不论是加载更多还是刷新 都需要addAll
                    balanceList.addAll(resultsBean.getData());
                    // Records are flattened in month order, the same order the header callback
                    // uses to count row offsets.
                    for (Balance balance : resultsBean.getData()) {
                        disburseLogList.addAll(balance.getDisburseLogList());
                    }
                    balanceAdapter.addAll(disburseLogList);
                    //加载更多和刷新对应的数据的判断
                    if (isRefresh) {
                        // An empty first page hides the list and shows the no-data text instead.
                        if (balanceList == null || balanceList.size() == 0) {
                            mRefreshLayout.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            mRefreshLayout.setVisibility(View.VISIBLE);
                            tv_no_data.setVisibility(View.GONE);
                            if (balanceList.size() < servicePagenum) {
                                balanceAdapter.setState(BaseLoadRecyclerAdapter.STATE_HIDE, true);
                                mRefreshLayout.setCanLoadMore(false);
                            } else {
                                mRefreshLayout.setCanLoadMore(true);
                            }
                        }
                    } else {
                        // A short or missing load-more page means the server has no more, so the
                        // footer shows no-more and load-more is turned off.
                        if (resultsBean.getData() == null || resultsBean.getData().size() < servicePagenum) {
                            balanceAdapter.setState(BaseLoadRecyclerAdapter.STATE_NO_MORE, true);
                            mRefreshLayout.setCanLoadMore(false);
                        } else {
                            // Advances only after a full page, so the next load-more asks for the
                            // page after this one.
                            ++BalanceActivity.this.pagenum;//请求下一页的index
                        }
                    }
                }
                // Runs whether or not the response was successful, so the refresh spinner and load
                // state are always released.
                mRefreshLayout.onComplete();
                isRefresh = false;
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<List<Balance>>> call, @NonNull Throwable t) {
                hideWaitDialog();
                ToastUtils.showErrorMessage(BalanceActivity.this);
                mRefreshLayout.onComplete();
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
    public void onRefreshing() {
        // A pull-down shows no footer and reloads page 0. The response replaces the lists because
        // isRefresh is set before the request.
        isRefresh = true;
        balanceAdapter.setState(BaseLoadRecyclerAdapter.STATE_HIDE, true);
        getBalanceData(userToken, userId, 0);
        pagenum = 0;
    }

    @Override
    public void onLoadMore() {
        // The footer shows loading only when no refresh is pending. The request asks for the page
        // after pagenum, and pagenum itself changes only when a full page comes back.
        balanceAdapter.setState(isRefresh ? BaseLoadRecyclerAdapter.STATE_HIDE : BaseLoadRecyclerAdapter.STATE_LOADING, true);//设置加载状态
        getBalanceData(userToken, userId, pagenum + 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance;
    }
}
