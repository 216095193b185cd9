/*
 * Shows a referral screen with a registered-people count and a reward total fetched from the
 * server, and lets the user share a download link through QQ or WeChat. initData builds the share
 * URL from the stored account, asks for storage permission, whose grant writes the logo PNG into
 * the app's external files directory, and then requests the stats asynchronously. QQ sharing reads
 * that PNG by file path, so onClick rewrites it if it is missing, while WeChat sharing embeds the
 * logo as thumbnail bytes. A wait dialog opens before each share and is closed by the QQ listener,
 * by a failed WeChat init, or by onPause.
 */
package com.garderio.repairmerchant.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.base.BaseActivity;
import com.garderio.repairmerchant.base.BaseBean;
import com.garderio.repairmerchant.bean.RecommendInfo;
import com.garderio.repairmerchant.utils.ToastUtils;
import com.garderio.repairmerchant.view.dialog.AlertHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 推荐有奖
 */
public class RecommendActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String QQ_API_KEY = "YOUR_QQ_APP_ID";
    private static final String WECHAT_API_KEY = "YOUR_WECHAT_APP_ID";
    public static final int LOCAL_REQUEST = 0;

    @BindView(R.id.same_top_title)
    TextView sameTopTitle;
    @BindView(R.id.recommend_people)
    TextView tvPeople;
    @BindView(R.id.recommend_total)
    TextView tvTotal;

    /**
     * Set once in initData and read by both share methods; it stays null until initData runs.
     */
    private String shareUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend;
    }

    @Override
    protected void initView() {
        super.initView();
        sameTopTitle.setText("推荐有奖");
    }

    @Override
    protected void initData() {
        super.initData();
        // The account value is appended as-is, without URL encoding, as the real_name query
        // parameter.
        shareUrl = "http://www.share-host.example/ServerOnline/app/share" + "?loginType=0" + "&real_name=" + AccountHelper.getAccount(this, "");
        //请求外部存储保存图片，用于分享
        requestExternalStorage();
        //获取推荐信息
        getRecommendInfo(AccountHelper.getToken(this, ""), AccountHelper.getUserId(this, -1));
    }

    /**
     * 获取推荐信息
     *
     * @param token  token
     * @param userId userId
     */
    private void getRecommendInfo(String token, int userId) {
        // Callbacks arrive on the main thread through Retrofit's Android executor, so the views
        // can be updated directly.
        APIClient.getInstance().getAPIService().getRecommendInfo(token, userId).enqueue(new Callback<BaseBean<RecommendInfo>>() {
            @Override
            public void onResponse(Call<BaseBean<RecommendInfo>> call, Response<BaseBean<RecommendInfo>> response) {
                BaseBean<RecommendInfo> baseBean = response.body();
                // A null body, for example from a non-2xx reply, or an unsuccessful flag leaves
                // both text views untouched; onFailure does nothing either, so they keep their
                // layout values.
                if (baseBean == null || !baseBean.isSuccess()) return;
                //已经注册的人
                tvPeople.setText(baseBean.getData().getRecCount());
                //推荐已奖励总计
                tvTotal.setText(baseBean.getData().getSumScore() + "");
            }

            @Override
            public void onFailure(Call<BaseBean<RecommendInfo>> call, Throwable t) {

            }
        });
    }

    @OnClick({R.id.iv_back, R.id.share_qq_friend, R.id.share_qq_circle, R.id.share_wchat_friend, R.id.share_wchat_circle})
    @Override
    public void onClick(View v) {
        // Same path that saveResToDir writes and QQShare passes as imageLocalUrl; all three must
        // stay identical.
        File file = new File(getExternalFilesDir(null) + File.separator + "app_share_logo.png");
        switch (v.getId()) {
            case R.id.share_qq_friend:
                // Writes the logo again only when the file is absent, for example if permission
                // was not granted at start; WeChat branches skip this because they send bytes.
                if (!file.exists()) {
                    saveResToDir();
                }
                QQShare(0);
                // Every share button logs the same "recommend" event whatever the platform; the
                // back button logs nothing.
                MobclickAgent.onEvent(this, "recommend");
                break;
            case R.id.share_qq_circle:
                if (!file.exists()) {
                    saveResToDir();
                }
                QQShare(1);
                MobclickAgent.onEvent(this, "recommend");
                break;
            case R.id.share_wchat_friend:
                WeChatShare(0);
                MobclickAgent.onEvent(this, "recommend");
                break;
            case R.id.share_wchat_circle:
                WeChatShare(1);
                MobclickAgent.onEvent(this, "recommend");
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving for QQ or WeChat pauses this screen, so the dialog is hidden here; the WeChat
        // path has no other callback that would hide it.
        hideWaitDialog();
    }

    @AfterPermissionGranted(LOCAL_REQUEST)
    private void requestExternalStorage() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // With permission already held, the logo is written at once; otherwise the annotation
        // calls this method again after a later grant.
        if (EasyPermissions.hasPermissions(this, perms)) {
            saveResToDir();
        } else {
            // Empty rationale text; the toast appears while the system permission dialog is shown.
            EasyPermissions.requestPermissions(this, "", LOCAL_REQUEST, perms);
            ToastUtils.showCustomToast(this, "你可能无法操作某些功能");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions dispatch to onPermissionsGranted or onPermissionsDenied
        // and to the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == LOCAL_REQUEST) {
            // Both buttons finish the activity, so a denial always leaves this screen; "去设置" first
            // opens the system app settings list.
            AlertHelper.getMessageDialog(this, "", "没有权限, 你需要去设置中开启读取手机存储权限.", "去设置", "取消", false, (dialog, which) -> {
                // setAction on the next line replaces the action string given to this constructor.
                Intent localIntent = new Intent("/");
                localIntent.setAction(Settings.ACTION_APPLICATION_SETTINGS);
                startActivity(localIntent);
                finish();
            }, (dialog, which) -> finish()).show();
        }
    }

    /**
     * QQ分享
     *
     * @param type 1空间，其余为好友
     */
    private void QQShare(int type) {
        showWaitDialog("启动QQ中...");
        Tencent mTencent = Tencent.createInstance(QQ_API_KEY, this);
        Bundle params = new Bundle();
        // Only one key is set per branch: type 1 sets cflag=1, and any other value sets
        // req_type=1, so the friend button's QQShare(0) sends req_type=1.
        if (type == 1) {
            params.putInt("cflag", 1);
        } else {
            params.putInt("req_type", 1);
        }
        params.putString("title", "极速维修——您身边的维修帮手");
        params.putString("summary", "极速维修是一款业主通过系统录入报修订单，商家通过接单上门服务方式为业主提供维修服务的软件。");
        //这条分享消息被好友点击后的跳转URL。
        params.putString("targetUrl", shareUrl);
        // Points at the file written by saveResToDir; onClick makes sure it exists before calling
        // this.
        params.putString("imageLocalUrl", getExternalFilesDir(null) + File.separator + "app_share_logo.png");
        // The listener closes the wait dialog on complete, error or cancel.
        mTencent.shareToQQ(this, params, new MyTencentListener());
    }

    /**
     * 微信分享
     *
     * @param scene 0：分享到聊天界面；1：分享到朋友圈；2：收藏
     */
    private void WeChatShare(int scene) {
        showWaitDialog("启动微信中...");
        // A null result means WeChat is not installed or registration failed, so the dialog is
        // closed and nothing is sent.
        IWXAPI api = init();
        if (api == null) {
            ToastUtils.showCustomToast(this, "唤起微信失败");
            hideWaitDialog();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "极速维修——您身边的维修帮手";
        msg.description = "极速维修是一款业主通过系统录入报修订单，商家通过接单上门服务方式为业主提供维修服务的软件。";
        // The resource is decoded on each share and recycled right after compression because only
        // the PNG bytes are kept.
        msg.thumbData = bmpToByteArray(BitmapFactory.decodeResource(getResources(), R.mipmap.app_share_logo), true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // onClick passes 0 for the chat button and 1 for the timeline button.
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * 微信初始化
     *
     * @return IWXAPI，未安装微信或注册失败时为 null
     */
    private IWXAPI init() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, WECHAT_API_KEY, true);
        // These debug logs call registerApp once more in addition to the call in the condition
        // below.
        Log.d("recommend1", api.registerApp(WECHAT_API_KEY) + "");
        Log.d("recommend2", api.isWXAppInstalled() + "");
        Log.d("recommend3", api.getWXAppSupportAPI() + "");
        // Short-circuit evaluation means registerApp in the condition is reached only when WeChat
        // is installed.
        if (api.isWXAppInstalled() && api.registerApp(WECHAT_API_KEY)) {
            return api;
        }
        return null;
    }

    private String buildTransaction(final String type) {
        // The type is joined to the current milliseconds, so "webpage" becomes "webpage" followed
        // by digits such as "webpage12345"; a null type gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 将 bitmap 压缩为 PNG 字节数组，needRecycle 为 true 时回收 bitmap
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // When needRecycle is true, the caller must not use bmp after this returns.
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 使用IO流将bitmap对象写入外部存储
     */
    private void saveResToDir() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.app_share_logo);
        FileOutputStream fos = null;
        // Writing replaces any existing file at this path with a fresh copy of the logo.
        File file = new File(getExternalFilesDir(null) + File.separator + "app_share_logo.png");
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // An IOException from opening or writing is only printed, and QQ sharing then goes
            // ahead with whatever is at the path.
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the stream also when the try block threw before its own
            // close.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Non-static inner class so its callbacks can call the activity's hideWaitDialog; QQShare
     * creates a new instance for each share.
     */
    private class MyTencentListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            hideWaitDialog();
        }

        @Override
        public void onError(UiError uiError) {
            hideWaitDialog();
        }

        @Override
        public void onCancel() {
            hideWaitDialog();
        }
    }
}
