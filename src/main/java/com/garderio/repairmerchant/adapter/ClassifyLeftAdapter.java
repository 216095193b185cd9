/*
 * Drives the left column of a two-pane category picker, where each row shows an AllType's type
 * name. Tapping a row highlights it, reloads the paired ClassifyRightAdapter with that type's
 * children, and then reports the tapped position to an optional onLeftPosition listener. The
 * selected index lives in mCurrentPosition, which the constructor seeds and every bind reads, so
 * highlighting follows that field rather than any view state.
 */
package com.garderio.repairmerchant.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.base.BaseRecyclerAdapter;
import com.garderio.repairmerchant.bean.AllType;

public class ClassifyLeftAdapter extends BaseRecyclerAdapter<AllType> implements BaseRecyclerAdapter.onItemClickListener {

    private ClassifyRightAdapter mRightAdapter;
    private int mCurrentPosition;
    private onLeftPosition mListener;

    public ClassifyLeftAdapter(Context context, int position, ClassifyRightAdapter adapter) {
        super(context, 0);
        this.mCurrentPosition = position;
        this.mRightAdapter = adapter;
        // The adapter is its own item-click handler, so row taps route to onItemClick below.
        setOnItemClickListener(this);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new LeftHolder(mInflater.inflate(R.layout.layout_classify_left, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, AllType allType, int position) {
        LeftHolder leftHolder = (LeftHolder) holder;
        // The row at mCurrentPosition gets black text on white, and every other row gets the theme
        // colour on deep black.
        leftHolder.tvInfo.setTextColor(mCurrentPosition == position ? Color.BLACK : ContextCompat.getColor(mContext, R.color.theme_color));
        leftHolder.tvInfo.setBackgroundResource(mCurrentPosition == position ? R.color.white : R.color.deep_black);
        leftHolder.tvInfo.setText(allType.getType_name());
    }

    @Override
    public void onItemClick(int position, long itemId) {
        mCurrentPosition = position;
        // A full rebind is needed because both the previously selected row and the newly selected
        // row change colours.
        notifyDataSetChanged();
        mRightAdapter.reset(mDatas.get(position).getChildrens());
        // The listener is optional and is told only after the right pane has already been reset.
        if (null != mListener) {
            mListener.onPosition(position);
        }
    }

    private class LeftHolder extends RecyclerView.ViewHolder {
        TextView tvInfo;

        private LeftHolder(View itemView) {
            super(itemView);
            tvInfo = itemView.findViewById(R.id.left_item_info);
        }
    }

    public interface onLeftPosition {
        void onPosition(int position);
    }

    public void setOnLeftPositionListener(onLeftPosition mListener) {
        this.mListener = mListener;
    }
}
