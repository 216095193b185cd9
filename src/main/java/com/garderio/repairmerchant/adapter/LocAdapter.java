/*
 * Shows each order as a round head image, loaded as a bitmap from APIClient.HOST plus the order's
 * head path. The base adapter holds the items; this class only supplies the row layout and fills
 * each row through the default view holder overrides.
 */
package com.garderio.repairmerchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.base.BaseRecyclerAdapter;
import com.garderio.repairmerchant.bean.OrderReceive;

import de.hdodenhof.circleimageview.CircleImageView;

public class LocAdapter extends BaseRecyclerAdapter<OrderReceive> {

    public LocAdapter
            (Context context) {
        super(context, 0);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new LocHolder(mInflater.inflate(R.layout.layout_loc_item, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, OrderReceive item, int position) {
        LocHolder locHolder = (LocHolder) holder;
        Glide.with(mContext)
                .asBitmap()
                .load(APIClient.HOST + item.getHead())
                .error(R.mipmap.head_icon)
				.into(locHolder.ivIcon);
    }

    private class LocHolder extends RecyclerView.ViewHolder {
        CircleImageView ivIcon;

        private LocHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.loc_icon);
        }
    }
}
