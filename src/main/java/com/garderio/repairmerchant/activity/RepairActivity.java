/*
 * Runs a charge-sheet screen where a labor fee, a material fee, a written report and up to three
 * photos are entered for one order and submitted. initData reads the intent extras. When type is
 * "2", it loads the existing order and sets isUpdate to "1"; otherwise it only pre-fills the labor
 * fee. Photos come in through SelectPhotoDialog, a permission check, then either a picker or the
 * camera, and onActivityResult appends each path to mPathList. After each change, cancelImageShow
 * and setDeleteIconVisible redraw the three slots from that list. Submitting goes through
 * userEvaluate, a confirm dialog, then uploadFileToService (compress and upload) or straight to
 * confirmOrder.
 */
package com.garderio.repairmerchant.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.api.APIService;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.bean.OrderInfo;
import com.garderio.repairmerchant.utils.StringUtils;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.garderio.repairmerchant.view.dialog.AlertHelper;
import com.garderio.repairmerchant.view.dialog.OrderDialog;
import com.garderio.repairmerchant.view.dialog.OrderSingeDialog;
import com.garderio.repairmerchant.view.dialog.SelectPhotoDialog;
import com.lz.selectphoto.activity.PhotoSelectActivity;
import com.lz.selectphoto.bean.PhotoInfo;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click handler, photo-source listener and EasyPermissions callback target. As a
 * result, every path (button, dialog choice, permission result) ends up in methods of this one
 * class that share mPathList.
 */
public class RepairActivity extends BaseActivity implements View.OnClickListener, SelectPhotoDialog.onPhotoSelect, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.same_top_title)      TextView sameTopTitle;

    /**
     * The three photo slots are filled in order from mPathList. The slot right after the last
     * photo shows an add icon and opens the photo dialog when tapped.
     */
    @BindView(R.id.order_photo_first)       ImageView mFirstPhoto;
    @BindView(R.id.order_photo_second)      ImageView mSecondPhoto;
    @BindView(R.id.order_photo_third)       ImageView mThirdPhoto;

    /**
     * Delete icons sit over the matching photo slot and are shown only for slots that hold a
     * photo.
     */
    @BindView(R.id.photo_delete_first)      ImageView mFirstDelete;
    @BindView(R.id.photo_delete_second)     ImageView mSecondDelete;
    @BindView(R.id.photo_delete_third)      ImageView mThirdDelete;
    @BindView(R.id.tv_submit)
    TextView tv_submit;

    @BindView(R.id.edit_gongshi)
    EditText edit_gongshi;
    @BindView(R.id.edit_cailiao)
    EditText edit_cailiao;
    @BindView(R.id.edit_baogao)
    EditText edit_baogao;
    @BindView(R.id.img_status)
    ImageView img_status;
    @BindView(R.id.tv_status)
    TextView tv_status;

    private SelectPhotoDialog       photoDialog;
    private OrderDialog     orderDialog;
    private OrderSingeDialog        orderSingeDialog;
    /**
     * The single source of truth for attached photos, capped at three by selectPhoto and
     * requestExternalStorage. Entries are either local file paths or server-relative paths
     * containing "wx_upload", which came from an existing order. Display, deletion and upload all
     * read it by index.
     */
    private List<String>    mPathList = new ArrayList<>();

    private int userId;
    private String userToken;
    private String tinyParentPath;
    /**
     * These three hold the trimmed form values copied in by userEvaluate, and confirmOrder sends
     * them. time_price is also pre-filled from the intent before any edit.
     */
    private String time_price="";
    private String material_price="";
    private String desc="";
    /**
     * Empty for a new sheet. getOrderInfoData never sets it; initData sets it to "1" when type is
     * "2", and confirmOrder passes it through unchanged.
     */
    private String isUpdate="";
    private List<PhotoInfo> selectPhotoList;
    public static final int LOCAL_REQUEST = 5;
    public static final int CAMERA_REQUEST = 6;

    /**
     * File name of the photo the camera is writing. enterCamera sets it and onActivityResult reads
     * it back to rebuild the full path, so a null value there means no capture was started.
     */
    private String mCameraImg;
    private APIService apiService;
    private OrderInfo data;
    private String type;
    private String order_number;
    /**
     * Starts from the intent extra and is replaced by the order's value once getOrderInfoData
     * succeeds. The price-reference screen receives whichever value is current.
     */
    private String platformPath;
    private List<OrderInfo.PicsBus> picsBusList;
    private String server_clean="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repair;
    }

    @Override
    protected void initView() {
        super.initView();
        sameTopTitle.setText("收费单");
        orderDialog = new OrderDialog(this);
        // Each dialog dims the whole window to half opacity while shown and restores full opacity
        // when dismissed. Both listeners are needed, or the screen would stay dimmed after the
        // dialog closes.
        orderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });
        orderDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 0.5f;
                getWindow().setAttributes(layoutParams);
            }
        });

        orderSingeDialog = new OrderSingeDialog(this);
        orderSingeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });
        orderSingeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 0.5f;
                getWindow().setAttributes(layoutParams);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        apiService = APIClient.getInstance().getAPIService();
        // Missing login data falls back to -1 and an empty token; the requests below are still
        // sent with those values.
        userId = AccountHelper.getUserId(this, -1);
        userToken = AccountHelper.getToken(this, "");
        type = getIntent().getStringExtra("type");
        time_price = getIntent().getStringExtra("time_price");
        server_clean = getIntent().getStringExtra("server_clean");
        platformPath = getIntent().getStringExtra("platformPath");
        photoDialog = new SelectPhotoDialog(this);
        photoDialog.setOnPhotoSelectListener(this);
        photoDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 0.5f;
                getWindow().setAttributes(layoutParams);
            }
        });
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });
        // Compressed copies of the photos are written here before upload, so the directory is
        // created up front; batchCompress's output paths point into it.
        tinyParentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/tiny/";
        File parentFile = new File(tinyParentPath);
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
            // Both branches below need the order number: the edit branch to fetch the order, and
            // every branch later in confirmOrder.
            order_number=getIntent().getExtras().getString("order_number");
        // Type "2" is edit mode: the fields are filled from the server, and isUpdate marks the
        // submission as a change to an existing sheet.
        if (type.equals("2")){
            tv_submit.setText("修改完成并提交");
            getOrderInfoData(userToken, order_number);
            isUpdate="1";
        }
        else {
            tv_submit.setText("填写完成并提交完工");
            // When server_clean is "2", the labor fee is fixed to the passed-in time_price, and
            // the field is disabled and greyed. Any other value leaves it editable and hides the
            // status icon.
            if (server_clean.equals("2")){
                edit_gongshi.setText(time_price);
                edit_gongshi.setEnabled(false);
                edit_gongshi.setFocusable(false);
                img_status.setVisibility(View.VISIBLE);
                edit_gongshi.setTextColor(Color.parseColor("#C1C1C1"));
                tv_status.setTextColor(Color.parseColor("#C1C1C1"));
            }else {
                edit_gongshi.setEnabled(true);
                edit_gongshi.setFocusable(true);
                img_status.setVisibility(View.GONE);
                tv_status.setTextColor(Color.parseColor("#181818"));
            }
        }

    }

    private void getOrderInfoData(String userToken, String order_number) {
        // The user id is read again from AccountHelper here rather than taken from the userId
        // field. The last argument is a fixed "1".
        apiService.getUserOrderInfo(userToken, order_number,String.valueOf(AccountHelper.getUserId(this,-1)),"1").enqueue(new Callback<BaseBean<OrderInfo>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<OrderInfo>> call, @NonNull Response<BaseBean<OrderInfo>> response) {
                BaseBean<OrderInfo> baseBean = response.body();
                // Retrofit leaves the body null when the HTTP status is not successful or nothing
                // could be parsed. That case only clears the wait dialog and shows a generic
                // error.
                if (baseBean == null) {
                    hideWaitDialog();
                    ToastUtils.showErrorMessage(RepairActivity.this);
                    return;
                }
                if (baseBean.isSuccess()) {
                    data = baseBean.getData();
                    platformPath = data.getPlatformPath();
                    // server_clean "1" keeps the labor fee editable. Any other value fills the
                    // same three fields but locks and greys the labor fee, matching the non-edit
                    // branch in initData.
                    if (data.getOther().getServer_clean().equals("1")){
                        edit_gongshi.setText(data.getOther().getTime_price()+"");
                        edit_cailiao.setText(data.getOther().getMaterial_price()+"");
                        edit_baogao.setText(data.getOther().getDesc());
                        img_status.setVisibility(View.GONE);
                        tv_status.setTextColor(Color.parseColor("#181818"));
                    }else {
                        edit_gongshi.setText(data.getOther().getTime_price()+"");
                        edit_cailiao.setText(data.getOther().getMaterial_price()+"");
                        edit_baogao.setText(data.getOther().getDesc());
                        img_status.setVisibility(View.VISIBLE);
                        edit_gongshi.setEnabled(false);
                        edit_gongshi.setFocusable(false);
                        edit_gongshi.setTextColor(Color.parseColor("#C1C1C1"));
                        tv_status.setTextColor(Color.parseColor("#C1C1C1"));
                    }
                    // The order's existing pictures are appended as server-relative paths. This
                    // lets them be displayed with the host prefix and resubmitted without
                    // uploading again.
                    picsBusList = data.getPicsBus();
                    for (int i=0;i<picsBusList.size();i++){
                        mPathList.add(picsBusList.get(i).getPic_path());
                    }
                    cancelImageShow();
                    setDeleteIconVisible();
                } else {
                    // A failed lookup shows a dialog that cannot be cancelled, so its button is
                    // the only way out, and that button closes the screen.
                    orderSingeDialog.setTip(baseBean.getMessage());
                    orderSingeDialog.setBtn("确定");
                    orderSingeDialog.show();
                    orderSingeDialog.setCancelable(false);
                    orderSingeDialog.setCallback(new OrderSingeDialog.OrderCallback() {
                        @Override
                        public void onSure() {
                            RepairActivity.this.finish();
                        }
                    });
                }
                hideWaitDialog();
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<OrderInfo>> call, @NonNull Throwable t) {
                hideWaitDialog();
                ToastUtils.showErrorMessage(RepairActivity.this);
                Log.d("RepairMerchant", t.toString());
            }
        });
    }

    private void uploadFileToService(String userToken, int userId) {
        // One timestamp is shared by the whole batch, so the index prefix keeps the output names
        // apart. For two photos at the same second, the outputs are tinyParentPath +
        // "0IMG_<time>.jpg" and tinyParentPath + "1IMG_<time>.jpg".
        final String suffix = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        String[] files = new String[mPathList.size()];
        String[] outfiles = new String[mPathList.size()];
        for (int i = 0; i < mPathList.size(); i++) {
            //添加需要压缩的文件
            files[i] = mPathList.get(i);
            //指定压缩后的输出路径
            outfiles[i] = tinyParentPath + i + suffix;
        }
        Tiny.BatchFileCompressOptions options = new Tiny.BatchFileCompressOptions();
        //批量压缩到相应的输出路径
        options.outfiles = outfiles;
        //设置压缩的文件输入路径并触发压缩动作
        Tiny.getInstance().source(files).batchAsFile().withOptions(options).batchCompress(new FileBatchCallback() {
            //压缩操作执行之后回调
            @Override
            public void callback(boolean isSuccess, String[] outPaths) {
                // The wait dialog is shown only after compression succeeds. On failure,
                // confirmOrder shows its own.
                if (isSuccess) {
                    //图片压缩成功之后，图片的新路径就会放在outPaths中
                    showWaitDialog("提交中...");
                    MultipartBody.Builder photoRequestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    for (String outPath : outPaths) {
                        // Empty output paths are skipped, so only files the compressor actually
                        // produced become form parts. Each part uses the field name "file".
                        if (!TextUtils.isEmpty(outPath)) {
                            File file = new File(outPath);
                            RequestBody imgRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                            photoRequestBody.addFormDataPart("file", file.getName(), imgRequestBody);
                        }
                    }

                    // Only the parts of the built multipart body are handed to upLoadPhotoMore,
                    // which receives them as a list.
                    List<MultipartBody.Part> parts = photoRequestBody.build().parts();
                    Call<BaseBean<List<String>>> call = apiService.upLoadPhotoMore(userToken,parts);
                    call.enqueue(new Callback<BaseBean<List<String>>>() {
                        @Override
                        public void onResponse(@NonNull Call<BaseBean<List<String>>> call, @NonNull Response<BaseBean<List<String>>> response) {
                            BaseBean<List<String>> bean = response.body();
                            if (bean == null) {
                                hideWaitDialog();
                                ToastUtils.showErrorMessage(RepairActivity.this);
                                return;
                            }
                            // Submission stops unless the upload succeeded and returned at least
                            // one path. The server's own message is shown in that case.
                            if (!bean.isSuccess() || bean.getData() == null || bean.getData().isEmpty()) {
                                hideWaitDialog();
                                ToastUtils.showCustomToast(RepairActivity.this, bean.getMessage());
                                return;
                            }
                            List<String> strings = bean.getData();
                            Log.d("TAG", strings.get(0));
                            String listData = "";
                            // Returned paths are comma-joined without a trailing comma: ["a.jpg",
                            // "b.jpg"] becomes "a.jpg,b.jpg".
                            for (int i = 0; i < strings.size(); i++) {
                                if (i != strings.size() - 1) {
                                    listData += strings.get(i) + ",";
                                } else {
                                    listData += strings.get(i);
                                }

                            }

                            // Paths already on the server are added after the new uploads, each
                            // with a leading comma. With one existing "wx_upload/x.jpg", the
                            // string above becomes "a.jpg,b.jpg,wx_upload/x.jpg".
                            for (int i=0;i<mPathList.size();i++){
                                if (mPathList.get(i).contains("wx_upload")){

                                    listData+=","+mPathList.get(i);
                                }
                            }
                            confirmOrder(listData);
                        }

                        @Override
                        public void onFailure(@NonNull Call<BaseBean<List<String>>> call, @NonNull Throwable t) {
                            Log.d("TAG", t.toString());
                            hideWaitDialog();
                            ToastUtils.showErrorMessage(RepairActivity.this);
                        }
                    });
                } else {
                    //压缩失败时只提交已上传过的图片
                    String listData = "";
                    // When compression fails, only the existing server paths are joined, with a
                    // comma added only after the first. If none exist, confirmOrder gets an empty
                    // string.
                    for (int i=0;i<mPathList.size();i++){
                        if (mPathList.get(i).contains("wx_upload")){
                            if (listData.equals("")){
                                listData+=mPathList.get(i);
                            }else {
                                listData+=","+mPathList.get(i);
                            }
                        }
                    }
                    confirmOrder(listData);

                }

            }
        });
    }

    /**
     * Reads and trims all three fields into the shared fields, then checks them in order: labor
     * fee, material fee, report. It stops with a toast at the first blank one, so the confirm
     * dialog appears only when all three are filled.
     */
    private void userEvaluate() {
        time_price = edit_gongshi.getText().toString().trim();
        material_price = edit_cailiao.getText().toString().trim();
        desc = edit_baogao.getText().toString().trim();
        if (StringUtils.isBlank(time_price)) {
            ToastUtils.showTextToast(this, "请您填写工时费");
            return;
        }
        if (StringUtils.isBlank(material_price)) {
            ToastUtils.showTextToast(this, "请您填写材料费");
            return;
        }
        if (StringUtils.isBlank(desc)) {
            ToastUtils.showTextToast(this, "请您填写维修报告");
            return;
        }

        orderDialog.setTip("您是否确认提交收费单？");
        orderDialog.show();
        orderDialog.setCallback(new OrderDialog.OrderCallback() {
            @Override
            public void onSure() {
                // With no photos, the compress-and-upload step is skipped and the sheet is
                // submitted with an empty picture list.
                if (mPathList.size()==0){
                    confirmOrder("");
                }else {

                    uploadFileToService(userToken, userId);
                }
            }
        });


    }

    /**
     * 收费单完成并提交接口
     */
    private void confirmOrder(String listData) {
        // Also reached from the upload callback, where a wait dialog may already be showing; each
        // path below hides it again.
        showWaitDialog("提交中...");
        // The sheet is sent with the values last read by userEvaluate, a fixed "1", the
        // comma-joined picture paths and the edit flag.
        apiService.confirmOrder(userToken, userId, order_number, "1", time_price, material_price, desc, listData,isUpdate).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean<String>> call, @NonNull Response<BaseBean<String>> response) {
                BaseBean<String> bean = response.body();
                if (bean == null) {
                    hideWaitDialog();
                    ToastUtils.showErrorMessage(RepairActivity.this);
                    return;
                }
                // Success closes the screen and failure keeps it open for another try. Either way,
                // the server's message is shown.
                if (bean.isSuccess()) {
                    hideWaitDialog();
                    RepairActivity.this.finish();
                } else {
                    hideWaitDialog();
                }
                ToastUtils.showCustomToast(RepairActivity.this, bean.getMessage());
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean<String>> call, @NonNull Throwable t) {
                hideWaitDialog();
                ToastUtils.showErrorMessage(RepairActivity.this);
            }
        });
    }

    /**
     * Redraws the slots from mPathList. Size 0 shows only the add icon in slot one. Size 1 shows
     * the photo in slot one and the add icon in slot two, with slot three hidden. Size 2 fills two
     * slots and puts the add icon in the third. Size 3 fills all three. Any larger size matches no
     * branch and leaves the views as they were.
     */
    private void cancelImageShow() {
        if (mPathList == null || mPathList.size() == 0) {
            mFirstPhoto.setImageResource(R.mipmap.fabiaozhuiping_tianjiatupian);
            mSecondPhoto.setVisibility(View.GONE);
            mThirdPhoto.setVisibility(View.GONE);
        } else if (mPathList.size() == 1) {
             // A path containing "wx_upload" is relative to the server, so Glide loads it from
             // APIClient.HOST plus the path; any other path is loaded as a local file.
             if (mPathList.get(0).contains("wx_upload")){

                Glide.with(this).load(APIClient.HOST +mPathList.get(0)).into(mFirstPhoto);
            }else {

                Glide.with(this).load(mPathList.get(0)).into(mFirstPhoto);
            }
            mSecondPhoto.setVisibility(View.VISIBLE);
            mSecondPhoto.setImageResource(R.mipmap.fabiaozhuiping_tianjiatupian);
            mThirdPhoto.setVisibility(View.GONE);
        } else if (mPathList.size() == 2) {
             if (mPathList.get(0).contains("wx_upload")){

                Glide.with(this).load(APIClient.HOST +mPathList.get(0)).into(mFirstPhoto);
            }else {

                Glide.with(this).load(mPathList.get(0)).into(mFirstPhoto);
            }
            mSecondPhoto.setVisibility(View.VISIBLE);
            if (mPathList.get(1).contains("wx_upload")){

                Glide.with(this).load(APIClient.HOST +mPathList.get(1)).into(mSecondPhoto);
            }else {

                Glide.with(this).load(mPathList.get(1)).into(mSecondPhoto);
            }
            mThirdPhoto.setVisibility(View.VISIBLE);
            mThirdPhoto.setImageResource(R.mipmap.fabiaozhuiping_tianjiatupian);
        } else if (mPathList.size() == 3) {
            if (mPathList.get(0).contains("wx_upload")){

                Glide.with(this).load(APIClient.HOST +mPathList.get(0)).into(mFirstPhoto);
            }else {

                Glide.with(this).load(mPathList.get(0)).into(mFirstPhoto);
            }
            mSecondPhoto.setVisibility(View.VISIBLE);
            if (mPathList.get(1).contains("wx_upload")){

                Glide.with(this).load(APIClient.HOST +mPathList.get(1)).into(mSecondPhoto);
            }else {

                Glide.with(this).load(mPathList.get(1)).into(mSecondPhoto);
            }
            mThirdPhoto.setVisibility(View.VISIBLE);
            if (mPathList.get(2).contains("wx_upload")){

                Glide.with(this).load(APIClient.HOST +mPathList.get(2)).into(mThirdPhoto);
            }else {

                Glide.with(this).load(mPathList.get(2)).into(mThirdPhoto);
            }
        }
    }

    /**
     * One delete icon is shown for each stored photo, up to three. A size of 0 or more than 3
     * hides all of them.
     */
    private void setDeleteIconVisible() {
        if (mPathList == null) {
            return;
        }
        if (mPathList.size() == 1) {
            mFirstDelete.setVisibility(View.VISIBLE);
            mSecondDelete.setVisibility(View.GONE);
            mThirdDelete.setVisibility(View.GONE);
        } else if (mPathList.size() == 2) {
            mFirstDelete.setVisibility(View.VISIBLE);
            mSecondDelete.setVisibility(View.VISIBLE);
            mThirdDelete.setVisibility(View.GONE);
        } else if (mPathList.size() == 3) {
            mFirstDelete.setVisibility(View.VISIBLE);
            mSecondDelete.setVisibility(View.VISIBLE);
            mThirdDelete.setVisibility(View.VISIBLE);
        } else {
            mFirstDelete.setVisibility(View.GONE);
            mSecondDelete.setVisibility(View.GONE);
            mThirdDelete.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick({R.id.img_price_reference,R.id.iv_back,R.id.tv_submit, R.id.order_photo_first, R.id.order_photo_second, R.id.order_photo_third, R.id.photo_delete_first, R.id.photo_delete_second, R.id.photo_delete_third})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                userEvaluate();
                break;
            case R.id.order_photo_first:
                selectPhoto();
                break;
            case R.id.order_photo_second:
                selectPhoto();
                break;
            case R.id.order_photo_third:
                selectPhoto();
                break;
            case R.id.photo_delete_first:
                deletePhoto(0, mFirstPhoto);
                break;
            case R.id.photo_delete_second:
                deletePhoto(1, mSecondPhoto);
                break;
            case R.id.photo_delete_third:
                deletePhoto(2, mThirdPhoto);
                break;
            case R.id.img_price_reference:
                //价格参考
                Intent intent = new Intent(RepairActivity.this, PriceReferenceActivity.class);
                // The price-reference screen gets platformPath under the key "url"; before the
                // order loads, this is the intent's value.
                intent.putExtra("url",platformPath);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera returns here with no change to the list.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case LOCAL_REQUEST:
                if (data.getExtras() == null) {
                    return;
                }
                // The picker returns a serializable list of PhotoInfo under "photo_select_result",
                // and each photo path is appended in the order received.
                selectPhotoList = (List<PhotoInfo>) data.getExtras().getSerializable("photo_select_result");
                if (selectPhotoList == null || selectPhotoList.size() == 0) {
                    return;
                }
                for (PhotoInfo photoInfo : selectPhotoList) {
                    mPathList.add(photoInfo.getPhotoPath());
                }
                cancelImageShow();
                setDeleteIconVisible();
                break;
            case CAMERA_REQUEST:
                // Without a pending file name there is no way to know where the camera wrote the
                // image.
                if (mCameraImg == null) {
                    return;
                }

                // Rebuilds the same path used in enterCamera. The media-scanner broadcast asks the
                // system to index the new file, and the plain file path is what gets stored for
                // display and upload.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
                File targetFile = new File(path + mCameraImg);

                Uri localUri = Uri.fromFile(targetFile);
                Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);

                sendBroadcast(localIntent);

                mPathList.add(localUri.getPath());
                cancelImageShow();
                setDeleteIconVisible();
                break;
        }
    }

    /**
     * EasyPermissions calls this again once the storage permission is granted, so the picker opens
     * without a second tap.
     */
    @AfterPermissionGranted(LOCAL_REQUEST)
    private void requestExternalStorage() {
        requestExternalStorage("photo");
    }

    private void requestExternalStorage(String type) {
        String perm = Manifest.permission.READ_EXTERNAL_STORAGE;
        if (EasyPermissions.hasPermissions(this, perm)) {
            if ("photo".equals(type)) {
                Intent intent = new Intent(this, PhotoSelectActivity.class);
                if (mPathList.size() == 3) {
                    ToastUtils.showCustomToast(this, "最多选择三张图片");
                    return;
                }
                // The picker is limited to the free slots: with one photo already attached, it
                // allows two more.
                intent.putExtra("select_size", 3 - mPathList.size());
                startActivityForResult(intent, LOCAL_REQUEST);
            }
        } else {
            // When the permission is missing it is requested under LOCAL_REQUEST, so a denial
            // reaches the storage branch of onPermissionsDenied.
            EasyPermissions.requestPermissions(this, "请打开读写手机存储权限", LOCAL_REQUEST, perm);
        }
    }

    /**
     * Like the storage variant, this runs again after the camera permission is granted and then
     * opens the camera.
     */
    @AfterPermissionGranted(CAMERA_REQUEST)
    private void requestCamera() {
        String perm = Manifest.permission.CAMERA;
        if (EasyPermissions.hasPermissions(this, perm)) {
            enterCamera();
        } else {
            EasyPermissions.requestPermissions(this, "请打开相机权限", CAMERA_REQUEST, perm);
        }
    }

    private void enterCamera() {
        // Cleared first so the name always belongs to the current capture.
        mCameraImg = null;

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        // The file name is a per-second timestamp, so two captures within the same second produce
        // the same name.
        mCameraImg = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";

        File targetFile = new File(path, mCameraImg);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri finalUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(
                this
                , "com.garderio.repairmerchant.provider"
                , targetFile)
                : Uri.fromFile(targetFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, finalUri);
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    private void deletePhoto(int deletePosition, ImageView removeImageView) {
        // Removal is by value: List.remove(Object) drops the first entry equal to the one at
        // deletePosition. The later photos then shift down one slot when the views are redrawn.
        mPathList.remove(mPathList.get(deletePosition));

        cancelImageShow();
        setDeleteIconVisible();
    }

    private void selectPhoto() {
        // The cap of three is checked here before the dialog opens, and again in
        // requestExternalStorage.
        if (mPathList.size() == 3) {
            ToastUtils.showCustomToast(this, "最多只能选择三张图片");
            return;
        }
        photoDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied and rerun the matching @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A storage denial closes the screen whichever button is pressed, after opening settings
        // on the first. A camera denial leaves the screen open, and its cancel button does
        // nothing.
        if (requestCode == LOCAL_REQUEST) {
            AlertHelper.getMessageDialog(
                    this,
                    "",
                    "没有权限, 你需要去设置中开启读取手机存储权限.",
                    "去设置",
                    "取消",
                    false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
                            RepairActivity.this.finish();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            RepairActivity.this.finish();
                        }
                    }).show();
        } else if (requestCode == CAMERA_REQUEST) {
            AlertHelper.getMessageDialog(
                    this,
                    "",
                    "没有权限, 你需要去设置中开启相机权限.",
                    "去设置",
                    "取消",
                    false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).show();
        }
    }

    @Override
    public void onLocal() {
        // The local-album choice from the photo dialog goes through the storage permission check
        // before the picker opens.
        requestExternalStorage("photo");
    }

    @Override
    public void onCamera() {
        // The camera choice goes through the camera permission check before the capture intent
        // starts.
        requestCamera();
    }
}
