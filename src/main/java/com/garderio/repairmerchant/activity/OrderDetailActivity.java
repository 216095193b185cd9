/*
 * Shows one repair order to the merchant and drives its next step. Each resume reads the order
 * number from the launching intent and fetches the order through APIService. The response is kept
 * in data and picList, and onClick reads both later to choose what each button does. The intent's
 * category extra picks between a package layout with an item list and a single-service layout.
 * Labels and visibility of the two action buttons follow the order's status and order_status
 * strings, and lead to accepting, completing or deleting the order, or to editing its charge sheet
 * in RepairActivity.
 */
package com.garderio.repairmerchant.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import com.garderio.repairmerchant.view.dialog.OrderDialog;
import com.garderio.repairmerchant.view.dialog.OrderSingeDialog;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag for the request failure logged in getOrderInfoData; its text is OrderInfoActivity's
     * simple name.
     */
    private static final String TAG = OrderInfoActivity.class.getSimpleName();

    /**
     * Row holding the labour and material fees; shown only when the loaded order has charge data
     * (getOther not null) and its category is not 3.
     */
    @BindView(R.id.ll_wx)
    LinearLayout ll_wx;

    /**
     * Second action button. Several rendering steps set its visibility and label, and the last one
     * reached wins, so check the status switch in getOrderInfoData before changing any of them.
     */
    @BindView(R.id.bt_edit_repair)
    Button bt_edit_repair;

    @BindView(R.id.tv_meet_time)
    TextView tv_meet_time;

    /**
     * Container for the meet time; visible only when the order carries a real meet time.
     */
    @BindView(R.id.fl_meet_time)
    FrameLayout fl_meet_time;

    @BindView(R.id.tv_gongshi)
    TextView tv_gongshi;

    /**
     * Shown only when server_clean is anything but "1", next to the labour fee drawn in the
     * gongshi colour.
     */
    @BindView(R.id.tv_pay)
    TextView tv_pay;

    @BindView(R.id.tv_cailiao)
    TextView tv_cailiao;

    /**
     * Divider above the message and pictures; hidden when the order has neither.
     */
    @BindView(R.id.view_line)
    View view_line;

    @BindView(R.id.same_top_title)
    TextView sameTopTitle;

    @BindView(R.id.order_user_name)
    TextView mUserName;
    @BindView(R.id.order_user_phone)
    TextView mUserPhone;
    @BindView(R.id.order_user_address)
    TextView mUserAddress;
    @BindView(R.id.order_user_distance)
    TextView order_user_distance;
    @BindView(R.id.order_user_number)
    TextView mUserNumber;
    @BindView(R.id.order_user_time)
    TextView mUserTime;
    @BindView(R.id.order_user_message)
    TextView mUserMessage;
    @BindView(R.id.first_info_img)
    ImageView mFirstImg;
    @BindView(R.id.second_info_img)
    ImageView mSecondImg;
    @BindView(R.id.third_info_img)
    ImageView mThirdImg;
    /**
     * Main action button. onClick does not read its text back; it switches on the order status
     * again to pick the action.
     */
    @BindView(R.id.bt_order_complete)
    Button mHandleButton;
    /**
     * Picture row; hidden when the loaded order has no pictures.
     */
    @BindView(R.id.show_order_img)
    LinearLayout mOrderImg;
    /**
     * Call area; hidden for orders whose status is "0".
     */
    @BindView(R.id.ll_call_phone)
    FrameLayout mCallPhone;
    @BindView(R.id.iv_call_phone)
    ImageView ivCallPhone;
    @BindView(R.id.order_user_contact)
    TextView tvCallPhone;
    /**
     * These four views are found in initView only when category is not "2", so they stay null for
     * the package layout.
     */
    private TextView mUserType;
    private TextView mTypeDesc;
    private TextView mOrderDiscount;
    private TextView mUserPrice;
    /**
     * Item count and total line; exists only in the package layout.
     */
    private TextView tv_num_and_allmoney;
    /**
     * Read from the intent on each resume and used by every request, by the RepairActivity extras
     * and by the picture clicks to tell "wx" orders apart.
     */
    private String orderNumber;
    /**
     * -1 when no account id is stored; sent with the delete and confirm requests.
     */
    private int userId;
    private String userToken;
    private APIService apiService;
    /**
     * Pictures of the last loaded order; null until a load succeeds, which the picture click cases
     * check before use.
     */
    private List<OrderInfo.Pic> picList;
    /**
     * Payload of the last successful load, replaced on every reload; onClick reads it to choose
     * actions and build extras.
     */
    private OrderInfo data;
    /**
     * Two-button confirmation dialog reused for calling, completing and deleting; each use sets a
     * new callback before the user can press OK.
     */
    private OrderDialog orderDialog;
    /**
     * Single-button dialog used for load errors and for the reminder that a charge sheet is
     * needed.
     */
    private OrderSingeDialog orderSingeDialog;


    //套餐
    private String category;
    /**
     * Item list of the package layout; null for the single-service layout.
     */
    private RecyclerView taoCanRecycle;
    private UserOrderTCAdapter userOrderTCAdapter;

    /**
     * Refreshed from each loaded order and passed as the url extra when the charge reference link
     * is tapped.
     */
    private String platformPath;  //收费参照标准

    /**
     * Reads the category extra and keeps it in category, which initView reads again. Only the
     * exact string "2" picks the package layout; any other value, "1" or "3" included, gets the
     * single-service layout.
     */
    @Override
    protected int getLayoutId() {
        category = getIntent().getStringExtra("category");
        if (category.equals("2")) {
            return R.layout.activity_order_detail_tc;
        } else {
            return R.layout.activity_order_detail;
        }
    }

    /**
     * Finds the layout-specific views and shows the wait dialog. The dialog is hidden when the
     * request in onResume ends, or at once when onResume has nothing to request.
     */
    @Override
    protected void initView() {
        super.initView();
        showWaitDialog("加载中...");
        sameTopTitle.setText("订单详情");
        if (category.equals("2")) {
            taoCanRecycle = findViewById(R.id.taoCanRecycle);
            tv_num_and_allmoney = findViewById(R.id.tv_num_and_allmoney);
            // The list refuses vertical scrolling of its own, so it moves with the rest of the
            // page instead of scrolling inside it.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            taoCanRecycle.setLayoutManager(layoutManager);
            userOrderTCAdapter = new UserOrderTCAdapter(this);
            taoCanRecycle.setAdapter(userOrderTCAdapter);
        } else {
            mUserType = findViewById(R.id.order_user_type);
            mTypeDesc = findViewById(R.id.order_user_type_desc);
            mUserPrice = findViewById(R.id.order_user_price);
            mOrderDiscount = findViewById(R.id.order_discount);
        }
    }

    /**
     * Creates both dialogs, reads the stored user id and gets the API service used by every
     * request in this screen.
     */
    @Override
    protected void initData() {
        super.initData();
        orderDialog = new OrderDialog(this);
        // While either dialog is shown, the activity window is dimmed to half opacity. Each
        // dismiss restores full opacity, so the pairs of show and dismiss listeners must stay
        // together.
        orderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WindowManager.LayoutParams p = getWindow().getAttributes();
                p.alpha = 1.0f;
                getWindow().setAttributes(p);
            }
        });

        // 设置弹窗显示监听
        orderDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                WindowManager.LayoutParams p = getWindow().getAttributes();
                p.alpha = 0.5f;
                getWindow().setAttributes(p);
            }
        });

        orderSingeDialog = new OrderSingeDialog(this);
        orderSingeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WindowManager.LayoutParams p = getWindow().getAttributes();
                p.alpha = 1.0f;
                getWindow().setAttributes(p);
            }
        });

        // 设置弹窗显示监听
        orderSingeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                WindowManager.LayoutParams p = getWindow().getAttributes();
                p.alpha = 0.5f;
                getWindow().setAttributes(p);
            }
        });

        getIntent().getStringExtra("order_type_name");

        // Defaults to -1 when no id is stored; getOrderInfoData reads the id again itself instead
        // of using this field.
        userId = AccountHelper.getUserId(this, -1);
        apiService = APIClient.getInstance().getAPIService();
    }


    /**
     * The details are reloaded on every resume. This makes them reflect anything changed while
     * another screen was on top, such as a charge sheet edited in RepairActivity. With no order
     * number or no token, nothing is requested and the wait dialog opened in initView is hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        orderNumber = getIntent().getStringExtra("order_number");
        userToken = AccountHelper.getToken(this, "");
        if (!TextUtils.isEmpty(orderNumber) && !TextUtils.isEmpty(userToken)) {
            getOrderInfoData(userToken, orderNumber);
        } else {
            hideWaitDialog();
        }
    }

    /**
     * Requests the order with the token, the order number, the stored user id as text ("-1" when
     * absent) and the fixed value "1". The result is rendered in the Retrofit callback, which on
     * Android runs on the main thread, so the views can be touched directly.
     */
    private void getOrderInfoData(String userToken, String orderNumber) {
        apiService.getUserOrderInfo(userToken, orderNumber, "" + AccountHelper.getUserId(this, -1), "1")
                .enqueue(new Callback<BaseBean<OrderInfo>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseBean<OrderInfo>> call, @NonNull Response<BaseBean<OrderInfo>> response) {
                        BaseBean<OrderInfo> body = response.body();
                        // A missing body, as Retrofit gives for an HTTP error status, hides the
                        // dialog and shows a generic error toast. The screen keeps whatever it
                        // showed before.
                        if (body == null) {
                            hideWaitDialog();
                            ToastUtils.showErrorMessage(OrderDetailActivity.this);
                            return;
                        }
                        if (body.isSuccess()) {
                            hideWaitDialog();
                            data = body.getData();
                            // Kept for the charge reference link and for RepairActivity, which
                            // gets it as the platformPath extra.
                            platformPath = data.getPlatformPath();
                            // No charge data, or category 3, hides both the fee row and the edit
                            // button. The status switch further down may still change the edit
                            // button again.
                            if (data.getOther() == null || data.getCategory() == 3) {
                                ll_wx.setVisibility(View.GONE);
                                bt_edit_repair.setVisibility(View.GONE);
                            } else {
                                ll_wx.setVisibility(View.VISIBLE);
                                bt_edit_repair.setVisibility(View.VISIBLE);

                                double time_price;
                                // The labour fee shown depends on server_clean. For example, "1"
                                // with time_price 50 shows "工时费：50.0 ¥", while any other value
                                // with clean_price 80 shows "工时费：80.0 ¥". Java's double formatting
                                // adds the ".0".
                                if ("1".equals(data.getOther().getServer_clean())) {
                                    time_price = data.getOther().getTime_price();
                                } else {
                                    time_price = data.getOther().getClean_price();
                                }
                                double material_price = data.getOther().getMaterial_price();
                                tv_gongshi.setText("工时费：" + time_price + " ¥");
                                tv_cailiao.setText("材料费：" + material_price + " ¥");

                                // Server_clean "1" shows the fee in black with no pay hint; any
                                // other value uses the gongshi colour and shows tv_pay.
                                if ("1".equals(data.getOther().getServer_clean())) {
                                    tv_gongshi.setTextColor(getResources().getColor(R.color.black));
                                    tv_pay.setVisibility(View.GONE);
                                } else {
                                    tv_gongshi.setTextColor(getResources().getColor(R.color.gongshi));
                                    tv_pay.setVisibility(View.VISIBLE);
                                }
                            }
                            // Category 2 uses the adapter and total line that exist only in the
                            // package layout. The server's category therefore has to agree with
                            // the intent's "2", or these views are null.
                            if (data.getCategory() == 2) {
                                // The adapter is emptied before it is refilled, so a reload on
                                // resume does not append a second copy of the items.
                                userOrderTCAdapter.clear();
                                int allNum = 0;
                                double allPrice = 0;
                                // Counts and subtotals are summed over all details. For example,
                                // counts 2 and 1 with subtotals 30.0 and 15.5 give "共3件商品，合计￥"
                                // followed by 45.5 as formatted by StringUtils.doubleToString.
                                for (int i = 0; i < data.getDetails().size(); i++) {
                                    allNum = allNum + data.getDetails().get(i).getDetail_count();
                                    allPrice = allPrice + data.getDetails().get(i).getSubTotal();
                                }
                                String text = "共" + allNum + "件商品，合计￥" + StringUtils.doubleToString(allPrice);
                                tv_num_and_allmoney.setText(text);
                                userOrderTCAdapter.clear();
                                userOrderTCAdapter.addAll(data.getDetails());
                            } else {
                                // A type name is split at its last dash. For example, "A-B-C"
                                // shows "A-B" as the type and "C" as the description. A name
                                // without a dash fills both views with the whole name, and an
                                // empty name leaves both unchanged.
                                String typename = data.getOrderInfo().getTypename();
                                if (!TextUtils.isEmpty(typename)) {
                                    if (typename.contains("-")) {
                                        String substring = typename.substring(typename.lastIndexOf("-") + 1);
                                        String prototype = typename.substring(0, typename.lastIndexOf("-"));
                                        mUserType.setText(prototype);
                                        mTypeDesc.setText(substring);
                                    } else {
                                        mUserType.setText(typename);
                                        mTypeDesc.setText(typename);
                                    }
                                }
                                mOrderDiscount.setText(data.getOrderInfo().getOrder_count() + "");
                                // Server_clean "1", or no charge data at all, shows the order's
                                // own price. Otherwise the clean and material fees are added. For
                                // example, 30.0 + 20.0 shows "¥ 50.0".
                                if (data.getOther() != null) {
                                    if ("1".equals(data.getOther().getServer_clean())) {
                                        mUserPrice.setText("¥ " + String.valueOf(data.getOrderInfo().getOrder_price()));
                                    } else {
                                        mUserPrice.setText("¥ " + String.valueOf(data.getOther().getClean_price() + data.getOther().getMaterial_price()));
                                    }
                                } else {
                                    mUserPrice.setText("¥ " + String.valueOf(data.getOrderInfo().getOrder_price()));
                                }
                            }
                            // Without an address object, the contact, phone and address views keep
                            // their previous text.
                            if (data.getOrderAddr() != null) {
                                mUserName.setText("联系人：" + data.getOrderAddr().getReal_name());
                                mUserPhone.setText(data.getOrderAddr().getPhone());
                                mUserAddress.setText("地址：" + data.getOrderAddr().getStreet() + data.getOrderAddr().getDoorplate());
                            }
                            mUserNumber.setText("订单号：" + data.getOrderInfo().getOrder_no());
                            mUserTime.setText("订单生成时间：" + data.getOrderInfo().getAdd_time());
                            mUserMessage.setText(data.getOrderInfo().getMsg());

                            // The literal text "null" is treated like a missing or empty meet
                            // time, so the container is hidden in all three cases.
                            String meet_time = data.getOrderInfo().getMeet_time();
                            if (!("".equals(meet_time)) && meet_time != null && !("null".equals(meet_time))) {
                                fl_meet_time.setVisibility(View.VISIBLE);

                                tv_meet_time.setText(meet_time);
                            } else {
                                fl_meet_time.setVisibility(View.GONE);
                            }

                            // A blank distance leaves the distance line as it is.
                            if (!StringUtils.isBlank(data.getDistince())) {
                                // The distance must be numeric text, because Double.parseDouble
                                // throws on anything else. For example, "800" shows "800.0m" and
                                // "1500" becomes 1500 / 1000 = 1.5 before
                                // StringUtils.doubleToString and "km" are applied.
                                double distince = Double.parseDouble(data.getDistince());
                                if (distince <= 1000) {
                                    order_user_distance.setText(distince + "m");
                                } else {
                                    double doubleValue = distince / 1000;
                                    order_user_distance.setText(StringUtils.doubleToString(doubleValue) + "km");
                                }
                            }
                            // The list is read without a null check here, so each successful
                            // response is expected to carry a pictures list, possibly empty.
                            picList = data.getPics();
                            if (picList.size() == 0) {
                                mOrderImg.setVisibility(View.GONE);
                            }
                            if (StringUtils.isBlank(data.getOrderInfo().getMsg()) && picList.size() == 0) {
                                view_line.setVisibility(View.GONE);
                            } else {
                                view_line.setVisibility(View.VISIBLE);
                            }
                            // Up to three pictures fill the three fixed slots in list order, each
                            // only when its path is not empty. Paths are relative and get
                            // APIClient.HOST prepended. Any further pictures are not drawn here,
                            // but they still reach the preview screen through picList.
                            int isWxIndex = data.getOrderInfo().getOrder_no().indexOf("wx");
                            if (isWxIndex != -1) {
                                if (picList.size() >= 1) {
                                    if (!TextUtils.isEmpty(picList.get(0).getPic_path())) {
                                        String imgUrl = APIClient.HOST + picList.get(0).getPic_path();
                                        Glide.with(OrderDetailActivity.this).load(imgUrl).centerCrop().into(mFirstImg);
                                    }
                                }
                                if (picList.size() >= 2) {
                                    if (!TextUtils.isEmpty(picList.get(1).getPic_path())) {
                                        String imgUrl = APIClient.HOST + picList.get(1).getPic_path();
                                        Glide.with(OrderDetailActivity.this).load(imgUrl).centerCrop().into(mSecondImg);
                                    }
                                }
                                if (picList.size() >= 3) {
                                    if (!TextUtils.isEmpty(picList.get(2).getPic_path())) {
                                        String imgUrl = APIClient.HOST + picList.get(2).getPic_path();
                                        Glide.with(OrderDetailActivity.this).load(imgUrl).centerCrop().into(mThirdImg);
                                    }
                                }
                            } else {
                                if (picList.size() >= 1) {
                                    if (!TextUtils.isEmpty(picList.get(0).getPic_path())) {
                                        String imgUrl = APIClient.HOST + picList.get(0).getPic_path();
                                        Glide.with(OrderDetailActivity.this).load(imgUrl).centerCrop().into(mFirstImg);
                                    }
                                }
                                if (picList.size() >= 2) {
                                    if (!TextUtils.isEmpty(picList.get(1).getPic_path())) {
                                        String imgUrl = APIClient.HOST + picList.get(1).getPic_path();
                                        Glide.with(OrderDetailActivity.this).load(imgUrl).centerCrop().into(mSecondImg);
                                    }
                                }
                                if (picList.size() >= 3) {
                                    if (!TextUtils.isEmpty(picList.get(2).getPic_path())) {
                                        String imgUrl = APIClient.HOST + picList.get(2).getPic_path();
                                        Glide.with(OrderDetailActivity.this).load(imgUrl).centerCrop().into(mThirdImg);
                                    }
                                }
                            }


                            // Only order_status "1" shows the call icon, the contact label and the
                            // phone number; any other value hides all three.
                            if (TextUtils.equals(data.getOrderInfo().getOrder_status(), "1")) {
                                ivCallPhone.setVisibility(View.VISIBLE);
                                tvCallPhone.setVisibility(View.VISIBLE);
                                mUserPhone.setVisibility(View.VISIBLE);
                            } else {
                                ivCallPhone.setVisibility(View.GONE);
                                tvCallPhone.setVisibility(View.GONE);
                                mUserPhone.setVisibility(View.GONE);
                            }
                            // Status "0" awaits acceptance, "1" is accepted, "2" is finished
                            // pending charge confirmation, "3" is deletable, and "4" and "5" offer
                            // no action. Any other status leaves the buttons as the layout and
                            // earlier steps set them.
                            switch (data.getOrderInfo().getStatus()) {
                                case "0":
                                    //待接单
                                    mHandleButton.setText("接单");
                                    mCallPhone.setVisibility(View.GONE);
                                    break;
                                case "1":
                                    //已接单
                                    if (!TextUtils.equals(data.getOrderInfo().getOrder_status(), "5")
                                            && !TextUtils.equals(data.getOrderInfo().getOrder_status(), "6")
                                            && !TextUtils.equals(data.getOrderInfo().getOrder_status(), "7")) {
                                        mHandleButton.setVisibility(View.VISIBLE);
                                        mHandleButton.setText("完成");
                                        mHandleButton.setBackgroundResource(R.drawable.sharp_theme_bg);
                                        if (data.getOther() != null && data.getCategory() != 3) {
                                            bt_edit_repair.setVisibility(View.VISIBLE);
                                            mHandleButton.setVisibility(View.GONE);
                                            bt_edit_repair.setText("完工");
                                            // The wait dialog was already hidden at the start of
                                            // the success branch, so this return only skips the
                                            // rest of the switch and the final hide.
                                            return;
                                        }
                                    } else {
                                        mHandleButton.setVisibility(View.GONE);
                                    }
                                    bt_edit_repair.setVisibility(View.GONE);
                                    break;
                                case "2":
                                    // With order_status "1" and charge data outside category 3,
                                    // the edit button offers "修改收费单" for changing the charge
                                    // sheet; every other case hides both buttons.
                                    if (TextUtils.equals(data.getOrderInfo().getOrder_status(), "1")) {
                                        if (data.getOther() == null || data.getCategory() == 3) {
                                            bt_edit_repair.setVisibility(View.GONE);
                                            mHandleButton.setVisibility(View.GONE);
                                        } else {
                                            bt_edit_repair.setVisibility(View.VISIBLE);
                                            bt_edit_repair.setText("修改收费单");
                                            mHandleButton.setVisibility(View.GONE);
                                            return;
                                        }
                                    } else {
                                        mHandleButton.setVisibility(View.GONE);
                                        bt_edit_repair.setVisibility(View.GONE);
                                    }

                                    break;
                                case "3":
                                    mHandleButton.setVisibility(View.VISIBLE);
                                    mHandleButton.setText("删除");
                                    bt_edit_repair.setVisibility(View.GONE);
                                    break;
                                case "4":
                                    mHandleButton.setVisibility(View.GONE);
                                    bt_edit_repair.setVisibility(View.GONE);
                                    break;
                                case "5":
                                    mHandleButton.setVisibility(View.GONE);
                                    bt_edit_repair.setVisibility(View.GONE);
                                    break;
                            }
                        } else {
                            // A refused request shows the server message in a non-cancelable
                            // dialog whose only button closes this screen, so the merchant cannot
                            // stay on an order that failed to load.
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
                        // Reached after the error dialog and after most success paths. Hiding
                        // twice is harmless, since the success branch has already hidden the
                        // dialog.
                        hideWaitDialog();
                    }

                    // Transport failures hide the wait dialog, show a generic error toast and log
                    // the exception; no retry is made until the next resume.
                    @Override
                    public void onFailure(@NonNull Call<BaseBean<OrderInfo>> call, @NonNull Throwable t) {
                        // 请求网络异常
                        hideWaitDialog();
                        ToastUtils.showErrorMessage(OrderDetailActivity.this);
                        Log.d(TAG, t.toString());
                    }
                });
    }

    /**
     * Handles every view in the binding list. Apart from back and the charge reference link, each
     * case reads data, which is set only after a successful load.
     */
    @Override
    @OnClick({R.id.bt_order_complete, R.id.iv_back, R.id.iv_call_phone, R.id.tv_platform_path, R.id.order_user_contact, R.id.first_info_img, R.id.second_info_img, R.id.third_info_img, R.id.bt_edit_repair})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_call_phone:
            case R.id.order_user_contact:
                // Calling asks for confirmation first, then opens the dialer with a tel: URI built
                // from the order's contact phone; nothing is dialed automatically.
                orderDialog.setTip("将拨打" + data.getOrderAddr().getPhone());
                orderDialog.show();
                orderDialog.setCallback(new OrderDialog.OrderCallback() {
                    @Override
                    public void onSure() {
                        Uri uri = Uri.parse("tel:" + data.getOrderAddr().getPhone());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });
                break;
            // Opens PriceReferenceActivity with the charge reference address of the last loaded
            // order as its url extra.
            case R.id.tv_platform_path:
                Intent webIntent = new Intent(this, PriceReferenceActivity.class);
                webIntent.putExtra("url", platformPath);
                startActivity(webIntent);
                break;
            // The main button acts on the current status. Status "0" opens the accept screen, "1"
            // completes the order, and "3" deletes it. Any other status does nothing.
            case R.id.bt_order_complete:
                switch (data.getOrderInfo().getStatus()) {
                    case "0":
                        // 用户刚创建了订单
                        Intent intent1 = new Intent(this, OrderInfoActivity.class);
                        intent1.putExtra("order_number", orderNumber);
                        intent1.putExtra("order_type_name", data.getServiceType().getType_name());
                        intent1.putExtra("category", data.getCategory() + "");
                        startActivity(intent1);
                        finish();
                        break;
                    case "1":
                        // 已接单
                        if (data.getOther() == null || data.getCategory() == 3) {
                            orderDialog.setTip("是否确认已经施工完成?");
                            orderDialog.show();
                            orderDialog.setCallback(new OrderDialog.OrderCallback() {
                                @Override
                                public void onSure() {
                                    confirmOrder(orderNumber);
                                }
                            });
                        } else {
                            // setTip keeps the styled text, so the asterisk shows in red.
                            orderSingeDialog.setTip(Html.fromHtml("<font color='#F42525'>*</font>确认完成前必须填写收费单"));
                            orderSingeDialog.show();
                            orderSingeDialog.setCallback(new OrderSingeDialog.OrderCallback() {
                                @Override
                                public void onSure() {
                                    // Opens the charge sheet in mode "1", with the labour price
                                    // chosen the same way as on screen: time_price when
                                    // server_clean is "1", clean_price otherwise. The value is
                                    // passed as text, for example "50.0".
                                    Intent intent = new Intent(mContext, RepairActivity.class);
                                    intent.putExtra("type", "1");
                                    intent.putExtra("platformPath", data.getPlatformPath());
                                    intent.putExtra("order_number", orderNumber);
                                    if (data.getOther() != null) {
                                        if ("1".equals(data.getOther().getServer_clean())) {
                                            intent.putExtra("time_price", data.getOther().getTime_price() + "");
                                        } else {
                                            intent.putExtra("time_price", data.getOther().getClean_price() + "");
                                        }
                                    } else {
                                        intent.putExtra("time_price", data.getOther().getTime_price() + "");
                                    }

                                    intent.putExtra("server_clean", data.getOther().getServer_clean());
                                    mContext.startActivity(intent);
                                }
                            });
                        }
                        break;
                    // Deletion also waits for confirmation; the request itself runs in
                    // deleteOrder.
                    case "3":
                        orderDialog.setTip("确认删除？");
                        orderDialog.show();
                        orderDialog.setCallback(new OrderDialog.OrderCallback() {
                            @Override
                            public void onSure() {
                                deleteOrder(orderNumber);
                            }
                        });
                        break;
                }
                break;
            // The edit button opens the charge sheet. Mode "2" edits it for a finished order that
            // still has order_status "1", and mode "1" fills it for an accepted order.
            case R.id.bt_edit_repair: {

                switch (data.getOrderInfo().getStatus()) {
                    case "2":
                        // Editing passes an empty time_price, so RepairActivity has no preset
                        // labour price to show.
                        if (TextUtils.equals(data.getOrderInfo().getOrder_status(), "1")) {
                            Intent intent = new Intent(mContext, RepairActivity.class);
                            intent.putExtra("type", "2");
                            intent.putExtra("platformPath", data.getPlatformPath());
                            intent.putExtra("order_number", orderNumber);
                            intent.putExtra("time_price", "");

                            intent.putExtra("server_clean", data.getOther().getServer_clean());
                            mContext.startActivity(intent);
                        }
                        break;
                    case "1":
                        // Same extras as the charge-sheet reminder in the complete case, with the
                        // labour price picked by server_clean.
                        Intent intent = new Intent(mContext, RepairActivity.class);
                        intent.putExtra("type", "1");
                        intent.putExtra("platformPath", data.getPlatformPath());
                        intent.putExtra("order_number", orderNumber);
                        if (data.getOther() != null) {
                            if ("1".equals(data.getOther().getServer_clean())) {
                                intent.putExtra("time_price", data.getOther().getTime_price() + "");
                            } else {
                                intent.putExtra("time_price", data.getOther().getClean_price() + "");
                            }
                        } else {
                            intent.putExtra("time_price", data.getOther().getTime_price() + "");
                        }


                        intent.putExtra("server_clean", data.getOther().getServer_clean());
                        mContext.startActivity(intent);
                        break;
                }
            }
            break;
            // Each thumbnail opens the full-screen preview at its own index with the whole picture
            // list. Orders whose number contains "wx" are marked "wx", all others "app". Taps on a
            // slot with no picture behind it are ignored.
            case R.id.first_info_img:
                if (picList != null && picList.size() >= 1) {
                    Intent intent = new Intent(this, ImagePreviewActivity.class);
                    if (orderNumber.contains("wx")) {
                        intent.putExtra("img_type", "wx");
                    } else {
                        intent.putExtra("img_type", "app");
                    }
                    intent.putExtra("img_position", 0);
                    intent.putExtra("img_preview", (Serializable) picList);
                    startActivity(intent);
                }
                break;
            case R.id.second_info_img:
                if (picList != null && picList.size() >= 2) {
                    Intent intent = new Intent(this, ImagePreviewActivity.class);
                    if (orderNumber.contains("wx")) {
                        intent.putExtra("img_type", "wx");
                    } else {
                        intent.putExtra("img_type", "app");
                    }
                    intent.putExtra("img_position", 1);
                    intent.putExtra("img_preview", (Serializable) picList);
                    startActivity(intent);
                }
                break;
            case R.id.third_info_img:
                if (picList != null && picList.size() >= 3) {
                    Intent intent = new Intent(this, ImagePreviewActivity.class);
                    if (orderNumber.contains("wx")) {
                        intent.putExtra("img_type", "wx");
                    } else {
                        intent.putExtra("img_type", "app");
                    }
                    intent.putExtra("img_position", 2);
                    intent.putExtra("img_preview", (Serializable) picList);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Sends the delete request with the token, user id, order number and the fixed value "1".
     */
    private void deleteOrder(String orderNumber) {
        apiService.deleteOrder(userToken, userId, orderNumber, "1")
                .enqueue(new Callback<BaseBean<String>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseBean<String>> call, @NonNull Response<BaseBean<String>> response) {
                        BaseBean<String> body = response.body();
                        if (body == null) {
                            hideWaitDialog();
                            ToastUtils.showErrorMessage(OrderDetailActivity.this);
                            return;
                        }
                        // On success the screen closes. The server message is shown as a toast
                        // either way, so a refusal explains itself and the order stays open.
                        if (body.isSuccess()) {
                            finish();
                        }
                        ToastUtils.showCustomToast(OrderDetailActivity.this, body.getMessage());
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseBean<String>> call, @NonNull Throwable t) {
                        // 请求网络异常
                        ToastUtils.showErrorMessage(OrderDetailActivity.this);
                    }
                });
    }

    /**
     * Confirms completion with the empty strings as the remaining arguments. A network failure
     * shows the error message.
     */
    private void confirmOrder(String orderNumber) {
        apiService.confirmOrder(userToken, userId, orderNumber, "1", "", "", "", "", "")
                .enqueue(new Callback<BaseBean<String>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseBean<String>> call, @NonNull Response<BaseBean<String>> response) {
                        BaseBean<String> body = response.body();
                        if (body == null) {
                            hideWaitDialog();
                            ToastUtils.showErrorMessage(OrderDetailActivity.this);
                            return;
                        }
                        // A successful confirmation closes the screen, and the server message is
                        // toasted in both outcomes. The reload on resume is not triggered here.
                        if (body.isSuccess()) {
                            finish();
                        }
                        ToastUtils.showCustomToast(OrderDetailActivity.this, body.getMessage());
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseBean<String>> call, @NonNull Throwable t) {
                        // 请求网络异常
                        ToastUtils.showErrorMessage(OrderDetailActivity.this);
                    }
                });
    }


}
