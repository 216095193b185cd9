/*
 * A dialog that shows a withdrawal amount, asks for a password, and requests the soft keyboard for
 * the password field each time it is shown. Confirm passes the trimmed, non-empty password to the
 * WithdrawCallback. Unlike the close icon, confirm does not dismiss, so the dialog stays open
 * afterwards.
 */
package com.garderio.repairmerchant.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garderio.repairmerchant.R;

public class WithdrawDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private EditText mPwd;
    private TextView tvMoney;
    /**
     * This field is public and can also be set through setOnWithdrawCallback; either way it is
     * read at click time.
     */
    public WithdrawCallback mCallback;

    public interface WithdrawCallback {
        void onSure(String password);
    }

    public WithdrawDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_withdraw, null);
        setContentView(view);
        ImageView ivCancel = view.findViewById(R.id.withdraw_cancel);
        tvMoney = view.findViewById(R.id.withdraw_money);
        mPwd = view.findViewById(R.id.dialog_withdraw_pwd);
        TextView tvSure = view.findViewById(R.id.withdraw_sure);
        ivCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // showSoftInput with SHOW_IMPLICIT is only a request, and the system may leave the
                // keyboard hidden.
                InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mPwd, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setWithdrawMoney(String money) {
        // The caller's text is placed as given between a fixed prefix and suffix, with no number
        // formatting.
        tvMoney.setText("提现金额" + money + "元");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.withdraw_cancel:
                dismiss();
                break;
            case R.id.withdraw_sure:
                // Leading and trailing spaces are trimmed. An empty result, or no callback, makes
                // the tap do nothing.
                String pwd = mPwd.getText().toString().trim();
                if (null != mCallback && !TextUtils.isEmpty(pwd)) {
                    mCallback.onSure(pwd);
                }
                break;
        }
    }

    public void setOnWithdrawCallback(WithdrawCallback callback) {
        mCallback = callback;
    }
}
