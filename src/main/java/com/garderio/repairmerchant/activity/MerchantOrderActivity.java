/*
 * Sets a fixed title and loads a local HTML page into the WebView when the view is initialised;
 * the only click handled is back, which finishes the activity.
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
 * 注册页链接的平台使用协议，协议正文随应用附带（assets/merchant_agreement.html）。
 */
public class MerchantOrderActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.same_top_title) TextView sameTopTitle;
    @BindView(R.id.web_help_center) WebView webHelpCenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_order;
    }

    @Override
    protected void initView() {
        super.initView();
        sameTopTitle.setText("极速维修平台使用协议");
        webHelpCenter.loadUrl("file:///android_asset/merchant_agreement.html");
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
