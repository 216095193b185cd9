/*
 * Supplies banner pages to a ViewPager. Each page is a new ImageView that Glide loads from HOST
 * plus the banner's path; it is added to the container and removed again when the pager destroys
 * it. The page object is the view itself, which is why isViewFromObject compares the two directly.
 */
package com.garderio.repairmerchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.garderio.repairmerchant.activity.ActiveActivity;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.bean.HomeData;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 首页头部轮播：页数很大，第position页显示第position % size张图，所以可以一直往两边翻。
 * 点一张有链接的图打开ActiveActivity。
 */
public class HomePagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<HomeData.HomeBanner> mBannerList;

    public HomePagerAdapter(Context context, List<HomeData.HomeBanner> bannerList) {
        this.mContext = context;
        this.mBannerList = bannerList;
    }

    @Override
    public int getCount() {
        // An empty list gives 0 pages, so instantiateItem never takes a modulo by a zero size;
        // otherwise the count is effectively unlimited.
        return mBannerList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Wraps any position into the list; with 3 banners, position 7 shows index 1.
        final int index = position % mBannerList.size();
        final HomeData.HomeBanner banner = mBannerList.get(index);
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(APIClient.HOST + banner.getPath()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Banners with no url do nothing when tapped. The analytics event number is
                // 1-based, so index 1 logs banner_2.
                if (!TextUtils.isEmpty(banner.getUrl())) {
                    MobclickAgent.onEvent(mContext, "banner_" + (index + 1));
                    Intent intent = new Intent(mContext, ActiveActivity.class);
                    intent.putExtra("active_url", banner.getUrl());
                    mContext.startActivity(intent);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the ImageView returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }
}
