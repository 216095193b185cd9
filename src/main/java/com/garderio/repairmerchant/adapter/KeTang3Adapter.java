/*
 * Shows a list of image paths as a grid or row of images, one ImageView per item, each loaded by
 * Glide from APIClient.HOST followed by the path. A tap on an image goes to the ImgOnClick
 * callback with the item's position shifted by the size given at construction. Several adapters
 * can then report taps into one shared index range.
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

public class KeTang3Adapter extends RecyclerView.Adapter<KeTang3Adapter.ViewHolder> {
    private List<String> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    private KeTang3Adapter.ImgOnClick imgOnClick;
    /**
     * Offset added to every tapped position before click3 receives it; with a size of 4, tapping
     * item 0 reports 4 and item 2 reports 6.
     */
    private int mSize;

    public KeTang3Adapter(Context context, List<String> datas, KeTang3Adapter.ImgOnClick imgOnClick, int size) {
        this.mContext = context;
        this.mDatas = datas;
        this.imgOnClick = imgOnClick;
        this.mSize = size;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public KeTang3Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new KeTang3Adapter.ViewHolder(mInflater.inflate(R.layout.activity_ketang_icon23, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(KeTang3Adapter.ViewHolder holder, final int position) {

        String path = mDatas.get(position);
        // The stored path is appended to APIClient.HOST as is, so each entry must be a
        // host-relative path.
        Glide.with(mContext).load(APIClient.HOST + path)
                .into(holder.img_icon3);

        holder.img_icon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgOnClick != null)
                    imgOnClick.click3(position + mSize);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero items instead of failing on size().
        return mDatas != null ? mDatas.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_icon3;

        private ViewHolder(View itemView) {
            super(itemView);
            img_icon3 = itemView.findViewById(R.id.img_icon23);
        }
    }

    public interface ImgOnClick {
        void click3(int position);
    }

}
