// Replacement for the group-header library's click listener: a tap or long press on a header or an item reports its group.
package com.anlia.library.group;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tapping a header reports its group (and the tap goes no further). Tapping an item reports the
 * group that holds it; the item still gets the tap.
 */
public class GroupItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnGroupItemClickListener {
        void onGroupItemClick(GroupItem groupItem);

        void onGroupItemLongClick(GroupItem groupItem);
    }

    private final GroupItemDecoration decoration;
    private final OnGroupItemClickListener listener;
    private GestureDetector detector;
    private RecyclerView recyclerView;

    public GroupItemClickListener(GroupItemDecoration decoration, OnGroupItemClickListener listener) {
        this.decoration = decoration;
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        recyclerView = rv;
        if (detector == null) {
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    GroupItem group = groupUnder(e);
                    if (group != null && listener != null) {
                        listener.onGroupItemClick(group);
                    }
                    return group != null;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    GroupItem group = groupUnder(e);
                    if (group != null && listener != null) {
                        listener.onGroupItemLongClick(group);
                    }
                }
            });
        }
        detector.onTouchEvent(e);
        // Only a press on a header is taken away from the items.
        return e.getActionMasked() == MotionEvent.ACTION_DOWN
                && decoration.headerAt(rv, e.getX(), e.getY()) != null;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (detector != null) {
            detector.onTouchEvent(e);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private GroupItem groupUnder(MotionEvent e) {
        RecyclerView rv = recyclerView;
        if (rv == null) {
            return null;
        }
        GroupItem header = decoration.headerAt(rv, e.getX(), e.getY());
        if (header != null) {
            return header;
        }
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child == null) {
            return null;
        }
        int position = rv.getChildAdapterPosition(child);
        return position == RecyclerView.NO_POSITION ? null : decoration.groupOf(position);
    }
}
