/*
 * Shows a list of image paths as images, one ImageView per item, each loaded by Glide from
 * APIClient.HOST plus the path. A tap is forwarded to ImgOnClick.click4 with the item's position
 * shifted by the size passed to the constructor. Several lists can then report taps into one
 * shared index range.
 */
package com.garderio.repairmerchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.api.APIClient;

import java.util.List;

public class KeTang4Adapter extends RecyclerView.Adapter<KeTang4Adapter.ViewHolder> {
    private List<String> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    private ImgOnClick imgOnClick;
    /**
     * Offset added to each tapped position; with a size of 6, tapping item 1 reports 7.
     */
    private int mSize;

    public KeTang4Adapter(Context context, List<String> datas, ImgOnClick imgOnClick, int size) {
        this.mContext = context;
        this.mDatas = datas;
        this.imgOnClick = imgOnClick;
        this.mSize = size;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(mInflater.inflate(R.layout.activity_ketang_icon4, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        String path = mDatas.get(position);
        // Forced visible on every bind, overriding whatever visibility the inflated layout gives
        // img_icon4.
        holder.img_icon4.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(APIClient.HOST + path)
                .into(holder.img_icon4);
        holder.img_icon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgOnClick != null)
                    imgOnClick.click4(position + mSize);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields no items rather than an exception.
        return mDatas != null ? mDatas.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_icon4;

        private ViewHolder(View itemView) {
            super(itemView);
            img_icon4 = itemView.findViewById(R.id.img_icon4);
        }
    }

    public interface ImgOnClick {
        void click4(int position);
    }

}
