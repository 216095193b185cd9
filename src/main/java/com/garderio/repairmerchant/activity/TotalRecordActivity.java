/*
 * Lists the user's exchange records page by page, with pull-to-refresh and load-more through
 * RecyclerRefreshLayout. pagenum holds the highest page merged into the list, and isRefresh tells
 * the shared response handler whether to replace the list or append to it. A page of at least 10
 * items is taken to mean more may follow; a shorter page turns load-more off and sets the footer
 * state. Token and user id come from AccountHelper, and a missing value sends the user to login
 * without any request.
 */
package com.garderio.repairmerchant.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.adapter.TotalRecordAdapter;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.base.BaseLoadRecyclerAdapter;
import com.garderio.repairmerchant.bean.ExchangeRecord;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.garderio.repairmerchant.view.RecyclerRefreshLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TotalRecordActivity extends BaseActivity implements View.OnClickListener, RecyclerRefreshLayout.SuperRefreshLayoutListener {

    private static final String TAG = "TotalRecordActivity";
    @BindView(R.id.same_top_title)
    TextView sameTopTitle;
    @BindView(R.id.refresh_recycler)
    RecyclerView mTotalRecordRecycler;
    @BindView(R.id.refresh_layout)
    RecyclerRefreshLayout mRefreshLayout;

    private TotalRecordAdapter recordAdapter;
    /**
     * Last page successfully appended. It advances only when a load-more page comes back full, so
     * a failed or short page leaves it unchanged.
     */
    private int pagenum = 1;

    /**
     * Holds -1 when no user id is stored; initData checks for this before any request.
     */
    private int userId;
    private String userToken;
    /**
     * True for the first load and for pull-to-refresh, so that response replaces the list. Every
     * callback path resets it to false, so later responses append.
     */
    private boolean isRefresh = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_total_record;
    }

    @Override
    protected void initView() {
        super.initView();
        sameTopTitle.setText("兑换记录");
    }

    @Override
    protected void initData() {
        super.initData();
        showWaitDialog("加载中...");
        mTotalRecordRecycler.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new TotalRecordAdapter(this);
        mTotalRecordRecycler.setAdapter(recordAdapter);
        mRefreshLayout.setColorSchemeResources(R.color.swipe_color1, R.color.swipe_color2,
                R.color.swipe_color3, R.color.swipe_color4);
        mRefreshLayout.setSuperRefreshLayoutListener(this);

        userToken = AccountHelper.getToken(this, "");
        userId = AccountHelper.getUserId(this, -1);

        // Either value missing means there is no usable session, so login opens and no request is
        // sent.
        if(TextUtils.isEmpty(userToken) || userId == -1) {
            hideWaitDialog();
            startActivity(new Intent(TotalRecordActivity.this, LoginActivity.class));
            return;
        }

        // Requests page 1 while isRefresh is still true, so this first result replaces the empty
        // list.
        getRecordData(userToken, userId, pagenum);
    }

    /**
     * The pagenum parameter shadows the field, and the callbacks update the field. Every path,
     * including a null body, an unsuccessful result and a network failure, hides the wait dialog,
     * ends the refresh animation and clears isRefresh.
     */
    private void getRecordData(String userToken, int userId, final int pagenum) {
        APIClient.getInstance().getAPIService()
                .getExchangeRecord(userToken, userId, pagenum, "1")
                .enqueue(new Callback<BaseBean<List<ExchangeRecord>>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseBean<List<ExchangeRecord>>> call,
                                           @NonNull Response<BaseBean<List<ExchangeRecord>>> response) {
                        BaseBean<List<ExchangeRecord>> bean = response.body();
                        hideWaitDialog();
                        if(bean == null){
                            ToastUtils.showErrorMessage(TotalRecordActivity.this);
                            mRefreshLayout.onComplete();
                            isRefresh = false;
                            return;
                        }

                        if(bean.isSuccess()){
                            List<ExchangeRecord> list = bean.getData();
                            if(isRefresh) {
                                recordAdapter.clear();
                                recordAdapter.addAll(list);
                                // Ten is the full-page threshold. With 10 or more items load-more
                                // stays on; with fewer, the first page is also the last and the
                                // footer is hidden. Refresh leaves pagenum at 1, since
                                // onRefreshing already set it.
                                if(list != null && list.size() >= 10) {
                                    mRefreshLayout.setCanLoadMore(true);
                                } else {
                                    recordAdapter.setState(BaseLoadRecyclerAdapter.STATE_HIDE, true);
                                    mRefreshLayout.setCanLoadMore(false);
                                }
                            } else {
                                recordAdapter.addAll(list);
                                if(list != null && list.size() >= 10) {
                                    // Advances only after a full page arrives. For example, with
                                    // pagenum 1, load-more asks for page 2; 10 items move pagenum
                                    // to 2 and the next request asks for page 3, while 4 items
                                    // show the no-more footer and stop load-more.
                                    TotalRecordActivity.this.pagenum++;
                                } else {
                                    recordAdapter.setState(BaseLoadRecyclerAdapter.STATE_NO_MORE, true);
                                    mRefreshLayout.setCanLoadMore(false);
                                }
                            }
                        }
                        // Also reached for an unsuccessful result, which leaves the list as it
                        // was.
                        mRefreshLayout.onComplete();
                        isRefresh = false;
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseBean<List<ExchangeRecord>>> call, @NonNull Throwable t) {
                        Log.d(TAG, t.toString());
                        hideWaitDialog();
                        ToastUtils.showErrorMessage(TotalRecordActivity.this);
                        mRefreshLayout.onComplete();
                        isRefresh = false;
                    }
                });
    }

    @OnClick(R.id.iv_back)
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefreshing() {
        // Marks the next response as a replacement and hides the footer while page 1 reloads.
        isRefresh = true;
        recordAdapter.setState(BaseLoadRecyclerAdapter.STATE_HIDE, true);
        getRecordData(userToken, userId, 1);
        // Set after the request is enqueued; the response is delivered later on the main thread,
        // so the reset is in place before it is handled.
        pagenum = 1;
    }

    @Override
    public void onLoadMore() {
        // If a refresh is still pending the footer stays hidden; otherwise it shows the loading
        // state.
        int state = isRefresh ? BaseLoadRecyclerAdapter.STATE_HIDE : BaseLoadRecyclerAdapter.STATE_LOADING;
        recordAdapter.setState(state, true);
        // Asks for the page after the last one appended without changing pagenum, so after a
        // failure the next load-more retries the same page.
        getRecordData(userToken, userId, pagenum + 1);
    }
}
