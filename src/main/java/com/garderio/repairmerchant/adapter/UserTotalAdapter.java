/*
 * Shows a user's cash vouchers as list rows. Each row reads the voucher's worth, remaining days,
 * start time and end time from a TotalInfo. The name is the worth followed by a fixed suffix, so a
 * worth of 20 reads "20元现金券" and shows the twenty icon. No row state is kept; each bind rebuilds
 * the row from its voucher.
 */
package com.garderio.repairmerchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.base.BaseRecyclerAdapter;
import com.garderio.repairmerchant.bean.TotalInfo;

/**
 * Description:我的卡卷管理列表
 */

public class UserTotalAdapter extends BaseRecyclerAdapter<TotalInfo> {
    public UserTotalAdapter(Context context) {
        super(context, 0);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new TotalHolder(mInflater.inflate(R.layout.layout_user_total, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, TotalInfo totalInfo, int position) {
        TotalHolder totalHolder = (TotalHolder) holder;
        String name = totalInfo.getWorth() + "元现金券";
        String info = "剩余" + totalInfo.getDays() + "天";
        totalHolder.tvName.setText(name);
        totalHolder.tvInfo.setText(info);
        // The start line carries the validity label, and the end time is shown as it is.
        totalHolder.tvStart.setText("有效期：" + totalInfo.getAdd_time());
        totalHolder.tvEnd.setText(totalInfo.getEndTime());
        // 50, 20 and 10 have their own icon; any other worth shows the layout's default icon.
        if (totalInfo.getWorth() == 50L){
            totalHolder.ivIcon.setImageResource(R.mipmap.total_fifty);
        } else if (totalInfo.getWorth()==20L){
            totalHolder.ivIcon.setImageResource(R.mipmap.total_twenty);
        } else if (totalInfo.getWorth()==10L){
            totalHolder.ivIcon.setImageResource(R.mipmap.total_ten);
        } else {
            // The generic icon is set here on purpose, because a recycled holder could still show
            // the 50, 20 or 10 icon of an earlier row.
            totalHolder.ivIcon.setImageResource(R.mipmap.total_icon);
        }

    }

    /**
     * Looks up the five views once per holder, so binding only sets text and images.
     */
    private class TotalHolder extends RecyclerView.ViewHolder {
        //图标
        ImageView ivIcon;
        //名称
        TextView tvName;
        //剩余天数
        TextView tvInfo;
        //开始时间
        TextView tvStart;
        //结束时间
        TextView tvEnd;

        private TotalHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.total_item_icon);
            tvName = itemView.findViewById(R.id.total_item_name);
            tvInfo = itemView.findViewById(R.id.total_item_info);
            tvStart = itemView.findViewById(R.id.total_start_time);
            tvEnd = itemView.findViewById(R.id.total_end_time);
        }
    }
}
