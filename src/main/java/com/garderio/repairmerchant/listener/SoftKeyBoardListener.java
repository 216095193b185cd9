/*
 * Watches every layout pass of the activity's window and compares the visible frame's height with
 * the last height it accepted. The first pass only records a baseline. After that, a drop of more
 * than 200 pixels reports the keyboard as shown and a rise of more than 200 reports it as hidden,
 * and each report moves the baseline to the new height. Smaller changes leave the baseline alone,
 * so they add up until they cross the threshold.
 */
package com.garderio.repairmerchant.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * des:软键盘弹出/收起监听。根据窗口可见区域高度的变化判断：变小超过 200px 为弹出，变大超过 200px 为收起，
 * 回调的 height 为变化的高度（即键盘高度）。
 */
public class SoftKeyBoardListener {

    private static final int KEYBOARD_MIN_HEIGHT = 200;

    private final View mRootView;
    /**
     * 0 until the first layout pass records a height.
     */
    private int mVisibleHeight;
    private OnSoftKeyBoardChangeListener mListener;

    private SoftKeyBoardListener(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                mRootView.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height();
                if (mVisibleHeight == 0) {
                    mVisibleHeight = visibleHeight;
                    return;
                }
                // For example, 1920 visible followed by 1100 is an 820 drop, reported as
                // keyBoardShow(820).
                if (mVisibleHeight - visibleHeight > KEYBOARD_MIN_HEIGHT) {
                    if (mListener != null) {
                        mListener.keyBoardShow(mVisibleHeight - visibleHeight);
                    }
                    mVisibleHeight = visibleHeight;
                } else if (visibleHeight - mVisibleHeight > KEYBOARD_MIN_HEIGHT) {
                    if (mListener != null) {
                        mListener.keyBoardHide(visibleHeight - mVisibleHeight);
                    }
                    mVisibleHeight = visibleHeight;
                }
            }
        });
    }

    /**
     * No handle is returned; the instance stays reachable through its registration on the decor
     * view's tree observer.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener keyBoardListener = new SoftKeyBoardListener(activity);
        keyBoardListener.mListener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
