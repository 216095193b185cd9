/*
 * Stacks a full-size RecyclerView, a 24dp index bar on the right edge and an optional centered
 * overlay. setAdapter wraps the caller's IndexableAdapter in a RealAdapter, attaches it and
 * rebuilds. Every later setDatas comes back through onDatasChanged, which rebuilds the rows and
 * hands the new letters to the bar. Touching a letter scrolls so that group's title row sits at
 * the top, and setCompareMode only takes effect on the next rebuild.
 */
package com.garderio.repairmerchant.indexablerv;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 带索引的列表：一个RecyclerView（数据按拼音首字母分组，每组有标题行），右侧一条索引字母栏，
 * 点或拖到一个字母就滚到那一组；setOverlayStyle_Center后触摸时在中间显示当前字母。
 */
public class IndexableLayout extends FrameLayout {

    /**
     * 只按首字母排序，同一字母里保持原来的顺序。
     */
    public static final int MODE_FAST = 0;
    /**
     * 按整个拼音排序。
     */
    public static final int MODE_ALL_LETTERS = 1;

    private final RecyclerView mRecy;
    private final IndexBar mIndexBar;
    private TextView mCenterOverlay;
    /**
     * Null until setAdapter, so the index listener ignores touches before then.
     */
    private RealAdapter<?> mRealAdapter;
    private int mCompareMode = MODE_FAST;

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecy = new RecyclerView(context);
        addView(mRecy, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndexBar = new IndexBar(context);
        addView(mIndexBar, new LayoutParams(dp(24), LayoutParams.MATCH_PARENT, Gravity.END));
        mIndexBar.setOnIndexTouchListener(new IndexBar.OnIndexTouchListener() {
            @Override
            public void onIndexTouched(int index) {
                if (mRealAdapter == null) {
                    return;
                }
                ((LinearLayoutManager) mRecy.getLayoutManager())
                        .scrollToPositionWithOffset(mRealAdapter.getIndexPosition(index), 0);
                if (mCenterOverlay != null) {
                    mCenterOverlay.setText(mRealAdapter.getIndexes().get(index));
                    mCenterOverlay.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onTouchEnd() {
                if (mCenterOverlay != null) {
                    mCenterOverlay.setVisibility(GONE);
                }
            }
        });
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        mRecy.setLayoutManager(layoutManager);
    }

    public void setCompareMode(int mode) {
        mCompareMode = mode;
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        mRealAdapter = new RealAdapter<>(adapter);
        mRecy.setAdapter(mRealAdapter);
        adapter.attachLayout(this);
        onDatasChanged();
    }

    /**
     * Called by setAdapter and by IndexableAdapter.setDatas. It relies on setAdapter having
     * already created mRealAdapter.
     */
    void onDatasChanged() {
        mRealAdapter.rebuild(mCompareMode);
        mIndexBar.setIndexes(mRealAdapter.getIndexes());
    }

    public void setOverlayStyle_Center() {
        // A repeated call keeps the first overlay instead of adding a second one.
        if (mCenterOverlay != null) {
            return;
        }
        mCenterOverlay = new TextView(getContext());
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xAA000000);
        background.setCornerRadius(dp(8));
        mCenterOverlay.setBackground(background);
        mCenterOverlay.setTextColor(0xFFFFFFFF);
        mCenterOverlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        mCenterOverlay.setGravity(Gravity.CENTER);
        mCenterOverlay.setVisibility(GONE);
        // Added last, so it draws above both the list and the bar.
        addView(mCenterOverlay, new LayoutParams(dp(72), dp(72), Gravity.CENTER));
    }

    /**
     * Converts dp to whole pixels, truncating; for example 24dp at density 2.0 is 48px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
