/*
 * Lets the merchant change which business categories they serve. initData reads the current
 * category ids, province and city codes and an optional category tree from the launching intent.
 * It fills the list from that tree, or else from a network fetch that marks each child whose id
 * matches a current id. Tapping the confirm title reads the isSelect flags on the ChildrenType
 * objects held in parentTypeList, joins the selected ids with commas and posts them with the
 * stored token and user id. A successful reply closes the screen.
 */
package com.garderio.repairmerchant.activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.adapter.BusinessAdapter;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.api.APIService;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.bean.AllType;
import com.garderio.repairmerchant.bean.ChildrenType;
import com.garderio.repairmerchant.utils.ToastUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改业务范围
 */

public class ModifyScopeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ModifyScopeActivity.class.getSimpleName();
    @BindView(R.id.same_top_title)
    TextView sameTopTitle;
    @BindView(R.id.same_right_title)
    TextView sameRightTitle;
    @BindView(R.id.business_scope_recycler)
    RecyclerView mBusinessScopeRecycler;

    private BusinessAdapter businessAdapter;

    //一级行业数据
    private List<AllType> parentTypeList;
    /**
     * Province and city codes from the intent; they are used only to scope the category request.
     */
    private String proCode;
    private String cityCode;
    private String userToken;
    //用户已选择的行业分类
    private String[] mTypes;
    private List<AllType> mAlreadySelect;
    /**
     * Falls back to -1 when AccountHelper has no stored id, and is sent as-is with the modify
     * request.
     */
    private int userId;
    /**
     * Set in initData; both network calls and the confirm handler depend on it being assigned
     * there first.
     */
    private APIService apiService;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_scope;
    }

    @Override
    protected void initView() {
        super.initView();
        sameTopTitle.setText("修改经营范围");
        sameRightTitle.setText("确认");
        sameRightTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        apiService = APIClient.getInstance().getAPIService();
        // The user_type extra is required: calling split on a missing (null) extra throws
        // NullPointerException.
        String userTypes = getIntent().getStringExtra("user_type");
        proCode = getIntent().getStringExtra("proCode");
        cityCode = getIntent().getStringExtra("cityCode");
        // A value such as "3,7" becomes ["3","7"]; these are later compared as strings against
        // each child id.
        mTypes = userTypes.split(",");
        // When the caller passes a tree, it is shown unchanged and mTypes is not applied to it, so
        // its selection flags are whatever the caller set.
        parentTypeList = (List<AllType>) getIntent().getSerializableExtra("already_select");
        userToken = AccountHelper.getToken(ModifyScopeActivity.this, "");
        userId = AccountHelper.getUserId(ModifyScopeActivity.this, -1);
        mBusinessScopeRecycler.setLayoutManager(
                new LinearLayoutManager(ModifyScopeActivity.this));
        businessAdapter = new BusinessAdapter(this);
        mBusinessScopeRecycler.setAdapter(businessAdapter);
        if (parentTypeList != null) {
            businessAdapter.addAll(parentTypeList);
        } else {
            getParentTypeData();
        }

    }

    //从网络请求行业一级分类
    private void getParentTypeData() {
        // Fetches the full category tree for the province and city, asynchronously; results arrive
        // on the callback below.
        apiService.getAllType(proCode, cityCode).enqueue(new Callback<BaseBean<List<AllType>>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<List<AllType>>> call,
                                   @NonNull Response<BaseBean<List<AllType>>> response) {
                BaseBean<List<AllType>> typeData = response.body();
                // Retrofit gives a null body for non-2xx replies or an empty response, so this
                // covers server errors as well as missing data.
                if (typeData == null) {
                    hideWaitDialog();
                    ToastUtils.showErrorMessage(ModifyScopeActivity.this);
                } else {
                    if (typeData.isSuccess()) {
                        parentTypeList = typeData.getData();
                        // Marks pre-selected children: for mTypes ["3","7"], a child with id 7
                        // matches "7" and gets setSelect(true). The cost is parents × children ×
                        // ids.
                        for (AllType allType : parentTypeList) {
                            for (ChildrenType childrenType : allType.getChildrens()) {
                                for (String number : mTypes) {
                                    if (TextUtils.equals(number,
                                            String.valueOf(childrenType.getId()))) {
                                        childrenType.setSelect(true);
                                    }
                                }
                            }
                        }
                        // Marking is done before handing the list to the adapter, so the first
                        // display already shows the user's current choices.
                        businessAdapter.addAll(parentTypeList);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<List<AllType>>> call,
                                  @NonNull Throwable t) {
                // Network or parsing failure: the throwable is logged and a generic error toast is
                // shown.
                Log.d(TAG, t.toString());
                ToastUtils.showErrorMessage(ModifyScopeActivity.this);
            }
        });
    }


    @Override
    @OnClick({R.id.iv_back, R.id.same_right_title})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.same_right_title:
                // Built up as "id," for each selected child, so it always ends with a comma when
                // anything is selected.
                String mSelectId = "";
                // 数据尚未加载时视为未选择
                if (parentTypeList != null) {
                    // With children 3 and 7 selected across any parents, the loop yields "3,7,".
                    for (AllType selectType : parentTypeList) {
                        for (int i = 0; i < selectType.getChildrens().size(); i++) {
                            if (selectType.getChildrens().get(i).isSelect()) {
                                mSelectId += selectType.getChildrens().get(i).getId() + ",";
                            }
                        }
                    }
                }
                //验证是否选择公司业务范围
                if (TextUtils.isEmpty(mSelectId)) {
                    ToastUtils.showCustomToast(ModifyScopeActivity.this, "您需要选择经营范围");
                } else {
                    // Drops the trailing comma: "3,7," becomes "3,7".
                    mSelectId = mSelectId.substring(0, mSelectId.length() - 1);
                    Log.d(TAG, mSelectId);
                    modifyServiceType(mSelectId);
                }
                break;
        }
    }


    //修改公司服务类型
    private void modifyServiceType(String mSelectId) {
        // Sends the token, the user id, the fixed "1" argument and the comma-joined ids.
        apiService.modifyServiceType(userToken, userId, "1", mSelectId)
                .enqueue(new Callback<BaseBean<String>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseBean<String>> call,
                                           @NonNull Response<BaseBean<String>> response) {
                        BaseBean<String> typeData = response.body();
                        if (typeData == null) {
                            ToastUtils.showErrorMessage(ModifyScopeActivity.this);
                        } else {
                            // The server message is toasted in both outcomes; on success the
                            // screen finishes and the toast still shows.
                            if (typeData.isSuccess()) {
                                finish();
                            }
                            ToastUtils.showCustomToast(ModifyScopeActivity.this,
                                    typeData.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseBean<String>> call,
                                          @NonNull Throwable t) {
                        // Transport failure leaves the screen open, so the user can tap confirm
                        // again.
                        ToastUtils.showErrorMessage(ModifyScopeActivity.this);
                    }
                });
    }
}
