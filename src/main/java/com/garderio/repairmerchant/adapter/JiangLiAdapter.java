/*
 * Binds JiangLiInfo records into rows of title, content and time, inflated from
 * layout_jiangli_item. Each text falls back to an empty string when StringUtils.isBlank reports it
 * blank, which also clears values left on a recycled holder.
 */
package com.garderio.repairmerchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.base.BaseLoadRecyclerAdapter;
import com.garderio.repairmerchant.bean.JiangLiInfo;
import com.garderio.repairmerchant.utils.StringUtils;

public class JiangLiAdapter extends BaseLoadRecyclerAdapter<JiangLiInfo> {
    public JiangLiAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new JiangLiMsgHolder(mInflater.inflate(R.layout.layout_jiangli_item, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, JiangLiInfo item, int position) {
        // The cast relies on default rows coming from onCreateDefaultViewHolder above, which only
        // ever returns a JiangLiMsgHolder.
        JiangLiMsgHolder jiangLiHolder = (JiangLiMsgHolder) holder;
        // Title, content and time are each checked and set on their own, so one blank field does
        // not hide the others.
        jiangLiHolder.tv_title.setText(StringUtils.isBlank(item.getTitle()) ? "" : item.getTitle());
        jiangLiHolder.tv_content.setText(StringUtils.isBlank(item.getContent()) ? "" : item.getContent());
        jiangLiHolder.tv_time.setText(StringUtils.isBlank(item.getAdd_time()) ? "" : item.getAdd_time());
    }


    private class JiangLiMsgHolder extends RecyclerView.ViewHolder {
        ImageView img_icon;
        TextView tv_title;
        TextView tv_content;
        TextView tv_time;

        private JiangLiMsgHolder(View itemView) {
            super(itemView);
            img_icon = itemView.findViewById(R.id.img_icon);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
