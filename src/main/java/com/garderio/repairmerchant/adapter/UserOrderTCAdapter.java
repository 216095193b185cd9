/*
 * Lists the line items of an order, each row showing the service type name, the subtotal and the
 * count. Blank values show as empty text instead of a placeholder. Item storage comes from
 * BaseRecyclerAdapter; this class supplies only the row layout and its binding.
 */
package com.garderio.repairmerchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.base.BaseRecyclerAdapter;
import com.garderio.repairmerchant.bean.OrderInfo;
import com.garderio.repairmerchant.utils.StringUtils;

public class UserOrderTCAdapter extends BaseRecyclerAdapter<OrderInfo.Details> {


    public UserOrderTCAdapter(
            Context context) {
        super(context, 0);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new UserOrderTCHolder(mInflater.inflate(R.layout.activity_order_info__itemtc, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, OrderInfo.Details item, int position) {
        UserOrderTCHolder tcHolder = (UserOrderTCHolder) holder;
        // A blank type name shows as an empty title.
        tcHolder.tv_title.setText(StringUtils.isBlank(item.getType_name())?"":item.getType_name());
        // The blank check runs on the subtotal's string form; the value itself is shown via
        // StringUtils.doubleToString.
        tcHolder.tv_price.setText(StringUtils.isBlank(item.getSubTotal()+"")?"":StringUtils.doubleToString(item.getSubTotal()));
        // The count is prefixed with "X ", e.g. a detail_count of 2 shows "X 2"; a blank string
        // form shows nothing.
        tcHolder.tv_num.setText(!StringUtils.isBlank(item.getDetail_count()+"")?"X "+item.getDetail_count():"");
    }

    private class UserOrderTCHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_price;
        TextView tv_num;

        private UserOrderTCHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_num = itemView.findViewById(R.id.tv_num);
        }
    }
}
