/*
 * Shows one of two lists chosen by the "type" extra. "city" gives an indexable, pinyin-grouped
 * city list with a search fragment. Any other value gives the area list for the "city_code" extra.
 * initView builds the views for the chosen mode, and initData fetches that mode's data.
 * getProvinces fills cityBeans, then getDataChange hands them to the indexable adapter and, once
 * sorting is done, to the search fragment. Picking a city posts a CommonEnity tagged "cityInfo" on
 * the default EventBus and finishes, so the result is not delivered through setResult.
 */
package com.garderio.repairmerchant.activity;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.adapter.CityAdapter;
import com.garderio.repairmerchant.adapter.CityAreaAdapter;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.bean.CityAreaBean;
import com.garderio.repairmerchant.bean.CityBean;
import com.garderio.repairmerchant.bean.CommonEnity;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.garderio.repairmerchant.fragment.CitySearchFragment;
import com.garderio.repairmerchant.indexablerv.EntityWrapper;
import com.garderio.repairmerchant.indexablerv.IndexableAdapter;
import com.garderio.repairmerchant.indexablerv.IndexableLayout;
import com.garderio.repairmerchant.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 城市列表
 */
public class CityListActivity extends BaseActivity {

    @BindView(R.id.searchview)
    SearchView mSearchView;
    @BindView(R.id.indexableLayout)
    IndexableLayout indexableLayout;
    @BindView(R.id.same_top_title)
    TextView sameTopTitle;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;//区域列表
    @BindView(R.id.ll_citylist)
    LinearLayout ll_citylist;//城市列表,包括搜索框

    private List<CityBean> cityBeans;
    private CityAdapter cityAdapter;
    private CitySearchFragment mSearchFragment;
    /**
     * Only the exact string "city" selects city mode.
     */
    private String type;//city,城市列表;其它备注,区域列表
    private String cityCode;
    private List<CityAreaBean> cityAreaBeen;//区域列表
    private CityAreaAdapter cityAreaAdapter;
    private LinearLayoutManager mManager;
    @Override
    protected void initView() {
        super.initView();
        type = getIntent().getStringExtra("type");
        cityCode =  getIntent().getStringExtra("city_code");
        // Shrinks the SearchView's inner query text to 14sp.
        TextView textView = mSearchView.findViewById(R.id.search_src_text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        if (type.equals("city")) {
            sameTopTitle.setText("城市列表");
            mRecyclerView.setVisibility(View.GONE);
            ll_citylist.setVisibility(View.VISIBLE);
            cityBeans = new ArrayList<>();
            // The search fragment is declared in the layout. initSearch hides it until the query
            // has non-blank text.
            mSearchFragment = (CitySearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
            indexableLayout.setLayoutManager(new LinearLayoutManager(this));
            //增加GB到PinYin的映射表，参考或修改CnCityDict源码（替换默认的CnCityDict），可以修改多音字
            Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(this)));

            indexableLayout.setCompareMode(IndexableLayout.MODE_FAST);
            cityAdapter = new CityAdapter(this);
            indexableLayout.setAdapter(cityAdapter);

            indexableLayout.setOverlayStyle_Center();

            cityAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<CityBean>() {
                @Override
                public void onItemClick(View v, int originalPosition, int currentPosition, CityBean entity) {
                    // A negative originalPosition is treated as a header row. It only shows a
                    // toast and does not select anything.
                    if (originalPosition >= 0) {
                        // Any screen that needs the chosen city must subscribe to this event on
                        // the default bus.
                        EventBus.getDefault().post(new CommonEnity<>("cityInfo", entity));
                        finish();
                    } else {
                        ToastUtils.showCustomToast(CityListActivity.this, "选中Header:" + entity.getCity_name() + "  当前位置:" + currentPosition);
                    }
                }
            });
            initSearch();
        }else{
            sameTopTitle.setText("区域列表");
            mRecyclerView.setVisibility(View.VISIBLE);
            ll_citylist.setVisibility(View.GONE);
            cityAreaBeen = new ArrayList<>();
            // The adapter keeps the cityAreaBeen list itself. getAreaList appends to that same
            // list and notifies, so the field must not be reassigned.
            cityAreaAdapter = new CityAreaAdapter(mContext,cityAreaBeen);
            mManager = new LinearLayoutManager(mContext);
            mManager.setOrientation(LinearLayoutManager.VERTICAL);

            mRecyclerView.setLayoutManager(mManager);
            mRecyclerView.setAdapter(cityAreaAdapter);
            mRecyclerView.addItemDecoration(
                    new DividerItemDecoration(mContext,
                            LinearLayoutManager.VERTICAL));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Each branch depends on the fields created in the matching branch of initView.
        if (type.equals("city")) {
            getProvinces();//获取城市列表
        }else{
            getAreaList();
        }
    }

    private void initSearch() {
        getSupportFragmentManager().beginTransaction().hide(mSearchFragment).commit();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Whitespace-only text counts as empty and hides the fragment. The untrimmed text
                // is still passed to bindQueryText.
                if (s.trim().length() > 0) {
                    if (mSearchFragment.isHidden()) {
                        getSupportFragmentManager().beginTransaction().show(mSearchFragment).commit();
                    }
                } else {
                    if (!mSearchFragment.isHidden()) {
                        getSupportFragmentManager().beginTransaction().hide(mSearchFragment).commit();
                    }
                }
                //搜索
                mSearchFragment.bindQueryText(s);
                return false;
            }
        });
    }

    @OnClick({R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 刷新城市列表数据
     */
    private void getDataChange() {
        // The callback gives sorted wrappers, but the search fragment receives the raw cityBeans
        // list.
        cityAdapter.setDatas(cityBeans, new IndexableAdapter.IndexCallback<CityBean>() {
            @Override
            public void onFinished(List<EntityWrapper<CityBean>> datas) {
                //数据处理完成后回调，已排序
                mSearchFragment.bindDatas(cityBeans);
            }
        });
    }

    private void getProvinces() {
        showWaitDialog("加载中...");
        APIClient.getInstance().getAPIService().getCityList().enqueue(new Callback<BaseBean<List<CityBean>>>() {
            @Override
            public void onResponse(Call<BaseBean<List<CityBean>>> call, Response<BaseBean<List<CityBean>>> response) {
                BaseBean<List<CityBean>> cityBean = response.body();
                hideWaitDialog();
                if (cityBean == null) {
                    ToastUtils.showErrorMessage(mContext);
                    return;
                }

                // An error of -1 shows the server message and stops. Other error values fall
                // through and display whatever data came back.
                if (cityBean.getError() == -1) {
                    ToastUtils.showCustomToast(mContext, cityBean.getMessage());
                    return;
                }
                // Null or empty data still reaches getDataChange, so the adapter and search
                // fragment get an empty list.
                if (cityBean.getData() != null && cityBean.getData().size() > 0) {
                    cityBeans.addAll(cityBean.getData());
                }
                getDataChange();
            }

            @Override
            public void onFailure(Call<BaseBean<List<CityBean>>> call, Throwable t) {
                ToastUtils.showErrorMessage(mContext);
                hideWaitDialog();
            }
        });
    }

    /**
     * 获取区域列表数据
     */
    private void getAreaList() {
        showWaitDialog("加载中...");
        APIClient.getInstance().getAPIService().getAreaList(cityCode).enqueue(new Callback<BaseBean<List<CityAreaBean>>>() {
            @Override
            public void onResponse(Call<BaseBean<List<CityAreaBean>>> call, Response<BaseBean<List<CityAreaBean>>> response) {
                BaseBean<List<CityAreaBean>> cityBean = response.body();
                hideWaitDialog();
                if (cityBean == null) {
                    ToastUtils.showErrorMessage(mContext);
                    return;
                }

                if (cityBean.getError() == -1) {
                    ToastUtils.showCustomToast(mContext, cityBean.getMessage());
                    return;
                }
                // Results are appended to the list the adapter already holds, then the adapter is
                // notified.
                if (cityBean.getData() != null && cityBean.getData().size() > 0) {
                    cityAreaBeen.addAll(cityBean.getData());
                }
               cityAreaAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseBean<List<CityAreaBean>>> call, Throwable t) {
                ToastUtils.showErrorMessage(mContext);
                hideWaitDialog();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_list;
    }

    @Override
    public void onBackPressed() {
        if (type.equals("city")) {
            // While the search fragment is visible, back clears the query and hides the fragment
            // instead of leaving the screen.
            if (!mSearchFragment.isHidden()) {
                mSearchView.setQuery(null, false);
                getSupportFragmentManager().beginTransaction().hide(mSearchFragment).commit();
            } else {
                super.onBackPressed();
            }
        }else{
            // In area mode, back simply closes the screen.
            finish();
            super.onBackPressed();
        }
    }
}
