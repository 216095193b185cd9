/*
 * Loads an HTML page bundled in the app's assets into a WebView under a fixed title, and finishes
 * the activity when the back button is tapped.
 */
package com.garderio.repairmerchant.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.base.BaseActivity;

/**
 * 帮助中心：显示随应用附带的帮助说明（assets/help_center.html）。
 */
public class HelpCenterActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.same_top_title) TextView sameTopTitle;
    @BindView(R.id.web_help_center) WebView webHelpCenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_center;
    }

    @Override
    protected void initView() {
        super.initView();
        sameTopTitle.setText("帮助中心");
        webHelpCenter.loadUrl("file:///android_asset/help_center.html");
    }

    @OnClick({R.id.iv_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
