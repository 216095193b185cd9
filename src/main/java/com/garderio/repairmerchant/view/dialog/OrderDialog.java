/*
 * A centered confirm-or-cancel dialog, three quarters of the screen wide, with a replaceable tip
 * text. Both buttons close it. Only the confirm button calls the optional OrderCallback's onSure,
 * before the dialog closes.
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
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garderio.repairmerchant.R;

public class OrderDialog extends Dialog implements View.OnClickListener {

    private OrderCallback mListener;
    private final TextView tvTip;
    private Context mContext;

    public interface OrderCallback {
        void onSure();
    }

    public OrderDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_order, null);
        setContentView(view);
        tvTip = view.findViewById(R.id.dialog_tip);
        Button btCancel = view.findViewById(R.id.dialog_cancel);
        Button btSure = view.findViewById(R.id.dialog_sure);
        btCancel.setOnClickListener(this);
        btSure.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取屏幕宽高
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        // For example, a 720-pixel-wide display gives 720 * 3 / 4 = 540 pixels. The width takes
        // effect when onCreate runs on first show.
        p.width = (d.getWidth() * 3 / 4);
        getWindow().setAttributes(p);
    }

    public void setTip(String tip) {
        // A null or empty tip keeps the text the layout, or an earlier call, already set.
        if (!TextUtils.isEmpty(tip)) {
            tvTip.setText(tip);
        }
    }

    public void setCallback(OrderCallback listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancel:
                // Cancel has no action of its own and falls through to the shared dismiss below.
                break;
            case R.id.dialog_sure:
                if (null != mListener) {
                    mListener.onSure();
                }
                break;
        }
        // This runs for every click routed here, so the dialog closes after onSure returns.
        dismiss();
    }
}
