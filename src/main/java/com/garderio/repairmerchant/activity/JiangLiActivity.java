/*
 * A paged list fetched by getJiangLiMsg, with pull-to-refresh and load-more; tapping a row opens a
 * NegativePopWin with that item's content and title. The first request is made in initView.
 * initData then attaches the back and item listeners to the adapter created there, so initView
 * must run first. The shared isRefresh flag and numpage counter decide between replacing and
 * appending and set the next page index: a refresh asks for page 0 and load-more asks for numpage
 * + 1. While the popup is showing, dispatchTouchEvent drops every touch aimed at the activity.
 */
package com.garderio.repairmerchant.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.adapter.JiangLiAdapter;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.base.BaseLoadRecyclerAdapter;
import com.garderio.repairmerchant.base.BaseRecyclerAdapter;
import com.garderio.repairmerchant.bean.JiangLiInfo;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.garderio.repairmerchant.view.NegativePopWin;
import com.garderio.repairmerchant.view.RecyclerRefreshLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JiangLiActivity extends BaseActivity  implements
        RecyclerRefreshLayout.SuperRefreshLayoutListener{


    @BindView(R.id.same_top_title)
    TextView sameTopTitle;

    @BindView(R.id.jiangli_refresh)
    RecyclerRefreshLayout mRefreshLayout;

    @BindView(R.id.refresh_recycler)
    RecyclerView mMessageRecycler;

    @BindView(R.id.tv_no_data)
    TextView tv_no_data;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Set to null on each item tap, so that a new window is built with the tapped item's text.
     * While it is non-null and showing, it blocks touch dispatch.
     */
    private NegativePopWin mPopupWindow;
    private JiangLiAdapter jiangLiAdapter;
    /**
     * True until the first response arrives, and again from each onRefreshing until its response;
     * the callback reads it to choose between replacing and appending.
     */
    private boolean isRefresh = true;
    /**
     * The last page appended by load-more, 0 after a refresh. It advances only when a full page of
     * 10 comes back on the append path.
     */
    private int numpage = 0;
    private String userToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jiangli;
    }

    @Override
    protected void initView() {
        super.initView();

        // Hidden by the first callback of getJiangLiMsg, whichever way it ends.
        showWaitDialog("加载中...");

        sameTopTitle.setText("奖励");

        mRefreshLayout.setColorSchemeResources(R.color.swipe_color1, R.color.swipe_color2,
                R.color.swipe_color3, R.color.swipe_color4);
        mRefreshLayout.setSuperRefreshLayoutListener(this);

        mMessageRecycler.setLayoutManager(new LinearLayoutManager(this));
        jiangLiAdapter = new JiangLiAdapter(this);
        mMessageRecycler.setAdapter(jiangLiAdapter);

        userToken = AccountHelper.getToken(this, "");
        // Sends an empty token if none is stored, and asks for page 0 as a refresh because
        // isRefresh starts true.
        getJiangLiMsg(userToken, 0);

    }

    @Override
    protected void initData() {
        super.initData();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Relies on jiangLiAdapter having been created in initView; the clicked item is read again
        // by position when the tap happens.
        jiangLiAdapter.setOnItemClickListener(new BaseRecyclerAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position, long itemId) {

                // Clearing the field makes showCouponPopupWindow build a new window, because an
                // existing one would still hold the previous item's content and title.
                mPopupWindow = null;
                showCouponPopupWindow(jiangLiAdapter.getItem(position).getContent(),jiangLiAdapter.getItem(position).getTitle(),mMessageRecycler);

            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super drops every touch on the activity while the popup
        // shows.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds the window only when the field is null, then shows it at the bottom centre, anchored
     * to the given recycler. Its callbacks dim the activity window to alpha 0.5 when it shows and
     * restore alpha 1 when it is dismissed.
     */
    private void showCouponPopupWindow(String content, String title, RecyclerView mMessageRecycler) {
       if (mPopupWindow == null) {
           mPopupWindow = new NegativePopWin(this, new NegativePopWin.CouponCallback() {
               @Override
               public void onDismiss() {
                   WindowManager.LayoutParams params = getWindow().getAttributes();
                   params.alpha = 1f;
                   getWindow().setAttributes(params);
               }

               @Override
               public void onShow() {
                   WindowManager.LayoutParams params = getWindow().getAttributes();
                   params.alpha = 0.5f;
                   getWindow().setAttributes(params);
               }
           },content,title);
       }
        // Neither focusable nor outside-touchable, so touches outside the popup do not dismiss it.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.showAtLocation(mMessageRecycler, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void getJiangLiMsg(String token, int p) {
        APIClient.getInstance()
                .getAPIService()
                .getJiangLiMsg(token,1,p)
                .enqueue(new Callback<BaseBean<List<JiangLiInfo>>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseBean<List<JiangLiInfo>>> call,
                                           @NonNull Response<BaseBean<List<JiangLiInfo>>> response) {
                        BaseBean<List<JiangLiInfo>> bean = response.body();
                        hideWaitDialog();
                        // A null body, as Retrofit gives for a non-2xx response, is handled like a
                        // failure: error toast, refresh completed, and the list left as it was.
                        if (bean == null) {
                            ToastUtils.showErrorMessage(JiangLiActivity.this);
                            mRefreshLayout.onComplete();
                            isRefresh = false;
                            return;
                        }
                        List<JiangLiInfo> data = bean.getData();
                        if (isRefresh) {
                            jiangLiAdapter.clear();
                            jiangLiAdapter.addAll(data);
                            if (data == null || data.size() == 0) {
                                mRefreshLayout.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                            } else {
                                mRefreshLayout.setVisibility(View.VISIBLE);
                                tv_no_data.setVisibility(View.GONE);
                                // On the first page, fewer than 10 items hides the footer and
                                // turns load-more off; exactly 10 turns it on. An empty or null
                                // page shows the no-data text instead.
                                if (data.size() < 10) {
                                    jiangLiAdapter.setState(BaseLoadRecyclerAdapter.STATE_HIDE, true);
                                    mRefreshLayout.setCanLoadMore(false);
                                } else {
                                    mRefreshLayout.setCanLoadMore(true);
                                }
                            }
                        } else {
                            // Unlike the refresh path, the append path always shows the list and
                            // hides the no-data text, even when the appended page is empty.
                            mRefreshLayout.setVisibility(View.VISIBLE);
                            tv_no_data.setVisibility(View.GONE);
                            jiangLiAdapter.addAll(data);
                            // A null list or a short page ends paging with the no-more footer. A
                            // full page advances numpage, so the next load-more asks for the
                            // following page.
                            if (data == null || data.size() < 10) {
                                jiangLiAdapter.setState(BaseLoadRecyclerAdapter.STATE_NO_MORE, true);
                                mRefreshLayout.setCanLoadMore(false);
                            } else {
                                numpage += 1;
                            }
                        }
                        mRefreshLayout.onComplete();
                        isRefresh = false;
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseBean<List<JiangLiInfo>>> call,
                                          @NonNull Throwable t) {
                        hideWaitDialog();
                        ToastUtils.showErrorMessage(JiangLiActivity.this);
                        mRefreshLayout.onComplete();
                        isRefresh = false;
                    }
                });
    }

    @Override
    public void onRefreshing() {
        // Set before the request, so that the callback clears the adapter instead of appending to
        // it.
        isRefresh = true;
        jiangLiAdapter.setState(BaseLoadRecyclerAdapter.STATE_HIDE, true);
        getJiangLiMsg(userToken, 0);
        // Resetting after the enqueue is enough, because the callback that reads and changes
        // numpage runs later.
        numpage = 0;
    }

    @Override
    public void onLoadMore() {
        // STATE_HIDE is kept while the first load is pending. Otherwise STATE_LOADING is set before
        // the next page is requested.
        jiangLiAdapter.setState(isRefresh ? BaseLoadRecyclerAdapter.STATE_HIDE :
                BaseLoadRecyclerAdapter.STATE_LOADING, true);
        // Asks for the page after the last one appended; numpage itself changes only when that
        // page comes back full.
        getJiangLiMsg(userToken, numpage + 1);
    }
}
