// Replacement for the group-header library's decoration: draws a header view above the first item of each group, leaves room for it, and keeps the top group's header stuck to the top of the list.
package com.anlia.library.group;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups come from DecorationCallback.setGroup, which is asked again on the first layout
 * after setFirst(true) (and on the very first layout), so it runs after the adapter's data
 * changed. buildGroupView binds the one header view to a group before it is measured and drawn.
 * The header of the group that holds the topmost visible item stays at the top of the list while
 * its items scroll under it, until the next group's header pushes it up.
 */
public class GroupItemDecoration extends RecyclerView.ItemDecoration {

    public interface DecorationCallback {
        /** Fill (or update) the list of groups for the adapter's current data. */
        void setGroup(List<GroupItem> list);

        /** Bind the header view to the group's data. */
        void buildGroupView(View groupView, GroupItem groupItem);
    }

    private final View groupView;
    private final DecorationCallback callback;
    private final List<GroupItem> groups = new ArrayList<>();
    private boolean first = true;
    private RecyclerView parent;
    /** The header stuck to the top at the last draw, and where it was drawn. */
    private GroupItem pinned;
    private int pinnedTop, pinnedBottom;

    public GroupItemDecoration(Context context, View groupView, DecorationCallback callback) {
        this.groupView = groupView;
        this.callback = callback;
    }

    /** true: the groups are asked for again on the next layout (the data changed). */
    public void setFirst(boolean first) {
        this.first = first;
        // Every item's room for a header is measured again on the next layout.
        if (first && parent != null && !parent.isComputingLayout()) {
            parent.invalidateItemDecorations();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        this.parent = parent;
        refreshGroups();
        GroupItem group = groupAt(parent.getChildAdapterPosition(view));
        outRect.set(0, group != null ? headerHeight(parent, group) : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        refreshGroups();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            GroupItem group = groupAt(parent.getChildAdapterPosition(child));
            if (group == null) {
                continue;
            }
            int height = bind(parent, group);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getTop() - lp.topMargin - height + Math.round(child.getTranslationY());
            c.save();
            c.translate(parent.getPaddingLeft(), top);
            groupView.draw(c);
            c.restore();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        refreshGroups();
        pinned = null;
        GroupItem group = null;
        int limit = Integer.MAX_VALUE;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (group == null) {
                if (child.getBottom() + Math.round(child.getTranslationY()) > parent.getPaddingTop()) {
                    group = groupOf(position);
                    if (group == null) {
                        return;
                    }
                }
                continue;
            }
            GroupItem next = groupAt(position);
            if (next != null && next != group) {
                // the next group's header pushes the stuck one up
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                limit = child.getTop() - lp.topMargin + Math.round(child.getTranslationY()) - headerHeight(parent, next);
                break;
            }
        }
        if (group == null) {
            return;
        }
        int height = bind(parent, group);
        int top = Math.min(parent.getPaddingTop(), limit - height);
        c.save();
        c.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getWidth() - parent.getPaddingRight(),
                parent.getHeight() - parent.getPaddingBottom());
        c.translate(parent.getPaddingLeft(), top);
        groupView.draw(c);
        c.restore();
        pinned = group;
        pinnedTop = top;
        pinnedBottom = top + height;
    }

    // ---- used by GroupItemClickListener ----

    /** The group whose header covers the point (the stuck header first), or null. */
    GroupItem headerAt(RecyclerView parent, float x, float y) {
        if (pinned != null && y >= Math.max(pinnedTop, parent.getPaddingTop()) && y < pinnedBottom
                && x >= parent.getPaddingLeft() && x < parent.getWidth() - parent.getPaddingRight()) {
            return pinned;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            GroupItem group = groupAt(parent.getChildAdapterPosition(child));
            if (group == null) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int bottom = child.getTop() - lp.topMargin + Math.round(child.getTranslationY());
            int top = bottom - headerHeight(parent, group);
            if (y >= top && y < bottom && x >= parent.getPaddingLeft() && x < parent.getWidth() - parent.getPaddingRight()) {
                return group;
            }
        }
        return null;
    }

    /** The group that holds the adapter position (the last one starting at or before it), or null. */
    GroupItem groupOf(int position) {
        GroupItem found = null;
        for (GroupItem group : groups) {
            if (group.getStartPosition() <= position
                    && (found == null || group.getStartPosition() >= found.getStartPosition())) {
                found = group;
            }
        }
        return found;
    }

    // ---- internals ----

    private void refreshGroups() {
        if (first) {
            first = false;
            callback.setGroup(groups);
        }
    }

    private GroupItem groupAt(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        for (GroupItem group : groups) {
            if (group.getStartPosition() == position) {
                return group;
            }
        }
        return null;
    }

    private int headerHeight(RecyclerView parent, GroupItem group) {
        return bind(parent, group);
    }

    /** Binds, measures and lays out the header view for the group; returns its height. */
    private int bind(RecyclerView parent, GroupItem group) {
        callback.buildGroupView(groupView, group);
        int width = Math.max(0, parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight());
        if (width == 0) {
            width = Math.max(0, parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight());
        }
        ViewGroup.LayoutParams lp = groupView.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        groupView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        groupView.layout(0, 0, groupView.getMeasuredWidth(), groupView.getMeasuredHeight());
        return groupView.getMeasuredHeight();
    }
}
