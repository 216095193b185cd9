/*
 * Base for screens that show one server-paged list under a title. A subclass supplies the title,
 * the adapter and the Retrofit call for one page, and this class runs the loading. initData reads
 * the token and user id, then loadFirstPage asks for page 0. Every answer goes through one
 * callback whose handling depends on isRefresh, which is true for the first load and after
 * pull-to-refresh and false otherwise. A full page of 10 items keeps load-more on, and a shorter
 * page ends it; Retrofit delivers the callbacks on the main thread.
 */
package com.garderio.repairmerchant.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.base.BaseLoadRecyclerAdapter;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.garderio.repairmerchant.view.RecyclerRefreshLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 带标题的分页列表（积分明细、提现记录）：每页10条，页码从0开始，下拉刷新、上拉加载更多、无数据时显示空视图，
 * 与 MessageListActivity 的分页相同。
 */
public abstract class PagedListActivity<T> extends BaseActivity implements View.OnClickListener,
        RecyclerRefreshLayout.SuperRefreshLayoutListener {

    @BindView(R.id.same_top_title) TextView sameTopTitle;
    @BindView(R.id.refresh_layout) RecyclerRefreshLayout mRefreshLayout;
    @BindView(R.id.refresh_recycler) RecyclerView mRecycler;
    @BindView(R.id.tv_no_data) TextView tv_no_data;

    private BaseLoadRecyclerAdapter<T> mAdapter;
    private String userToken;
    /**
     * -1 when AccountHelper has no stored id; it is passed to getPage unchanged.
     */
    private int userId;
    /**
     * True means the next response replaces the list instead of appending to it; it is cleared
     * after every answered request and every failure.
     */
    private boolean isRefresh = true;
    /**
     * Index of the last page that came back full while loading more; the next load-more asks for
     * numpage + 1, and a refresh resets it to 0.
     */
    private int numpage = 0;

    protected abstract String getTitleText();

    protected abstract BaseLoadRecyclerAdapter<T> createAdapter();

    protected abstract Call<BaseBean<List<T>>> getPage(String token, int userId, int pagenum);

    @Override
    protected void initView() {
        super.initView();
        sameTopTitle.setText(getTitleText());
    }

    @Override
    protected void initData() {
        super.initData();
        showWaitDialog("加载中...");
        mRefreshLayout.setColorSchemeResources(R.color.swipe_color1, R.color.swipe_color2, R.color.swipe_color3,
                R.color.swipe_color4);
        mRefreshLayout.setSuperRefreshLayoutListener(this);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = createAdapter();
        mRecycler.setAdapter(mAdapter);
        userToken = AccountHelper.getToken(this, "");
        userId = AccountHelper.getUserId(this, -1);
        // Runs last because the request callback uses mAdapter and mRefreshLayout, and the request
        // itself needs userToken and userId.
        loadFirstPage();
    }

    /** Loads the first page once the screen is set up; a screen that reloads on every return does it in onResume. */
    protected void loadFirstPage() {
        getDataFromService(0);
    }

    private void getDataFromService(int pagenum) {
        getPage(userToken, userId, pagenum).enqueue(new Callback<BaseBean<List<T>>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<List<T>>> call, @NonNull Response<BaseBean<List<T>>> response) {
                BaseBean<List<T>> bean = response.body();
                // Retrofit gives a null body for a non-2xx reply or one it could not convert; this
                // path returns before isRefresh is cleared, so the next answer is still handled as
                // a replace.
                hideWaitDialog();
                if (bean == null) {
                    ToastUtils.showErrorMessage(PagedListActivity.this);
                    mRefreshLayout.onComplete();
                    return;
                }
                List<T> list = bean.getData();
                if (isRefresh) {
                    mAdapter.clear();
                    mAdapter.addAll(list);
                    // A null or empty list on refresh hides the list and shows tv_no_data; at
                    // least one item brings the list back.
                    if (list == null || list.size() == 0) {
                        mRefreshLayout.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                    } else {
                        mRefreshLayout.setVisibility(View.VISIBLE);
                        tv_no_data.setVisibility(View.GONE);
                    }
                    // Example: a first page of 10 items leaves load-more on, while 7 items hide
                    // the footer and turn load-more off, because a short first page means nothing
                    // follows.
                    if (list != null && list.size() >= 10) {
                        mRefreshLayout.setCanLoadMore(true);
                    } else {
                        mAdapter.setState(BaseLoadRecyclerAdapter.STATE_HIDE, true);
                        mRefreshLayout.setCanLoadMore(false);
                    }
                } else {
                    mAdapter.addAll(list);
                    // On load-more, a full 10 advances numpage, so after page 1 comes back full
                    // the next request asks for page 2; fewer items, or a null list, show the
                    // no-more footer and stop load-more.
                    if (list != null && list.size() >= 10) {
                        numpage++;
                    } else {
                        mAdapter.setState(BaseLoadRecyclerAdapter.STATE_NO_MORE, true);
                        mRefreshLayout.setCanLoadMore(false);
                    }
                }
                mRefreshLayout.onComplete();
                // From here on, answers append until onRefreshing sets the flag again.
                isRefresh = false;
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<List<T>>> call, @NonNull Throwable t) {
                hideWaitDialog();
                ToastUtils.showErrorMessage(PagedListActivity.this);
                mRefreshLayout.onComplete();
                // numpage is left unchanged on failure, so a retried load-more asks for the same
                // page again.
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
        isRefresh = true;
        // Resetting numpage together with isRefresh makes a later load-more start again at page 1.
        numpage = 0;
        mAdapter.setState(BaseLoadRecyclerAdapter.STATE_HIDE, true);
        getDataFromService(0);
    }

    @Override
    public void onLoadMore() {
        // While isRefresh is still true the footer stays hidden; the loading footer appears only
        // when an append is expected.
        mAdapter.setState(isRefresh ? BaseLoadRecyclerAdapter.STATE_HIDE : BaseLoadRecyclerAdapter.STATE_LOADING, true);
        getDataFromService(numpage + 1);
    }
}
