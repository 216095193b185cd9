/*
 * Shows one image per path in mDatas, loading each with Glide from APIClient.HOST plus the path,
 * and reports a tap through ImgOnClick with the tapped row's index. The caller owns both the list
 * and the callback; KeTang2Adapter follows the same pattern but offsets the index.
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

public class KeTang1Adapter extends RecyclerView.Adapter<KeTang1Adapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mDatas;
    private ImgOnClick imgOnClick;

    public KeTang1Adapter(Context context, List<String> mDatas, ImgOnClick imgOnClick) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.imgOnClick = imgOnClick;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.activity_ketang_icon1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {
        String mPath = mDatas.get(i);
        // Visibility is forced to VISIBLE on every bind, so no holder stays hidden from the layout
        // default or from earlier state.
        holder.img_icon1.setVisibility(View.VISIBLE);
        // The URL is plain concatenation with no separator added; for example, path "a.jpg" loads
        // HOST + "a.jpg".
        Glide.with(mContext).load(APIClient.HOST + mPath).into(holder.img_icon1);
        holder.img_icon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback a tap does nothing; i is the position captured when the row
                // was bound.
                if (imgOnClick != null) {
                    imgOnClick.click1(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mDatas != null) {
            return mDatas.size();
        } else {
            return 0;
        }

    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_icon1;

        private ViewHolder(View itemView) {
            super(itemView);
            img_icon1 = itemView.findViewById(R.id.img_icon1);
        }
    }

    /**
     * Tap callback whose click1 receives the index into mDatas.
     */
    public interface ImgOnClick {
        void click1(int i);
    }
}
