/*
 * Drives the drawer fragment against the app's test server. setUp signs in at the shop, uploads a
 * small PNG and sets it as the avatar, snapshots the server's published versions, grants
 * permissions, hosts the fragment and waits for the nickname. Each test then reads the summary
 * views or clicks the header areas and menu rows, and checks which activity or service was
 * started. The versions list is server state shared across tests, so restore puts the snapshot
 * back after every test and a version added by one test cannot reach another.
 */
package com.garderio.repairmerchant.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garderio.repairmerchant.AppHost;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.activity.AllTotalActivity;
import com.garderio.repairmerchant.activity.BalanceActivity;
import com.garderio.repairmerchant.activity.HelpCenterActivity;
import com.garderio.repairmerchant.activity.OrdersActivity;
import com.garderio.repairmerchant.activity.RecommendActivity;
import com.garderio.repairmerchant.activity.TotalActivity;
import com.garderio.repairmerchant.activity.UserBalanceActivity;
import com.garderio.repairmerchant.activity.UserInfoActivity;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.api.APIService;
import com.garderio.repairmerchant.fragment.UserInfoFragment;
import com.garderio.repairmerchant.service.DownLoadAppService;
import com.google.gson.JsonObject;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** UserInfoFragment (the older drawer) hosted: the summary from getUserInfo, its header and its menu rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class UserInfoFragmentTest {

    /**
     * Copy of the server's versions, taken before any test adds to them.
     */
    private final List<JsonObject> published = new ArrayList<>();
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        HomeHost.signInAtShop();
        // an avatar, uploaded and set as the profile page does
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A new 8x8 RGB image is all black; encoding it as PNG gives the upload a real image body.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        APIService api = APIClient.getInstance().getAPIService();
        String token = AccountHelper.getToken(RuntimeEnvironment.getApplication(), "");
        // The value returned by the upload is passed as the last argument of modifyUserInfo, so
        // the profile refers to the uploaded image.
        String head = api.upLoadPhoto(token, RequestBody.create(MediaType.parse("image/png"), png.toByteArray())).execute().body().getData();
        api.modifyUserInfo(token, 100, null, null, null, null, head).execute();
        // Taken after the avatar setup, so it reflects the versions as published before any test
        // runs.
        published.addAll(AppHost.server().state().versions);
        AppHost.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        host = HomeHost.host(new UserInfoFragment());
        // Text in the nickname view shows that the getUserInfo answer has been bound; only then is
        // it safe to read the summary.
        assertTrue(AppHost.waitFor(() -> text(R.id.user_nick_name).length() > 0));
    }

    @After
    public void restore() {
        // The list is cleared and refilled in place rather than replaced, because the server keeps
        // using this same list object.
        AppHost.server().state().versions.clear();
        AppHost.server().state().versions.addAll(published);
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the menu row at the given adapter position and returns the class name of the activity
     * it started, or null if it started none. findViewHolderForAdapterPosition is null for rows
     * that are not laid out; the h800dp qualifier gives the list enough height for all seven rows.
     */
    private String open(int row) {
        RecyclerView menu = host.findViewById(R.id.rv_userInfo_recycler);
        menu.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theSummaryShowsTheMerchantsFigures() {
        assertEquals("何师傅", text(R.id.user_nick_name));
        assertEquals("2345.67", text(R.id.user_balance));
        assertEquals("66.5", text(R.id.user_integral));
        assertEquals("2", text(R.id.user_order_num));
        assertEquals("66.5", text(R.id.user_score));
        assertEquals("金牌", text(R.id.user_gold));
        // The gold badge's background must have been created from img_gold.
        assertEquals(R.mipmap.img_gold,
                shadowOf(((ImageView) host.findViewById(R.id.ivGold)).getBackground()).getCreatedFromResId());
        // the avatar comes from the server's image host (a failed load shows head_icon)
        CircleImageView head = host.findViewById(R.id.user_head_icon);
        // The avatar loads asynchronously, so the check polls until the drawable is a bitmap that
        // was not created from the head_icon placeholder.
        assertTrue(AppHost.waitFor(() -> head.getDrawable() instanceof BitmapDrawable
                && shadowOf(head.getDrawable()).getCreatedFromResId() != R.mipmap.head_icon));
    }

    @Test
    public void theHeaderOpensProfileWithdrawalsAndPointsDetails() {
        host.findViewById(R.id.enter_user_info).performClick();
        // getNextStartedActivity consumes the intent, so each later call sees only what the
        // following click started.
        Intent profile = shadowOf(host).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // the region codes of the fix
        assertEquals("320500", profile.getStringExtra("cityCode"));
        assertEquals("320000", profile.getStringExtra("proCode"));
        // Runs the main-thread work left over from the previous click before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.enter_user_balance).performClick();
        assertEquals(UserBalanceActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.enter_user_total).performClick();
        assertEquals(AllTotalActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachMenuRowDoesWhatItSays() {
        // Rows 0, 3, 4 and 5 only start an activity; rows 1 and 2 are followed into their screens
        // to check the figures they receive.
        assertEquals(OrdersActivity.class.getName(), open(0));
        RecyclerView menu = host.findViewById(R.id.rv_userInfo_recycler);
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity balance = AppHost.follow(host);
        assertTrue(balance instanceof BalanceActivity);
        // BalanceActivity shows the same 2345.67 as the summary, so the balance reaches that
        // screen.
        assertEquals("2345.67", ((TextView) balance.findViewById(R.id.user_balance_money)).getText().toString());
        menu.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity mall = AppHost.follow(host);
        assertTrue(mall instanceof TotalActivity);
        assertEquals("66.5", ((TextView) mall.findViewById(R.id.total_score)).getText().toString());
        assertEquals(RecommendActivity.class.getName(), open(3));
        assertEquals(HelpCenterActivity.class.getName(), open(4));
        assertEquals(MQConversationActivity.class.getName(), open(5));

        // version check: this build is the newest one published
        open(6);
        // This is the toast for being on the latest version, which shows that nothing in the
        // published list is newer than this build.
        assertTrue(AppHost.waitFor(() -> "当前已为最新版本".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() {
        // A version entry that the check must treat as newer than this build, so that the update
        // dialog appears.
        JsonObject v = new JsonObject();
        v.addProperty("app_type", 2);
        v.addProperty("value", "99");
        v.addProperty("mandatoryUpdate", "1");
        v.addProperty("apk", "repairmerchant-99.apk");
        AppHost.server().state().versions.add(v);
        open(6);
        assertTrue(AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        // getNextStartedService pops one intent per call, so the empty loop drains what was
        // started earlier and leaves the download service as the next one.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the location service the drawer started
        }
        // Accepting the dialog is what starts the download service.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownLoadAppService.class.getName(), download.getComponent().getClassName());
        // The extras are also the failure message, so a missing apk name shows what was sent
        // instead.
        assertTrue(download.getExtras().toString(), download.getExtras().toString().contains("repairmerchant-99.apk"));
    }
}
