/*
 * Drives the merchant sign-up screen. The user enters a phone number, an SMS code, a password, a
 * name and an ID number, picks a city and an area in CityListActivity, and picks a business scope
 * in BusinessScopeActivity. City and area picks come back as EventBus CommonEnity events handled
 * in onMainThread, while the scope comes back through onActivityResult. Both paths write the
 * shared proCode, cityCode, areaCode and mSelectType fields, which userRegister reads when the
 * form is submitted. A successful code request starts a 60-second resend countdown, and onDestroy
 * cancels it and unregisters from EventBus.
 */
package com.garderio.repairmerchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.api.APIService;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.bean.AllType;
import com.garderio.repairmerchant.bean.ChildrenType;
import com.garderio.repairmerchant.bean.CityAreaBean;
import com.garderio.repairmerchant.bean.CityBean;
import com.garderio.repairmerchant.bean.CommonEnity;
import com.garderio.repairmerchant.utils.AesUtil;
import com.garderio.repairmerchant.utils.StringUtils;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every bound click id is routed to the single onClick below, which switches on the view id.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = RegisterActivity.class.getSimpleName();

    /**
     * Request code for the business scope picker. onActivityResult reacts only when both this code
     * and RESULT_OK match.
     */
    private static final int SCOPE_RESULT_CODE = 0;

    @BindView(R.id.captcha_number)
    EditText mCaptchaNumber;

    @BindView(R.id.get_captcha)
    TextView mCaptchaTime;

    @BindView(R.id.register_account)
    EditText mRegisterNumber;

    @BindView(R.id.register_user_pwd)
    TextView mPwd;

    @BindView(R.id.register_user_name)
    EditText mRegisterName;

    @BindView(R.id.register_user_card_id)
    EditText mRegisterId;

    @BindView(R.id.register_business_scope)
    TextView mRegisterScope;

    @BindView(R.id.register_city_scope)
    TextView register_city_scope;

    @BindView(R.id.register_area_scope)
    TextView register_area_scope;

    @BindView(R.id.register_agreement)
    TextView register_agreement;

    @BindView(R.id.same_top_title)
    TextView sameTopTitle;

    private APIService apiService;

    /**
     * Category tree returned by BusinessScopeActivity, in which children flagged isSelect are the
     * chosen services. It is reset to null whenever a new city is picked, so a scope chosen for an
     * earlier city is not submitted.
     */
    private List<AllType> mSelectType;

    private String proCode;//省code

    private String cityCode;//市code

    /**
     * Blank until an area event arrives and cleared on each city change; userRegister refuses to
     * submit while it is blank.
     */
    private String areaCode;//区code

    @Override
    protected void setStateBarColor() {
        StatusBarUtil.setColorNoTranslucent(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this registration onMainThread never receives the city and area picks; it is
        // paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        super.initView();
        sameTopTitle.setText("注册");
        // The text is HTML so the agreement title renders orange and underlined. Tapping the view
        // opens MerchantOrderActivity through onClick.
        String protocol = "点击注册，即表示您已同意<font color='#FFA200'><u>《极速维修平台使用协议》</u></font>";
        register_agreement.setText(Html.fromHtml(protocol));

    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread; events must be posted
     * on the main thread because the handler updates views. The type "cityInfo" carries a CityBean
     * and "cityAreaInfo" carries a CityAreaBean.
     */
    @Subscribe
    public void onMainThread(CommonEnity enity){
        if (enity.getType().equals("cityInfo")) {
            CityBean cityBean = (CityBean) enity.getData();
            if (cityBean != null) {
                proCode = cityBean.getProvince_code();
                cityCode = cityBean.getCity_code();
                register_city_scope.setText(cityBean.getCity_name());//城市
                // The area and the business scope both depend on the city, so changing the city
                // clears them. The user must then pick them again before userRegister passes its
                // area check.
                areaCode = "";
                register_area_scope.setText("");//清空区域
                mRegisterScope.setText("");//清空服务范围
                mSelectType = null;
            }
        }else if (enity.getType().equals("cityAreaInfo")) {
            CityAreaBean areaBean = (CityAreaBean) enity.getData();
            if (areaBean != null) {
                // Only the area changes here; proCode and cityCode keep the values from the last
                // city pick.
                areaCode = areaBean.getAdcode();
                register_area_scope.setText(areaBean.getName());//地区
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Both network methods below use apiService, so they depend on initData having run.
        apiService = APIClient.getInstance().getAPIService();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == SCOPE_RESULT_CODE) {
            if (data.getExtras() != null) {
                // The extra holds the whole AllType list with per-child isSelect flags. It is kept
                // so userRegister can later turn it into ids.
                mSelectType = (List<AllType>) data.getSerializableExtra("business_select_data");
                String selectStr = "";
                // Builds the display label by appending each selected child's type_name plus two
                // spaces. For example, picking "A" and "B" shows "A  B  ".
                for (int i = 0; i < mSelectType.size(); i++) {
                    AllType type = mSelectType.get(i);
                    List<ChildrenType> childrens = type.getChildrens();
                    for (int j = 0; j < childrens.size(); j++) {
                        ChildrenType childrenType = childrens.get(j);
                        if (childrenType.isSelect()) {
                            selectStr = selectStr + childrenType.getType_name() + "  ";
                        }
                    }
                }

                mRegisterScope.setText(selectStr);

            }
        }

    }

    /**
     * The intent is created for every click but filled only by the three cases that launch the
     * scope, city or area picker.
     */
    @OnClick({R.id.iv_back, R.id.get_captcha, R.id.register_agreement, R.id.register_scope_select, R.id.user_register, R.id.phone_number_clear, R.id.register_city_select, R.id.register_area_select})
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.get_captcha:
                String phoneNumber = mRegisterNumber.getText().toString().trim();
                // Only the length is checked, so any 11 characters after trimming pass. Any other
                // length shows a toast and sends no request.
                if (phoneNumber.length() != 11) {
                    ToastUtils.showCustomToast(this, "手机号码输入长度不为11位");

                } else {

                    getCaptchaFromService(phoneNumber);
                }
                break;
            case R.id.register_agreement:
                startActivity(new Intent(this, MerchantOrderActivity.class));
                break;
            case R.id.register_scope_select:

                // The scope picker needs both province and city codes as extras, so it stays
                // blocked until a city has been chosen. return leaves onClick just as break would.
                if (StringUtils.isBlank(proCode) || StringUtils.isBlank(cityCode)) {
                    ToastUtils.showCustomToast(this, "请选择所属城市!");
                    return;
                }
                intent.setClass(RegisterActivity.this, BusinessScopeActivity.class);
                intent.putExtra("proCode", proCode).putExtra("cityCode", cityCode);
                startActivityForResult(intent, SCOPE_RESULT_CODE);
                break;
            case R.id.user_register:
                userRegister();
                break;
            case R.id.phone_number_clear:
                if (!TextUtils.isEmpty(mRegisterNumber.getText().toString().trim())) {
                    mRegisterNumber.setText("");
                }
                break;
            case R.id.register_city_select:
                // Started without a result. The choice comes back through onMainThread as a
                // "cityInfo" event, and the empty city_code with type "city" asks for the city
                // list.
                intent.setClass(RegisterActivity.this, CityListActivity.class);
                intent.putExtra("city_code","");
                intent.putExtra("type", "city");
                startActivity(intent);
                break;
            case R.id.register_area_select:
                // Areas are listed per city, so cityCode is required and passed as "city_code".
                // The pick comes back as a "cityAreaInfo" event.
                if (StringUtils.isBlank(proCode) || StringUtils.isBlank(cityCode)) {
                    ToastUtils.showCustomToast(this, "请先选择所属城市!");
                    return;
                }
                intent.setClass(RegisterActivity.this, CityListActivity.class);
                intent.putExtra("type", "area");
                intent.putExtra("city_code",cityCode);
                startActivity(intent);

                break;
            default:
                break;
        }
    }

    /**
     * 注册操作
     */
    private void userRegister() {
        // The checks below run in a fixed order (phone, code, password, city, area, name, ID) and
        // stop at the first failure. The user therefore sees one toast for one missing field at a
        // time.
        String phoneNumber = mRegisterNumber.getText().toString().trim();
        String captcha = mCaptchaNumber.getText().toString().trim();
        String pwd = mPwd.getText().toString().trim();
        String userName = mRegisterName.getText().toString().trim();
        String cardId = mRegisterId.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showCustomToast(RegisterActivity.this, "请填写手机号");
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            ToastUtils.showCustomToast(RegisterActivity.this, "请填写验证码");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showCustomToast(RegisterActivity.this, "请填写密码");
            return;
        }
        // City and area are codes set by onMainThread, not typed text, so they are checked with
        // StringUtils.isBlank.
        if (StringUtils.isBlank(proCode) || StringUtils.isBlank(cityCode)) {
            ToastUtils.showCustomToast(this, "请选择所属城市");
            return;
        }
        if (StringUtils.isBlank(areaCode)) {
            ToastUtils.showCustomToast(this, "请选择所属区域");
            return;
        }

        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showCustomToast(RegisterActivity.this, "请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(cardId)) {
            ToastUtils.showCustomToast(RegisterActivity.this, "请输入身份证号");
            return;
        }

        // The business scope is optional. If no scope was picked (mSelectType is null), an empty
        // string is sent.
        String business_scope = "";
        if (mSelectType != null) {
            for (AllType type : mSelectType) {
                for (int i = 0; i < type.getChildrens().size(); i++) {
                    if (type.getChildrens().get(i).isSelect()) {
                        // Collects the ids of the selected children into a comma list. For
                        // example, selected ids 3 and 7 give "3,7,", which the substring below
                        // trims to "3,7".
                        business_scope += type.getChildrens().get(i).getId() + ",";
                    }
                }
            }
            // drop the trailing comma
            if (business_scope.length() > 0) {
                business_scope = business_scope.substring(0, business_scope.length() - 1);
            }
        }
        // The overload adds the three location codes from the fields to the request.
        userRegister(phoneNumber, captcha, pwd, business_scope, userName, cardId);
    }

    /**
     * 从服务器上获取验证码
     */
    private void getCaptchaFromService(String phoneNumber) {
        // Builds the payload by concatenating phone, login_type 1 and mark 1 into a brace-wrapped
        // string. It is AES-encrypted with APIClient.PASS through AesUtil, and the result is the
        // only argument to getCaptcha.
        String loginEncryptString = AesUtil.encrypt(
                "{phone:" + phoneNumber + ",login_type:" + 1 + ",mark:" + 1 + "}", APIClient.PASS);
        // Asynchronous request; Retrofit on Android delivers these callbacks on the main thread,
        // so they may touch views.
        apiService.getCaptcha(loginEncryptString).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<String>> call, @NonNull Response<BaseBean<String>> response) {
                BaseBean<String> responseBody = response.body();
                // Retrofit gives a null body for non-2xx responses or an empty reply, and both
                // cases end here with a generic error toast.
                if (responseBody == null) {
                    hideWaitDialog();
                    ToastUtils.showErrorMessage(RegisterActivity.this);
                    return;
                }
                String message = responseBody.getMessage();
                // A failed flag or an empty message stops here with a toast of the message. The
                // timer is not started, so the send button stays usable.
                if (!responseBody.isSuccess() || TextUtils.isEmpty(message)) {
                    ToastUtils.showCustomToast(RegisterActivity.this, message);
                    return;
                }
                // Starting the countdown and disabling the button blocks another request for 60 s;
                // onFinish re-enables it.
                countDownTimer.start();
                mCaptchaTime.setEnabled(false);
                mCaptchaTime.setBackgroundResource(R.drawable.shape_round_gray);
                Log.d(TAG, responseBody.getMessage());
                ToastUtils.showCustomToast(RegisterActivity.this, "获取成功！");
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<String>> call, @NonNull Throwable t) {
                Log.d(TAG, t.toString());
                ToastUtils.showErrorMessage(RegisterActivity.this);
            }
        });
    }

    /**
     * 商家注册
     *
     * @param phoneNumber   手机
     * @param captcha       验证码
     * @param pwd           密码
     * @param business_sope 服务范围
     * @param userName      姓名
     * @param cardId        身份证号
     */
    private void userRegister(final String phoneNumber, String captcha, final String pwd, String
            business_sope, String userName, String cardId) {
        // The wait dialog is shown before the request, and each callback path below hides it.
        showWaitDialog("注册中...");
        apiService.userRegister(phoneNumber, captcha, pwd, business_sope, userName, cardId, proCode, cityCode, areaCode).enqueue(new
                                                                                                                                   Callback<BaseBean<String>>
                                                                                                                                           () {
                                                                                                                                       @Override
                                                                                                                                       public void onResponse
                                                                                                                                               (@NonNull Call<BaseBean<String>> call, @NonNull Response<BaseBean<String>>
                                                                                                                                                       response) {
                                                                                                                                           BaseBean<String> responseBody = response
                                                                                                                                                   .body();
                                                                                                                                           if (responseBody == null) {
                                                                                                                                               hideWaitDialog();
                                                                                                                                               ToastUtils.showErrorMessage
                                                                                                                                                       (RegisterActivity.this);
                                                                                                                                               return;
                                                                                                                                           }

                                                                                                                                           String message = responseBody.getMessage();
                                                                                                                                           ToastUtils.showCustomToast(RegisterActivity.this, message);
                                                                                                                                           // Success needs both the isSuccess flag and the
                                                                                                                                           // exact message "注册成功". A success flag with any
                                                                                                                                           // other message only shows the toast and keeps the
                                                                                                                                           // screen open.
                                                                                                                                           if (responseBody.isSuccess() && TextUtils.equals(message, "注册成功")) {
                                                                                                                                               // Stores the raw phone and password the user typed,
                                                                                                                                               // which reach this callback through the final
                                                                                                                                               // parameters.
                                                                                                                                               AccountHelper.saveAccount(RegisterActivity.this, phoneNumber);
                                                                                                                                               AccountHelper.savePwd(RegisterActivity.this, pwd);
                                                                                                                                               // RESULT_OK tells a caller that started this screen
                                                                                                                                               // for a result that registration succeeded.
                                                                                                                                               setResult(RESULT_OK);
                                                                                                                                               RegisterActivity.this.finish();
                                                                                                                                           }
                                                                                                                                           // Still runs after finish(), because finish() does
                                                                                                                                           // not end this method.
                                                                                                                                           hideWaitDialog();
                                                                                                                                       }

                                                                                                                                       @Override
                                                                                                                                       public void onFailure
                                                                                                                                               (@NonNull Call<BaseBean<String>> call, @NonNull Throwable t) {
                                                                                                                                           Log.d(TAG, t.toString());
                                                                                                                                           ToastUtils.showErrorMessage
                                                                                                                                                   (RegisterActivity.this);
                                                                                                                                           hideWaitDialog();
                                                                                                                                       }
                                                                                                                                   });

    }

    /**
     * Runs for 60000 ms with a tick every 1000 ms. The label shows the remaining whole seconds
     * through integer division, for example 45300 ms shows "验证码 45s". The field initializer runs
     * at construction, before any click can start it.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mCaptchaTime.setBackgroundResource(R.drawable.shape_round_gray);
            mCaptchaTime.setText("验证码" + " " + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Restores the yellow background, re-enables the button and resets the label so
            // another code can be requested.
            mCaptchaTime.setBackgroundResource(R.drawable.shape_round_yellow);
            mCaptchaTime.setEnabled(true);
            mCaptchaTime.setText("发送验证码");
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks, so onTick and onFinish do not touch views after destroy.
        // The unregister call matches the register in onCreate.
        countDownTimer.cancel();
        EventBus.getDefault().unregister(this);
    }


}
