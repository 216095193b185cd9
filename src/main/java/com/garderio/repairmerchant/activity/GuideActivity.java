/*
 * Shows three text-only intro pages in a ViewPager whose adapter builds each page from
 * mGuideTexts. The enter button writes guide_enter as "1" through SPUtils, starts LoginActivity
 * and finishes this activity, so Back does not return here. Page views are never reused:
 * instantiateItem adds a new TextView, and destroyItem removes it when the pager drops that page.
 */
package com.garderio.repairmerchant.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.utils.SPUtils;

/**
 * 第一次进入app的引导页。进入按钮记下guide_enter，SplashActivity以后就不再打开这里，然后去登录。
 */
public class GuideActivity extends BaseActivity {

    @BindView(R.id.guide_pager)
    ViewPager mGuidePager;

    /**
     * The page count comes from this array's length, so adding a string adds a page; "\n\n" puts a
     * blank line between each heading and its body.
     */
    private final String[] mGuideTexts = {
            "接单更快捷\n\n附近的维修订单实时推送，一键接单",
            "收入看得见\n\n余额、提现记录、积分明细随时查看",
            "服务有保障\n\n规范报价、完工评价，让客户更放心"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        super.initView();
        // An anonymous adapter is enough because the page list never changes after it is set, so
        // notifyDataSetChanged is never needed.
        mGuidePager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mGuideTexts.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The key object for each page is its TextView, so an identity check is all the
                // pager needs to match a view to its page.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Builds a new view on each call; with the pager's default of one page kept on
                // each side, at most the current page and its neighbours exist at once.
                TextView textView = new TextView(GuideActivity.this);
                textView.setGravity(Gravity.CENTER);
                // A plain number here is read as scaled pixels (sp).
                textView.setTextSize(18);
                textView.setTextColor(0xFF333333);
                textView.setText(mGuideTexts[position]);
                // The view must be added to the container before it is returned, or the page shows
                // up empty.
                container.addView(textView);
                return textView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the same view that instantiateItem returned for that position.
                container.removeView((View) object);
            }
        });
    }

    @OnClick({R.id.guide_enter})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_enter:
                // Only the value "1" is written; checking this flag is done elsewhere.
                SPUtils.getInstance(this).putStringData("guide_enter", "1");
                startActivity(new Intent(this, LoginActivity.class));
                // Finishing here takes the guide off the back stack, so Back from the login screen
                // does not reopen it.
                finish();
                break;
        }
    }
}
