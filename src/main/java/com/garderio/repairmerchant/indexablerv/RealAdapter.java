/*
 * rebuild turns the caller's list into the rows shown on screen. It wraps each item with its
 * pinyin, group letter and original position, sorts them, then walks the sorted list and inserts a
 * title row wherever the letter changes. It also records each letter and the row where that
 * letter's title sits, so IndexableLayout can jump from a bar slot to a group using the same
 * number. View types keep title and content rows apart, and clicks on content rows are mapped back
 * to the caller's data and original position.
 */
package com.garderio.repairmerchant.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * IndexableLayout里RecyclerView的adapter：把IndexableAdapter的数据按索引字母排序，每组前面插一行
 * 索引标题，创建和绑定交给IndexableAdapter。
 */
class RealAdapter<T extends IndexableEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TITLE = 1;
    private static final int TYPE_CONTENT = 2;

    private final IndexableAdapter<T> mAdapter;
    /**
     * Rows in display order, titles included. mIndexes and mIndexPositions are parallel lists with
     * one entry per group.
     */
    private final List<EntityWrapper<T>> mItems = new ArrayList<>();
    private final List<String> mIndexes = new ArrayList<>();
    private final List<Integer> mIndexPositions = new ArrayList<>();

    RealAdapter(IndexableAdapter<T> adapter) {
        mAdapter = adapter;
    }

    /**
     * @param compareMode IndexableLayout.MODE_FAST只比较索引字母（同一字母里保持原来的顺序），
     *                    MODE_ALL_LETTERS再比较整个拼音
     */
    void rebuild(final int compareMode) {
        mItems.clear();
        mIndexes.clear();
        mIndexPositions.clear();
        List<T> datas = mAdapter.getDatas();
        // With no data, the view is cleared and the index callback is not called.
        if (datas == null) {
            notifyDataSetChanged();
            return;
        }
        List<EntityWrapper<T>> contents = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            T data = datas.get(i);
            String pinyin = PinyinUtil.getPinyin(data.getFieldIndexBy());
            contents.add(new EntityWrapper<>(data, PinyinUtil.getIndex(pinyin), pinyin, i));
        }
        // Collections.sort is stable, so in MODE_FAST items sharing a letter keep the caller's
        // order.
        Collections.sort(contents, new Comparator<EntityWrapper<T>>() {
            @Override
            public int compare(EntityWrapper<T> a, EntityWrapper<T> b) {
                int result = compareIndex(a.getIndex(), b.getIndex());
                if (result == 0 && compareMode == IndexableLayout.MODE_ALL_LETTERS) {
                    result = a.getPinyin().compareTo(b.getPinyin());
                }
                return result;
            }
        });
        for (EntityWrapper<T> wrapper : contents) {
            // This only works because sorting placed equal letters next to each other. For
            // example, sorted letters B, B, C give rows title B at 0, two items, then title C at
            // 3, so mIndexPositions is [0, 3].
            if (mIndexes.isEmpty() || !mIndexes.get(mIndexes.size() - 1).equals(wrapper.getIndex())) {
                mIndexes.add(wrapper.getIndex());
                mIndexPositions.add(mItems.size());
                // Title rows reuse the letter as their pinyin and take -1 as their original
                // position.
                mItems.add(new EntityWrapper<T>(null, wrapper.getIndex(), wrapper.getIndex(), -1));
            }
            mItems.add(wrapper);
        }
        notifyDataSetChanged();
        // The callback runs after the adapter is notified and receives the sorted items without
        // title rows.
        if (mAdapter.getIndexCallback() != null) {
            mAdapter.getIndexCallback().onFinished(contents);
        }
    }

    /**
     * "#"排在所有字母后面。
     */
    private static int compareIndex(String a, String b) {
        if (a.equals(b)) {
            return 0;
        }
        // Putting "#" after every letter keeps digits and symbols at the bottom; for example C, #,
        // A sorts to A, C, #.
        if (a.equals(PinyinUtil.INDEX_OTHER)) {
            return 1;
        }
        if (b.equals(PinyinUtil.INDEX_OTHER)) {
            return -1;
        }
        return a.compareTo(b);
    }

    List<String> getIndexes() {
        return mIndexes;
    }

    int getIndexPosition(int index) {
        // index is a bar slot. Slots and groups share numbering because the bar's letters are
        // taken from mIndexes.
        return mIndexPositions.get(index);
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).isTitle() ? TYPE_TITLE : TYPE_CONTENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return mAdapter.onCreateTitleViewHolder(parent);
        }
        final RecyclerView.ViewHolder holder = mAdapter.onCreateContentViewHolder(parent);
        // Only content rows get a click listener, so title rows do nothing when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time so a row shifted by a rebuild still maps to the
                // right wrapper.
                int position = holder.getAdapterPosition();
                IndexableAdapter.OnItemContentClickListener<T> listener = mAdapter.getContentClickListener();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    EntityWrapper<T> wrapper = mItems.get(position);
                    listener.onItemClick(v, wrapper.getOriginalPosition(), position, wrapper.getData());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EntityWrapper<T> wrapper = mItems.get(position);
        if (wrapper.isTitle()) {
            mAdapter.onBindTitleViewHolder(holder, wrapper.getIndex());
        } else {
            mAdapter.onBindContentViewHolder(holder, wrapper.getData());
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
