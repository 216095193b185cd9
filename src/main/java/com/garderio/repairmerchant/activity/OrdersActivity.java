/*
 * Sets the title and places one OrderListFragment in orders_container; back finishes the activity.
 */
package com.garderio.repairmerchant.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.fragment.OrderListFragment;

/**
 * 我的订单：标题栏下放OrderListFragment（全部、已接单、已完成、已评价几个分页）。
 */
public class OrdersActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.same_top_title) TextView sameTopTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_orders;
    }

    @Override
    protected void initView() {
        super.initView();
        sameTopTitle.setText("我的订单");
        // After recreation, for example on rotation, the fragment manager restores the earlier
        // fragment, so adding one without this check would stack two lists in the container.
        if (getSupportFragmentManager().findFragmentById(R.id.orders_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.orders_container, new OrderListFragment())
                    .commit();
        }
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
