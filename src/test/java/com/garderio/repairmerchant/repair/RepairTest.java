/*
 * Tests the repair charge sheet under Robolectric against a stub server, for both a new sheet and
 * an edit of a stored one. A fake media-store provider and helpers stand in for the gallery
 * picker, the camera and permission answers, stepping through the same dialogs a user would.
 * Submitted sheets are checked against the server's stored order: status, prices, report and photo
 * paths. Uploaded photos are fetched back from the server and checked as JPEG, smaller than the
 * source, and of the same colour. The colour constants let each stored photo be matched to the
 * picture it came from.
 */
package com.garderio.repairmerchant.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.garderio.repairmerchant.AppHost;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.activity.OrderDetailActivity;
import com.garderio.repairmerchant.activity.RepairActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lz.selectphoto.activity.PhotoSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.State;

/** The charge sheet (RepairActivity): new and edit, photos from gallery and camera, compression, upload, submit. */
@RunWith(RobolectricTestRunner.class)
public class RepairTest {

    /**
     * Opaque solid colours for test pictures, far enough apart that a compressed copy still
     * matches only its own source.
     */
    private static final int RED = 0xFFD03030;
    private static final int GREEN = 0xFF30B030;
    private static final int BLUE = 0xFF3050D0;

    @Before
    public void setUp() throws Exception {
        // Runs before each test: signs in and registers the fake media store under the real
        // authority so the app's media queries reach it.
        AppHost.signIn("13800000066", "666666");
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Plays the device's media store: the pictures inserted are listed, newest first. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Newest path first, since insert adds at the front.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores projection, selection and order and always returns every path in one DATA
            // column.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[] {path});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(0, values.getAsString(MediaStore.Images.Media.DATA));
            // The returned id is the list size after the insert, so the first picture gets 1 and
            // the second gets 2.
            return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void newSheetWithTwoPhotosIsCompressedUploadedAndCompletesTheOrder() throws Exception {
        Activity repair = sheetFromDetail("R660001", "完工");
        File green = picture("green.png", GREEN);
        // Inserted green then red, so the media store lists red first.
        File red = picture("red.png", RED);

        // gallery (newest first: red, green): the storage permission is asked first; once granted the picker
        // opens by itself
        pickFromGallery(repair, R.id.order_photo_first, 3, 2);
        assertDeleteIcons(repair, View.VISIBLE, View.VISIBLE, View.GONE);
        takePhoto(repair, R.id.order_photo_third, BLUE);
        assertDeleteIcons(repair, View.VISIBLE, View.VISIBLE, View.VISIBLE);
        // All three slots are full, so tapping one refuses with a toast instead of opening the
        // chooser.
        click(repair.findViewById(R.id.order_photo_second));
        assertEquals("最多只能选择三张图片", ShadowToast.getTextOfLatestToast());

        // Deleting the first slot removes the red picture, so only green and the camera shot are
        // submitted.
        click(repair.findViewById(R.id.photo_delete_first));
        assertDeleteIcons(repair, View.VISIBLE, View.VISIBLE, View.GONE);
        submit(repair, "60", "25.5", "更换启动电容");
        assertEquals("收费单提交成功，订单已完工", ShadowToast.getTextOfLatestToast());

        JsonObject o = order("R660001");
        assertEquals("2", State.textOf(o, "status"));
        assertEquals(60, State.doubleOf(o, "time_price"), 0);
        assertEquals(25.5, State.doubleOf(o, "material_price"), 0);
        assertEquals("更换启动电容", State.textOf(o, "desc"));
        // the two photos left, compressed to JPEG before the upload; the deleted one is not sent
        List<String> paths = pics(o);
        assertEquals(2, paths.size());
        // Green comes first and the camera shot second, so the stored order follows the remaining
        // slots.
        assertUploaded(paths.get(0), green);
        assertUploaded(paths.get(1), cameraShot());
    }

    @Test
    public void editFillsTheStoredSheetAndUpdatesIt() throws Exception {
        List<String> stored = pics(order("R660004"));
        Activity repair = sheetFromDetail("R660004", "修改收费单");
        EditText report = repair.findViewById(R.id.edit_baogao);
        // The stored sheet loads asynchronously, so this waits for the report field before reading
        // the others.
        assertTrue(AppHost.waitFor(() -> report.getText().length() > 0));
        assertEquals("补充冷媒，试机正常。", report.getText().toString());
        assertEquals("80.0", ((EditText) repair.findViewById(R.id.edit_gongshi)).getText().toString());
        assertEquals("35.0", ((EditText) repair.findViewById(R.id.edit_cailiao)).getText().toString());
        assertEquals("修改完成并提交", ((TextView) repair.findViewById(R.id.tv_submit)).getText().toString());
        assertDeleteIcons(repair, View.VISIBLE, View.VISIBLE, View.GONE);
        // the stored photos show in their slots, loaded from the server setting's host
        assertTrue(AppHost.waitFor(() -> AppHost.pictures(repair.findViewById(R.id.order_photo_first)) == 1
                && AppHost.pictures(repair.findViewById(R.id.order_photo_second)) == 1));

        // Replaces the second stored photo with a new camera shot; the first stored one stays.
        click(repair.findViewById(R.id.photo_delete_second));
        takePhoto(repair, R.id.order_photo_second, BLUE);
        submit(repair, "80.0", "40", "补充冷媒，更换阀门。");
        assertEquals("收费单修改成功", ShadowToast.getTextOfLatestToast());

        JsonObject o = order("R660004");
        assertEquals("2", State.textOf(o, "status"));
        assertEquals(40, State.doubleOf(o, "material_price"), 0);
        // The stored total is labour plus material: 80 + 40 = 120.
        assertEquals(120, State.doubleOf(o, "real_price"), 0);
        assertEquals("补充冷媒，更换阀门。", State.textOf(o, "desc"));
        // the new photo is uploaded, the kept stored one is sent again as it was
        List<String> paths = pics(o);
        assertEquals(2, paths.size());
        assertUploaded(paths.get(0), cameraShot());
        // The kept stored photo is sent back with its existing path, not uploaded again.
        assertEquals(stored.get(0), paths.get(1));
    }

    @Test
    public void blankFieldsAreRefusedAndStorageRefusalClosesTheScreen() throws Exception {
        Activity repair = AppHost.launch(sheetIntent("R660003", "1", "80.0"));
        EditText labour = repair.findViewById(R.id.edit_gongshi);
        // This sheet was opened with server_clean "1", so the labour fee field is editable and
        // starts empty.
        assertTrue(labour.isEnabled());
        assertEquals("", labour.getText().toString());
        click(repair.findViewById(R.id.tv_submit));
        assertEquals("请您填写工时费", ShadowToast.getTextOfLatestToast());
        labour.setText("80");
        click(repair.findViewById(R.id.tv_submit));
        assertEquals("请您填写材料费", ShadowToast.getTextOfLatestToast());
        ((EditText) repair.findViewById(R.id.edit_cailiao)).setText("0");
        ((EditText) repair.findViewById(R.id.edit_baogao)).setText("  ");
        click(repair.findViewById(R.id.tv_submit));
        assertEquals("请您填写维修报告", ShadowToast.getTextOfLatestToast());
        // Three refused submits leave the order in its starting status; a report of spaces counts
        // as blank.
        assertEquals("1", State.textOf(order("R660003"), "status"));

        // with no photos, no delete icon stays (the last branch of setDeleteIconVisible: single deletes reach it
        // only once the other icons are hidden, so it is run here with all three shown)
        for (int id : new int[] {R.id.photo_delete_first, R.id.photo_delete_second, R.id.photo_delete_third}) {
            repair.findViewById(id).setVisibility(View.VISIBLE);
        }
        // The private method is called through reflection to reach its last branch directly.
        Method icons = RepairActivity.class.getDeclaredMethod("setDeleteIconVisible");
        icons.setAccessible(true);
        icons.invoke(repair);
        assertDeleteIcons(repair, View.GONE, View.GONE, View.GONE);

        // the storage permission refused: the explanation, and "取消" closes the screen
        click(repair.findViewById(R.id.order_photo_first));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.photo_local));
        // The permission is refused without granting it, so the screen shows its explanation
        // dialog instead of the picker.
        answerPermission(repair, RepairActivity.LOCAL_REQUEST, Manifest.permission.READ_EXTERNAL_STORAGE, false);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("没有权限, 你需要去设置中开启读取手机存储权限.", shadowOf(refused).getMessage().toString());
        // Nothing but permission requests was started, so no picker opened.
        assertNull(nextAsked(repair));
        click(refused.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(repair.isFinishing());
    }

    @Test
    public void fixedPriceLocksTheLabourFeeAndTheServerTakesIt() {
        // server_clean "2" fills the labour fee from time_price, disables the field and shows the
        // status image.
        Activity repair = AppHost.launch(sheetIntent("R660002", "2", "100.0"));
        EditText labour = repair.findViewById(R.id.edit_gongshi);
        assertEquals("100.0", labour.getText().toString());
        assertFalse(labour.isEnabled());
        assertEquals(View.VISIBLE, repair.findViewById(R.id.img_status).getVisibility());

        submit(repair, null, "15", "深度清洗，更换排水管。");
        JsonObject o = order("R660002");
        assertEquals("2", State.textOf(o, "status"));
        // The server keeps the locked fee: 100 + 15 = 115; no photos gives an empty list.
        assertEquals(115, State.doubleOf(o, "real_price"), 0);
        assertTrue(pics(o).isEmpty());
    }

    @Test
    public void aRefusedPhotoUploadKeepsTheSheetOpenAndSaysWhy() throws Exception {
        Activity repair = AppHost.launch(sheetIntent("R660003", "1", "80.0"));
        takePhoto(repair, R.id.order_photo_first, BLUE);
        ((EditText) repair.findViewById(R.id.edit_gongshi)).setText("80");
        ((EditText) repair.findViewById(R.id.edit_cailiao)).setText("0");
        ((EditText) repair.findViewById(R.id.edit_baogao)).setText("清洗");
        // The photo route answers with a failure only inside this block, and closing the handle
        // ends the override.
        try (AutoCloseable refused = AppHost.answer("upload/photos", req -> stubserver.Answer.fail("图片上传失败"))) {
            click(repair.findViewById(R.id.tv_submit));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
            assertTrue(AppHost.waitFor(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast())));
        }
        // After the failure the progress dialog is closed, the sheet stays open and the order
        // status is unchanged.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(repair.isFinishing());
        assertEquals("1", State.textOf(order("R660003"), "status"));
    }

    // ---- the screens, as a user goes through them ----

    /** The order's detail screen as the order list opens it, then its charge sheet button. */
    private static Activity sheetFromDetail(String orderNo, String button) {
        // Opened the way the order list opens it; category "1" is passed as it stands.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("order_number", orderNo).putExtra("category", "1");
        Activity detail = AppHost.launch(intent);
        Button sheet = detail.findViewById(R.id.bt_edit_repair);
        // The detail loads asynchronously; the button label shows whether it opens a new sheet or
        // an edit.
        assertTrue(AppHost.waitFor(() -> sheet.getVisibility() == View.VISIBLE));
        assertEquals(button, sheet.getText().toString());
        click(sheet);
        Activity repair = AppHost.follow(detail);
        assertTrue(repair instanceof RepairActivity);
        return repair;
    }

    /** RepairActivity as UserOrdersAdapter opens it for a new sheet. */
    private static Intent sheetIntent(String orderNo, String serverClean, String timePrice) {
        // Extras for a new sheet; server_clean decides whether the labour fee is locked to
        // time_price.
        return new Intent(RuntimeEnvironment.getApplication(), RepairActivity.class).putExtra("type", "1")
                .putExtra("platformPath", "").putExtra("order_number", orderNo).putExtra("time_price", timePrice)
                .putExtra("server_clean", serverClean);
    }

    private static void submit(Activity repair, String labour, String material, String report) {
        // Null leaves the labour field untouched, for sheets where it is locked.
        if (labour != null) {
            ((EditText) repair.findViewById(R.id.edit_gongshi)).setText(labour);
        }
        ((EditText) repair.findViewById(R.id.edit_cailiao)).setText(material);
        ((EditText) repair.findViewById(R.id.edit_baogao)).setText(report);
        click(repair.findViewById(R.id.tv_submit));
        // Submitting asks for confirmation first; the sheet then finishes only after the server
        // accepts it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
        assertTrue(AppHost.waitFor(repair::isFinishing));
    }

    /** A picture on the device's storage, known to the media store. */
    private static File picture(String name, int colour) throws Exception {
        // Saved as a full-quality PNG, which is larger than the JPEG the app uploads, so
        // assertUploaded can require a smaller file.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap(colour).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        // Registers the file with the fake provider, which lists it first.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    private static Bitmap bitmap(int colour) {
        // An 800 by 600 ARGB bitmap in one solid colour, so any pixel, such as the centre, shows
        // the colour.
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    /**
     * room is the select_size the picker must receive: three with all slots empty; count is how
     * many grid items are picked from the top.
     */
    private static void pickFromGallery(Activity repair, int slot, int room, int count) {
        click(repair.findViewById(slot));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.photo_local));
        answerPermission(repair, RepairActivity.LOCAL_REQUEST, Manifest.permission.READ_EXTERNAL_STORAGE, true);
        ShadowActivity.IntentForResult asked = nextAsked(repair);
        assertEquals(PhotoSelectActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(room, asked.intent.getIntExtra("select_size", 0));

        // The picker is built from the intent the sheet asked for, so it sees the same extras.
        Activity picker = Robolectric.buildActivity(PhotoSelectActivity.class, asked.intent).setup().get();
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < count; i++) {
            grid.performItemClick(null, i, i);
        }
        // The first Button found depth-first in the picker's window is clicked to confirm the
        // picks.
        click(find(picker.getWindow().getDecorView(), Button.class));
        assertTrue(picker.isFinishing());
        // The picker's result is passed back by hand, as the app would receive it.
        shadowOf(repair).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The camera: asked for through the FileProvider, it writes the shot where the intent says. */
    private static void takePhoto(Activity repair, int slot, int colour) throws Exception {
        click(repair.findViewById(slot));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.photo_camera));
        answerPermission(repair, RepairActivity.CAMERA_REQUEST, Manifest.permission.CAMERA, true);
        ShadowActivity.IntentForResult camera = nextAsked(repair);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A content URI means the camera is given a FileProvider address, not a raw file path.
        assertEquals("content", output.getScheme());
        try (OutputStream out = repair.getContentResolver().openOutputStream(output)) {
            bitmap(colour).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With an output URI the camera returns no data intent, so null is passed with RESULT_OK.
        shadowOf(repair).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    private static File cameraShot() {
        // Fails unless exactly one camera shot is stored, so it can be checked as the only source.
        File[] shots = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles(File::isFile);
        assertEquals(1, shots.length);
        return shots[0];
    }

    /** The next screen the activity started for a result, past the system's permission requests. */
    private static ShadowActivity.IntentForResult nextAsked(Activity activity) {
        // Permission requests appear as started activities with the system action; they are
        // skipped, and null comes back when nothing else was started.
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(activity).getNextStartedActivityForResult();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction()));
        return next;
    }

    private static void answerPermission(Activity activity, int code, String permission, boolean granted) {
        // Checks that the screen asked for the expected permission with its own request code
        // before answering.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(code, asked.requestCode);
        assertEquals(permission, asked.requestedPermissions[0]);
        if (granted) {
            // Granting happens before the callback, so the permission is already held when the
            // screen reacts to it.
            AppHost.grant(permission);
        }
        // The permission result is delivered by hand here, with the grant or the denial.
        activity.onRequestPermissionsResult(code, new String[] {permission},
                new int[] {granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    private static void assertDeleteIcons(Activity repair, int first, int second, int third) {
        assertEquals(first, repair.findViewById(R.id.photo_delete_first).getVisibility());
        assertEquals(second, repair.findViewById(R.id.photo_delete_second).getVisibility());
        assertEquals(third, repair.findViewById(R.id.photo_delete_third).getVisibility());
    }

    // ---- what the server stored ----

    private static JsonObject order(String orderNo) {
        // Linear search over the server's orders; a missing order fails with its number.
        for (JsonObject o : AppHost.server().state().orders) {
            if (orderNo.equals(State.textOf(o, "order_no"))) {
                return o;
            }
        }
        throw new AssertionError(orderNo);
    }

    private static List<String> pics(JsonObject o) {
        // Paths in the order the server stored them in picsBus.
        List<String> paths = new ArrayList<>();
        for (JsonElement p : o.getAsJsonArray("picsBus")) {
            paths.add(State.textOf(p.getAsJsonObject(), "pic_path"));
        }
        return paths;
    }

    /** The stored file is a JPEG, smaller than the source, showing the source's colour. */
    private static void assertUploaded(String path, File source) throws Exception {
        // Stored uploads must be under /uploads/ and carry wx_upload in their name.
        assertTrue(path, path.startsWith("/uploads/") && path.contains("wx_upload"));
        byte[] bytes;
        // Fetched back from the stub server on localhost, as a client would load it.
        try (InputStream in = new URL("http://127.0.0.1:" + AppHost.server().getPort() + path).openStream()) {
            bytes = in.readAllBytes();
        }
        // Every JPEG begins with the bytes 0xFF 0xD8.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        assertTrue(bytes.length < source.length());
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        assertNotNull(image);
        int expected = colourOf(source);
        int got = image.getRGB(image.getWidth() / 2, image.getHeight() / 2);
        // Compares the red, green and blue bytes of the centre pixel, not alpha, within 24 each;
        // for GREEN (48, 176, 48) a decoded 46, 178, 50 passes.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(path, Math.abs((got >> shift & 0xFF) - (expected >> shift & 0xFF)) < 24);
        }
    }

    private static int colourOf(File source) throws Exception {
        BufferedImage image = ImageIO.read(source);
        return image.getRGB(image.getWidth() / 2, image.getHeight() / 2);
    }

    /** A tap, then the frame it ends in. */
    private static void click(View view) {
        // Fails the test if the click is not taken.
        assertTrue(AppHost.click(view));
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Pre-order depth-first search: the root itself may match, and null comes back when
        // nothing does.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
