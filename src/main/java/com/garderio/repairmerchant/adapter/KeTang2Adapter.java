/*
 * Follows the KeTang1Adapter pattern but inflates activity_ketang_icon23 and reports each tapped
 * index shifted by mSize, so row i reports as i + mSize.
 */
package com.garderio.repairmerchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.api.APIClient;

import java.util.List;

public class KeTang2Adapter extends RecyclerView.Adapter<KeTang2Adapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mDatas;
    private ImgOnClick imgOnClick;
    /**
     * Offset added to each reported index; with mSize 3, tapping row 0 reports 3 and tapping row 2
     * reports 5.
     */
    private int mSize;

    public KeTang2Adapter(Context context, List<String> mDatas, ImgOnClick imgOnClick,int mSize) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.imgOnClick = imgOnClick;
        this.mSize = mSize;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.activity_ketang_icon23, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {
        String mPath = mDatas.get(i);
        holder.img_icon23.setVisibility(View.VISIBLE);
        // The path is appended to APIClient.HOST with no separator, as in KeTang1Adapter.
        Glide.with(mContext).load(APIClient.HOST + mPath).into(holder.img_icon23);
        holder.img_icon23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgOnClick != null) {
                    // A null callback means taps are ignored; the offset is added at tap time to
                    // the index captured at bind.
                    imgOnClick.click2((i + mSize));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        if (mDatas != null) {
            return mDatas.size();
        } else {
            return 0;
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_icon23;

        private ViewHolder(View itemView) {
            super(itemView);
            img_icon23 = itemView.findViewById(R.id.img_icon23);
        }
    }

    public interface ImgOnClick {
        void click2(int i);
    }
}
