/*
 * Lists withdrawal records, each row showing the time, the amount and a status label. Status codes
 * "0", "1" and "2" map to in-progress, completed and rejected. Item storage and loading come from
 * BaseLoadRecyclerAdapter.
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
import com.garderio.repairmerchant.bean.UserBalance;

public class UserBalanceAdapter extends BaseLoadRecyclerAdapter<UserBalance> {

    public UserBalanceAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new BalanceHolder(mInflater.inflate(R.layout.layout_balance_item_tixian, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, UserBalance item, int position) {
        BalanceHolder balanceHolder = (BalanceHolder) holder;
        balanceHolder.tvTime.setText(item.getAdd_time());
        // The amount is shown as the bean returns it, with no currency sign or rounding.
        balanceHolder.tvMoney.setText(item.getMoney());
        // TextUtils.equals returns false for a null status, so null matches none of the three
        // branches.
        if (TextUtils.equals(item.getStatus(), "0")) {
            balanceHolder.tvStatus.setText("提现中");
        } else if (TextUtils.equals(item.getStatus(), "1")) {
            balanceHolder.tvStatus.setText("已完成");
        } else if (TextUtils.equals(item.getStatus(), "2")) {
            // A status other than "0", "1" or "2" sets no text on tvStatus.
            balanceHolder.tvStatus.setText("已拒绝");
        }
    }

    private class BalanceHolder extends RecyclerView.ViewHolder {
        TextView tvMoney, tvTime, tvStatus;

        private BalanceHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.balance_item_time);
            tvMoney = itemView.findViewById(R.id.balance_item_money);
            tvStatus = itemView.findViewById(R.id.balance_item_status);
        }
    }
}
