/*
 * Shows a business-scope category list for selection and returns the chosen tree to the caller.
 * initData uses a list passed in as "already_select" if there is one. Otherwise it loads top-level
 * types from the server for a province and city code. Those codes come from the intent or, when
 * either is missing, from a location fix reached through requestLocation, initLocation and
 * getProvinceCode. parentTypeList is shared by the loading paths and the confirm handler, which
 * requires at least one selected child before returning the whole list with RESULT_OK.
 */
package com.garderio.repairmerchant.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.adapter.BusinessAdapter;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.bean.AllType;
import com.garderio.repairmerchant.utils.SelfMapUtils;
import com.garderio.repairmerchant.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 经营范围列表选择界面
 */
public class BusinessScopeActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.same_top_title)
    TextView sameTopTitle;
    @BindView(R.id.same_right_title)
    TextView sameRightTitle;
    @BindView(R.id.business_scope_recycler)
    RecyclerView mBusinessScopeRecycler;

    /**
     * 一级分类
     */
    private List<AllType> parentTypeList;
    private List<AllType> mAlreadySelect;
    private BusinessAdapter businessAdapter;
    /**
     * Both codes are passed to getAllType. They come from the "proCode"/"cityCode" extras, or from
     * the location fix when either extra is missing.
     */
    private String proCode,cityCode;
    private static final String TAG = BusinessScopeActivity.class.getSimpleName();

    @Override
    protected void initView() {
        super.initView();
        sameTopTitle.setText("经营范围");
        sameRightTitle.setText("确认");
        sameRightTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        // A previously returned selection comes back through this extra. When it is non-empty it
        // is displayed directly, keeping its select flags, and no network call is made.
        parentTypeList = (List<AllType>) getIntent().getSerializableExtra("already_select");
        proCode = getIntent().getStringExtra("proCode");
        cityCode = getIntent().getStringExtra("cityCode");
        mBusinessScopeRecycler.setLayoutManager(new LinearLayoutManager(this));
        businessAdapter = new BusinessAdapter(this);
        mBusinessScopeRecycler.setAdapter(businessAdapter);
        if(parentTypeList == null || parentTypeList.size() == 0){
            //先判断proCode和cityCode是否为null 不为null getAllbusiness
            if(proCode != null && cityCode != null){
                getParentTypeData();
            }else{
                //全部都为 null 请求定位权限。定位,获取到proCode和cityCode getAllbusiness
                requestLocation();
            }
        }else{
            // The adapter receives the same list object that the confirm handler later scans for
            // selected children.
            businessAdapter.addAll(parentTypeList);
        }
    }

    private void initLocation() {
        // The no-argument Handler binds to the looper of the thread that calls initLocation, so
        // handleMessage runs on that thread.
        SelfMapUtils.getInstance(this).startLocation(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                AMapLocation location = (AMapLocation) msg.obj;
                // A fix whose latitude or longitude is exactly 0 is treated as a failed location
                // and only produces the toast.
                if (null != location &&
                        (location.getLatitude()!=0d&&location.getLongitude()!=0d)) {
                    // A provisional province code is built from the first two digits of the area
                    // code plus "0000", e.g. "440305" gives "440000". getProvinceCode may replace
                    // it.
                    proCode = location.getAdCode().substring(0,2);
                    proCode = proCode+"0000";
                    cityCode = location.getCityCode();
                    getProvinceCode();
                }else{
                    ToastUtils.showTextToast(mContext,"定位失败,请打开定位权限!");
                }
            }
        });
    }
    /**
     * 获取省code
     */
    private void getProvinceCode() {
        // Looks up the province code for the located cityCode, then loads the type list whatever
        // the outcome.
        APIClient.getInstance().getAPIService().getProvinceCode(cityCode).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                BaseBean<String> baseBean = response.body();
                // Only error == 0 replaces the provisional proCode. The type list is requested
                // either way, as on a network failure.
                if(baseBean != null && baseBean.getError() == 0){
                    proCode = baseBean.getMessage();
                }
                getParentTypeData();
            }
            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {

                // On a network failure the type list is still requested, using the provisional
                // proCode.
                getParentTypeData();
            }
        });
    }

    /**
     * 请求定位权限
     */
    @AfterPermissionGranted(ACCESS_LOCATION)
    private void requestLocation() {
        // A permission request happens only when neither coarse nor fine location is granted, and
        // only fine location is requested. If either permission is held and proCode is still null,
        // location starts directly.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                && !EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            EasyPermissions.requestPermissions(this, "", ACCESS_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        } else if (proCode == null) {
            //定位
            initLocation();
        }
    }
    /**
     * This request code links the permission request to the AfterPermissionGranted annotation. On
     * grant, EasyPermissions calls requestLocation again and it then reaches initLocation.
     */
    private static final int ACCESS_LOCATION = 0x01;
    private void getParentTypeData() {
        // Every callback path below hides this dialog.
        showWaitDialog("加载中...");
        APIClient.getInstance().getAPIService().getAllType(proCode,cityCode).enqueue(new Callback<BaseBean<List<AllType>>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<List<AllType>>> call, @NonNull Response<BaseBean<List<AllType>>> response) {
                BaseBean<List<AllType>> baseBean = response.body();
                hideWaitDialog();
                if (baseBean == null){
                    hideWaitDialog();
                    ToastUtils.showErrorMessage(mContext);
                    return;
                }
                // When isSuccess is false, nothing is shown and no toast appears, so the list
                // stays as it was.
                if (baseBean.isSuccess()){
                    // Replacing parentTypeList here makes the confirm handler scan the server data
                    // rather than the intent extra.
                    parentTypeList = baseBean.getData();
                    businessAdapter.addAll(parentTypeList);
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<List<AllType>>> call, @NonNull Throwable t) {
                Log.d(TAG, t.toString());
                hideWaitDialog();
                ToastUtils.showErrorMessage(mContext);
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.same_right_title})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.same_right_title:
                //判断是否选择了经营范围
                if (parentTypeList == null || parentTypeList.size() == 0) return;
                // The ids are joined into a string such as "3,7,", but only its emptiness is
                // checked. The result carries the whole list.
                String childIds = "";
                for (AllType allType : parentTypeList) {
                    for (int i = 0; i < allType.getChildrens().size(); i++) {
                        if (allType.getChildrens().get(i).isSelect()) {
                            childIds += allType.getChildrens().get(i).getId() + ",";
                        }
                    }
                }
                if (TextUtils.isEmpty(childIds)) {
                    ToastUtils.showCustomToast(this, "您需要选择经营范围");
                    return;
                }
                Intent intent = new Intent();
                // The full tree with its select flags is returned, the same type initData reads
                // from "already_select".
                intent.putExtra("business_select_data", (Serializable) parentTypeList);
                setResult(RESULT_OK, intent);
                finish();
                break;
                default:
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_scope;
    }
}
