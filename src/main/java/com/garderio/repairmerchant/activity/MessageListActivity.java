/*
 * Shows a paged list of messages of one kind fetched from the server, with pull-to-refresh and
 * load-more. initView turns the "new_type" extra into a title and the type code sent with each
 * request. initData wires the adapter and asks for page 0. The refresh layout then calls
 * onRefreshing or onLoadMore, and both feed getMessageFromService. Its callback uses the shared
 * isRefresh flag to replace or append items, and it advances numpage only after a full page.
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
import com.garderio.repairmerchant.adapter.MessageAdapter;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.base.BaseLoadRecyclerAdapter;
import com.garderio.repairmerchant.bean.MessageInfo;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.garderio.repairmerchant.view.RecyclerRefreshLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageListActivity extends BaseActivity implements View.OnClickListener, RecyclerRefreshLayout.SuperRefreshLayoutListener {

    @BindView(R.id.same_top_title) TextView sameTopTitle;
    @BindView(R.id.message_refresh) RecyclerRefreshLayout mRefreshLayout;
    @BindView(R.id.refresh_recycler) RecyclerView mMessageRecycler;
    @BindView(R.id.tv_no_data) TextView tv_no_data;
    private MessageAdapter messageAdapter;

    /**
     * Starts as the intent extra, then holds the code passed to getMessageList: 0, 13 or 2. An
     * unmatched extra is sent unchanged and leaves the title unset.
     */
    private String type;
    private String userToken;
    private int userId;
    /**
     * Starts true, so the first response replaces the adapter's contents; every response or
     * failure sets it false.
     */
    private boolean isRefresh=true;
    /**
     * Index of the last page appended; load-more always asks for numpage + 1.
     */
    private int numpage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initView() {
        super.initView();
        // Hidden again in the request callback, whether or not it succeeds.
        showWaitDialog("加载中...");
        Intent intent = getIntent();
        type = intent.getStringExtra("new_type");
        if (type.equals("order_news_today")){
            sameTopTitle.setText("今日消息");
            type = "0";
        }else if (type.equals("order_news")){
            sameTopTitle.setText("订单消息");
            type = "13";
        }else if (type.equals("service_news")){
            sameTopTitle.setText("服务消息");
            type = "2";
        }
    }

    @Override
    protected void initData() {
        super.initData();
        mRefreshLayout.setColorSchemeResources(R.color.swipe_color1, R.color.swipe_color2, R.color.swipe_color3,
                R.color.swipe_color4);
        mRefreshLayout.setSuperRefreshLayoutListener(this);
        mMessageRecycler.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new MessageAdapter(this);
        mMessageRecycler.setAdapter(messageAdapter);
        userToken = AccountHelper.getToken(this,"");
        userId = AccountHelper.getUserId(this,-1);
        // This first request is page 0, and because isRefresh is still true its result replaces
        // the list.
        getMessageFromService(userToken,userId,0);
    }

    private void getMessageFromService(String token,int user_id,int pagenum) {
        APIClient.getInstance().getAPIService().getMessageList(token,user_id,type,pagenum).enqueue(new Callback<BaseBean<List<MessageInfo>>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<List<MessageInfo>>> call, @NonNull Response<BaseBean<List<MessageInfo>>> response) {
                BaseBean<List<MessageInfo>> bean = response.body();
                // The wait dialog is hidden on every response, including ones with a null body.
                hideWaitDialog();
                // A null body hides the dialog, shows an error and ends the refresh or load-more.
                if (bean == null){
                    ToastUtils.showErrorMessage(MessageListActivity.this);
                    mRefreshLayout.onComplete();
                    isRefresh = false;
                    return;
                }
                List<MessageInfo> messageInfoList = bean.getData();
                // A refresh, or the first load, replaces the list; any other response is appended.
                if (isRefresh) {
                    messageAdapter.clear();
                    messageAdapter.addAll(messageInfoList);
                    // An empty first page swaps the list for the no-data text.
                    if (messageInfoList == null || messageInfoList.size() == 0) {
                        mRefreshLayout.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                    } else {
                        mRefreshLayout.setVisibility(View.VISIBLE);
                        tv_no_data.setVisibility(View.GONE);
                        // A page under 10 items means there is nothing further. For example, 7
                        // items hides the footer and turns load-more off, while 10 or more keeps
                        // it on.
                        if (messageInfoList.size() < 10){
                            messageAdapter.setState(BaseLoadRecyclerAdapter.STATE_HIDE, true);
                            mRefreshLayout.setCanLoadMore(false);
                        }else {
                            mRefreshLayout.setCanLoadMore(true);
                        }
                    }
                } else {

                    messageAdapter.addAll(messageInfoList);

                    // On load-more, a null or short page shows the no-more footer. A full page
                    // advances numpage; for example, after page 1 returns 10 items, the next
                    // onLoadMore asks for page 2.
                    if(messageInfoList==null||messageInfoList.size()<10){
                        messageAdapter.setState(BaseLoadRecyclerAdapter.STATE_NO_MORE, true);
                        mRefreshLayout.setCanLoadMore(false);
                    } else {
                        numpage++;
                    }

                }
                // Ends the spinner or loading state, and makes later responses append until
                // onRefreshing sets isRefresh again.
                mRefreshLayout.onComplete();
                isRefresh = false;
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<List<MessageInfo>>> call, @NonNull Throwable t) {
                // Failure does the same cleanup as a null body and leaves numpage unchanged, so
                // the same page is requested on the next load-more.
                hideWaitDialog();
                ToastUtils.showErrorMessage(MessageListActivity.this);
                mRefreshLayout.onComplete();
                isRefresh = false;
            }
        });
    }



    @OnClick({R.id.iv_back})
    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefreshing() {
        // Set before the request so that its response replaces the list. numpage is reset after
        // enqueue, which still happens before the callback runs later.
        isRefresh=true;
        messageAdapter.setState(BaseLoadRecyclerAdapter.STATE_HIDE, true);
        getMessageFromService(userToken,userId,0);
        numpage = 0;
    }

    @Override
    public void onLoadMore() {
        // While a refresh is still pending, the footer stays hidden instead of showing the loading
        // state.
        messageAdapter.setState(isRefresh ? BaseLoadRecyclerAdapter.STATE_HIDE : BaseLoadRecyclerAdapter.STATE_LOADING, true);
        getMessageFromService(userToken,userId,numpage + 1);
    }

}
