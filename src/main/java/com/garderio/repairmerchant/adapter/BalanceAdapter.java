/*
 * Binds money log entries (Balance.DisburseLogListBean) into rows that show a time, a signed
 * amount and a status label. The sign comes from dis_type and from_type, and the label from
 * from_type and type_name. Each field is compared with TextUtils.equals, so a null field simply
 * fails the match instead of throwing.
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
import com.garderio.repairmerchant.bean.Balance;
import com.garderio.repairmerchant.utils.StringUtils;

public class BalanceAdapter extends BaseLoadRecyclerAdapter<Balance.DisburseLogListBean> {

    public BalanceAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new BalanceHolder(mInflater.inflate(R.layout.layout_balance_item, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, Balance.DisburseLogListBean item, int position) {
        BalanceHolder balanceHolder = (BalanceHolder) holder;
        balanceHolder.tvTime.setText(item.getAdd_time());
        // Concatenating with "" turns the money value into text whatever its type, with no extra
        // formatting.
        String mMoney = "" + item.getMoney();
        // Only dis_type "1" with a from_type other than "1" gets a minus sign. For example,
        // dis_type "1", from_type "2" and money 50 shows "-50元", while any dis_type other than "1"
        // shows "+".
        if (TextUtils.equals(item.getDis_type(), "1")) {
            if (TextUtils.equals(item.getFrom_type(), "1")) {
                balanceHolder.tvMoney.setText("+" + mMoney + "元");
            } else {
                balanceHolder.tvMoney.setText("-" + mMoney + "元");
            }
        } else {
            balanceHolder.tvMoney.setText("+" + mMoney + "元");
        }
        // Only for from_type "0" is the "订单收入-" prefix added; other types show the type name as it
        // is. An empty name leaves the label empty.
        if (TextUtils.equals(item.getFrom_type(), "0")) {
            String mStatus = item.getType_name();
            if (!TextUtils.isEmpty(mStatus)) {
                // The prefix is added only when the name has a dash. When getKeyTime for "-"
                // returns more than 1, the part after the last dash is dropped, so "A-B-C" shows
                // as "订单收入-A-B"; otherwise the whole name follows the prefix.
                if (mStatus.contains("-")) {
                    int mCount = StringUtils.getKeyTime(mStatus, "-");
                    if (mCount > 1) {
                        String status = mStatus.substring(0, mStatus.lastIndexOf("-"));
                        balanceHolder.tvStatus.setText("订单收入-" + status);
                    } else {
                        balanceHolder.tvStatus.setText("订单收入-" + mStatus);
                    }
                } else {
                    // A name with no dash is shown unchanged, without the prefix.
                    balanceHolder.tvStatus.setText(mStatus);
                }
            } else {
                balanceHolder.tvStatus.setText(mStatus);
            }

        } else {
            balanceHolder.tvStatus.setText(item.getType_name());
        }
    }

    private class BalanceHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvMoney;
        TextView tvStatus;

        private BalanceHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.balance_item_time);
            tvMoney = itemView.findViewById(R.id.balance_item_money);
            tvStatus = itemView.findViewById(R.id.balance_item_status);
        }
    }
}
