/*
 * Shows the merchant's account page: on every resume it fetches the profile and the order count
 * and fills the bound views, and it sends taps on the page to other screens, a version check or
 * logout. Changing the avatar is a chain of steps. The photo dialog calls onLocal or onCamera, a
 * permission check opens the gallery or camera for a result, and onActivityResult turns the result
 * into a file path. uploadFileToService then compresses and uploads the file, and modifyHead
 * writes the returned path into the profile. The token and user id read in initView are shared by
 * every request, and mCameraImg carries the camera file name from enterCamera to onActivityResult.
 */
package com.garderio.repairmerchant.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.account.AccountInfo;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.api.APIService;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.bean.MainMoreInfo;
import com.garderio.repairmerchant.bean.VersionInfo;
import com.garderio.repairmerchant.service.DownLoadAppService;
import com.garderio.repairmerchant.utils.StringUtils;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.garderio.repairmerchant.view.dialog.AlertHelper;
import com.garderio.repairmerchant.view.dialog.SelectPhotoDialog;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click handler wired by the OnClick annotation, the receiver of SelectPhotoDialog's
 * gallery and camera choices, and EasyPermissions' grant and deny callbacks, so the whole avatar
 * flow stays in this one class.
 */
public class MainMoreAct extends BaseActivity implements View.OnClickListener, SelectPhotoDialog.onPhotoSelect, EasyPermissions.PermissionCallbacks {


    /**
     * Views are injected from the layout by the BindView annotations, so each id must exist in
     * that layout.
     */
    @BindView(R.id.same_top_title)
    TextView sameTopTitle;

    @BindView(R.id.user_ali_number)
    TextView mAliNumber;
    @BindView(R.id.user_nick_info)
    TextView mNickInfo;
    @BindView(R.id.user_phone_info)
    TextView mPhoneInfo;
    @BindView(R.id.user_info_head)
    CircleImageView mHeadIcon;
    @BindView(R.id.modify_user_message)
    Switch mUserMessage;
    @BindView(R.id.tv_my_orders)
    TextView tv_my_orders;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_point)
    TextView tv_point;
    /**
     * Used by loginout and the upload chain; the other requests fetch the service from APIClient
     * again, which gives the same result.
     */
    private APIService apiService;
    /**
     * Read once in initView and reused by every request. userPhone falls back to a fixed label
     * when no account is stored, and it is shown as the nickname when the profile has no real name
     * or the profile request fails.
     */
    private String userToken, userPhone;
    /**
     * Is -1 when no user id has been stored.
     */
    private int userId;

    private SelectPhotoDialog selectDialog;
    private static final String TAG = MainMoreAct.class.getSimpleName();

    /**
     * Holds only the file name of the pending camera shot, not its directory; null means no shot
     * is pending.
     */
    private String mCameraImg;
    /**
     * Holds the first character of the profile's real name followed by a fixed suffix, and is kept
     * between resumes.
     */
    private String realName;
    /**
     * Holds the phone number from the last successful profile load; it stays null until then and
     * is what loginout sends and stores.
     */
    private String userAccount;

    /**
     * Both keep their last loaded value, or 0 before any load; userScore is what the points shop
     * screen receives.
     */
    private double userBalance;
    private double userScore;

    /**
     * Each code is used both as the startActivityForResult code and as the permission request
     * code, so a granted permission re-runs the matching AfterPermissionGranted method and its
     * result is routed back by the same switch.
     */
    public static final int LOCAL_REQUEST = 5;
    public static final int CAMERA_REQUEST = 6;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_more;
    }

    /**
     * Reads the stored credentials, then builds the photo dialog and links the page's dimming to
     * that dialog's lifetime.
     */
    @Override
    protected void initView() {
        super.initView();
        sameTopTitle.setText("更多");

        userToken = AccountHelper.getToken(this, "");
        userId = AccountHelper.getUserId(this, -1);
        userPhone = AccountHelper.getAccount(this, "商户");

        apiService = APIClient.getInstance().getAPIService();
        selectDialog = new SelectPhotoDialog(this);
        selectDialog.setOnPhotoSelectListener(this);

        // The window is dimmed to alpha 0.5 while the dialog shows and set back to 1.0 when it is
        // dismissed; without the dismiss listener the page would stay dim.
        selectDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 0.5f;
                getWindow().setAttributes(params);
            }
        });
        selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * The switch is set from the stored state before its listener is attached, so restoring the
     * state does not fire the toasts or the push calls.
     */
    @Override
    protected void initData() {
        super.initData();

        // Defaults to on when nothing has been stored.
        boolean msgSt = AccountHelper.isMessageState(this, true);

        mUserMessage.setChecked(msgSt);

        mUserMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // Both push clients are paused or resumed together, so neither keeps delivering
                // after the user turns notifications off.
                if (isChecked) {
                    ToastUtils.showCustomToast(MainMoreAct.this, "消息通知已打开");
                    JPushInterface.resumePush(getApplicationContext());
                    MiPushClient.resumePush(MainMoreAct.this, null);

                } else {
                    ToastUtils.showCustomToast(MainMoreAct.this, "消息通知已关闭");
                    JPushInterface.stopPush(getApplicationContext());
                    MiPushClient.pausePush(MainMoreAct.this, null);
                }

                // Saved on every change, so initData restores the last choice the next time the
                // page opens.
                AccountHelper.saveMessageState(MainMoreAct.this, isChecked);
            }
        });

    }

    /**
     * Refreshing on every resume, not only on create, makes changes made on the screens opened
     * from here show up on return. The two requests run independently.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();
        getMainMore();
    }


    /**
     * 获取用户具体信息
     */
    private void getUserInfo() {
        // A null body shows a generic error. A body that is not a success changes nothing, so the
        // views keep their earlier text.
        APIClient.getInstance().getAPIService().getUserInfo(userToken, userId).enqueue(new Callback<BaseBean<AccountInfo>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<AccountInfo>> call, @NonNull Response<BaseBean<AccountInfo>> response) {
                BaseBean<AccountInfo> userInfoBean = response.body();

                if (userInfoBean == null) {
                    hideWaitDialog();
                    ToastUtils.showErrorMessage(MainMoreAct.this);
                    return;
                }

                if (userInfoBean.isSuccess()) {

                    AccountInfo userInfo = userInfoBean.getData();

                    String fullName = userInfo.getCustomerInfo().getReal_name();

                    // substring(0, 1) takes the first UTF-16 unit; for example, a three-character
                    // name becomes its first character plus the suffix. An empty name leaves
                    // realName as it was.
                    if (!TextUtils.isEmpty(fullName)) {
                        realName = fullName.substring(0, 1) + "师傅";
                    }

                    mNickInfo.setText(TextUtils.isEmpty(fullName) ? userPhone : realName);

                    userBalance = userInfo.getCusBalance().getBalance();

                    tv_balance.setText(StringUtils.substringMoney(userBalance));

                    // Score is optional: when it is missing, both userScore and the points text
                    // keep their previous values.
                    if (userInfo.getCusScore() != null) {
                        //积分
                        userScore = userInfo.getCusScore().getScore();
                        tv_point.setText(StringUtils.formatZero(userScore));
                    }

                    userAccount = userInfo.getCustomerInfo().getPhone();
                    mPhoneInfo.setText(userAccount);
                    // Shows a placeholder when the account id is null or blank.
                    mAliNumber.setText(StringUtils.isBlank(userInfo.getCustomerInfo().getAlipayId()) ? "未绑定" : userInfo.getCustomerInfo().getAlipayId());

                    if (!TextUtils.isEmpty(userInfo.getCustomerInfo().getHead())) {
                        // The server sends a relative head path, so HOST is put in front of it; if
                        // the load fails, Glide shows the default icon.
                        String imageUrl = APIClient.HOST + userInfo.getCustomerInfo().getHead();
                        Glide.with(MainMoreAct.this).asBitmap().load(imageUrl).error(R.mipmap.head_icon).into(mHeadIcon);
                    } else {
                        mHeadIcon.setImageResource(R.mipmap.head_icon);
                    }

                }

            }

            // On a network failure the avatar and nickname are reset to the defaults, but balance
            // and points keep their old text.
            @Override
            public void onFailure(@NonNull Call<BaseBean<AccountInfo>> call, @NonNull Throwable t) {
                ToastUtils.showErrorMessage(MainMoreAct.this);
                mHeadIcon.setImageResource(R.mipmap.head_icon);
                mNickInfo.setText(userPhone);
            }
        });
    }

    /**
     * 获取我的订单数量
     */
    private void getMainMore() {
        // Fetches the order count for the badge next to "my orders"; a null body shows a generic
        // error and a body that is not a success is ignored.
        APIClient.getInstance().getAPIService().getMainMore(userToken, userId).enqueue(new Callback<BaseBean<MainMoreInfo>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<MainMoreInfo>> call, @NonNull Response<BaseBean<MainMoreInfo>> response) {
                BaseBean<MainMoreInfo> mainMoreBean = response.body();
                if (mainMoreBean == null) {
                    hideWaitDialog();
                    ToastUtils.showErrorMessage(MainMoreAct.this);
                    return;
                }

                if (mainMoreBean.isSuccess()) {

                    MainMoreInfo mainMoreInfo = mainMoreBean.getData();
                    // The count is made into text by adding an empty string before the blank
                    // check.
                    tv_my_orders.setText(StringUtils.isBlank(mainMoreInfo.getMyOrderNum() + "") ? "" : mainMoreInfo.getMyOrderNum() + "");

                }

            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<MainMoreInfo>> call, @NonNull Throwable t) {
                ToastUtils.showErrorMessage(MainMoreAct.this);
            }
        });
    }

    /**
     * One Intent is made per tap and only some branches fill it; the others build their own or
     * start nothing.
     */
    @OnClick({R.id.iv_back, R.id.tv_help_center, R.id.tv_recommend,
            R.id.tv_integral_mall, R.id.tv_version, R.id.modify_binding_ali,
            R.id.img_exit, R.id.user_info_head, R.id.ll_my_orders,
            R.id.ll_my_balance, R.id.ll_point})
    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_help_center:
                i.setClass(this, HelpCenterActivity.class);
                startActivity(i);
                break;
            case R.id.tv_integral_mall:
                // Sends the analytics event before the points shop opens.
                MobclickAgent.onEvent(this, "shop");
                i.setClass(this, TotalActivity.class);
                // The score is passed as a double extra taken from the last profile load.
                i.putExtra("account_score", userScore);//单位：积分
                startActivity(i);
                break;
            case R.id.tv_recommend:
                i.setClass(this, RecommendActivity.class);
                startActivity(i);
                break;
            case R.id.tv_version:
                checkVersion();
                break;
            case R.id.modify_binding_ali:
                startActivity(new Intent(this, BindPayActivity.class));
                break;
            case R.id.img_exit:
                loginout();
                break;
            case R.id.user_info_head:
                selectDialog.show();
                break;

            case R.id.ll_my_orders:
                i.setClass(this, OrdersActivity.class);
                startActivity(i);
                break;

            case R.id.ll_my_balance:
                startActivity(new Intent(this, UserBalanceActivity.class));
                break;

            case R.id.ll_point:
                i.setClass(mContext, AllTotalActivity.class);
                mContext.startActivity(i);
                break;

            default:
                break;
        }
    }

    /**
     * Asks the server for version info with the argument 2 and compares the installed version code
     * with the server value parsed as an integer. For example, installed 12 against "13" opens the
     * update dialog, while 12 against "12" shows the up-to-date toast with the version name. A
     * null body is dropped silently.
     */
    private void checkVersion() {
        APIClient.getInstance().getAPIService().getVersionInfo(2).enqueue(new Callback<BaseBean<VersionInfo>>() {
            @Override
            public void onResponse(Call<BaseBean<VersionInfo>> call, Response<BaseBean<VersionInfo>> response) {
                BaseBean<VersionInfo> versionData = response.body();
                if (versionData == null) {
                    return;
                }
                if (versionData.isSuccess()) {
                    if (getVersionCode() < Integer.parseInt(versionData.getData().getValue())) {
                        checkVersion(versionData);
                    } else {
                        ToastUtils.showCustomToast(mContext, "当前已为最新版本 " + getAppVersionName());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean<VersionInfo>> call, Throwable t) {
                ToastUtils.showErrorMessage(MainMoreAct.this);
            }
        });
    }

    /**
     * Returns an empty string when the package has no version name or the package lookup fails.
     */
    private String getAppVersionName() {
        String versionName = "";
        try {
            versionName = mContext.getPackageManager().
                    getPackageInfo(mContext.getPackageName(), 0).versionName;

            if (TextUtils.isEmpty(versionName)) {
                return "";
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Falls back to 1 when the package lookup fails. The int is widened to double for the
     * comparison in checkVersion.
     */
    private double getVersionCode() {
        PackageManager packageManager = mContext.getPackageManager();
        int versionCode = 1;
        try {
            versionCode = packageManager.getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return versionCode;
        }

        return versionCode;
    }


    /**
     * Every non-null response logs the user out locally, whatever isSuccess says. The stored
     * password is cleared but the account is kept, and the "action.exit" broadcast goes out before
     * the login screen starts with CLEAR_TOP and the user_login_out flag.
     */
    private void loginout() {
        apiService.userLoginout(userToken, userAccount).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<String>> call, @NonNull Response<BaseBean<String>> response) {
                BaseBean<String> userLoginOutBean = response.body();

                if (userLoginOutBean == null) {
                    hideWaitDialog();
                    ToastUtils.showErrorMessage(MainMoreAct.this);
                    return;
                }

                AccountHelper.savePwd(MainMoreAct.this, "");

                //保存当前用户的账号
                AccountHelper.saveAccount(MainMoreAct.this, userAccount);

                Intent intent = new Intent(MainMoreAct.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("user_login_out", true);
                sendBroadcast(new Intent("action.exit"));
                MainMoreAct.this.startActivity(intent);
                MobclickAgent.onEvent(MainMoreAct.this, "loginout");
                // The result is set before finish so that the screen that opened this one receives
                // RESULT_OK.
                setResult(RESULT_OK);

                finish();

                // The server's message is shown after finish; the toast uses the activity as its
                // context.
                ToastUtils.showCustomToast(MainMoreAct.this, userLoginOutBean.getMessage());

            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<String>> call, @NonNull Throwable t) {
                ToastUtils.showErrorMessage(MainMoreAct.this);
            }
        });


    }

    /**
     * On confirm, starts the download service with a fixed file name and the apk URL from the same
     * response that triggered the dialog; cancel only closes the dialog.
     */
    private void checkVersion(final BaseBean<VersionInfo> versionData) {
        AlertHelper.getMessageDialog(mContext, "发现新版本",
                "首页UI界面优化",
                "更新",
                "取消", false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownLoadAppService.startDownLoadAppService(mContext, "极速维修师傅.apk", versionData.getData().getApkUrl());
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick or shot does nothing and leaves mCameraImg as
     * it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case LOCAL_REQUEST:
                    // 获取到用户所选图片的Uri
                    if (data == null) {
                        return;
                    }
                    Uri extraUri = data.getData();
                    String filePath;
                    // A Uri with an authority, such as a content Uri, is resolved through its
                    // MediaStore DATA column. A Uri without one is treated as a file Uri, and its
                    // path is used as it is.
                    if (!TextUtils.isEmpty(extraUri.getAuthority())) {
                        //查询选择图片
                        Cursor cursor = getContentResolver().query(
                                extraUri,
                                new String[]{MediaStore.Images.Media.DATA},
                                null,
                                null,
                                null);
                        //返回 没找到选择图片
                        if (null == cursor) {
                            ToastUtils.showTextToast(MainMoreAct.this, "图片没有找到");
                            return;
                        }
                        //光标移动至开头 获取图片路径
                        int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

                        // If the cursor is empty or has no DATA column, the result is null and the
                        // "not found" toast is shown. The cursor is closed before that check, so
                        // it is closed on both paths.
                        filePath = cursor.moveToFirst() && column >= 0 ? cursor.getString(column) : null;
                        cursor.close();
                        if (null == filePath) {
                            ToastUtils.showTextToast(MainMoreAct.this, "图片没有找到");
                            return;
                        }
                    } else {
                        filePath = extraUri.getPath();
                    }
                    uploadFileToService(filePath);
                    break;
                // The camera writes to the EXTRA_OUTPUT file instead of returning data, so the
                // path is built again from the same directory and the saved name.
                case CAMERA_REQUEST:
                    if (mCameraImg == null) {
                        return;
                    }
                    // 获取存储在手机中的图片的Uri
                    //定义文件保存的路径
                    String dir = Environment
                            .getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
                    Uri imgUri = Uri.fromFile(new File(dir + mCameraImg));
                    // 通知相册更新
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imgUri));
                    // For a file Uri, getPath gives back the absolute path that
                    // uploadFileToService expects.
                    uploadFileToService(imgUri.getPath());
                    break;
            }
        }
    }


    /**
     * Compresses the chosen image into DCIM/Camera/tiny/ under a name built from IMG_, a
     * yyyyMMdd_HHmmss timestamp and .jpg, creating the folder first if needed. It then uploads the
     * compressed file and hands the returned server path to modifyHead.
     */
    private void uploadFileToService(String oldImgPath) {

        File img = new File(oldImgPath);

        //获取新的路劲见 Camera
        String cameraPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/DCIM/Camera/tiny/";
        //根据时间创建新的文件名称
        String fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";

        //判断文件是否存在
        File cameraDir = new File(cameraPath);
        if (!cameraDir.exists()) {
            cameraDir.mkdirs();
        }

        //设置文件压缩条件
        Tiny.FileCompressOptions compressOptions = new Tiny.FileCompressOptions();
        compressOptions.outfile = cameraPath + fileName;
        // Compression runs asynchronously. On failure the callback returns before any wait dialog
        // is shown, so there is nothing to hide.
        Tiny.getInstance().source(img).asFile().withOptions(compressOptions).compress(new FileCallback() {
            @Override
            public void callback(boolean isSuccess, String outfile) {
                if (!isSuccess) {
                    return;
                }
                showWaitDialog("上传头像中...");

                File newImg = new File(outfile);
                //创建 RequestBody
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), newImg);

                apiService.upLoadPhoto(userToken, requestBody).enqueue(new Callback<BaseBean<String>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseBean<String>> call, @NonNull Response<BaseBean<String>> response) {
                        final BaseBean<String> upLoadFileBean = response.body();
                        if (upLoadFileBean == null) {
                            hideWaitDialog();
                            ToastUtils.showErrorMessage(MainMoreAct.this);
                            return;
                        }
                        if (!upLoadFileBean.isSuccess()) {
                            hideWaitDialog();
                            ToastUtils.showCustomToast(MainMoreAct.this, upLoadFileBean.getMessage());
                            return;
                        }

                        // The data is the stored file's path on the server, which modifyHead saves
                        // on the profile.
                        String fileUrl = upLoadFileBean.getData();
                        Log.d(TAG, fileUrl);
                        //更新用户头像
                        modifyHead(fileUrl);

                        // The wait dialog is hidden as soon as modifyHead is sent, not when it
                        // completes.
                        hideWaitDialog();
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseBean<String>> call, @NonNull Throwable t) {
                        Log.d(TAG, t.toString());
                        ToastUtils.showErrorMessage(MainMoreAct.this);
                        hideWaitDialog();
                    }
                });
            }
        });
    }

    /**
     * Only filePath is filled; the other profile fields are passed as null. On success the path is
     * stored locally and the avatar is reloaded from HOST plus that path. The server message is
     * shown whether or not the call succeeded.
     */
    private void modifyHead(final String filePath) {
        APIClient.getInstance().getAPIService().modifyUserInfo(userToken, userId, null, null, null, null, filePath).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<String>> call, @NonNull Response<BaseBean<String>> response) {
                final BaseBean<String> modifyUserInfoBean = response.body();
                if (modifyUserInfoBean == null) {
                    hideWaitDialog();
                    ToastUtils.showErrorMessage(MainMoreAct.this);
                    return;
                }

                String message = modifyUserInfoBean.getMessage();

                if (modifyUserInfoBean.isSuccess()) {
                    AccountHelper.saveUserHead(MainMoreAct.this, filePath);
                    if (!TextUtils.isEmpty(filePath)) {
                        String imageUrl = APIClient.HOST + filePath;
                        Glide.with(MainMoreAct.this).load(imageUrl).into(mHeadIcon);
                    }
                }

                ToastUtils.showCustomToast(MainMoreAct.this, message);
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<String>> call, @NonNull Throwable t) {
                ToastUtils.showErrorMessage(MainMoreAct.this);
                Log.d(TAG, t.toString());
            }
        });
    }

    /**
     * Called by SelectPhotoDialog when the gallery is chosen.
     */
    @Override
    public void onLocal() {
        requestExternalStorage();
    }

    /**
     * After the permission is granted, EasyPermissions calls this method again through the
     * annotation, so the gallery opens without a second tap. The rationale text is empty.
     */
    @AfterPermissionGranted(LOCAL_REQUEST)
    private void requestExternalStorage() {
        String[] perList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perList[0])) {
            Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intentFromGallery, LOCAL_REQUEST);
        } else {
            //请求读取存储权限
            EasyPermissions.requestPermissions(this, "", LOCAL_REQUEST, perList);
        }
    }

    /**
     * Called by SelectPhotoDialog when the camera is chosen.
     */
    @Override
    public void onCamera() {
        requestCamera();
    }

    /**
     * Re-run through the annotation once CAMERA_REQUEST is granted, just like the storage request.
     */
    @AfterPermissionGranted(CAMERA_REQUEST)
    private void requestCamera() {
        String[] perList = new String[]{Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perList[0])) {
            enterCamera();
        } else {
            EasyPermissions.requestPermissions(this, "", CAMERA_REQUEST, perList);
        }
    }

    /**
     * The name is saved in mCameraImg before the camera starts, so onActivityResult can find the
     * file; two shots in the same second get the same name.
     */
    private void enterCamera() {
        mCameraImg = null;

        //拍照图片的保存路径
        File dir = new File(Environment
                .getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        //图片名称
        mCameraImg = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";

        //创建新的文件
        File imgFile = new File(dir, mCameraImg);

        // 设置相片的输出路径
        Intent intentFromCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Uri imgUri;
        // 判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imgUri = FileProvider.getUriForFile(this, "com.garderio.repairmerchant.provider", imgFile);
        } else {
            imgUri = Uri.fromFile(imgFile);
        }
        intentFromCamera.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);

        //开启相机
        startActivityForResult(intentFromCamera, CAMERA_REQUEST);
    }

    /**
     * The results are passed on to EasyPermissions, which calls back onPermissionsGranted or
     * onPermissionsDenied and runs the annotated method.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because the AfterPermissionGranted methods already continue the flow after a
     * grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * A storage denial finishes this page whichever button is pressed. A camera denial only offers
     * the app settings list and leaves the page open.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == LOCAL_REQUEST) {
            AlertHelper.getMessageDialog(this, "", "没有权限, 你需要去设置中开启读取手机存储权限.",
                    "去设置",
                    "取消", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
                            finish();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        } else {
            AlertHelper.getMessageDialog(this, "", "没有权限, 你需要去设置中开启相机权限.",
                    "去设置",
                    "取消", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }
    }
}
