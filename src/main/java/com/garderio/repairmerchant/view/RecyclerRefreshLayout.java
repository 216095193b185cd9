/*
 * A SwipeRefreshLayout that also reports reaching the bottom of the RecyclerView it wraps. It is
 * its own pull listener. On the first layout it finds the first RecyclerView child and adds a
 * scroll listener to it. mIsOnLoading and the refreshing flag keep a refresh and a load-more from
 * running at once. The owner must call onComplete after either one ends; otherwise no further
 * load-more is ever reported and pulls are dropped.
 */
package com.garderio.repairmerchant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * des:下拉刷新、滑到底部加载更多的布局，内含一个 RecyclerView。
 * 下拉时回调 onRefreshing()；可以加载更多（setCanLoadMore(true)）时，列表向上滑到底部回调 onLoadMore()。
 * 一次刷新或加载结束后调用 onComplete()。
 */
public class RecyclerRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecycleView;
    private SuperRefreshLayoutListener mListener;
    /**
     * Starts true, so load-more is offered until the owner reports that the last page has arrived.
     */
    private boolean mCanLoadMore = true;
    private boolean mIsOnLoading = false;

    public RecyclerRefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The child exists only after inflation, so it is looked up at layout time. Once one is
        // found it is never looked up again, so a RecyclerView added later is ignored.
        if (mRecycleView == null) {
            findRecyclerView();
        }
    }

    private void findRecyclerView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                mRecycleView = (RecyclerView) child;
                mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        // Only an upward swipe that reaches the end asks for more.
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                            loadMore();
                        }
                    }
                });
                return;
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull while a page is loading is dropped.
        if (mIsOnLoading) {
            // The gesture has already shown the spinner, so it is hidden again here.
            setRefreshing(false);
            return;
        }
        if (mListener != null) {
            mListener.onRefreshing();
        }
    }

    private void loadMore() {
        // A load-more is also refused during a refresh, so the list is never asked for the first
        // page and a further page at the same time.
        if (!mCanLoadMore || mIsOnLoading || isRefreshing() || mListener == null) {
            return;
        }
        // The flag is set before the callback, so scroll events that arrive during the request are
        // ignored until onComplete.
        mIsOnLoading = true;
        mListener.onLoadMore();
    }

    /**
     * 刷新或加载结束
     */
    public void onComplete() {
        mIsOnLoading = false;
        setRefreshing(false);
    }

    /**
     * 是否还能加载更多
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.mCanLoadMore = canLoadMore;
    }

    public void setSuperRefreshLayoutListener(SuperRefreshLayoutListener listener) {
        this.mListener = listener;
    }

    public interface SuperRefreshLayoutListener {
        void onRefreshing();

        void onLoadMore();
    }
}
