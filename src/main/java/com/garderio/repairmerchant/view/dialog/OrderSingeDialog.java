/*
 * A centered single-button notice dialog, three quarters of the screen wide, whose tip and button
 * text can be replaced. Tapping the button calls the optional OrderCallback's onSure and then
 * closes the dialog.
 */
package com.garderio.repairmerchant.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garderio.repairmerchant.R;

public class OrderSingeDialog extends Dialog implements View.OnClickListener {

    private OrderCallback mListener;
    private final TextView tvTip;
    private final TextView btSure;
    private Context mContext;

    public interface OrderCallback {
        void onSure();
    }

    public OrderSingeDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_singe_order, null);
        setContentView(view);
        tvTip = view.findViewById(R.id.dialog_tip);
        btSure = view.findViewById(R.id.dialog_sure);
        btSure.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取屏幕宽高
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        p.width = (d.getWidth() * 3 / 4);
        getWindow().setAttributes(p);
    }

    /**
     * Taking a CharSequence lets styled text, such as a Spanned, keep its formatting. A null or
     * empty tip leaves the current one.
     */
    public void setTip(CharSequence tip) {
        if (!TextUtils.isEmpty(tip)) {
            tvTip.setText(tip);
        }
    }

    public void setBtn(String btn) {
        // A null or empty label keeps the layout's own button text.
        if (!TextUtils.isEmpty(btn)) {
            btSure.setText(btn);
        }
    }

    public void setCallback(OrderCallback listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Only one button is registered, so this switch only ever sees dialog_sure, and the
        // dismiss below runs after the callback.
        switch (view.getId()) {
            case R.id.dialog_sure:
                if (null != mListener) {
                    mListener.onSure();
                }
                break;
        }
        dismiss();
    }
}
