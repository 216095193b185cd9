/*
 * Drives a withdrawal: each resume fetches the withdrawable balance and bound Alipay id into
 * filterInfo and shows them. An amount typed by the user, or the whole balance, is passed to
 * WithdrawDialog. Its confirm callback checks the latest filterInfo for an Alipay id and either
 * opens the bind screen or shows a confirm dialog. That dialog's positive button posts the
 * userWithdraw request. A soft-keyboard listener moves the amount dialog so it sits just above the
 * keyboard. The requests use apiService, userToken and userId, all set in initData.
 */
package com.garderio.repairmerchant.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.api.APIService;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.bean.FilterInfo;
import com.garderio.repairmerchant.listener.SoftKeyBoardListener;
import com.garderio.repairmerchant.utils.StringUtils;
import com.garderio.repairmerchant.utils.TDevice;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.garderio.repairmerchant.view.dialog.AlertHelper;
import com.garderio.repairmerchant.view.dialog.WithdrawDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "WithdrawActivity";
    @BindView(R.id.same_top_title)
    TextView sameTopTitle;

    @BindView(R.id.ll_withdraw)
    LinearLayout llWithdraw;

    @BindView(R.id.withdraw_money)
    EditText mWithdrawMoney;

    @BindView(R.id.user_alipay_number)
    TextView mAlipayNumber;

    @BindView(R.id.useful_money)
    TextView mUsefulMoney;

    /**
     * The last filterBalance response. It is null until the first request returns, or after an
     * empty reply; the withdraw-all button and the amount dialog's confirm callback then show the
     * error toast instead of reading it.
     */
    private BaseBean<FilterInfo> filterInfo;

    private APIService apiService;
    private String userToken;
    private int userId;

    private WithdrawDialog withdrawDialog;

    /**
     * Latest keyboard height reported by the soft-keyboard listener; it is zero when the keyboard
     * is hidden.
     */
    private int mKeyBoardHeight = 0;

    /**
     * Display size in pixels, captured once in initData and used to place the amount dialog.
     */
    private int mHeight, mWidth;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initView() {
        super.initView();
        sameTopTitle.setText("提现");
    }

    @Override
    protected void initData() {
        super.initData();
        Display display = getWindowManager().getDefaultDisplay();
        mHeight = display.getHeight();
        mWidth = display.getWidth();
        withdrawDialog = new WithdrawDialog(this);
        // Restores full opacity to the activity window, undoing the dimming applied in onShow.
        withdrawDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                WithdrawActivity.this.getWindow().setAttributes(lp);
            }
        });
        withdrawDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims the activity behind the dialog to half opacity. toggleSoftInput then shows
                // the keyboard if it is hidden, so the amount can be typed straight away.
                lp.alpha = 0.5f;
                WithdrawActivity.this.getWindow().setAttributes(lp);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        //软键盘弹出隐藏监听
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                mKeyBoardHeight = height;
                Log.d(TAG, "keyBoardShow-->  " + height);

                Window dialogWindow = withdrawDialog.getWindow();
                WindowManager.LayoutParams params = dialogWindow.getAttributes();
                params.height = (int) TDevice.dp2px(WithdrawActivity.this, 210);
                params.width = mWidth;
                // The dialog is top-anchored, so y is the gap from the top. With a 800 px
                // keyboard, 210 dp = 630 px at density 3, and a 72 px status bar, dialogHeight is
                // 1502; on a 2340 px display, y = 838.
                int dialogHeight = mKeyBoardHeight + (int) TDevice.dp2px(WithdrawActivity.this, 210) + getStatusHeight();
                Log.d(TAG, "" + mHeight);
                params.gravity = Gravity.TOP;
                params.y = mHeight - dialogHeight;
                dialogWindow.setAttributes(params);
            }

            @Override
            public void keyBoardHide(int height) {
                mKeyBoardHeight = height;
                Log.d(TAG, "keyBoardHide-->  " + height);

                Window dialogWindow = withdrawDialog.getWindow();
                WindowManager.LayoutParams params = dialogWindow.getAttributes();
                params.height = (int) TDevice.dp2px(WithdrawActivity.this, 210);
                params.width = mWidth;
                // Without the keyboard the same numbers give 630 + 72 = 702, so y = 1638 and the
                // dialog rests at the bottom.
                int dialogHeight = (int) TDevice.dp2px(WithdrawActivity.this, 210) + getStatusHeight();
                Log.d(TAG, "" + mHeight);
                params.gravity = Gravity.TOP;
                params.y = mHeight - dialogHeight;
                dialogWindow.setAttributes(params);
            }
        });
        apiService = APIClient.getInstance().getAPIService();
        userToken = AccountHelper.getToken(WithdrawActivity.this, "");
        userId = AccountHelper.getUserId(WithdrawActivity.this, -1);
        StringUtils.setPricePoint(mWithdrawMoney);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from BindPayActivity shows the freshly bound Alipay
        // id.
        getFilterInfo();
    }

    private void getFilterInfo() {
        apiService.filterBalance(userToken, userId).enqueue(new Callback<BaseBean<FilterInfo>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<FilterInfo>> call, @NonNull Response<BaseBean<FilterInfo>> response) {
                // The body is stored even when null, replacing any earlier reply, so later clicks
                // see the error path.
                filterInfo = response.body();
                if (filterInfo == null) {
                    hideWaitDialog();
                    ToastUtils.showErrorMessage(WithdrawActivity.this);
                    return;
                }
                if (filterInfo.isSuccess()) {
                    String alipay = filterInfo.getData().getCusInfo().getAlipayId();
                    double keti = filterInfo.getData().getKeti();
                    mUsefulMoney.setText("可提现余额" + StringUtils.substringMoney(keti) + "元");
                    // An empty Alipay id leaves the label's existing text in place.
                    if (!TextUtils.isEmpty(alipay)) {
                        mAlipayNumber.setText(alipay);
                    }
                } else {
                    // A non-success reply shows the server message and closes the screen; a
                    // network failure below closes it too.
                    ToastUtils.showCustomToast(WithdrawActivity.this, filterInfo.getMessage());
                    finish();
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<FilterInfo>> call, @NonNull Throwable t) {
                ToastUtils.showErrorMessage(WithdrawActivity.this);
                finish();
            }
        });
    }

    @Override
    @OnClick({R.id.iv_back, R.id.ensure_withdraw, R.id.binding_pay_number, R.id.all_withdraw})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ensure_withdraw://提现
                String trim = mWithdrawMoney.getText().toString().trim();

                // The amount must be non-empty and parse above zero: "" or "0" shows the prompt
                // toast, and "12.5" opens the dialog.
                if (!TextUtils.isEmpty(trim) && Double.parseDouble(trim) > 0) {
                    showWithdrawDialog(trim);
                } else {
                    ToastUtils.showCustomToast(WithdrawActivity.this, "请输入提现金额");
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.binding_pay_number:
                startActivity(new Intent(WithdrawActivity.this, BindPayActivity.class));
                break;
            case R.id.all_withdraw:
                if (filterInfo == null) {
                    ToastUtils.showErrorMessage(WithdrawActivity.this);
                    break;
                }
                double keti = filterInfo.getData().getKeti();
                //全部提现
                if (!TextUtils.isEmpty(keti + "") && keti > 0) {
                    showWithdrawDialog(keti + "");
                } else {
                    ToastUtils.showCustomToast(WithdrawActivity.this, "提现金额为0");
                }
                break;
        }
    }

    private void showWithdrawDialog(String text) {
        // The amount is set before show, and the confirm callback is registered again on each
        // call, so it always captures this call's text.
        withdrawDialog.setWithdrawMoney(text);
        withdrawDialog.show();
        withdrawDialog.setOnWithdrawCallback(new WithdrawDialog.WithdrawCallback() {
            @Override
            public void onSure(String withdrawMoney) {
                if (filterInfo == null) {
                    ToastUtils.showErrorMessage(WithdrawActivity.this);
                    return;
                }
                // The Alipay id is checked at confirm time from the latest balance reply, so
                // binding an account and coming back is enough to proceed.
                String alipayId = filterInfo.getData().getCusInfo().getAlipayId();
                if (!TextUtils.isEmpty(alipayId)) {
                    // text is the amount that opened the dialog, and withdrawMoney is the value
                    // the dialog returns; both are forwarded as money and withdrawMoney.
                    sureWithDraw(text, withdrawMoney);
                } else {
                    ToastUtils.showCustomToast(WithdrawActivity.this, "请先绑定支付宝账号");
                    startActivity(new Intent(WithdrawActivity.this, BindPayActivity.class));
                }
            }
        });
    }

    /**
     * 弹窗
     */
    private void sureWithDraw(String money, String withdrawMoney) {
        AlertHelper.getMessageDialog(this,
                "", "您已成功提交提现申请，我们将在1-3个工作日内进行处理，请注意查收", "提现", "取消", false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only the positive button sends the request; the negative button only
                        // closes the dialog.
                        userWithdraw(money, withdrawMoney);
                        dialogInterface.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();

    }

    private void userWithdraw(String money, String withdrawMoney) {
        // Every outcome below hides this wait dialog and dismisses the amount dialog. Only success
        // also closes the screen.
        showWaitDialog("提现中...");
        apiService.userWithdraw(userToken, userId, money, withdrawMoney).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<String>> call, @NonNull Response<BaseBean<String>> response) {
                BaseBean<String> withdrawBean = response.body();
                if (withdrawBean == null) {
                    hideWaitDialog();
                    ToastUtils.showErrorMessage(WithdrawActivity.this);
                    return;
                }
                if (withdrawBean.isSuccess()) {
                    hideWaitDialog();
                    ToastUtils.showCustomToast(WithdrawActivity.this, withdrawBean.getMessage());
                    withdrawDialog.dismiss();
                    finish();
                } else {
                    hideWaitDialog();
                    ToastUtils.showCustomToast(WithdrawActivity.this, withdrawBean.getMessage());
                    withdrawDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<String>> call, @NonNull Throwable t) {
                ToastUtils.showErrorMessage(WithdrawActivity.this);
                hideWaitDialog();
                withdrawDialog.dismiss();
            }
        });
    }

    private int getStatusHeight() {
        // Looks up the platform's status bar height dimension by name; when it is missing, -1 is
        // returned and dialogHeight above shrinks by one pixel.
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return identifier > 0 ? getResources().getDimensionPixelSize(identifier) : -1;
    }

    public void showSoftKeyboard(View view, Context context) {
        // The keyboard is requested only if the view actually takes focus; SHOW_IMPLICIT asks for
        // it without forcing it.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
