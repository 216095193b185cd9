/*
 * Extends the generic adapter so that its bottom row is a load-more footer, built from
 * R.layout.layout_load_more and bound from mState. onCreateBottomViewHolder wraps the inflated
 * view in LoadHolder, which looks up the frame and text view once. onBindBottomViewHolder then
 * sets the message text, or hides the frame, to match the current state. setState changes mState
 * and, when asked, rebinds the last adapter position so that the footer redraws.
 */
package com.garderio.repairmerchant.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garderio.repairmerchant.R;

/**
 * des:带有加载更多底部栏的Adapter
 */
public abstract class BaseLoadRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    /**
     * The four footer states that onBindBottomViewHolder switches on; any other value leaves the
     * text as it was and the frame visible.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_NO_MORE = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_HIDE = 3;
    /**
     * The footer starts hidden until setState is called.
     */
    protected int mState = STATE_HIDE;

    public BaseLoadRecyclerAdapter(Context context) {
        super(context, MODE_BOTTOM);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateBottomViewHolder(ViewGroup parent) {
        return new LoadHolder(mInflater.inflate(R.layout.layout_load_more, parent, false));
    }

    @Override
    protected void onBindBottomViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindBottomViewHolder(holder, position);
        // This cast holds only because the bottom holder always comes from
        // onCreateBottomViewHolder.
        LoadHolder loadHolder = (LoadHolder) holder;
        // Reset to visible first because holders are reused: a footer hidden by STATE_HIDE would
        // otherwise stay GONE after the state changes to loading.
        loadHolder.flItem.setVisibility(View.VISIBLE);
        switch (mState) {
            case STATE_LOADING:
                loadHolder.tvInfo.setText("加载中...");
                loadHolder.flItem.setVisibility(View.VISIBLE);
                break;
            case STATE_NO_MORE:
                loadHolder.tvInfo.setText("没有更多数据咯");
                break;
            case STATE_ERROR:
                loadHolder.tvInfo.setText("加载失败");
                break;
            case STATE_HIDE:
                loadHolder.flItem.setVisibility(View.GONE);
                break;
        }
    }

    public int getState() {
        return mState;
    }

    /**
     * With refresh false, only mState changes, and the footer shows the new state at its next
     * bind.
     */
    public void setState(int state, boolean refresh) {
        mState = state;
        if (refresh) {
            // This assumes the footer is the last position: with a count of 11, position 10 is
            // rebound.
            updateItem(getItemCount() - 1);
        }
    }


    private static class LoadHolder extends RecyclerView.ViewHolder {

        FrameLayout flItem;
        TextView tvInfo;

        private LoadHolder(View view) {
            super(view);
            flItem = view.findViewById(R.id.load_more_item);
            tvInfo = view.findViewById(R.id.load_more_info);
        }
    }

}
