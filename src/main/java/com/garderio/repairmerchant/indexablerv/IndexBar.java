/*
 * Draws the group letters evenly spaced down its height and centered vertically, and turns a
 * touch's y position into a letter slot. While a finger is down or moving, it highlights each
 * newly reached slot and reports it once. Lifting or cancelling clears the highlight and reports
 * the end. setIndexes replaces the letters and resets the selection, so it must be called after
 * every rebuild.
 */
package com.garderio.repairmerchant.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧边的索引条：竖排显示各组的索引字母，按下或拖动到一个字母时通知监听者。
 */
class IndexBar extends View {

    interface OnIndexTouchListener {
        void onIndexTouched(int index);

        void onTouchEnd();
    }

    private final List<String> mIndexes = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mMaxItemHeight;
    /**
     * -1 means no letter is highlighted.
     */
    private int mSelected = -1;
    private OnIndexTouchListener mListener;

    IndexBar(Context context) {
        super(context);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        mMaxItemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                context.getResources().getDisplayMetrics());
    }

    void setIndexes(List<String> indexes) {
        mIndexes.clear();
        mIndexes.addAll(indexes);
        mSelected = -1;
        invalidate();
    }

    void setOnIndexTouchListener(OnIndexTouchListener listener) {
        mListener = listener;
    }

    private float getItemHeight() {
        // Each slot gets an even share of the view height, capped at 18dp. For example, 27 letters
        // in 1000px with 18dp equal to 54px give slots of about 37px.
        return mIndexes.isEmpty() ? 0 : Math.min(mMaxItemHeight, (float) getHeight() / mIndexes.size());
    }

    private float getTopOffset() {
        // Half of the height the letters leave unused, which puts the column in the vertical
        // middle.
        return (getHeight() - getItemHeight() * mIndexes.size()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getItemHeight();
        float top = getTopOffset();
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexes.size(); i++) {
            mPaint.setColor(i == mSelected ? 0xFFFFA200 : 0xFF666666);
            // Centers each letter in its slot. Font top and bottom are offsets from the baseline,
            // so subtracting both and halving places the glyph box around the slot's middle.
            float baseline = top + itemHeight * i + (itemHeight - metrics.bottom - metrics.top) / 2;
            canvas.drawText(mIndexes.get(i), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when there are no letters lets the touch pass to the views below.
        if (mIndexes.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Maps y to a slot measured from the top of the column, then clamps it, so touches
                // above or below the letters select the first or last one.
                int index = (int) ((event.getY() - getTopOffset()) / getItemHeight());
                index = Math.max(0, Math.min(mIndexes.size() - 1, index));
                // Reports only when the slot changes, so dragging within one letter does not
                // scroll the list again and again.
                if (index != mSelected) {
                    mSelected = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onIndexTouched(index);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSelected = -1;
                invalidate();
                if (mListener != null) {
                    mListener.onTouchEnd();
                }
                return true;
            // Other actions are still consumed so the rest of the gesture stays with the bar.
            default:
                return true;
        }
    }
}
