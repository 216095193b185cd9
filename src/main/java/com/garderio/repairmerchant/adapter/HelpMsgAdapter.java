/*
 * Binds help message records into rows of name, time, message, phone and address. Each field falls
 * back to an empty string when StringUtils.isBlank reports it blank, so recycled rows lose earlier
 * values.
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
import com.garderio.repairmerchant.bean.HelpMsgListBean;
import com.garderio.repairmerchant.utils.StringUtils;

public class HelpMsgAdapter extends BaseLoadRecyclerAdapter<HelpMsgListBean> {

    /**
     * Field shared by all rows; each bind with a non-empty nickname overwrites it.
     */
    private String realName;

    public HelpMsgAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(mInflater.inflate(R.layout.layout_helpmsg_item, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, HelpMsgListBean item, int position) {
        MessageHolder messageHolder = (MessageHolder) holder;
        String nick_name = item.getNick_name();
        if (!TextUtils.isEmpty(nick_name)){
            // The displayed name is the nickname's first character followed by "师傅"; for example,
            // "张三" gives "张师傅".
            realName = nick_name.substring(0, 1) + "师傅";
        }
        // isBlank is checked on the raw nickname, so a blank nickname shows an empty name instead
        // of realName.
        messageHolder.tv_name.setText(StringUtils.isBlank(nick_name) ? "" : realName);
        // Appending "" here only turns the value into a String for setText.
        messageHolder.tv_time.setText(StringUtils.isBlank(item.getAdd_time()) ? "" : item.getAdd_time() + "");
        messageHolder.tv_content.setText(StringUtils.isBlank(item.getMsg()) ? "" : item.getMsg());
        messageHolder.tv_phone.setText(StringUtils.isBlank(item.getPhone()) ? "" : item.getPhone());
        messageHolder.tv_address.setText(StringUtils.isBlank(item.getHelp_addr()) ? "" : item.getHelp_addr() + "");

    }

    private class MessageHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
        TextView tv_phone;
        TextView tv_address;

        private MessageHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_address = itemView.findViewById(R.id.tv_address);
        }
    }
}
