/*
 * Shows and edits the signed-in merchant's profile. On every resume it fetches the account with
 * the stored token and user id, then fills the head image, nickname, phone and Alipay fields. The
 * photo dialog leads, after a runtime permission check, to the gallery picker or the camera.
 * onActivityResult turns the returned image into a file path; uploadFileToService compresses it,
 * uploads the copy and hands the returned server path to modifyHead. A switch pauses or resumes
 * both push clients and stores the choice, and logout clears the saved password and opens the
 * login screen.
 */
package com.garderio.repairmerchant.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.TextView;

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
 * 用户个人资料详情
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener,
        SelectPhotoDialog.onPhotoSelect, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.user_info_head)
    CircleImageView mHeadIcon;
    @BindView(R.id.user_phone_info)
    TextView mPhoneInfo;
    @BindView(R.id.user_nick_info)
    TextView mNickInfo;
    /**
     * Shows and controls the stored push-notification preference; initData sets its first state.
     */
    @BindView(R.id.modify_user_message)
    Switch mUserMessage;
    @BindView(R.id.user_ali_number)
    TextView mAliNumber;
    @BindView(R.id.same_top_title)
    TextView sameTopTitle;
    /**
     * Photo-source dialog. This activity is its listener, so the dialog's choices arrive in
     * onLocal and onCamera.
     */
    private SelectPhotoDialog selectDialog;

    /**
     * Request codes for the nickname and phone editors. onActivityResult has no case for them, so
     * those edits show up only through the profile refresh in onResume.
     */
    public final static int NICK_CODE = 1;
    public final static int PHONE_CODE = 2;

    /**
     * Token used by every request here; initData sets it, with an empty default when nothing is
     * stored.
     */
    private String userToken;
    /**
     * User id sent with the profile fetch and the head change; initData sets it, or -1 when none
     * is stored.
     */
    private int userId;
    /**
     * Stored account name, or "商户" when none is saved. Shown as the nickname when the profile has
     * no real name or the fetch fails.
     */
    private String userPhone;
    private APIService apiService;
    /**
     * File name the camera is asked to write. enterCamera sets it, and the CAMERA_REQUEST result
     * uses it to rebuild the photo path, because the camera result intent is not read. It lives
     * only in this instance.
     */
    private String mCameraImg;
    public static final int LOCAL_REQUEST = 5;
    public static final int CAMERA_REQUEST = 6;
    private static final String TAG = UserInfoActivity.class.getSimpleName();
    /**
     * Service types from the last successful profile fetch, forwarded to the scope editor; null
     * until a fetch succeeds.
     */
    private String userTypes;
    /**
     * Phone from the last successful profile fetch, sent with the logout request; null before
     * then.
     */
    private String userAccount;
    /**
     * Region codes from the launching intent, forwarded unchanged to the scope editor.
     */
    private String proCode;
    private String cityCode;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so the fields are already set for anything
        // the base onCreate triggers.
        proCode = getIntent().getStringExtra("proCode");
        cityCode = getIntent().getStringExtra("cityCode");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        super.initView();
        sameTopTitle.setText("个人资料");
    }

    @Override
    protected void initData() {
        super.initData();
        userToken = AccountHelper.getToken(this, "");
        userId = AccountHelper.getUserId(this, -1);
        userPhone = AccountHelper.getAccount(this, "商户");
        selectDialog = new SelectPhotoDialog(this);
        selectDialog.setOnPhotoSelectListener(this);
        // Dims the activity window to half opacity while the photo dialog is visible. The dismiss
        // listener below restores it to 1f, so the two listeners must stay paired.
        selectDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.5f;
                getWindow().setAttributes(lp);
            }
        });

        selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        apiService = APIClient.getInstance().getAPIService();
        //获取消息通知状态
        boolean isOpen = AccountHelper.isMessageState(this, true);
        // The stored state defaults to true when nothing is saved, so the switch starts on for a
        // new account.
        mUserMessage.setChecked(isOpen);
        // The listener is attached after setChecked, so restoring the saved state does not fire a
        // toast or push calls. Only a user toggle does.
        mUserMessage.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ToastUtils.showCustomToast(UserInfoActivity.this, "消息通知已打开");
                //打开推送
                JPushInterface.resumePush(getApplicationContext());
                MiPushClient.resumePush(UserInfoActivity.this, null);
            } else {
                ToastUtils.showCustomToast(UserInfoActivity.this, "消息通知已关闭");
                //关闭推送
                JPushInterface.stopPush(getApplicationContext());
                MiPushClient.pausePush(UserInfoActivity.this, null);
            }
            // The choice is saved after both push clients are changed, and initData reads it back
            // on the next visit.
            AccountHelper.saveMessageState(UserInfoActivity.this, isChecked);
        });

    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // A null body shows the error toast. A body that is not successful leaves every field as
        // it was. Only a successful body refreshes the views and the cached userAccount and
        // userTypes.
        APIClient.getInstance().getAPIService().getUserInfo(userToken, userId).enqueue(new Callback<BaseBean<AccountInfo>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<AccountInfo>> call, @NonNull Response<BaseBean<AccountInfo>> response) {
                BaseBean<AccountInfo> userData = response.body();
                if (userData == null) {
                    hideWaitDialog();
                    ToastUtils.showErrorMessage(UserInfoActivity.this);
                } else {
                    if (userData.isSuccess()) {
                        AccountInfo accountInfo = userData.getData();
                        String nickName = accountInfo.getCustomerInfo().getReal_name();
                        String formattedName = null;
                        if (!TextUtils.isEmpty(nickName)) {
                            // The nickname is shortened to its first character plus "师傅"; for
                            // example, "AB" becomes "A师傅". An empty or null name falls back to
                            // userPhone instead.
                            formattedName = nickName.substring(0, 1) + "师傅";
                        }
                        mNickInfo.setText(TextUtils.isEmpty(nickName) ? userPhone : formattedName);
                        userAccount = accountInfo.getCustomerInfo().getPhone();
                        mPhoneInfo.setText(userAccount);
                        mAliNumber.setText(accountInfo.getCustomerInfo().getAlipayId());
                        userTypes = accountInfo.getCustomerInfo().getService_types();
                        if (!TextUtils.isEmpty(accountInfo.getCustomerInfo().getHead())) {
                            // The server returns a relative head path, so it is appended to
                            // APIClient.HOST. Glide shows the default icon if the load fails.
                            String headUrl = APIClient.HOST + accountInfo.getCustomerInfo().getHead();
                            Glide.with(UserInfoActivity.this).asBitmap().load(headUrl).error(R.mipmap.head_icon).into(mHeadIcon);
                        } else {
                            mHeadIcon.setImageResource(R.mipmap.head_icon);
                        }
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<AccountInfo>> call, @NonNull Throwable t) {
                // On network failure, only the head and nickname are reset, to the default icon
                // and the stored account name. Phone and Alipay keep their earlier text.
                mHeadIcon.setImageResource(R.mipmap.head_icon);
                mNickInfo.setText(userPhone);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume makes changes from the screens opened here, and the head
        // updates, appear on return.
        getUserInfo();
    }

    /**
     * The annotation lists raw resource ids while the switch matches R.id constants. A view
     * reaches its case only if its id is in both, and any other listed id falls to default.
     */
    @OnClick({2131689603, 2131689734, 2131689736, 2131689738, 2131689740, 2131689742, 2131689745, 2131689741})
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.select_header_icon:
                selectDialog.show();
                break;

            case R.id.user_nick_info:
                startActivityForResult(new Intent(this, ModifyNickActivity.class), NICK_CODE);
                break;
            case R.id.user_phone_info:
                startActivityForResult(new Intent(this, ModifyPhoneActivity.class), PHONE_CODE);
                break;
            case R.id.modify_user_pwd:
                intent = new Intent(UserInfoActivity.this, LoginPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.modify_user_scope:
                intent = new Intent(this, ModifyScopeActivity.class);
                // Forwards the cached service types and region codes. userTypes is null if
                // getUserInfo has not yet succeeded.
                intent.putExtra("user_type", userTypes);
                intent.putExtra("cityCode", cityCode);
                intent.putExtra("proCode", proCode);
                startActivity(intent);
                break;
            case R.id.modify_binding_ali:
                intent = new Intent(this, BindPayActivity.class);
                startActivity(intent);
                break;
            case R.id.user_login_out:
                //退出登录
                loginout();
                break;

            default:
                break;
        }
    }

    /**
     * 退出登录
     */
    private void loginout() {
        // Any non-null body, whether or not it reports success, counts as logged out. The app
        // clears the stored password, broadcasts "action.exit", opens the login screen with
        // CLEAR_TOP and a logout flag, and then finishes. A null body or a network failure only
        // shows an error, and the user stays logged in.
        apiService.userLoginout(userToken, userAccount).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<String>> call, @NonNull Response<BaseBean<String>> response) {
                BaseBean<String> outData = response.body();
                if (outData == null) {
                    hideWaitDialog();
                    ToastUtils.showErrorMessage(UserInfoActivity.this);
                } else {
                        // An empty password is saved, so the login screen has no stored password
                        // to reuse.
                        AccountHelper.savePwd(UserInfoActivity.this, "");
                        Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("user_login_out", true);
                        // The broadcast goes to any receiver registered for "action.exit" before
                        // the login screen starts.
                        sendBroadcast(new Intent("action.exit"));
                        startActivity(intent);
                        /* 友盟 ：退出登录统计 */
                        MobclickAgent.onEvent(UserInfoActivity.this, "loginout");
                        setResult(RESULT_OK);
                        finish();
                        ToastUtils.showCustomToast(UserInfoActivity.this, outData.getMessage());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<String>> call, @NonNull Throwable t) {
                //错误提示
                ToastUtils.showErrorMessage(UserInfoActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set by whichever branch runs; each path that finds an image ends in uploadFileToService.
        String picturePath = null;
        // Cancelled results are ignored. Request codes other than the two photo codes match no
        // case and do nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case LOCAL_REQUEST:
                    // 打开本地相册返回的数据
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        if (!TextUtils.isEmpty(selectedImage.getAuthority())) {
                            // 查询选择图片
                            Cursor cursor = getContentResolver().query(
                                    selectedImage,
                                    new String[]{MediaStore.Images.Media.DATA},
                                    null,
                                    null,
                                    null);
                            // 返回 null
                            if (cursor == null) {
                                ToastUtils.showTextToast(UserInfoActivity.this, "图片没有找到");
                                break;
                            }
                            // 光标移动至开头 获取图片路径
                            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            // If the cursor is empty or has no DATA column, the path stays null.
                            // The break below then leaves the switch without uploading.
                            picturePath = cursor.moveToFirst() && column >= 0 ? cursor.getString(column) : null;
                            cursor.close();
                            if (picturePath == null) {
                                ToastUtils.showTextToast(UserInfoActivity.this, "图片没有找到");
                                break;
                            }
                        } else {
                            picturePath = selectedImage.getPath();
                        }
                        uploadFileToService(picturePath);
                    }

                    break;
                case CAMERA_REQUEST:
                    // 相机返回
                    if (mCameraImg != null) {
                        // 拍摄的照片 path+name
                        String cameraPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
                        // Rebuilds the path enterCamera handed to the camera, so the directory
                        // here must match the one there. The media-scan broadcast lets gallery
                        // apps see the new photo.
                        Uri localUri = Uri.fromFile(new File(cameraPath + mCameraImg));
                        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                        sendBroadcast(localIntent);
                        // The path of a file URI is the plain file path, so it can be opened as a
                        // File by the compressor.
                        picturePath = localUri.getPath();
                        uploadFileToService(picturePath);
                    }
                    break;
            }

        }
    }

    /**
     * 上传照片到服务器
     */
    private void uploadFileToService(String path) {
        // The source image is never uploaded directly. It is first compressed to a new JPEG under
        // DCIM/Camera/tiny, named by the current second. Only on compression success is that copy
        // uploaded. A failed compression ends the flow with no message.
        final File file = new File(path);
        // 压缩图片的保存目录
        String tinyParentPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/DCIM/Camera/tiny/";
        // 命名压缩图片
        String tinyPath = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        // Creates the output directory first so the compressor has a place to write the file.
        File saveDir = new File(tinyParentPath);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        // Full output path: the tiny directory plus the timestamped name.
        options.outfile = (tinyParentPath + tinyPath);
        // 文件压缩
        Tiny.getInstance().source(file).asFile().withOptions(options).compress(new FileCallback() {
            @Override
            public void callback(boolean isSuccess, String outfile) {
                if (isSuccess) {
                    // The wait dialog appears only after compression succeeds. Every branch of the
                    // upload callback hides it again.
                    showWaitDialog("上传头像中...");
                    File tinyFile = new File(outfile);
                    // Sends the compressed file, not the original, as the request body.
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), tinyFile);
                    apiService.upLoadPhoto(userToken, requestFile).enqueue(new Callback<BaseBean<String>>() {
                        @Override
                        public void onResponse(@NonNull Call<BaseBean<String>> call, @NonNull Response<BaseBean<String>> response) {
                            BaseBean<String> fileData = response.body();
                            if (fileData == null) {
                                hideWaitDialog();
                                ToastUtils.showErrorMessage(UserInfoActivity.this);
                            } else if (!fileData.isSuccess()) {
                                hideWaitDialog();
                                ToastUtils.showCustomToast(UserInfoActivity.this, fileData.getMessage());
                            } else {
                                String result = fileData.getData();
                                Log.d(TAG, result);
                                // The returned server path is passed on to modifyHead. That call
                                // is asynchronous, so the wait dialog closes before the head
                                // change finishes.
                                modifyHead(result);
                                hideWaitDialog();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<BaseBean<String>> call, @NonNull Throwable t) {
                            Log.d(TAG, t.toString());
                            ToastUtils.showErrorMessage(UserInfoActivity.this);
                            hideWaitDialog();
                        }
                    });
                }
            }
        });
    }


    /**
     * 更换服务器上用户头像
     */
    private void modifyHead(final String headPath) {
        // Only the last argument, the new head path, is set; the four other profile fields are
        // passed as null. On success the path is stored locally and the image is reloaded from
        // HOST plus that path. The server message is shown whether or not the change succeeded.
        APIClient.getInstance().getAPIService().modifyUserInfo(userToken, userId, null, null, null, null, headPath).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<String>> call, @NonNull Response<BaseBean<String>> response) {
                BaseBean<String> modifyData = response.body();
                if (modifyData == null) {
                    hideWaitDialog();
                    ToastUtils.showErrorMessage(UserInfoActivity.this);
                } else {
                    String message = modifyData.getMessage();
                    if (modifyData.isSuccess()) {
                        AccountHelper.saveUserHead(UserInfoActivity.this, headPath);
                        if (!TextUtils.isEmpty(headPath)) {
                            String headUrl = APIClient.HOST + headPath;
                            Glide.with(UserInfoActivity.this).load(headUrl).into(mHeadIcon);
                        }
                    }
                    ToastUtils.showCustomToast(UserInfoActivity.this, message);
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<String>> call, @NonNull Throwable t) {
                //错误提示
                ToastUtils.showErrorMessage(UserInfoActivity.this);
                Log.d(TAG, t.toString());
            }
        });
    }

    @Override
    public void onLocal() {
        // 本地相册
        requestExternalStorage();
    }

    /**
     * EasyPermissions calls this method again by itself once LOCAL_REQUEST is granted, so the
     * picker opens without another tap. This is why the method takes no arguments.
     */
    @AfterPermissionGranted(LOCAL_REQUEST)
    private void requestExternalStorage() {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        if (EasyPermissions.hasPermissions(this, permission)) {
            // 打开选择图片
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickIntent, LOCAL_REQUEST);
        } else {
            EasyPermissions.requestPermissions(this, "", LOCAL_REQUEST, permission);
        }
    }

    @Override
    public void onCamera() {
        // 开启相机
        requestCamera();
    }

    /**
     * Re-run by EasyPermissions once CAMERA_REQUEST is granted, which leads straight into
     * enterCamera.
     */
    @AfterPermissionGranted(CAMERA_REQUEST)
    private void requestCamera() {
        String permission = Manifest.permission.CAMERA;
        if (EasyPermissions.hasPermissions(this, permission)) {
            enterCamera();
        } else {
            EasyPermissions.requestPermissions(this, "", CAMERA_REQUEST, permission);
        }
    }

    private void enterCamera() {
        // Cleared first; after the steps below it holds the name of the file the camera will
        // write.
        mCameraImg = null;
        // 创建路径
        String pathName = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/DCIM/Camera/";
        // 创建保存文件夹
        File saveDir = new File(pathName);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        // 命名照片
        mCameraImg = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        // 照片文件
        File outPutFile = new File(pathName, mCameraImg);
        // 打开相机
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        // 判断当前系统
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.garderio.repairmerchant.provider", outPutFile);
        } else {
            uri = Uri.fromFile(outPutFile);
        }
        // The camera writes the full-size image to this URI. The result handler rebuilds the path
        // from mCameraImg rather than reading the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions. It then calls onPermissionsGranted or
        // onPermissionsDenied and re-runs the matching @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // For storage, both dialog buttons finish this activity, and "去设置" also opens the app
        // settings first. For the camera, "去设置" only opens settings and "取消" does nothing, so the
        // profile screen stays open.
        if (requestCode == LOCAL_REQUEST) {
            AlertHelper.getMessageDialog(this, "",
                    "没有权限, 你需要去设置中开启读取手机存储权限.", "去设置", "取消", false,
                    new DialogInterface.OnClickListener() {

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
            AlertHelper.getMessageDialog(this, "",
                    "没有权限, 你需要去设置中开启相机权限.", "去设置", "取消", false,
                    new DialogInterface.OnClickListener() {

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
