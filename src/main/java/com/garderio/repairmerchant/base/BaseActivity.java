/*
 * Base for every screen: it fixes the setup order and ties each activity to one shared close
 * signal. The exit receiver is registered in onCreate and removed in onDestroy, so a subclass must
 * let both super calls run. One wait dialog per activity is made on first use and then reused, and
 * onDestroy hides it before the window goes away.
 */
package com.garderio.repairmerchant.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.view.dialog.AlertHelper;
import com.jaeger.library.StatusBarUtil;

import butterknife.ButterKnife;

/**
 * des:Activity基类。onCreate 依次：setContentView(getLayoutId())、ButterKnife 绑定、状态栏颜色、
 * initView()、initData()。收到 "action.exit" 广播（登录页返回键、退出登录）时关闭自己。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Every live screen listens for this action, so one broadcast of it closes all of them at
     * once.
     */
    private static final String ACTION_EXIT = "action.exit";

    /**
     * Set before setContentView, so subclasses can already use it from initView and initData.
     */
    protected Context mContext;
    private ProgressDialog mWaitDialog;

    /**
     * Any matching intent closes the screen; its extras are never read.
     */
    private final BroadcastReceiver mExitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        // Binding needs the views of the layout, so it must stay after setContentView.
        ButterKnife.bind(this);
        setStateBarColor();
        // The senders use sendBroadcast, so this is an ordinary receiver, private to the app.
        IntentFilter filter = new IntentFilter(ACTION_EXIT);
        // The overload that takes an export flag exists only from API 33 on, so older versions use
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mExitReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mExitReceiver, filter);
        }
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    /**
     * 状态栏颜色，子类可改
     */
    protected void setStateBarColor() {
        StatusBarUtil.setColorNoTranslucent(this, ContextCompat.getColor(this, R.color.theme_color));
    }

    /**
     * 显示等待框；已显示时只换文字
     */
    protected void showWaitDialog(String message) {
        if (mWaitDialog == null) {
            mWaitDialog = AlertHelper.getProgressDialog(this, message, false);
        } else {
            mWaitDialog.setMessage(message);
        }
        // A repeated call while the dialog is up only changes its text and does not show it a
        // second time.
        if (!mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }
    }

    protected void hideWaitDialog() {
        // Does nothing when no dialog was ever made or it is already hidden.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideWaitDialog();
        // Each registration in onCreate is matched by exactly this one unregister.
        unregisterReceiver(mExitReceiver);
        super.onDestroy();
    }
}
