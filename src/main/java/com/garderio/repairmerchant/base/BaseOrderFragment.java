/*
 * Waits until the view exists before any setup, so subclasses get a finished view in initWidget.
 * The arguments are read first, so both widget and data setup can use them.
 */
package com.garderio.repairmerchant.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * des:Fragment基类，不做 ButterKnife 绑定（子类在 super.onCreateView 之后自己绑定）。
 * onCreateView 只载入 getLayoutId() 的布局；视图建好后（onViewCreated）依次调用
 * initBundle(getArguments())、initWidget(root)、initData()。
 */
public abstract class BaseOrderFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs first so that values taken from the arguments are ready for initWidget and
        // initData.
        initBundle(getArguments());
        initWidget(view);
        initData();
    }

    protected abstract int getLayoutId();

    /**
     * The fragment's arguments; null when it was made without any.
     */
    protected void initBundle(Bundle bundle) {
    }

    protected void initWidget(View root) {
    }

    protected void initData() {
    }
}
