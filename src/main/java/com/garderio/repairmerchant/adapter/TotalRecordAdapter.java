/*
 * Lists past point exchanges. Each row shows the payment time, the coupon's size and kind, the
 * points deducted and the balance left afterwards. BaseLoadRecyclerAdapter holds the items; this
 * class supplies the row layout and its binding.
 */
package com.garderio.repairmerchant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.base.BaseLoadRecyclerAdapter;
import com.garderio.repairmerchant.bean.ExchangeRecord;
import com.garderio.repairmerchant.utils.StringUtils;

public class TotalRecordAdapter extends BaseLoadRecyclerAdapter<ExchangeRecord> {
    public TotalRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new RecordHolder(mInflater.inflate(R.layout.layout_record_item, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, ExchangeRecord item, int position) {
        RecordHolder recordHolder = (RecordHolder) holder;
        recordHolder.tvTime.setText(item.getPay_time());
        // Prefixing "" turns the size into a string whatever its numeric type.
        String type = "" + item.getTic_size();
        // Type "0" labels the row as a discount coupon and any other value as a cash coupon, e.g.
        // size 20 with type "0" gives "20元优惠券".
        type = TextUtils.equals(item.getTic_type(), "0") ? type + "元优惠券" : type + "元现金券";
        recordHolder.tvSize.setText(type);
        // The deducted points are shown with a leading minus sign and passed through
        // StringUtils.subPointData first.
        recordHolder.tvReduce.setText("- " + StringUtils.subPointData(item.getNeed_score()));
        // The remaining balance is formatted by StringUtils.formatZero before display.
        recordHolder.tvBalance.setText(StringUtils.formatZero(item.getScore()));
    }

    private class RecordHolder extends RecyclerView.ViewHolder {
        TextView tvTime, tvBalance, tvSize, tvReduce;

        private RecordHolder(View itemView) {
            super(itemView);
            tvSize = itemView.findViewById(R.id.total_sale_size);
            tvReduce = itemView.findViewById(R.id.total_reduce_size);
            tvBalance = itemView.findViewById(R.id.integral_balance);
            tvTime = itemView.findViewById(R.id.total_time);

        }
    }
}
