/*
 * The caller's half of the indexed list. A subclass supplies view holders for title and content
 * rows, and setDatas hands over the data with an optional callback. If the adapter is already
 * attached, setDatas makes the layout rebuild at once; otherwise the rebuild happens when
 * IndexableLayout.setAdapter attaches it. The layout and RealAdapter read the data, callback and
 * click listener back through the package-private getters.
 */
package com.garderio.repairmerchant.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * IndexableLayout的数据和行视图：子类创建并绑定索引标题行和内容行，setDatas交给IndexableLayout
 * 按拼音排序、分组。
 */
public abstract class IndexableAdapter<T extends IndexableEntity> {

    public interface OnItemContentClickListener<T> {
        /**
         * @param originalPosition 在setDatas的列表里的位置
         * @param currentPosition  在排好序的列表（含标题行）里的位置
         */
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    public interface IndexCallback<T> {
        /**
         * 排序完成，datas是排好序的数据（不含标题行）。
         */
        void onFinished(List<EntityWrapper<T>> datas);
    }

    private List<T> mDatas;
    private IndexCallback<T> mIndexCallback;
    private OnItemContentClickListener<T> mContentClickListener;
    /**
     * Set by attachLayout, and null until the adapter has been given to a layout.
     */
    private IndexableLayout mLayout;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    /**
     * The list is kept by reference. Later edits to it only show up after another setDatas
     * triggers a rebuild.
     */
    public void setDatas(List<T> datas, IndexCallback<T> callback) {
        mDatas = datas;
        mIndexCallback = callback;
        if (mLayout != null) {
            mLayout.onDatasChanged();
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        mContentClickListener = listener;
    }

    void attachLayout(IndexableLayout layout) {
        mLayout = layout;
    }

    List<T> getDatas() {
        return mDatas;
    }

    IndexCallback<T> getIndexCallback() {
        return mIndexCallback;
    }

    OnItemContentClickListener<T> getContentClickListener() {
        return mContentClickListener;
    }
}
