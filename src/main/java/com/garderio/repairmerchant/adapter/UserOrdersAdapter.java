/*
 * Binds a merchant's orders to list rows, turning each order's status into a status label, a price
 * and up to two action buttons, and sends button taps to screens, confirmation dialogs or server
 * calls. onBindDefaultViewHolder decides what each button shows, while handleEvent and leftEvent
 * switch on the same status string to decide what a tap does, so the three must be kept in step.
 * Both dialogs are shared by all rows. The token and user id read in the constructor go with every
 * delete and confirm call. A successful call either refreshes one row or removes it from the list.
 */
package com.garderio.repairmerchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.activity.EvaluateActivity;
import com.garderio.repairmerchant.activity.OrderInfoActivity;
import com.garderio.repairmerchant.activity.RepairActivity;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.api.APIService;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.base.BaseLoadRecyclerAdapter;
import com.garderio.repairmerchant.bean.UserOrder;
import com.garderio.repairmerchant.utils.StringUtils;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.garderio.repairmerchant.view.dialog.OrderDialog;
import com.garderio.repairmerchant.view.dialog.OrderSingeDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description:我的订单列表
 */

public class UserOrdersAdapter extends BaseLoadRecyclerAdapter<UserOrder.OrderInfo> {
    private final OrderDialog orderDialog;
    private OrderSingeDialog orderSingeDialog;
    /**
     * List kind given by the caller; confirmOrder checks it against 0 and 1001 to decide whether a
     * confirmed order stays in this list or leaves it.
     */
    private int mOrderType;
    private final APIService apiService;
    private final String userToken;
    private final int userId;

    public UserOrdersAdapter(Context context, OrderDialog orderDialog, OrderSingeDialog orderSingeDialog, int orderType) {
        super(context);
        this.orderDialog = orderDialog;
        this.orderSingeDialog = orderSingeDialog;
        this.mOrderType = orderType;
        apiService = APIClient.getInstance().getAPIService();
        // Token and user id are read once, with "" and -1 as defaults, so the adapter keeps
        // sending these values until it is rebuilt.
        userToken = AccountHelper.getToken(mContext, "");
        userId = AccountHelper.getUserId(mContext, -1);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new OrderHolder(mInflater.inflate(R.layout.layout_user_order_item, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, UserOrder.OrderInfo orderInfo, int position) {
        OrderHolder orderHolder = (OrderHolder) holder;
        orderHolder.tvNumber.setText("订单号：" + orderInfo.getOrder_no());
        // Made visible again on every bind because status "3" hides it, and a reused holder may
        // come from such a row.
        orderHolder.tvState.setVisibility(View.VISIBLE);
        // Each case sets both buttons' visibility because a recycled holder keeps the previous
        // row's state. The status must be non-null, since a switch on a null String throws.
        switch (orderInfo.getStatus()) {
            case "0"://待接单
                orderHolder.tvState.setText("待接单");
                orderHolder.btHandle.setVisibility(View.VISIBLE);
                orderHolder.bt_left.setVisibility(View.GONE);
                orderHolder.btHandle.setText("接单");
                orderHolder.btHandle.setBackgroundResource(R.drawable.sharp_theme_bg);
                break;
            case "1":
                // Sub-states 5, 6 and 7 count as a refund in progress, so the row offers no action
                // at all.
                if (TextUtils.equals(orderInfo.getOrder_status(), "5")
                        || TextUtils.equals(orderInfo.getOrder_status(), "6")
                        || TextUtils.equals(orderInfo.getOrder_status(), "7")) {
                    orderHolder.tvState.setText("退款中");
                    orderHolder.btHandle.setVisibility(View.GONE);
                    orderHolder.bt_left.setVisibility(View.GONE);
                } else {
                    orderHolder.tvState.setText("已接单");
                    orderHolder.btHandle.setVisibility(View.VISIBLE);
                    orderHolder.btHandle.setText("完成");
                    orderHolder.btHandle.setBackgroundResource(R.drawable.sharp_theme_bg);
                    // When server_clean is set and category is not "3", a charge sheet is
                    // required. The finish button is swapped for the left work-done button, which
                    // opens the charge sheet through leftEvent.
                    if (!StringUtils.isBlank(orderInfo.getServer_clean()) && !orderInfo.getCategory().equals("3")) {
                        orderHolder.bt_left.setVisibility(View.VISIBLE);
                        orderHolder.btHandle.setVisibility(View.GONE);
                        orderHolder.bt_left.setText("完工");
                    } else {
                        orderHolder.bt_left.setVisibility(View.GONE);
                    }
                }
                break;
            case "2"://已完成
                orderHolder.tvState.setText("已完成");
                // Only sub-state "1" keeps a way to edit the charge sheet, and only for orders
                // that use one, by the same server_clean and category rule as above.
                if (TextUtils.equals(orderInfo.getOrder_status(), "1")) {
                    orderHolder.btHandle.setVisibility(View.GONE);
                    if (StringUtils.isBlank(orderInfo.getServer_clean()) || orderInfo.getCategory().equals("3")) {
                        orderHolder.bt_left.setVisibility(View.GONE);
                    } else {
                        orderHolder.bt_left.setVisibility(View.VISIBLE);
                        orderHolder.bt_left.setText("修改收费单");
                    }
                } else {
                    orderHolder.btHandle.setVisibility(View.GONE);
                    orderHolder.bt_left.setVisibility(View.GONE);
                }

                break;
            case "3":
                // Status "3" shows no label; the only action offered is delete.
                orderHolder.tvState.setVisibility(View.GONE);
                orderHolder.btHandle.setVisibility(View.VISIBLE);
                orderHolder.btHandle.setText("删除");
                orderHolder.bt_left.setVisibility(View.GONE);
                orderHolder.btHandle.setBackgroundResource(R.drawable.sharp_theme_bg);
                break;
            case "4"://已取消
                orderHolder.tvState.setText("已取消");
                orderHolder.btHandle.setVisibility(View.GONE);
                orderHolder.bt_left.setVisibility(View.GONE);
                orderHolder.btHandle.setBackgroundResource(R.drawable.sharp_theme_bg);
                break;
            case "5"://已退款
                orderHolder.tvState.setText("已退款");
                orderHolder.btHandle.setVisibility(View.VISIBLE);
                orderHolder.btHandle.setText("删除");
                orderHolder.bt_left.setVisibility(View.GONE);
                orderHolder.btHandle.setBackgroundResource(R.drawable.sharp_theme_bg);
                break;
        }
        orderHolder.tvType.setText(orderInfo.getType_name());

        // A server_clean of "1" and a blank value both show order_price. Any other value shows the
        // sum: clean price 80 and material price 20 show 100 after the ¥ sign.
        if (!StringUtils.isBlank(orderInfo.getServer_clean())) {
            if (orderInfo.getServer_clean().equals("1")) {
                orderHolder.tvPrice.setText("¥ " + String.valueOf(orderInfo.getOrder_price()));
            } else {
                orderHolder.tvPrice.setText("¥ " + String.valueOf(orderInfo.getClean_price() + orderInfo.getMaterial_price()));
            }
        } else {
            orderHolder.tvPrice.setText("¥ " + String.valueOf(orderInfo.getOrder_price()));
        }

        orderHolder.tvTime.setText(orderInfo.getAdd_time());

        String meeting_time = orderInfo.getMeet_time();
        // A blank appointment time hides its line, so the row has no empty label.
        if (StringUtils.isBlank(meeting_time)) {
            orderHolder.meeting_time.setVisibility(View.GONE);
        } else {
            orderHolder.meeting_time.setVisibility(View.VISIBLE);
            orderHolder.meeting_time.setText("预约时间：" + meeting_time);
        }
        //点击
        orderHolder.btHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener keeps this bind's order and position; confirmOrder later uses that
                // position to refresh the row.
                handleEvent(orderInfo, position);
            }
        });
        orderHolder.bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftEvent(orderInfo, position);
            }
        });
    }

    /**
     * 处理按钮点击事件
     */
    private void handleEvent(UserOrder.OrderInfo orderInfo, int position) {
        // Each case mirrors a branch of onBindDefaultViewHolder, which set the button text the
        // user tapped.
        switch (orderInfo.getStatus()) {
            case "0"://待接单
                // Accepting happens on the details screen. The tap passes the order number, type
                // name and category, with order_types set to true.
                Intent orderIntent = new Intent(mContext, OrderInfoActivity.class);
                orderIntent.putExtra("order_number", orderInfo.getOrder_no());
                orderIntent.putExtra("order_type_name", orderInfo.getType_name());
                orderIntent.putExtra("category", orderInfo.getCategory());
                orderIntent.putExtra("order_types", true);
                mContext.startActivity(orderIntent);
                break;
            case "1":
                // A refund in progress only gets a toast, like its row, which shows no buttons.
                if (TextUtils.equals(orderInfo.getOrder_status(), "5") || TextUtils.equals(orderInfo.getOrder_status(), "6") || TextUtils.equals(orderInfo.getOrder_status(), "7")) {
                    ToastUtils.showCustomToast(mContext, "订单已申请退款");
                } else {
                    // Orders with no charge sheet, or of category "3", are confirmed straight
                    // after the yes/no dialog.
                    if (StringUtils.isBlank(orderInfo.getServer_clean()) || orderInfo.getCategory().equals("3")) {
                        orderDialog.setTip("是否确认已经施工完成?");
                        orderDialog.show();
                        // The dialog is shared, so this call replaces the callback from any
                        // earlier tap. onSure then acts on the order of the latest tap.
                        orderDialog.setCallback(new OrderDialog.OrderCallback() {
                            @Override
                            public void onSure() {
                                confirmOrder(orderInfo, position);
                            }
                        });
                    } else {
                        // Otherwise the single-button dialog says, with a red asterisk, that a
                        // charge sheet is needed first, and its button opens RepairActivity in
                        // type "1" mode.
                        String tip = "<font color='#F42525'>*</font>" + "确认完成前必须填写收费单";
                        orderSingeDialog.setTip(Html.fromHtml(tip));
                        orderSingeDialog.show();
                        orderSingeDialog.setCallback(new OrderSingeDialog.OrderCallback() {
                            @Override
                            public void onSure() {
                                Intent intent = new Intent(mContext, RepairActivity.class);
                                intent.putExtra("type", "1");
                                intent.putExtra("platformPath", orderInfo.getPlatformPath());
                                intent.putExtra("order_number", orderInfo.getOrder_no());
                                // time_price follows server_clean. "1" sends the time price, any
                                // other non-blank value sends the clean price, and a blank value
                                // sends the time price.
                                if (!StringUtils.isBlank(orderInfo.getServer_clean())) {
                                    if (orderInfo.getServer_clean().equals("1")) {
                                        intent.putExtra("time_price", "" + orderInfo.getTime_price());
                                    } else {
                                        intent.putExtra("time_price", "" + orderInfo.getClean_price());
                                    }
                                } else {
                                    intent.putExtra("time_price", "" + orderInfo.getTime_price());
                                }
                                intent.putExtra("server_clean", orderInfo.getServer_clean());
                                mContext.startActivity(intent);
                            }
                        });
                    }
                }
                break;
            case "2"://已完成
                // Opens the evaluation screen, keyed by order_no.
                Intent evaluateIntent = new Intent(mContext, EvaluateActivity.class);
                evaluateIntent.putExtra("order_no", orderInfo.getOrder_no());
                mContext.startActivity(evaluateIntent);
                break;
            case "3":
                // Statuses "3" and "5" share the same delete confirmation and the same deleteOrder
                // call.
                orderDialog.setTip("确认删除订单？");
                orderDialog.show();
                orderDialog.setCallback(new OrderDialog.OrderCallback() {
                    @Override
                    public void onSure() {
                        deleteOrder(orderInfo);
                    }
                });
                break;
            case "5":
                orderDialog.setTip("确认删除订单？");
                orderDialog.show();
                orderDialog.setCallback(new OrderDialog.OrderCallback() {
                    @Override
                    public void onSure() {
                        deleteOrder(orderInfo);
                    }
                });
                break;
        }
    }

    /**
     * 修改按钮点击事件
     */
    private void leftEvent(UserOrder.OrderInfo orderInfo, int position) {
        switch (orderInfo.getStatus()) {//修改收费单
            case "2"://已完成
                // Only sub-state "1" edits the charge sheet. It uses type "2" and an empty
                // time_price, while the add path passes a price.
                if (TextUtils.equals(orderInfo.getOrder_status(), "1")) {
                    Intent intent = new Intent(mContext, RepairActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("platformPath", orderInfo.getPlatformPath());
                    intent.putExtra("order_number", orderInfo.getOrder_no());
                    intent.putExtra("time_price", "");
                    intent.putExtra("server_clean", orderInfo.getServer_clean());
                    mContext.startActivity(intent);
                }
                break;
            case "1"://添加收费单
                // Uses the same extras as the charge-sheet path in handleEvent, including the
                // time_price rule, so a change to one should be made in the other too.
                Intent intent = new Intent(mContext, RepairActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("platformPath", orderInfo.getPlatformPath());
                intent.putExtra("order_number", orderInfo.getOrder_no());
                if (!StringUtils.isBlank(orderInfo.getServer_clean())) {
                    if (orderInfo.getServer_clean().equals("1")) {
                        intent.putExtra("time_price", "" + orderInfo.getTime_price());
                    } else {
                        intent.putExtra("time_price", "" + orderInfo.getClean_price());
                    }
                } else {
                    intent.putExtra("time_price", "" + orderInfo.getTime_price());
                }
                intent.putExtra("server_clean", orderInfo.getServer_clean());
                mContext.startActivity(intent);
                break;

        }
    }

    /**
     * 删除订单
     */
    private void deleteOrder(UserOrder.OrderInfo orderInfo) {
        // A parsed body's message is shown, and the row is removed when it reports success. A null
        // body, such as an unparsable or error response, only shows the generic error.
        apiService.deleteOrder(userToken,
                userId,
                orderInfo.getOrder_no(),
                "1")
                .enqueue(new Callback<BaseBean<String>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseBean<String>> call, @NonNull Response<BaseBean<String>> response) {
                        BaseBean<String> baseBean = response.body();
                        if (null == baseBean) {
                            ToastUtils.showErrorMessage(mContext);
                            return;
                        }
                        ToastUtils.showCustomToast(mContext, baseBean.getMessage());
                        // removeItem takes the order object, not the position captured at bind
                        // time.
                        if (baseBean.isSuccess()) {
                            removeItem(orderInfo);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseBean<String>> call, @NonNull Throwable t) {
                        // On a network failure the list stays as it was.
                        ToastUtils.showErrorMessage(mContext);
                    }
                });
    }

    /**
     * 确认完成
     */
    private void confirmOrder(UserOrder.OrderInfo orderInfo, int position) {
        // Sends the token, user id and order number with "1" and five empty strings. Only a
        // successful response changes the row.
        apiService.confirmOrder(userToken,
                userId,
                orderInfo.getOrder_no(),
                "1",
                "",
                "",
                "",
                "",
                "")
                .enqueue(new Callback<BaseBean<String>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseBean<String>> call, @NonNull Response<BaseBean<String>> response) {
                        BaseBean<String> baseBean = response.body();
                        if (null == baseBean) {
                            ToastUtils.showErrorMessage(mContext);
                            return;
                        }
                        // A refusal shows the server's message and leaves the row as it was.
                        if (!baseBean.isSuccess()) {
                            ToastUtils.showCustomToast(mContext, baseBean.getMessage());
                            return;
                        }
                        // In lists of type 0 or 1001 the order stays: its status becomes "2" and
                        // notifyItemChanged rebinds the row at the bound position, which then
                        // shows it as completed. For example, with mOrderType 0 the row's label
                        // changes in place.
                        if (mOrderType == 0 || mOrderType == 1001
                        ) {
                            ToastUtils.showCustomToast(mContext, baseBean.getMessage());
                            orderInfo.setStatus("2");
                            notifyItemChanged(position);
                        } else {
                            // In every other list type the confirmed order leaves the list, with
                            // no toast.
                            removeItem(orderInfo);
                        }
                    }

                    // A network failure leaves the row as it was and shows the error message.
                    @Override
                    public void onFailure(@NonNull Call<BaseBean<String>> call, @NonNull Throwable t) {
                        ToastUtils.showErrorMessage(mContext);
                    }
                });
    }

    /**
     * Holds one row's views, looked up once, so each bind only sets content.
     */
    private class OrderHolder extends RecyclerView.ViewHolder {
        //编号
        TextView tvNumber;
        //状态
        TextView tvState;
        //名称
        TextView tvType;
        //价格
        TextView tvPrice;
        //时间
        TextView tvTime;
        /**
         * bt_left is the secondary button, labelled work done or edit charge sheet; btHandle holds
         * the main action for the status.
         */
        Button bt_left;
        Button btHandle;
        TextView meeting_time; //预约时间

        private OrderHolder(View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.order_number);
            tvState = itemView.findViewById(R.id.order_state);
            tvType = itemView.findViewById(R.id.order_name);
            tvPrice = itemView.findViewById(R.id.order_price);
            tvTime = itemView.findViewById(R.id.order_time);
            bt_left = itemView.findViewById(R.id.bt_left);
            btHandle = itemView.findViewById(R.id.bt_handle);
            meeting_time = itemView.findViewById(R.id.meeting_time);
        }
    }
}
