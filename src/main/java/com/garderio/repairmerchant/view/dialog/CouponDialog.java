/*
 * A centered dialog for choosing how many coupons to redeem. The add and reduce buttons step
 * couponNumber and mirror it into the number text, refusing with a toast at 10 going up and at 1
 * going down. Confirm passes the current count to the listener and closes; cancel only closes.
 * onCreate sets the width to three quarters of the screen.
 */
package com.garderio.repairmerchant.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.utils.ToastUtils;

public class CouponDialog extends Dialog implements View.OnClickListener {

    private final TextView tvNumber;
    /**
     * Starting at 1 means the first reduce tap is refused instead of reaching 0.
     */
    private int couponNumber = 1;
    private CouponNumberListener mListener;
    private Context mContext;

    public interface CouponNumberListener {
        void onNumber(int number);
    }

    public CouponDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_coupon, null);
        setContentView(view);
        tvNumber = view.findViewById(R.id.coupon_number);
        View btCancel = view.findViewById(R.id.dialog_cancel);
        View btSure = view.findViewById(R.id.dialog_sure);
        View ivReduce = view.findViewById(R.id.coupon_reduce);
        View ivAdd = view.findViewById(R.id.coupon_add);
        btCancel.setOnClickListener(this);
        btSure.setOnClickListener(this);
        ivReduce.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取屏幕宽高
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        // This is integer math on the display width in pixels, for example 1080 * 3 / 4 = 810.
        // onCreate runs when the dialog is first shown, so the width takes effect then.
        p.width = (d.getWidth() * 3 / 4);
        getWindow().setAttributes(p);
    }

    public void setCouponNumber(int number) {
        // The value is stored with no range check, and the buttons then step from it. Add refuses
        // only at 10 or more, and reduce only at exactly 1.
        couponNumber = number;
        // Concatenating with "" turns the int into its decimal text. Passing the int alone would
        // be read as a string resource id.
        tvNumber.setText(couponNumber + "");
    }

    public void setNumberCallback(CouponNumberListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancel:
                dismiss();
                break;
            case R.id.dialog_sure:
                // The listener may be unset; the dialog closes either way.
                if (null != mListener) {
                    mListener.onNumber(couponNumber);
                }
                dismiss();
                break;
            case R.id.coupon_add:
                // At 10, the toast shows and the early return skips the update, so this button
                // never raises the count past 10.
                if (couponNumber >= 10) {
                    ToastUtils.showTextToast(mContext, "最多兑换10张");
                    return;
                }
                couponNumber++;
                tvNumber.setText(couponNumber + "");
                break;
            case R.id.coupon_reduce:
                // Reduce checks only for equality with 1, so stepping down stops there.
                if (couponNumber == 1) {
                    ToastUtils.showTextToast(mContext, "再减就没了");
                    return;
                }
                couponNumber--;
                tvNumber.setText(couponNumber + "");
                break;
        }
    }
}
