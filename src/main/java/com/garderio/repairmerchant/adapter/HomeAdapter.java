/*
 * Builds the home screen list: each default row inflates a header holding a banner and four
 * promotion images, and the bottom mode adds a row built from the bottom layout. A tap on a banner
 * slide or on one of the four images first logs an analytics event through MobclickAgent. It then
 * opens ActiveActivity with an "active_url" extra. Banner slides take their link from mBannerLink
 * by slide index, and the images take theirs from mActiveList at indexes 0 to 3, so the contents
 * of those lists decide which taps do anything.
 */
package com.garderio.repairmerchant.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.activity.ActiveActivity;
import com.garderio.repairmerchant.base.BaseRecyclerAdapter;
import com.garderio.repairmerchant.bean.HomeData;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseRecyclerAdapter<String> implements View.OnClickListener {

    /**
     * The token is supplied by the caller and passed to getHomeData on every header bind.
     */
    private String userToken;
    private List<HomeData.HomeBanner> banners;
    private List<String> mBannerList = new ArrayList<>();
    private List<HomeData.HomeBanner> mActiveList = new ArrayList<>();
    private List<String> mBannerLink = new ArrayList<>();

    public HomeAdapter(Context context, String userToken) {
        // Passes the bottom mode to the base adapter; the bottom row's holder comes from
        // onCreateBottomViewHolder.
        super(context, MODE_BOTTOM);
        this.userToken = userToken;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new HomeHolder(mInflater.inflate(R.layout.layout_home_top, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, String data, int position) {
        HomeHolder homeHolder = (HomeHolder) holder;
        getHomeData(userToken, homeHolder);
        /**
         * 点击事件
         */
        homeHolder.mFirstActivie.setOnClickListener(this);
        // All four images share this adapter as their listener, and onClick tells them apart by
        // view id. Listeners are set again on every bind, so a recycled header routes here too.
        homeHolder.mSecondActivie.setOnClickListener(this);
        homeHolder.mThirdActivie.setOnClickListener(this);
        homeHolder.mForthActivie.setOnClickListener(this);
        homeHolder.mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Slide positions start at 0, so the event name adds one: the first slide logs
                // "banner_1". A slide whose link is empty neither logs an event nor opens
                // anything.
                if (!TextUtils.isEmpty(mBannerLink.get(position))) {
                    MobclickAgent.onEvent(mContext, "banner_" + (position + 1));
                    Intent intent = new Intent(mContext, ActiveActivity.class);
                    intent.putExtra("active_url", mBannerLink.get(position));
                    mContext.startActivity(intent);
                }

            }
        });
    }

    private void getHomeData(String userToken, HomeHolder homeHolder) {
    }

    @Override
    protected RecyclerView.ViewHolder onCreateBottomViewHolder(ViewGroup parent) {
        return new MapHolder(mInflater.inflate(R.layout.layout_home_bottom, parent, false));
    }

    @Override
    protected void onBindBottomViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindBottomViewHolder(holder, position);
    }

    private class HomeHolder extends RecyclerView.ViewHolder {
        Banner mBanner;
        ImageView mFirstActivie;
        ImageView mSecondActivie;
        ImageView mThirdActivie;
        ImageView mForthActivie;

        private HomeHolder(View itemView) {
            super(itemView);
            mBanner = itemView.findViewById(R.id.home_banner);
            mFirstActivie = itemView.findViewById(R.id.active_first);
            mSecondActivie = itemView.findViewById(R.id.active_second);
            mThirdActivie = itemView.findViewById(R.id.active_third);
            mForthActivie = itemView.findViewById(R.id.active_forth);
        }
    }

    /**
     * Holder for the bottom row, which binds no child views of its own.
     */
    private class MapHolder extends RecyclerView.ViewHolder {

        private MapHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each image maps to one entry of mActiveList, the first image to index 0 through the
        // fourth to index 3. A tap acts only when the list is long enough and that entry's URL is
        // non-empty. For example, tapping the third image while the list holds two entries fails
        // the size > 2 check and does nothing.
        switch (v.getId()) {
            case R.id.active_first:
                intent = new Intent(mContext, ActiveActivity.class);
                if (mActiveList != null && mActiveList.size() > 0) {
                    if (!TextUtils.isEmpty(mActiveList.get(0).getUrl())) {
                        // Event names follow the image order, from sale_first through sale_forth.
                        MobclickAgent.onEvent(mContext, "sale_first");
                        String url = mActiveList.get(0).getUrl();
                        intent.putExtra("active_url", url);
                        mContext.startActivity(intent);
                    }
                }
                break;
            case R.id.active_second:
                intent = new Intent(mContext, ActiveActivity.class);
                if (mActiveList != null && mActiveList.size() > 1) {
                    if (!TextUtils.isEmpty(mActiveList.get(1).getUrl())) {
                        MobclickAgent.onEvent(mContext, "sale_second");
                        String url = mActiveList.get(1).getUrl();
                        intent.putExtra("active_url", url);
                        mContext.startActivity(intent);
                    }
                }
                break;
            case R.id.active_third:
                intent = new Intent(mContext, ActiveActivity.class);
                if (mActiveList != null && mActiveList.size() > 2) {
                    if (!TextUtils.isEmpty(mActiveList.get(2).getUrl())) {
                        MobclickAgent.onEvent(mContext, "sale_third");
                        String url = mActiveList.get(2).getUrl();
                        intent.putExtra("active_url", url);
                        mContext.startActivity(intent);
                    }
                }
                break;
            case R.id.active_forth:
                intent = new Intent(mContext, ActiveActivity.class);
                if (mActiveList != null && mActiveList.size() > 3) {
                    if (!TextUtils.isEmpty(mActiveList.get(3).getUrl())) {
                        MobclickAgent.onEvent(mContext, "sale_forth");
                        String url = mActiveList.get(3).getUrl();
                        intent.putExtra("active_url", url);
                        mContext.startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }
}
