/*
 * Fills one row per AllTotal record in a loading list, inflating layout_all_total through the base
 * adapter's inflater and binding time, type name and score into a RecordHolder. Each holder looks
 * its views up once, so binding only sets text.
 */
package com.garderio.repairmerchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.base.BaseLoadRecyclerAdapter;
import com.garderio.repairmerchant.bean.AllTotal;
import com.garderio.repairmerchant.utils.StringUtils;

public class AllTotalAdapter extends BaseLoadRecyclerAdapter<AllTotal> {

    public AllTotalAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new RecordHolder(mInflater.inflate(R.layout.layout_all_total, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, AllTotal item, int position) {
        RecordHolder recordHolder = (RecordHolder) holder;
        recordHolder.tvTime.setText(item.getAdd_time());
        // The type name falls back to an empty string when StringUtils.isBlank reports it blank,
        // so a recycled row never keeps an earlier record's name.
        recordHolder.tvSize.setText(StringUtils.isBlank(item.getType_name()) ? "" : item.getType_name());
        // The score always gets a leading "+ " and is first passed through StringUtils.formatZero.
        recordHolder.tvReduce.setText("+ " + StringUtils.formatZero(item.getScore()));

    }

    private class RecordHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvSize;
        TextView tvReduce;
        TextView tvBalance;

        private RecordHolder(View itemView) {
            super(itemView);
            tvSize = itemView.findViewById(R.id.total_sale_size);
            tvReduce = itemView.findViewById(R.id.total_reduce_size);
            tvBalance = itemView.findViewById(R.id.integral_balance);
            tvTime = itemView.findViewById(R.id.total_time);
        }
    }
}
