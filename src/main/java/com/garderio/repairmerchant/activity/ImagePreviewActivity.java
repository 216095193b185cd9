/*
 * Shows a swipeable pager of images passed in the launching intent, opened at a chosen position;
 * the back button closes it. initData reads the list, the image type and the start position, and
 * hands them to ImagePreviewAdapter.
 */
package com.garderio.repairmerchant.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.adapter.ImagePreviewAdapter;
import com.garderio.repairmerchant.base.BaseActivity;

import java.util.List;

public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.same_top_title)
    TextView sameTopTitle;
    @BindView(R.id.preview_pager)
    ViewPager mPreviewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void initView() {
        super.initView();

        sameTopTitle.setText("图片详情");
    }

    @Override
    protected void initData() {
        super.initData();

        // The position defaults to 0 when the extra is absent. The type and the list have no
        // default and are passed on as read, which is null if they are missing.
        int position = getIntent().getIntExtra("img_position", 0);
        String imgType = getIntent().getStringExtra("img_type");
        List list = (List) getIntent().getSerializableExtra("img_preview");

        ImagePreviewAdapter mImagePreviewAdapter = new ImagePreviewAdapter(this, list, imgType);
        mPreviewPager.setAdapter(mImagePreviewAdapter);
        // setCurrentItem is called after setAdapter, so the pager has pages to select.
        mPreviewPager.setCurrentItem(position);

    }

    @Override
    @OnClick(R.id.iv_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

}
