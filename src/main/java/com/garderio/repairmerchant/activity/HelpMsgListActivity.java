/*
 * Shows a paged list fetched by getHelpMsgList, with pull-to-refresh and load-more. initData sets
 * up the refresh layout and adapter, reads the stored token and user id, and asks for page 0.
 * onRefreshing asks for page 0 again and onLoadMore asks for page numpage + 1. A single callback
 * uses the shared isRefresh flag to choose between replacing and appending the adapter contents,
 * and numpage advances only after a full appended page. Every callback path ends by marking the
 * refresh complete and setting isRefresh to false.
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
import com.garderio.repairmerchant.adapter.HelpMsgAdapter;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.base.BaseLoadRecyclerAdapter;
import com.garderio.repairmerchant.bean.HelpMsgListBean;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.garderio.repairmerchant.view.RecyclerRefreshLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HelpMsgListActivity extends BaseActivity implements View.OnClickListener,
        RecyclerRefreshLayout.SuperRefreshLayoutListener {

    @BindView(R.id.same_top_title)
    TextView sameTopTitle;

    @BindView(R.id.message_refresh)
    RecyclerRefreshLayout mRefreshLayout;

    @BindView(R.id.refresh_recycler)
    RecyclerView mMessageRecycler;

    @BindView(R.id.tv_no_data)
    TextView tv_no_data;

    /**
     * Read once in initData, with -1 as the fallback when none is stored, and reused for every
     * page request.
     */
    private int userId;

    private HelpMsgAdapter helpMsgAdapter;
    /**
     * Starts true so the first response replaces the list. onRefreshing sets it true again, and
     * every callback path clears it. It must be set before a request is enqueued, because the
     * callback reads it to choose between replacing and appending.
     */
    private boolean isRefresh = true;
    /**
     * Index of the last page appended by load-more, and 0 after a refresh. Example: a refresh
     * returns 10 items, so numpage stays 0 and load-more asks for page 1; if page 1 also has 10
     * items, numpage becomes 1 and the next load-more asks for page 2.
     */
    private int numpage = 0;
    private String userToken;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initView() {
        super.initView();

        sameTopTitle.setText("求助信息");
    }

    @Override
    protected void initData() {
        super.initData();

        // This dialog is hidden by the first callback of getHelpMsgList, whether it succeeds,
        // returns no body or fails.
        showWaitDialog("加载中...");

        mRefreshLayout.setColorSchemeResources(R.color.swipe_color1, R.color.swipe_color2,
                R.color.swipe_color3, R.color.swipe_color4);
        mRefreshLayout.setSuperRefreshLayoutListener(this);

        mMessageRecycler.setLayoutManager(new LinearLayoutManager(this));
        helpMsgAdapter = new HelpMsgAdapter(this);
        mMessageRecycler.setAdapter(helpMsgAdapter);

        // If nothing is stored, the empty-string token and the -1 id are sent as they are.
        userToken = AccountHelper.getToken(this, "");
        userId = AccountHelper.getUserId(this,-1);

        getHelpMsgList(userToken,userId,0);

    }

    /**
     * Enqueues an asynchronous request for page p, using the given token and user id. The result
     * is applied to the adapter and refresh layout through the activity's fields, so the caller
     * must set isRefresh and numpage correctly before calling.
     */
    private void getHelpMsgList(String token,int userId, int p) {
        APIClient.getInstance()
                .getAPIService()
                .getHelpMsgList(token,userId,p)
                .enqueue(new Callback<BaseBean<List<HelpMsgListBean>>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseBean<List<HelpMsgListBean>>> call,
                                           @NonNull Response<BaseBean<List<HelpMsgListBean>>> response) {
                        BaseBean<List<HelpMsgListBean>> bean = response.body();

                        hideWaitDialog();
                        // A null body, as Retrofit gives for a non-2xx response, is handled like a
                        // failure: error toast, refresh marked complete, and the list left as it
                        // was.
                        if (bean == null) {
                            ToastUtils.showErrorMessage(HelpMsgListActivity.this);
                            mRefreshLayout.onComplete();
                            isRefresh = false;
                            return;
                        }
                        List<HelpMsgListBean> data = bean.getData();
                        // On a refresh the adapter is cleared before the new items are added, so
                        // earlier pages never stay above the fresh page 0.
                        if (isRefresh) {
                            helpMsgAdapter.clear();
                            helpMsgAdapter.addAll(data);
                            // An empty or null first page hides the list and shows the no-data
                            // text instead.
                            if (data == null || data.size() == 0) {
                                mRefreshLayout.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                            } else {
                                mRefreshLayout.setVisibility(View.VISIBLE);
                                tv_no_data.setVisibility(View.GONE);
                                // Ten items count as a full page. With fewer than 10 on the first
                                // page there is nothing more to load, so the footer is hidden and
                                // load-more is turned off. With exactly 10, load-more is turned
                                // on.
                                if (data.size() < 10) {
                                    helpMsgAdapter.setState(BaseLoadRecyclerAdapter.STATE_HIDE, true);
                                    mRefreshLayout.setCanLoadMore(false);
                                } else {
                                    mRefreshLayout.setCanLoadMore(true);
                                }
                            }
                        } else {
                            helpMsgAdapter.addAll(data);
                            // On an appended page, a null list or fewer than 10 items ends paging
                            // with the no-more footer. A full page advances numpage, so the next
                            // load-more asks for the following page.
                            if (data == null || data.size() < 10) {
                                helpMsgAdapter.setState(BaseLoadRecyclerAdapter.STATE_NO_MORE, true);
                                mRefreshLayout.setCanLoadMore(false);
                            } else {
                                numpage += 1;
                            }
                        }
                        mRefreshLayout.onComplete();
                        isRefresh = false;
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseBean<List<HelpMsgListBean>>> call,
                                          @NonNull Throwable t) {
                        hideWaitDialog();
                        ToastUtils.showErrorMessage(HelpMsgListActivity.this);
                        mRefreshLayout.onComplete();
                        isRefresh = false;
                    }
                });
    }

    @OnClick(R.id.iv_back)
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
        // Set before the request so that the callback clears the adapter instead of appending to
        // it.
        isRefresh = true;
        helpMsgAdapter.setState(BaseLoadRecyclerAdapter.STATE_HIDE, true);
        getHelpMsgList(userToken,userId,0);
        // Resetting after the enqueue is enough, because the callback that changes numpage runs
        // later.
        numpage = 0;
    }

    @Override
    public void onLoadMore() {
        // STATE_HIDE, the same state a refresh sets, is kept while the first load is still pending.
        // Otherwise STATE_LOADING is set.
        helpMsgAdapter.setState(isRefresh ? BaseLoadRecyclerAdapter.STATE_HIDE :
                BaseLoadRecyclerAdapter.STATE_LOADING, true);
        // Asks for the page after the last one appended; numpage itself changes only when that
        // page comes back full.
        getHelpMsgList(userToken,userId,numpage + 1);
    }

}
