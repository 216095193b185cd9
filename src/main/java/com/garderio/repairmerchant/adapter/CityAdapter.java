/*
 * Supplies the two row kinds of an indexed city list: title rows that show an index label and
 * content rows that show a city's name from a CityBean. The IndexableAdapter base decides which
 * kind each row is and calls the matching create and bind methods. Each bind method casts the
 * holder back to the class its create method returned.
 */
package com.garderio.repairmerchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.bean.CityBean;
import com.garderio.repairmerchant.indexablerv.IndexableAdapter;

public class CityAdapter extends IndexableAdapter<CityBean> {

    private LayoutInflater mInflater;

    public CityAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // applies the row layout's params.
        View view = mInflater.inflate(R.layout.adapter_citylist, parent, false);
        return new IndexVH(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_city, parent, false);
        return new ContentVH(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        // The cast holds only while title rows come from onCreateTitleViewHolder; a holder of
        // another kind would throw ClassCastException.
        IndexVH vh = (IndexVH) holder;
        vh.tv.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CityBean entity) {
        ContentVH vh = (ContentVH) holder;
        // A null city name leaves the row's TextView showing empty text.
        vh.tv.setText(entity.getCity_name());
    }

    private class IndexVH extends RecyclerView.ViewHolder {

        TextView tv;

        public IndexVH(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_index);
        }
    }

    private class ContentVH extends RecyclerView.ViewHolder {

        TextView tv;

        public ContentVH(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_name);
        }
    }

}
