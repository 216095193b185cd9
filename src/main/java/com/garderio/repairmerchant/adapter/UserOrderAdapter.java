/*
 * Shows the user's orders in a loading list and turns each row's single action button into the
 * next step for that order. Binding maps the order's status, and for some statuses also its
 * order_status, to a label and a button text. A tap goes to handleEvent, which either opens
 * another activity and finishes the current UserOrderActivity, or asks for confirmation in the
 * shared OrderDialog and then calls the API. The token and user id are read once in the
 * constructor and sent with each confirm and delete request. Replies arrive on Retrofit callbacks
 * that update the list in place.
 */
package com.garderio.repairmerchant.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.activity.EvaluateActivity;
import com.garderio.repairmerchant.activity.OrderInfoActivity;
import com.garderio.repairmerchant.activity.UserOrderActivity;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.api.APIService;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.base.BaseLoadRecyclerAdapter;
import com.garderio.repairmerchant.bean.UserOrder;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.garderio.repairmerchant.view.dialog.OrderDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserOrderAdapter extends BaseLoadRecyclerAdapter<UserOrder.OrderInfo> {

    private final OrderDialog orderDialog;
    private final APIService apiService;
    private final String userToken;
    private final int userId;
    private UserOrderActivity mActivity;

    public UserOrderAdapter(Context context, UserOrderActivity activity, OrderDialog orderDialog) {
        super(context);

        this.orderDialog = orderDialog;
        this.mActivity = activity;
        // The service, token and user id are fetched once and kept in final fields, so a later
        // account change is not seen by this adapter.
        this.apiService = APIClient.getInstance().getAPIService();
        this.userToken = AccountHelper.getToken(mContext, "");
        this.userId = AccountHelper.getUserId(mContext, -1);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new OrderHolder(mInflater.inflate(R.layout.layout_user_order_item, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, final UserOrder.OrderInfo orderInfo, final int position) {
        OrderHolder orderHolder = (OrderHolder) holder;
        orderHolder.tvNumber.setText("订单号：" + orderInfo.getOrder_no());

        // The status decides both the label and the button: "0" offers accepting, "1" finishing,
        // "2" evaluating and "3" deleting, while "4" and "5" hide the button.
        switch (orderInfo.getStatus()) {
            case "0":
                orderHolder.tvState.setText("待接单");
                orderHolder.btHandle.setVisibility(View.VISIBLE);
                orderHolder.btHandle.setText("接单");
                break;
            case "1":
                // An accepted order whose order_status is "5", "6" or "7" is labelled as refunding
                // and loses its button, so it cannot be marked finished.
                if (TextUtils.equals(orderInfo.getOrder_status(), "5")
                        || TextUtils.equals(orderInfo.getOrder_status(), "6")
                        || TextUtils.equals(orderInfo.getOrder_status(), "7")) {
                    orderHolder.tvState.setText("退款中");
                    orderHolder.btHandle.setVisibility(View.GONE);
                } else {
                    orderHolder.tvState.setText("已接单");
                    orderHolder.btHandle.setVisibility(View.VISIBLE);
                    orderHolder.btHandle.setText("完成");
                }
                break;
            case "2":
                orderHolder.tvState.setText("已完成");
                // A completed order whose order_status is "1" gets no evaluate button.
                if (TextUtils.equals(orderInfo.getOrder_status(), "1")) {
                    orderHolder.btHandle.setVisibility(View.GONE);
                } else {
                    orderHolder.btHandle.setVisibility(View.VISIBLE);
                    orderHolder.btHandle.setText("评价");
                }
                break;
            case "3":
                orderHolder.tvState.setText("已评价");
                orderHolder.btHandle.setVisibility(View.VISIBLE);
                orderHolder.btHandle.setText("删除");
                break;
            case "4":
                orderHolder.tvState.setText("已取消");
                orderHolder.btHandle.setVisibility(View.GONE);
                break;
            case "5":
                orderHolder.tvState.setText("异常");
                orderHolder.btHandle.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        orderHolder.tvType.setText(orderInfo.getType_name());
        // The price is shown after a yen sign and a space, so a price of 12.5 reads "¥ 12.5".
        orderHolder.tvPrice.setText("¥ " + String.valueOf(orderInfo.getOrder_price()));
        orderHolder.tvTime.setText(orderInfo.getAdd_time());
        // The listener captures this bind's order and position, and confirmOrder later uses that
        // same position to refresh the row.
        orderHolder.btHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleEvent(orderInfo, position);
            }
        });
    }

    /**
     * 处理订单
     */
    private void handleEvent(final UserOrder.OrderInfo orderInfo, final int position) {
        // Each case matches a button text set while binding. Statuses that show no button, and any
        // other value, fall through and do nothing.
        switch (orderInfo.getStatus()) {
            case "0":
                // This intent variable is scoped to the whole switch block, which is why case "2"
                // can assign it without declaring it again.
                Intent intent = new Intent(mContext, OrderInfoActivity.class);
                intent.putExtra("order_number", orderInfo.getOrder_no());
                intent.putExtra("order_type_name", orderInfo.getType_name());
                intent.putExtra("category", orderInfo.getCategory());
                intent.putExtra("order_types", true);
                mContext.startActivity(intent);
                // The order list activity is finished right after the launch, so leaving the order
                // screen does not return to this list.
                mActivity.finish();
                break;
            case "1":
                orderDialog.setTip("是否确认已经施工完成?");
                orderDialog.show();
                // The callback is replaced on every tap, so onSure always acts on the order tapped
                // most recently.
                orderDialog.setCallback(new OrderDialog.OrderCallback() {
                    @Override
                    public void onSure() {
                        confirmOrder(orderInfo, position);
                    }
                });
                break;
            case "2":
                intent = new Intent(mContext, EvaluateActivity.class);
                intent.putExtra("order_no", orderInfo.getOrder_no());
                mContext.startActivity(intent);
                mActivity.finish();
                break;
            case "3":
                orderDialog.setTip("确认删除订单？");
                orderDialog.show();
                orderDialog.setCallback(new OrderDialog.OrderCallback() {
                    @Override
                    public void onSure() {
                        deleteOrder(orderInfo);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 删除订单
     */
    private void deleteOrder(final UserOrder.OrderInfo orderInfo) {
        // A non-null reply body's message is shown, and the row is removed when it reports success.
        apiService.deleteOrder(userToken, userId, orderInfo.getOrder_no(), "1")
                .enqueue(new Callback<BaseBean<String>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseBean<String>> call, @NonNull Response<BaseBean<String>> response) {
                        BaseBean<String> deleteData = response.body();
                        if (deleteData == null) {
                            ToastUtils.showErrorMessage(mContext);
                        } else {
                            ToastUtils.showCustomToast(mContext, deleteData.getMessage());
                            //删除成功之后
                            if (deleteData.isSuccess()) {
                                // The row is removed by its order object rather than by a bound
                                // position.
                                removeItem(orderInfo);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseBean<String>> call, @NonNull Throwable t) {
                        // A network failure and an empty reply body both show the same generic
                        // error toast.
                        ToastUtils.showErrorMessage(mContext);
                    }
                });
    }

    /**
     * 确认订单
     */
    private void confirmOrder(final UserOrder.OrderInfo orderInfo, final int position) {

        // On a successful reply the order is set to status "2" locally and only its row is rebound.
        // Its button then becomes the evaluate action without reloading the list.
        apiService.confirmOrder(userToken, userId, orderInfo.getOrder_no(), "1")
                .enqueue(new Callback<BaseBean<String>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseBean<String>> call, @NonNull Response<BaseBean<String>> response) {
                        BaseBean<String> confirmData = response.body();
                        if (confirmData == null) {
                            ToastUtils.showErrorMessage(mContext);
                        } else {
                            ToastUtils.showCustomToast(mContext, confirmData.getMessage());
                            //确认完成后状态改变
                            if (confirmData.isSuccess()) {
                                // The next bind shows the completed label, and it shows the
                                // evaluate button unless order_status is "1".
                                orderInfo.setStatus("2");
                                notifyItemChanged(position);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseBean<String>> call, @NonNull Throwable t) {
                        ToastUtils.showErrorMessage(mContext);
                    }
                });
    }

    /**
     * Holder for one order row, in which btHandle is the only view that reacts to taps.
     */
    private class OrderHolder extends RecyclerView.ViewHolder {
        TextView tvNumber, tvState, tvType, tvPrice, tvTime;
        Button btHandle;

        private OrderHolder(View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.order_number);
            tvState = itemView.findViewById(R.id.order_state);
            tvType = itemView.findViewById(R.id.order_name);
            tvPrice = itemView.findViewById(R.id.order_price);
            tvTime = itemView.findViewById(R.id.order_time);
            btHandle = itemView.findViewById(R.id.bt_handle);
        }
    }

}
