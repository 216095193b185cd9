/*
 * Shows the details of one repair order and lets the merchant accept it. The "category" intent
 * extra picks the layout: "2" gives a package layout with a non-scrolling list of package items,
 * and any other value gives a single-service layout with type, description and price. initView
 * reads the category field that getLayoutId stores, so it relies on getLayoutId having run first.
 * Each onResume reads the order number and stored token and fetches the order when both are
 * non-empty. The callback fills in fees, totals, address, note, visit time, distance and up to
 * three pictures, or shows a dialog whose button closes the screen. Tapping a picture opens a
 * preview at that index, and the accept button posts the order and, on success, returns RESULT_OK
 * and finishes.
 */
package com.garderio.repairmerchant.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.adapter.UserOrderTCAdapter;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.api.APIService;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.bean.OrderInfo;
import com.garderio.repairmerchant.utils.StringUtils;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.garderio.repairmerchant.view.dialog.OrderSingeDialog;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderInfoActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Tag for the log line written when the order request fails.
     */
    private static final String TAG = OrderInfoActivity.class.getSimpleName();
    @BindView(R.id.order_user_name)
    TextView mUserName;
    @BindView(R.id.order_user_address)
    TextView mUserAddress;
    @BindView(R.id.order_user_number)
    TextView mUserNumber;
    @BindView(R.id.order_user_time)
    TextView mUserTime;
    /**
     * Looked up by findViewById only for the single-service layout, so they stay null when the
     * package layout is shown.
     */
    private TextView  mUserType,mUserPrice,mTypeDesc;
    @BindView(R.id.show_order_img)
    LinearLayout mOrderImg;
    /**
     * Both are read again from the intent and account storage on every onResume, and merchantOrder
     * sends these same values.
     */
    private String userToken,orderNumber;
    private boolean orderTypes;
    /**
     * Read once in initData, with -1 when no account id is stored, and sent by merchantOrder.
     */
    private int userId;
    private APIService apiService;
    /**
     * The order from the most recent successful response, replaced on each reload.
     */
    private OrderInfo data;

    @BindView(R.id.first_info_img)
    ImageView mFirstImg;
    @BindView(R.id.second_info_img)
    ImageView mSecondImg;
    @BindView(R.id.third_info_img)
    ImageView mThirdImg;
    @BindView(R.id.order_user_message)
    TextView mUserMessage;
    /**
     * Stays null until a successful response arrives, which is why the picture click cases check
     * for null before checking the size.
     */
    private List<OrderInfo.Pic> picList;
    private OrderSingeDialog orderSingeDialog;
    /**
     * Set from the intent in getLayoutId and compared with "2" again in initView to find the views
     * of the chosen layout.
     */
    private String category;

    //套餐适配器
    private UserOrderTCAdapter userOrderTCAdapter;
    /**
     * Found only in the package layout, together with tv_num_and_allmoney and userOrderTCAdapter.
     */
    private RecyclerView taoCanRecycle;
    //商品件数及合计
    private TextView tv_num_and_allmoney;
    @BindView(R.id.same_top_title)
    TextView sameTopTitle;
    @BindView(R.id.tv_gongshi)
    TextView tv_gongshi;
    @BindView(R.id.tv_cailiao)
    TextView tv_cailiao;
    @BindView(R.id.fl_meet_time)
    FrameLayout fl_meet_time;
    @BindView(R.id.tv_meet_time)
    TextView tv_meet_time;
    //订单距离id
    @BindView(R.id.order_user_distance)
    TextView order_user_distance;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.ll_wx)
    LinearLayout ll_wx;
    @BindView(R.id.view_line)
    View view_line;
    @Override
    protected int getLayoutId() {
        // The intent extra decides the layout, but the response callback branches on the server's
        // data.getCategory(). The two are expected to agree, because the views of the other branch
        // are never looked up.
        category=getIntent().getStringExtra("category");
        if(category.equals("2")){
            //套餐
            return R.layout.activity_order_info_tc;
        }else{
            return R.layout.activity_order_info;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Hidden again inside the callbacks of getOrderInfoData once the request answers.
        showWaitDialog("加载中...");
        sameTopTitle.setText("订单详情");

        // ButterKnife binds the views shared by both layouts, and the views that exist in only one
        // layout are looked up here by hand.
        if(category.equals("2")){
            //套餐页面
            taoCanRecycle=findViewById(R.id.taoCanRecycle);
            tv_num_and_allmoney=findViewById(R.id.tv_num_and_allmoney);
            // Returning false from canScrollVertically stops the list from taking vertical scroll
            // gestures itself, so its items are laid out in full inside the page.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            taoCanRecycle.setLayoutManager(linearLayoutManager);
            // Left empty here and filled by addAll when a package order response arrives.
            userOrderTCAdapter=new UserOrderTCAdapter(this);
            taoCanRecycle.setAdapter(userOrderTCAdapter);
        }else{
            mUserType = findViewById(R.id.order_user_type);
            mTypeDesc = findViewById(R.id.order_user_type_desc);
            mUserPrice = findViewById(R.id.order_user_price);
        }
    }
    @Override
    protected void initData() {
        super.initData();
        orderTypes = getIntent().getBooleanExtra("order_types", false);
        // -1 stands for "no stored id", the same default that getOrderInfoData uses when it reads
        // the id again.
        userId = AccountHelper.getUserId(this, -1);
        apiService = APIClient.getInstance().getAPIService();
        orderSingeDialog = new OrderSingeDialog(this);
        // This listener and the show listener below form a pair: showing the dialog dims the whole
        // window to half opacity, and dismissing it sets the opacity back to 1.
        orderSingeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WindowManager.LayoutParams params = getWindow().getAttributes();  //Create object of WindowManager.LayoutParams, and call getAttributes().
                params.alpha = 1;                                                 //Set alpha to "1" for dismiss pop-up.
                getWindow().setAttributes(params);
            }
        });
        orderSingeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                WindowManager.LayoutParams params = getWindow().getAttributes();  //Create object of WindowManager.LayoutParams, and call getAttributes().
                params.alpha = 0.5f;                                              //Dim the window while the pop-up shows.
                getWindow().setAttributes(params);                      //Update the properties of the object, and also take effect in the view.
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the extras here rather than once in initData means every return to this screen,
        // for example from the image preview, fetches the order again.
        orderNumber = getIntent().getStringExtra("order_number");
        userToken = AccountHelper.getToken(this, "");
        // With an empty order number or token no request is sent and the fields keep their layout
        // defaults.
        if(!TextUtils.isEmpty(orderNumber)&&!TextUtils.isEmpty(userToken)){
            getOrderInfoData(userToken, orderNumber);
        }

    }

    /**
     * ButterKnife sends taps on these five ids to onClick, which branches on the view id.
     */
    @OnClick({R.id.bt_info_order, R.id.iv_back, R.id.first_info_img
            , R.id.second_info_img, R.id.third_info_img})

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_info_order:
                merchantOrder();
                break;
            // Each picture case opens the preview only when the list holds a picture at that index
            // (size at least 1, 2 or 3), so tapping an empty slot does nothing. orderNumber is
            // non-empty here, because picList is only set by a response to a request that needs a
            // non-empty order number.
            case R.id.first_info_img: //打开图片预览
                if(picList!=null){
                    if (picList.size() >= 1) {
                        Intent preview = new Intent(this, ImagePreviewActivity.class);
                        // img_type tells the preview which kind of order the picture list belongs
                        // to: "wx" when the order number contains "wx", and "app" otherwise.
                        if(orderNumber.contains("wx")){
                            preview.putExtra("img_type", "wx");
                        }else{
                            preview.putExtra("img_type", "app");
                        }
                        preview.putExtra("img_position", 0);
                        // The whole list is passed together with img_position, so the preview gets
                        // every picture and the index to start at.
                        preview.putExtra("img_preview", (Serializable) picList);
                        startActivity(preview);
                    }
                }
                break;
            case R.id.second_info_img:
                if(picList!=null){
                    if (picList.size() >= 2) {
                        Intent preview = new Intent(this, ImagePreviewActivity.class);
                        if(orderNumber.contains("wx")){
                            preview.putExtra("img_type", "wx");
                        }else{
                            preview.putExtra("img_type", "app");
                        }
                        preview.putExtra("img_position", 1);
                        preview.putExtra("img_preview", (Serializable) picList);
                        startActivity(preview);
                    }
                }

                break;
            case R.id.third_info_img:
                if(picList!=null){
                    if (picList.size() >= 3) {
                        Intent preview = new Intent(this, ImagePreviewActivity.class);
                        if(orderNumber.contains("wx")){
                            preview.putExtra("img_type", "wx");
                        }else{
                            preview.putExtra("img_type", "app");
                        }
                        preview.putExtra("img_position", 2);
                        preview.putExtra("img_preview", (Serializable) picList);
                        startActivity(preview);
                    }
                }
                break;
        }
    }


    /**
     * getOrderInfoData  获取订单信息
     */
    private void getOrderInfoData(String userToken, String orderNumber) {
        // The user id is read again from account storage here instead of using the userId field,
        // and it is sent as a string. The last argument is the fixed value "1".
        apiService.getUserOrderInfo(userToken,orderNumber,String.valueOf(AccountHelper.getUserId(this,-1)),"1").enqueue(new Callback<BaseBean<OrderInfo>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<OrderInfo>> call, @NonNull Response<BaseBean<OrderInfo>> response) {
                BaseBean<OrderInfo> body = response.body();
                // The wait dialog is hidden first so that the early return for a missing body does
                // not leave it on screen.
                hideWaitDialog();
                if (body==null){
                    ToastUtils.showErrorMessage(OrderInfoActivity.this);
                    return;
                }
                if (body.isSuccess()){
                    data = body.getData();
                    // Server_clean "1" takes the time price and any other value takes the clean
                    // price. The value goes through a string and back to a double, so a time price
                    // of 50 shows as "工时费：50.0 ¥". Without the other section the fees are left
                    // as they are.
                    if(data.getOther()!=null){
                        // Worked case: server_clean "2", clean_price 80 and material_price 12.5
                        // give "工时费：80.0 ¥" shown in the gongshi color, "材料费：12.5 ¥", and a
                        // visible tv_pay.
                        double gongshi=Double.parseDouble("1".equals(data.getOther().getServer_clean())?data.getOther().getTime_price()+"":data.getOther().getClean_price()+"");
                        double Cailiao=data.getOther().getMaterial_price();
                        tv_gongshi.setText("工时费："+gongshi+" ¥");
                        tv_cailiao.setText("材料费："+Cailiao+" ¥");
                        if("1".equals(data.getOther().getServer_clean())){
                            tv_gongshi.setTextColor(getResources().getColor(R.color.black));
                            tv_pay.setVisibility(View.GONE);
                        }else{
                            tv_gongshi.setTextColor(getResources().getColor(R.color.gongshi));
                            tv_pay.setVisibility(View.VISIBLE);
                        }
                    }
                    // Sums each detail's count and subtotal. Two details of count 2 and subtotal
                    // 30.0 and of count 1 and subtotal 15.5 give allNum 3 and allMoney 45.5, and
                    // the amount is formatted by StringUtils.doubleToString.
                    if(data.getCategory()==2){
                        //套餐,显示详情
                        int allNum=0;
                        double allMoney=0;
                        for (int i=0;i<data.getDetails().size();i++){
                            allNum+=data.getDetails().get(i).getDetail_count();
                            allMoney+=data.getDetails().get(i).getSubTotal();
                        }
                        String num_And_allmoney="共"+allNum+"件商品，合计￥"+StringUtils.doubleToString(allMoney);
                        // Clearing before addAll keeps each reload in onResume from appending the
                        // same items a second time.
                        userOrderTCAdapter.clear();
                        tv_num_and_allmoney.setText(num_And_allmoney);
                         userOrderTCAdapter.addAll(data.getDetails());

                    }else{
                        String name = data.getOrderInfo().getTypename();
                        // Splits the type name at its last "-". "A-B-C" gives type "A-B" and
                        // typeDesc "C", so the name is expected to contain at least one "-".
                        String typeDesc = name.substring((name.lastIndexOf("-"))+1);
                        String type=name.substring(0,(name.lastIndexOf("-")));
                        //设置值
                        mUserType.setText(type);
                        mTypeDesc.setText(typeDesc);
                        //判断是保洁还是家电
                        if(data.getOther()!=null){
                            if(!StringUtils.isBlank(data.getOther().getServer_clean())){
                                if(data.getOther().getServer_clean().equals("2")){
                                    mUserPrice.setText("¥ "+data.getOther().getClean_price());
                                }else{
                                    mUserPrice.setText("¥ "+data.getOrderInfo().getOrder_price());
                                }
                            }else{
                                mUserPrice.setText("¥ "+data.getOrderInfo().getOrder_price());
                            }
                        }else{
                            mUserPrice.setText("¥ "+data.getOrderInfo().getOrder_price());
                        }
                    }
                    //设置通用数据
                    mUserName.setText(data.getOrderAddr().getReal_name());
                    mUserAddress.setText("地址："+data.getOrderAddr().getStreet());
                    mUserNumber.setText("订单号："+data.getOrderInfo().getOrder_no());
                    mUserTime.setText("订单生成时间："+data.getOrderInfo().getAdd_time());

                    if (StringUtils.isBlank(data.getOrderInfo().getMsg())) {
                        mUserMessage.setVisibility(View.GONE);              //为空不显示备注标签
                    } else {
                        mUserMessage.setVisibility(View.VISIBLE);
                        mUserMessage.setText(data.getOrderInfo().getMsg());        //设置备注信息
                    }
                   //上门时间
                    String TS_meet_time = data.getOrderInfo().getMeet_time();

                    // The visit-time row is hidden for null, for an empty string and for the
                    // literal text "null".
                    if ("".equals(TS_meet_time) || TS_meet_time == null || "null".equals(TS_meet_time)) {
                        fl_meet_time.setVisibility(View.GONE);
                    } else {
                        fl_meet_time.setVisibility(View.VISIBLE);
                        tv_meet_time.setText(TS_meet_time);
                    }

                   //距离判断
                    if (!StringUtils.isBlank(data.getDistince())) {
                        double distince = Double.parseDouble(data.getDistince());
                        if(distince<=1000){
                            order_user_distance.setText(distince+"m");
                        }else{
                            order_user_distance.setText(StringUtils.doubleToString(distince / 1000)+"km");
                        }
                    }
                    picList = data.getPics();
                    // The picture row is hidden when there are no pictures. It is never made
                    // visible again here, so it stays hidden after a later load that has pictures.
                    if (picList.size() == 0) {
                        mOrderImg.setVisibility(View.GONE);
                    }
                    // The divider shows when there is a note or at least one picture, and hides
                    // only when both are absent.
                    if(StringUtils.isBlank(data.getOrderInfo().getMsg()) && picList.size() == 0){
                        view_line.setVisibility(View.GONE);
                    }else{
                        view_line.setVisibility(View.VISIBLE);
                    }
                    // The "wx" branch and the other branch load pictures the same way:
                    // APIClient.HOST is prefixed to each path and at most the first three pictures
                    // are shown. An empty path leaves that image view untouched.
                    if(data.getOrderInfo().getOrder_no().indexOf("wx")!=-1){
                        //是微信订单
                        if (picList.size() >= 1) {
                            if(!TextUtils.isEmpty(picList.get(0).getPic_path())){
                                String firstPath = APIClient.HOST+picList.get(0).getPic_path();
                                Glide.with(OrderInfoActivity.this).load(firstPath).centerCrop().into(mFirstImg);
                            }
                        }
                        if (picList.size() >= 2) {
                            if(!TextUtils.isEmpty(picList.get(1).getPic_path())){
                                String secondPath = APIClient.HOST+picList.get(1).getPic_path();
                                Glide.with(OrderInfoActivity.this).load(secondPath).centerCrop().into(mSecondImg);
                            }
                        }
                        if (picList.size() >= 3) {
                            if(!TextUtils.isEmpty(picList.get(2).getPic_path())){
                                String thirdPath = APIClient.HOST+picList.get(2).getPic_path();
                                Glide.with(OrderInfoActivity.this).load(thirdPath).centerCrop().into(mThirdImg);
                            }
                        }
                    }else{
                        if (picList.size() >= 1) {
                            if(!TextUtils.isEmpty(picList.get(0).getPic_path())){
                                String firstPath = APIClient.HOST+picList.get(0).getPic_path();
                                Glide.with(OrderInfoActivity.this).load(firstPath).centerCrop().into(mFirstImg);
                            }
                        }
                        if (picList.size() >= 2) {
                            if(!TextUtils.isEmpty(picList.get(1).getPic_path())){
                                String secondPath = APIClient.HOST+picList.get(1).getPic_path();
                                Glide.with(OrderInfoActivity.this).load(secondPath).centerCrop().into(mSecondImg);
                            }
                        }
                        if (picList.size() >= 3) {
                            if(!TextUtils.isEmpty(picList.get(2).getPic_path())){
                                String thirdPath = APIClient.HOST+picList.get(2).getPic_path();
                                Glide.with(OrderInfoActivity.this).load(thirdPath).centerCrop().into(mThirdImg);
                            }
                        }
                    }
                }else{
                    // For an unsuccessful response, the server's message is shown in a dialog that
                    // cannot be cancelled, and its single button closes the screen.
                    orderSingeDialog.setTip(body.getMessage());
                    orderSingeDialog.setBtn("确定");
                    orderSingeDialog.show();
                    orderSingeDialog.setCancelable(false);
                    orderSingeDialog.setCallback(new OrderSingeDialog.OrderCallback() {
                        @Override
                        public void onSure() {
                            finish();
                        }
                    });
                }
                // Repeats the hide done at the start of onResponse, and runs on every path that
                // reaches it.
                hideWaitDialog();
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<OrderInfo>> call, @NonNull Throwable t) {
                // On a network or parsing failure the screen stays open with whatever it last
                // showed, and the error is only toasted and logged.
                hideWaitDialog();
                ToastUtils.showErrorMessage(OrderInfoActivity.this);
                Log.d(TAG, t.toString());
            }
        });

    }

    /**
     * merchantOrder 接单
     */
    private void merchantOrder() {
        // Uses the userToken and orderNumber fields set in onResume and the userId set in
        // initData, so it depends on onResume having run.
        showWaitDialog("接单中...");
        apiService.merchantOrder(userToken, userId, orderNumber).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<String>> call, @NonNull Response<BaseBean<String>> response) {
                BaseBean<String> body = response.body();
                if (body==null){
                    hideWaitDialog();
                    ToastUtils.showErrorMessage(OrderInfoActivity.this);
                    return;
                }
                     // The server message is toasted whether the request succeeded or not. Only on
                     // success does the screen set RESULT_OK and finish, which lets the caller
                     // know the order was accepted.
                     ToastUtils.showCustomToast(OrderInfoActivity.this, body.getMessage());
                    if (body.isSuccess()){
                        setResult(RESULT_OK);
                        finish();
                    }
                    hideWaitDialog();
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<String>> call, @NonNull Throwable t) {
                // A failed request leaves the screen open, so the merchant can tap accept again.
                ToastUtils.showErrorMessage(OrderInfoActivity.this);
                hideWaitDialog();
            }
        });
    }


}
