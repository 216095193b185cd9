/*
 * Pages through a list of order pictures in a ViewPager. One ImageView is created per page on
 * demand, and Glide loads the picture from a URL made by prefixing APIClient.HOST to the picture
 * path. Pages are added to and removed from the container as the pager asks, and each page key is
 * the ImageView itself.
 */
package com.garderio.repairmerchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.bean.OrderInfo;

import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {

    private List<OrderInfo.Pic> mPicList;

    private Context mContext;

    private String imgUrl;

    private String img_type;

    public ImagePreviewAdapter(Context context, List<OrderInfo.Pic> mPicList,String img_type) {
        mContext = context;
        this.mPicList = mPicList;
        this.img_type = img_type;

    }

    @Override
    public int getCount() {
        // The page count follows the list passed in, so an empty list shows no pages.
        return mPicList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView img = new ImageView(mContext);
        // img_type must not be null or equals throws; imgUrl is a field overwritten for each page
        // created, so it holds only the latest page's URL.
        if (img_type.equals("wx")) {
            imgUrl = APIClient.HOST + mPicList.get(position).getPic_path();
        } else {
            imgUrl = APIClient.HOST + mPicList.get(position).getPic_path();
        }

        Glide.with(mContext).
                load(imgUrl).
                into(img);
        // The pager expects instantiateItem to attach its page to the container before returning
        // it.
        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the ImageView itself as the
        // page key.
        return view == object;
    }
}
