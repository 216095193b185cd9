/*
 * Lists the items of a side menu, and each row pairs a title string from the data list with the
 * icon at the same index in mIcons. Only the seventh row (position 6) shows its extra right-hand
 * panel, which displays the app's version name read from the PackageManager. The province and city
 * codes are stored values exposed through getters and setters.
 */
package com.garderio.repairmerchant.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.base.BaseRecyclerAdapter;

public class HomeLeftAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Icons are looked up by row position, so the title list must hold at most seven entries, one
     * for each icon.
     */
    private final int[] mIcons = {R.mipmap.user_order, R.mipmap.balance_icon, R.mipmap.total_icon, R.mipmap.recommend_icon,
            R.mipmap.help_center_icon, R.mipmap.service_icon, R.mipmap.version_check_icon};

    private String proCode, cityCode;

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public HomeLeftAdapter(Context context) {
        super(context, 0);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new HomeLeftHolder(mInflater.inflate(R.layout.layout_home_left_item, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, String data, int position) {
        HomeLeftHolder homeHolder = (HomeLeftHolder) holder;
        homeHolder.tvTitle.setText(data);
        homeHolder.ivIcon.setImageResource(mIcons[position]);

        // Views are recycled, so every other row hides the panel explicitly. With a version name
        // of 2.1, the panel text reads "检查更新 v2.1".
        if (position == 6) {
            homeHolder.llItem.setVisibility(View.VISIBLE);
            homeHolder.tvInfo.setText("检查更新 v" + getAppVersionName());
        } else {
            homeHolder.llItem.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the versionName of this app's own package. It returns an empty string when that name
     * is empty, or when the package lookup throws, because versionName starts out empty.
     */
    public String getAppVersionName() {
        String versionName = "";
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionName = pi.versionName;
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private class HomeLeftHolder extends RecyclerView.ViewHolder {

        TextView tvInfo, tvTitle;
        ImageView ivIcon;
        LinearLayout llItem;

        private HomeLeftHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.home_item_right);
            tvInfo = itemView.findViewById(R.id.left_info);
            ivIcon = itemView.findViewById(R.id.home_left_icon);
            tvTitle = itemView.findViewById(R.id.home_left_title);
        }
    }

}
