/*
 * Lists cash coupons the user can buy with points, each row showing value, point cost and an icon,
 * with an exchange button. The button opens the shared CouponDialog with a count of 1. When the
 * dialog reports a count, exchangeCoupon sends the request through the injected APIService. On
 * success the adapter lowers its own copy of the score and writes it to the score TextView passed
 * in, keeping the on-screen balance in step without reloading it.
 */
package com.garderio.repairmerchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.api.APIService;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.base.BaseRecyclerAdapter;
import com.garderio.repairmerchant.bean.MoneyInfo;
import com.garderio.repairmerchant.utils.StringUtils;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.garderio.repairmerchant.view.dialog.CouponDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TotalAdapter extends BaseRecyclerAdapter<MoneyInfo.MoneyDetail> {

    /**
     * One dialog serves every row; each tap installs a callback bound to that row's coupon.
     */
    private CouponDialog couponDialog;
    private TextView mUserScore;
    /**
     * Local running balance, starting from the value given at construction and lowered only after
     * a successful exchange.
     */
    private double userScore;
    private APIService apiService;

    public TotalAdapter(Context context, APIService service, CouponDialog dialog, TextView score, double userScore) {
        super(context, 0);
        this.apiService = service;
        couponDialog = dialog;
        mUserScore = score;
        this.userScore = userScore;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new TotalHolder(mInflater.inflate(R.layout.layout_total_item, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, final MoneyInfo.MoneyDetail item, int position) {
        TotalHolder totalHolder = (TotalHolder) holder;
        // The label is the coupon's worth followed by the cash-coupon suffix, e.g. worth 10 gives
        // "10元现金券".
        String name = item.getWorth() + "元现金券";
        String info = "需消耗您" + item.getNeed_score() + "积分";
        totalHolder.tvName.setText(name);
        totalHolder.tvInfo.setText(info);
        String iconUrl = APIClient.HOST + item.getTic_head();
        Glide.with(mContext).load(iconUrl)
                .into(totalHolder.ivIcon);
        totalHolder.btExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is reset to 1 before showing, so an earlier choice from another row
                // does not carry over.
                couponDialog.setCouponNumber(1);
                couponDialog.show();
                couponDialog.setNumberCallback(new CouponDialog.CouponNumberListener() {
                    @Override
                    public void onNumber(int number) {
                        // item is the final parameter of this bind, so the exchange targets the
                        // coupon of the row that was tapped.
                        exchangeCoupon(item, number);
                    }
                });
            }
        });
    }

    private void exchangeCoupon(final MoneyInfo.MoneyDetail item, final int number) {
        int ticketId = item.getId();
        // Token and user id are read at request time, not when the adapter is built.
        String token = AccountHelper.getToken(mContext, "");
        int userId = AccountHelper.getUserId(mContext, -1);
        apiService.exchangeCoupon(token, userId, ticketId, "1", number).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<String>> call, @NonNull Response<BaseBean<String>> response) {
                BaseBean<String> body = response.body();
                // A response with no body shows the generic error toast and leaves the score
                // unchanged.
                if (body == null) {
                    ToastUtils.showErrorMessage(mContext);
                    return;
                }
                if (body.isSuccess()) {
                    // The deduction is cost times count; with need_score 50 and number 3, a
                    // balance of 200 becomes 50.
                    userScore -= item.getNeed_score() * number;
                    mUserScore.setText(StringUtils.formatZero(userScore));
                }
                // The server's message is shown whether or not the exchange succeeded.
                String message = body.getMessage();
                ToastUtils.showCustomToast(mContext, message);
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<String>> call, @NonNull Throwable t) {
                // Network or parsing failures show the generic error toast and leave the score
                // unchanged.
                ToastUtils.showErrorMessage(mContext);
            }
        });
    }

    private class TotalHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName, tvInfo;
        Button btExchange;

        private TotalHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.total_item_icon);
            tvName = itemView.findViewById(R.id.total_item_name);
            tvInfo = itemView.findViewById(R.id.total_item_info);
            btExchange = itemView.findViewById(R.id.exchange_coupon);
        }
    }
}
