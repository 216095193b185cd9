/*
 * Robolectric tests of changing the avatar from MainMoreAct and UserInfoActivity against the
 * AppHost server. choose() clicks a SelectPhotoDialog button and returns the intent the page
 * started. writePicture() supplies a small PNG as the picked or shot picture, which is handed back
 * through receiveResult the way the system would. newHead() waits for the success toast, reads the
 * head path the server stored and fetches it over HTTP to prove the upload is served. Storage and
 * camera permissions are granted through AppHost before the page checks them.
 */
package com.garderio.repairmerchant.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.garderio.repairmerchant.AppHost;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.activity.MainMoreAct;
import com.garderio.repairmerchant.activity.UserInfoActivity;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.view.dialog.SelectPhotoDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Answer;

/** Avatar change: photo dialog, gallery or camera, compression, upload, modifyUserInfo, the head reloaded. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    /**
     * Writes a 64×48 solid blue PNG at full quality and closes the stream itself, so each call
     * needs a fresh stream.
     */
    private static void writePicture(OutputStream out) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static Intent choose(Activity activity, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The photo dialog must be the one showing, and clicking a choice must close it.
        assertTrue(dialog instanceof SelectPhotoDialog && dialog.isShowing());
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        // null when a permission request is still open (the test hands its answer in directly)
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        return started == null ? null : started.intent;
    }

    /** The new head path, once the server keeps and serves it. */
    private static String newHead(int merchantId) throws Exception {
        assertTrue(AppHost.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
        String head = AppHost.server().state().merchant(merchantId).head;
        // Reading at least one byte proves the server serves the new path at APIClient.HOST.
        try (InputStream in = new URL(APIClient.HOST + head).openStream()) {
            assertTrue(in.read() >= 0);
        }
        return head;
    }

    @Test
    public void galleryPictureBecomesTheHeadOnTheMorePage() throws Exception {
        // Storage reading is granted first, so the gallery choice starts ACTION_PICK directly.
        AppHost.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainMoreAct more = MoreTest.openMore("13800000094");
        String before = AppHost.server().state().merchant(94).head;
        AppHost.click(more, R.id.user_info_head);
        Intent pick = choose(more, R.id.photo_local);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picture = new File(Environment.getExternalStorageDirectory(), "gallery_head.png");
        writePicture(new FileOutputStream(picture));
        // The picture comes back as a file Uri whose path the page can read.
        shadowOf(more).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String head = newHead(94);
        assertNotEquals(before, head);
        // The new head is also saved in the "account_info" preferences under "user_head".
        assertEquals(head, more.getSharedPreferences("account_info", 0).getString("user_head", null));
        // the page shows it, loaded from the server setting's host
        assertTrue(AppHost.waitFor(() -> AppHost.pictures(more.findViewById(R.id.user_info_head)) == 1));
    }

    @Test
    public void cameraShotBecomesTheHeadOnTheProfilePageOnceTheCameraIsAllowed() throws Exception {
        AppHost.signIn("13800000094", "123456");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        AppHost.click(info, R.id.select_header_icon);
        // Without the camera permission, the camera choice starts the permission request instead
        // of the camera.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", choose(info, R.id.photo_camera).getAction());
        String[] camera = {Manifest.permission.CAMERA};

        // refused: the page says where to allow it
        info.onRequestPermissionsResult(UserInfoActivity.CAMERA_REQUEST, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("没有权限, 你需要去设置中开启相机权限.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        AppHost.click(info, R.id.select_header_icon);
        choose(info, R.id.photo_camera);
        // Granted in the shadow before the result is handed in, so the page's own permission check
        // passes as well.
        AppHost.grant(camera);
        info.onRequestPermissionsResult(UserInfoActivity.CAMERA_REQUEST, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent shot = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The camera is told to write into a content Uri of the app's FileProvider authority.
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.garderio.repairmerchant.provider", output.getAuthority());
        // The test acts as the camera: it writes the picture to that Uri and returns RESULT_OK
        // with no data, because the page already holds the output Uri.
        writePicture(info.getContentResolver().openOutputStream(output));
        shadowOf(info).receiveResult(shot, Activity.RESULT_OK, null);
        newHead(94);

        // the profile page loads the new head from the server setting's host (else it shows the default icon)
        ImageView headView = Robolectric.buildActivity(UserInfoActivity.class).setup().get().findViewById(R.id.user_info_head);
        // The default icon's width; a head only counts as loaded when it is a bitmap of a
        // different width.
        int iconWidth = info.getDrawable(R.mipmap.head_icon).getIntrinsicWidth();
        assertTrue(AppHost.waitFor(() -> headView.getDrawable() instanceof BitmapDrawable
                && headView.getDrawable().getIntrinsicWidth() != iconWidth));
    }

    @Test
    public void aPictureWithNoPathOrARefusedUploadLeavesTheHead() throws Exception {
        AppHost.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        AppHost.signIn("13800000094", "123456");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        String before = AppHost.server().state().merchant(94).head;
        // A picture under DCIM/Camera on external storage; its folders are created first.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/picked.png");
        picture.getParentFile().mkdirs();
        writePicture(new FileOutputStream(picture));

        // a provider whose answer has no file path (the app's own FileProvider has no data column)
        AppHost.click(info, R.id.select_header_icon);
        shadowOf(info).receiveResult(choose(info, R.id.photo_local), Activity.RESULT_OK, new Intent()
                .setData(FileProvider.getUriForFile(info, "com.garderio.repairmerchant.provider", picture)));
        // The page stops at the missing path with this toast.
        assertEquals("图片没有找到", ShadowToast.getTextOfLatestToast());

        // the server refuses the upload on either page: its message, no wait left, the head kept
        try (AutoCloseable refused = AppHost.answer("upload/photo", req -> Answer.fail("上传失败"))) {
            for (int head : new int[]{R.id.select_header_icon, R.id.user_info_head}) {
                // The first round uses the profile page's header icon, the second the more page's
                // head on a freshly opened page.
                Activity page = head == R.id.select_header_icon ? info : MoreTest.openMore("13800000094");
                // Clears earlier toasts so the wait only matches a toast from this round.
                ShadowToast.reset();
                AppHost.click(page, head);
                shadowOf(page).receiveResult(choose(page, R.id.photo_local), Activity.RESULT_OK,
                        new Intent().setData(Uri.fromFile(picture)));
                assertTrue(AppHost.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast())));
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            }
        }
        // Neither the missing path nor the refused uploads changed the head the server keeps.
        assertEquals(before, AppHost.server().state().merchant(94).head);
    }
}
