/*
 * Binds the views per view, not per fragment. A fragment can lose and rebuild its view several
 * times while it lives, so each onCreateView makes a new binding and onDestroyView releases it.
 */
package com.garderio.repairmerchant.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * des:Fragment基类。onCreateView 载入 getLayoutId() 的布局并做 ButterKnife 绑定，
 * 然后调用 initState(savedInstanceState) 和 initData()；onDestroyView 时解绑。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Holds the binding of the current view only; it is replaced on every onCreateView and cleared
     * in onDestroyView.
     */
    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, root);
        initState(savedInstanceState);
        initData();
        return root;
    }

    protected abstract int getLayoutId();

    /**
     * Gets the saved state before initData, e.g. for a view that keeps its own state.
     */
    protected void initState(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second call finds null and does nothing.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
