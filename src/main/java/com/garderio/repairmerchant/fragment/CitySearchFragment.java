/*
 * Filters a city list by a typed query and shows the matches in a plain one-line list. Cities
 * arrive through bindDatas and the query through bindQueryText. Either can come before or after
 * the view exists, because each call reruns filter and onCreateView runs it again once the adapter
 * is ready. The result list mResults is shared by filter and the adapter, so it is cleared and
 * refilled in place and the adapter is told to redraw.
 */
package com.garderio.repairmerchant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.bean.CityBean;
import com.garderio.repairmerchant.bean.CommonEnity;
import com.garderio.repairmerchant.indexablerv.PinyinUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * CityListActivity的搜索结果：列出名字或拼音里含有查询文字的城市。选中的城市和列表里点选的一样，
 * 通过EventBus发出"cityInfo"，然后关闭CityListActivity。
 */
public class CitySearchFragment extends Fragment {

    private List<CityBean> mCities;
    private final List<CityBean> mResults = new ArrayList<>();
    private SearchAdapter mAdapter;
    private TextView mEmptyView;
    /**
     * Starts empty so filter shows no results until a query arrives.
     */
    private String mQuery = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city_search, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.search_recycler);
        mEmptyView = view.findViewById(R.id.tv_search_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new SearchAdapter();
        recyclerView.setAdapter(mAdapter);
        filter();
        return view;
    }

    /**
     * 城市列表排序完成后交来全部城市。
     */
    public void bindDatas(List<CityBean> cities) {
        mCities = cities;
        filter();
    }

    public void bindQueryText(String query) {
        // Null becomes empty, and the query is trimmed and lowercased so it can match the
        // lowercase pinyin; for example " BeiJ " becomes "beij".
        mQuery = query == null ? "" : query.trim().toLowerCase();
        filter();
    }

    private void filter() {
        mResults.clear();
        // An empty query or a missing city list leaves the result empty rather than listing every
        // city.
        if (mCities != null && mQuery.length() > 0) {
            for (CityBean city : mCities) {
                // A city matches when its name contains the query as typed or its pinyin contains
                // it. Cities with a null name are skipped.
                if (city.getCity_name() != null && (city.getCity_name().contains(mQuery)
                        || PinyinUtil.getPinyin(city.getCity_name()).contains(mQuery))) {
                    mResults.add(city);
                }
            }
        }
        // Before onCreateView the adapter and empty view do not exist, so only the data is updated
        // and the view catches up when it is created.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            // The empty hint shows whenever nothing matched, which also covers an empty query.
            mEmptyView.setVisibility(mResults.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time, since the list may have been refiltered
                    // after binding. NO_POSITION means the row is on its way out.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // Posts the chosen city under the same event key the main list uses, then
                        // finishes the hosting activity.
                        EventBus.getDefault().post(new CommonEnity<>("cityInfo", mResults.get(position)));
                        getActivity().finish();
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(mResults.get(position).getCity_name());
        }

        @Override
        public int getItemCount() {
            return mResults.size();
        }
    }
}
