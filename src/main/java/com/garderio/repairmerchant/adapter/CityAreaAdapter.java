/*
 * Lists CityAreaBean entries by name. Tapping a named row posts a CommonEnity tagged
 * "cityAreaInfo" carrying that bean on the default EventBus, then finishes the hosting screen, so
 * the choice reaches whatever subscriber handles that event.
 */
package com.garderio.repairmerchant.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.bean.CityAreaBean;
import com.garderio.repairmerchant.bean.CommonEnity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/***
 * 地址adapter
 */
public class CityAreaAdapter extends RecyclerView.Adapter<CityAreaAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<CityAreaBean> mDatas;

    /**
     * The list is kept as the same reference that was passed in, and null is allowed; getItemCount
     * then reports zero rows.
     */
    public CityAreaAdapter(Context context, List<CityAreaBean> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.adapter_arealist, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CityAreaBean listCityBean = mDatas.get(position);
        if (listCityBean.getName() != null) {
            holder.tvCityName.setText(listCityBean.getName());
            holder.tvCityName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The event is posted before the screen is finished; the context given to the
                    // constructor must be an Activity for the cast that follows.
                    EventBus.getDefault().post(new CommonEnity<CityAreaBean>("cityAreaInfo", listCityBean));
                    ((Activity) mContext).finish();
                }
            });
        } else {
            // A null name clears both the text and the listener, so a recycled row cannot post an
            // earlier bean.
            holder.tvCityName.setText("");
            holder.tvCityName.setOnClickListener(null);
        }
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

        TextView tvCityName;

        public ViewHolder(View view) {
            super(view);
            tvCityName = view.findViewById(R.id.tvCityName);
        }
    }
}
