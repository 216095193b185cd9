/*
 * Keeps the items in mDatas and maps adapter positions onto it, adding one last row when the mode
 * is MODE_BOTTOM. Subclasses build the item rows through the two abstract methods and the bottom
 * row through the two overridable ones. Each list method below changes mDatas and sends the
 * matching RecyclerView notification, so the list should change only through them.
 */
package com.garderio.repairmerchant.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * des:列表Adapter基类。mode 0 只有数据项，mode 2 在数据项之后多一个底部栏（见 BaseLoadRecyclerAdapter）。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mode with a bottom row after the items.
     */
    protected static final int MODE_BOTTOM = 2;
    private static final int VIEW_TYPE_NORMAL = 0;
    /**
     * Distinct from the item type, so onCreateViewHolder can send it to the bottom-row builder.
     */
    private static final int VIEW_TYPE_BOTTOM = -2;

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDatas;
    /**
     * Fixed at construction; any value other than MODE_BOTTOM, e.g. 0, gives a list of items only.
     */
    private final int mMode;
    /**
     * Read at click time, so setting it after rows were bound still takes effect.
     */
    private onItemClickListener mOnItemClickListener;

    public BaseRecyclerAdapter(Context context, int mode) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = new ArrayList<>();
        this.mMode = mode;
    }

    private boolean hasBottom() {
        return mMode == MODE_BOTTOM;
    }

    @Override
    public int getItemViewType(int position) {
        // The bottom row is always the last position, even when there are no items.
        if (hasBottom() && position == getItemCount() - 1) {
            // Example: 3 items in mode 2 give a count of 4, so position 3 is the bottom row; with
            // no items the count is 1 and position 0 is the bottom row.
            return VIEW_TYPE_BOTTOM;
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_BOTTOM) {
            return onCreateBottomViewHolder(parent);
        }
        // viewType is always the item type here unless a subclass overrides getItemViewType.
        return onCreateDefaultViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Returns before mDatas is read, since the bottom row's position is one past its end.
        if (getItemViewType(position) == VIEW_TYPE_BOTTOM) {
            onBindBottomViewHolder(holder, position);
            return;
        }
        onBindDefaultViewHolder(holder, mDatas.get(position), position);
        // A new listener is set on every bind, and it reads the position from the holder at click
        // time, so clicks stay right after rows were inserted.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                // NO_POSITION means the row is being removed or not yet laid out, so such clicks
                // are dropped. The id is RecyclerView.NO_ID unless the subclass turns on stable
                // ids.
                if (mOnItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(adapterPosition, holder.getItemId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: 5 items give 5 rows in mode 0 and 6 in mode 2.
        return hasBottom() ? mDatas.size() + 1 : mDatas.size();
    }

    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    /**
     * Builds the bottom row; adapters made with mode 2 override it.
     */
    protected RecyclerView.ViewHolder onCreateBottomViewHolder(ViewGroup parent) {
        return null;
    }

    protected void onBindBottomViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Rebinds one position, e.g. the bottom row after its state changed.
     */
    public void updateItem(int position) {
        // Negative or too large positions are ignored; the range includes the bottom row at
        // getItemCount() - 1.
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    /**
     * Appends the items. The first items of an empty list rebind everything, so that the list shows them from
     * the top instead of staying at the bottom row it held before.
     */
    public void addAll(List<T> items) {
        // Null or empty input changes nothing and sends no notification.
        if (items != null && !items.isEmpty()) {
            int start = mDatas.size();
            mDatas.addAll(items);
            if (start == 0) {
                notifyDataSetChanged();
            } else {
                // Example: 10 items plus 5 more gives start 10, and rows 10 to 14 are inserted; in
                // mode 2 the bottom row moves from 10 to 15.
                notifyItemRangeInserted(start, items.size());
            }
        }
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces all items with the given ones.
     */
    public void reset(List<T> items) {
        mDatas.clear();
        // Null just empties the list; the full rebind covers any change in size.
        if (items != null) {
            mDatas.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the item and rebinds all rows, so the positions that rows captured at bind time
     * stay right.
     */
    public void removeItem(T item) {
        // remove uses equals and drops only the first match; nothing is notified when the item is
        // absent.
        if (mDatas.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        // Out-of-range positions, the bottom row included, give null instead of throwing.
        return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface onItemClickListener {
        void onItemClick(int position, long itemId);
    }
}
