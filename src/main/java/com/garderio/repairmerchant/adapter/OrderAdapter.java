/*
 * Lists received orders, one row each, with the customer's name, service type, add time, a remark
 * line, an optional appointment time, a head image and a price. Every field is rewritten on each
 * bind, including the hidden or fallback cases. A recycled row therefore shows nothing left over
 * from its previous order. Item storage and loading are handled by BaseLoadRecyclerAdapter.
 */
package com.garderio.repairmerchant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.base.BaseLoadRecyclerAdapter;
import com.garderio.repairmerchant.bean.OrderReceive;
import com.garderio.repairmerchant.utils.StringUtils;

public class OrderAdapter extends BaseLoadRecyclerAdapter<OrderReceive> {

    public OrderAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new OrderHolder(mInflater.inflate(R.layout.layout_order_item, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, OrderReceive item, int position) {
        OrderHolder orderHolder = (OrderHolder) holder;
        orderHolder.tvName.setText(item.getReal_name());
        orderHolder.tvType.setText(item.getType_name());
        orderHolder.tvTime.setText(item.getAdd_time());
        String msg = item.getMsg();
        // An empty or null message still shows the remark label, followed by "无" in place of the
        // text.
        orderHolder.tvRemark.setText(TextUtils.isEmpty(msg) ? "备注：无" : "备注：" + msg);

        String meet_time = item.getMeet_time();

        // Empty, null and the literal text "null" all count as no appointment. The "".equals call
        // comes first and returns false for null, so the order of checks raises no exception.
        if (!"".equals(meet_time) && meet_time != null && !"null".equals(meet_time)) {
            orderHolder.meeting_time.setVisibility(View.VISIBLE);
            orderHolder.meeting_time.setText("预约时间：" + meet_time);
        } else {
            // GONE, not INVISIBLE, so the row shrinks and leaves no blank gap where the
            // appointment line would be.
            orderHolder.meeting_time.setVisibility(View.GONE);
        }

        // The head image loads only when a path is present. Without one, or if the load fails,
        // head_icon is shown.
        if (!TextUtils.isEmpty(item.getHead())) {
            String headUrl = APIClient.HOST + item.getHead();
            Glide.with(mContext).load(headUrl).error(R.mipmap.head_icon)
                    .into(orderHolder.ivHead);
        } else {
            // Clearing cancels any Glide request still pending on this recycled view. A late image
            // from an earlier order then cannot replace the default icon set next.
            Glide.with(mContext).clear(orderHolder.ivHead);
            orderHolder.ivHead.setImageResource(R.mipmap.head_icon);
        }
        // server_clean "2" shows the clean price instead of the order price
        if (!StringUtils.isBlank(item.getServer_clean()) && item.getServer_clean().equals("2"))
            orderHolder.tvPrice.setText("¥ " + item.getClean_price());
        else
            orderHolder.tvPrice.setText("¥ " + item.getOrder_price());

    }

    private class OrderHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        /**
         * meeting_time keeps the underscored name of its layout id, unlike the other views.
         */
        TextView tvName, tvType, tvTime, tvRemark, tvPrice, meeting_time;

        private OrderHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.order_user_header);
            tvName = itemView.findViewById(R.id.order_name);
            tvType = itemView.findViewById(R.id.order_type);
            tvPrice = itemView.findViewById(R.id.order_price);
            tvTime = itemView.findViewById(R.id.order_time);
            tvRemark = itemView.findViewById(R.id.order_remark);
            meeting_time = itemView.findViewById(R.id.meeting_time);
        }
    }
}
