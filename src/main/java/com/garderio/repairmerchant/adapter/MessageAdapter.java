/*
 * Lists messages, one row per item. Each row shows the notice text and the time it was added. Item
 * storage and load handling sit in BaseLoadRecyclerAdapter; this class supplies only the row
 * layout and its binding.
 */
package com.garderio.repairmerchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.base.BaseLoadRecyclerAdapter;
import com.garderio.repairmerchant.bean.MessageInfo;

public class MessageAdapter extends BaseLoadRecyclerAdapter<MessageInfo> {

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(mInflater.inflate(R.layout.layout_message_item, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, MessageInfo item, int position) {
        MessageHolder messageHolder = (MessageHolder) holder;
        // Both strings are shown exactly as the bean returns them, with no formatting or fallback.
        messageHolder.tvInfo.setText(item.getNotice());
        messageHolder.tvTime.setText(item.getAdd_time());
    }

    private class MessageHolder extends RecyclerView.ViewHolder {
        TextView tvTime, tvInfo;

        private MessageHolder(View itemView) {
            super(itemView);
            tvInfo = itemView.findViewById(R.id.message_info);
            tvTime = itemView.findViewById(R.id.message_time);
        }
    }
}
