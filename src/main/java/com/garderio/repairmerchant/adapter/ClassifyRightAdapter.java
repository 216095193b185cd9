/*
 * Shows each ChildrenType as a single row holding only its type name, inflated from
 * layout_classify_right through the base adapter's inflater.
 */
package com.garderio.repairmerchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.base.BaseRecyclerAdapter;
import com.garderio.repairmerchant.bean.ChildrenType;

public class ClassifyRightAdapter extends BaseRecyclerAdapter<ChildrenType> {
    public ClassifyRightAdapter(Context context) {
        super(context, 0);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new RightHolder(mInflater.inflate(R.layout.layout_classify_right, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, ChildrenType item, int position) {
        RightHolder rightHolder = (RightHolder) holder;
        // Only the name is bound; no click handling is attached in this class.
        rightHolder.tvTitle.setText(item.getType_name());
    }

    private class RightHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        /**
         * The title view is found once when the holder is created, so each bind only sets text.
         */
        private RightHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.classify_right_title);
        }
    }
}
