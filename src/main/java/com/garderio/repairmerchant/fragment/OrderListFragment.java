/*
 * Order list screen with four tabbed pages, one OrderFragment per status index 0 to 3, titled from
 * tabTitles. initData builds the pages, attaches them to the pager through OrderPagerAdapter and
 * links the TabLayout. Selecting a tab tells the matching page to refresh through notifyUi. The
 * adapter writes the fragment the manager actually uses back into the shared list, so tab
 * callbacks reach the live page.
 */
package com.garderio.repairmerchant.fragment;

import android.content.Context;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.base.BaseOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 订单列表fragment
 */
public class OrderListFragment extends BaseOrderFragment {

    @BindView(R.id.order_tab_layout)
    TabLayout mOrderTabLayout;
    @BindView(R.id.order_pager)
    ViewPager mOrderPager;
    Unbinder unbinder;
    private Context mContext;

    /**
     * Tab labels and the page count both come from this array; its order must match the
     * newInstance indices 0 to 3 used in initData.
     */
    private final String[] tabTitles = {"全部", "已接单", "已完成", "已评价"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mContext = getContext();
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_orderlist;
    }

    @Override
    protected void initData() {
        super.initData();
        OrderFragment allFragment = OrderFragment.newInstance(0);
        OrderFragment waitFragment = OrderFragment.newInstance(1);
        OrderFragment alreadyFragment = OrderFragment.newInstance(2);
        OrderFragment completeFragment = OrderFragment.newInstance(3);
        // Shared by the adapter and the tab listener, so an entry replaced in instantiateItem is
        // the one notifyUi is later called on.
        final List<OrderFragment> fragmentList = new ArrayList<>();
        fragmentList.add(allFragment);
        fragmentList.add(waitFragment);
        fragmentList.add(alreadyFragment);
        fragmentList.add(completeFragment);
        OrderPagerAdapter orderPagerAdapter = new OrderPagerAdapter(getChildFragmentManager(), fragmentList);
        mOrderPager.setAdapter(orderPagerAdapter);
        // With four pages, any limit of 3 or more keeps every page alive, so switching tabs never
        // destroys one.
        mOrderPager.setOffscreenPageLimit(4);
        // setupWithViewPager creates one tab per page, labelled from getPageTitle.
        mOrderTabLayout.setupWithViewPager(mOrderPager);
        mOrderTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position doubles as the status index, which equals that page's
                // newInstance argument.
                fragmentList.get(tab.getPosition()).notifyUi(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private class OrderPagerAdapter extends FragmentPagerAdapter {

        private List<OrderFragment> mFragmentList;

        private OrderPagerAdapter(FragmentManager fm, List<OrderFragment> fragmentList) {
            super(fm);
            this.mFragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for an item only when its manager does not already hold a
            // fragment for that position.
            return mFragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When the view is rebuilt the manager hands back the page it kept, and the list takes it.
            Object page = super.instantiateItem(container, position);
            mFragmentList.set(position, (OrderFragment) page);
            return page;
        }

        @Override
        public int getCount() {
            // The count comes from the titles, so tabTitles and fragmentList must stay the same
            // length or getItem reads past the list.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

}
