/*
 * Downloads an installer package from a URL carried in the start intent into the app's own storage
 * and, once it is complete, hands it to the system installer. startDownLoadAppService packs the
 * file name and URL into extras. onStartCommand resolves the target file and runs download on a
 * worker thread, then posts back to the main looper to call install or to show the network error
 * toast. Each start is ended with its own startId, so the service keeps running while a later
 * start's download is still going. download writes to a sibling .tmp file and renames it to the
 * target name only after the whole body was read.
 */
package com.garderio.repairmerchant.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.garderio.repairmerchant.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * des:下载新版本安装包。把 url 的文件下载到应用自己的存储（外部文件目录的 Download，不可用时为内部文件目录），
 * 下载完成后用 ACTION_VIEW 经 FileProvider 交给系统安装器；失败时提示网络错误。
 */
public class DownLoadAppService extends Service {

    private static final String TAG = DownLoadAppService.class.getSimpleName();
    private static final String EXTRA_APK_NAME = "apk_name";
    private static final String EXTRA_APK_URL = "apk_url";
    private static final String AUTHORITY = "com.garderio.repairmerchant.provider";
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * Main-looper handler: the worker thread posts through it so that install, the toast and
     * stopSelf all run on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 启动下载
     *
     * @param apkName 保存的文件名
     * @param apkUrl  安装包地址
     */
    public static void startDownLoadAppService(Context context, String apkName, String apkUrl) {
        Intent intent = new Intent(context, DownLoadAppService.class);
        intent.putExtra(EXTRA_APK_NAME, apkName);
        intent.putExtra(EXTRA_APK_URL, apkUrl);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // There are no extras to read, so this start is ended at once.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String apkName = intent.getStringExtra(EXTRA_APK_NAME);
        final String apkUrl = intent.getStringExtra(EXTRA_APK_URL);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is used instead. The chosen folder must be covered by the FileProvider
        // paths, or getUriForFile in install throws.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getFilesDir();
        }
        final File apkFile = new File(dir, apkName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs on the worker thread because Android refuses network I/O on the main
                // thread.
                final boolean done = download(apkUrl, apkFile);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            install(apkFile);
                        } else {
                            ToastUtils.showErrorMessage(DownLoadAppService.this);
                        }
                        stopSelf(startId);
                    }
                });
            }
        }, "apk-download").start();
        // Not sticky: if the process is killed mid-download, the download is not restarted.
        return START_NOT_STICKY;
    }

    /**
     * 下载到 target（先写临时文件，完整后再改名）
     */
    private boolean download(String apkUrl, File target) {
        File parent = target.getParentFile();
        // mkdirs returns false for a folder that already exists, so the exists check comes first
        // to keep that case from counting as a failure.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            Log.d(TAG, "cannot create " + parent);
            return false;
        }
        // A partial download never sits under the target name. For example, app.apk is written as
        // app.apk.tmp and renamed only at the end.
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(apkUrl).openConnection();
            // The connection allows 15 s to connect and 30 s between reads. A stall longer than
            // that throws SocketTimeoutException, which is an IOException and ends in the catch.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Only 200 counts as success; any other status returns false before the temp file is
            // created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d(TAG, "download failed: HTTP " + connection.getResponseCode());
                return false;
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
            }
            // An older copy under the target name is deleted first. If that delete fails, the new
            // download is reported as failed.
            if (target.exists() && !target.delete()) {
                return false;
            }
            // The rename result is the method's result, so a failed rename also leads to the error
            // toast.
            return temp.renameTo(target);
        } catch (IOException e) {
            Log.d(TAG, "download failed: " + e);
            // The partial temp file is removed so that no half-written package is left behind.
            temp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 交给系统安装器
     */
    private void install(File apkFile) {
        // FileProvider turns the private file into a content URI under AUTHORITY. The read grant
        // lets the installer open that URI, and NEW_TASK is required because a service has no
        // activity task to start into.
        Uri uri = FileProvider.getUriForFile(this, AUTHORITY, apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
