/*
 * Shows, under a fixed title, the page whose URL arrives in the launching Intent's "active_url"
 * extra inside a WebView, and closes the screen when the back button is tapped.
 */
package com.garderio.repairmerchant.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.base.BaseActivity;

/**
 * 首页活动页：在WebView里打开"active_url"。
 */
public class ActiveActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.same_top_title) TextView sameTopTitle;
    @BindView(R.id.web_view) WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_active;
    }

    @Override
    protected void initView() {
        super.initView();
        sameTopTitle.setText("活动详情");
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // link to an external browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("active_url"));
    }

    /**
     * The generated binding attaches the listener, and the switch only acts on iv_back.
     */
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
