/*
 * Tests HomeFragment hosted by HomeHost, with the shop's account signed in before each test. The
 * fragment asks for location when it starts. Tests either answer that request themselves or grant
 * fine location first, and some switch the providers off to test the path with no fix. After a fix
 * the fragment loads banners and entries from the server. The toggle swaps the top part for a map,
 * whose markers are child views of the MapView that marker finds by content description. tap idles
 * the main looper so that the listeners accept the next click.
 */
package com.garderio.repairmerchant.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.garderio.repairmerchant.AppHost;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.activity.ActiveActivity;
import com.garderio.repairmerchant.activity.MessageListActivity;
import com.garderio.repairmerchant.activity.OrderActivity;
import com.garderio.repairmerchant.fragment.HomeFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** HomeFragment hosted: location, banners and their pager, entries, and the map (LocationFragment) behind the toggle. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void setUp() {
        HomeHost.signInAtShop();
    }

    /** The pager's dots: "o" lit, "." not. */
    private static String dots(LinearLayout dots) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Each dot is classified by the resource its drawable came from. A '?' marks any other
            // drawable, so it shows up in the compared string.
            int res = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
            out.append(res == R.drawable.sharp_theme_point ? "o" : res == R.drawable.sharp_white_point ? "." : "?");
        }
        return out.toString();
    }

    private static void tap(View view) {
        view.performClick();
        // ButterKnife's click listeners take the next click only after the main looper ran
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void afterThePermissionAndAFixTheBannersFillTheHome() throws Exception {
        // The request is answered as a user would: granted on the application, then reported
        // granted for every permission asked, under the same request code.
        FragmentActivity host = HomeHost.host(new HomeFragment());
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        AppHost.grant(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

        ViewPager pager = host.findViewById(R.id.home_header_pager);
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null));
        // Suzhou's header banners: the two for every city and its own one (not Nanjing's); the first shows, its dot lit
        LinearLayout dots = host.findViewById(R.id.home_point);
        assertEquals("o..", dots(dots));
        // The pager starts at some item other than 0, so it can move both ways. One step forward
        // lights the second dot, and one step back from the start wraps to the third, the last of
        // three banners.
        int first = pager.getCurrentItem();
        pager.setCurrentItem(first + 1);
        assertEquals(".o.", dots(dots));
        pager.setCurrentItem(first - 1);
        assertEquals("..o", dots(dots));

        // the activity images come from the server's image host; one with a page opens it
        ImageView active = host.findViewById(R.id.active_first);
        // Both the first and the fourth activity images must be loaded before the tap, so the
        // tapped image already has its page.
        assertTrue(AppHost.waitFor(() -> active.getDrawable() != null
                && ((ImageView) host.findViewById(R.id.active_forth)).getDrawable() != null));
        tap(active);
        Activity page = AppHost.follow(host);
        assertTrue(page instanceof ActiveActivity);
        String url = page.getIntent().getStringExtra("active_url");
        // The url is passed as the assertion message so that a failure shows it, and the opened
        // screen must load that same url.
        assertTrue(url, url.endsWith(".html"));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void withoutAFixTheHomeSaysSoAndStaysEmpty() throws Exception {
        AppHost.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        FragmentActivity host = HomeHost.host(new HomeFragment());
        // With both providers off there is no fix. The test waits for the toast, and a pager with
        // no adapter shows that no banners were loaded.
        assertTrue(AppHost.waitFor(() -> "定位失败,请打开定位权限!".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(((ViewPager) host.findViewById(R.id.home_header_pager)).getAdapter());
    }

    @Test
    public void withoutTheServersProvinceCodeTheHomeLoadsWithTheOneFromTheFix() throws Exception {
        AppHost.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // The province lookup fails in two ways: refused with a message, then answered empty. In
        // both cases the home must still load its banners.
        stubserver.Handler[] answers = {req -> stubserver.Answer.fail("城市不存在"), AppHost.EMPTY};
        for (stubserver.Handler answer : answers) {
            // Each override ends with its try block, so the second pass does not see the first
            // answer.
            try (AutoCloseable province = AppHost.answer("region/provinceCode", answer)) {
                ViewPager pager = HomeHost.host(new HomeFragment()).findViewById(R.id.home_header_pager);
                assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null));
            }
        }
    }

    @Test
    public void anotherMerchantsWindowOpensBeforeTheFirstFix() throws Exception {
        AppHost.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Only the network provider is on, so the map opens before any GPS fix. Another merchant's
        // marker and window still appear.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        FragmentActivity host = HomeHost.host(new HomeFragment());
        tap(host.findViewById(R.id.enter_different_ui));
        MapView map = host.findViewById(R.id.location_map);
        assertTrue(AppHost.waitFor(() -> marker(map, "蔡明") != null));
        marker(map, "蔡明").performClick();
        // The opened info window is read as the MapView's last child.
        View window = map.getChildAt(map.getChildCount() - 1);
        assertEquals(Arrays.asList("蔡师傅"), AppHost.texts(window));
        window.performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void theEntriesOpenTheirScreensAndTheToggleSwitchesToTheMap() throws Exception {
        AppHost.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        FragmentActivity host = HomeHost.host(new HomeFragment());
        tap(host.findViewById(R.id.enter_message));
        assertEquals(MessageListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tap(host.findViewById(R.id.user_order));
        assertEquals(OrderActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        ImageView toggle = host.findViewById(R.id.enter_different_ui);
        tap(toggle);
        // After the toggle the top part is gone, the icon changes and the map sits inside the
        // bottom container. Toggling back restores the top, which the test waits for, and the
        // first icon.
        assertEquals(View.GONE, host.findViewById(R.id.home_top).getVisibility());
        assertEquals(R.mipmap.back_home, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        ViewGroup bottom = host.findViewById(R.id.home_bottom);
        assertNotNull(bottom.findViewById(R.id.location_map));
        tap(toggle);
        assertTrue(AppHost.waitFor(() -> host.findViewById(R.id.home_top).getVisibility() == View.VISIBLE));
        assertEquals(R.mipmap.enter_location, shadowOf(toggle.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theMapShowsTheShopItsCircleTheMerchantsNearbyAndTheOpenOrders() throws Exception {
        AppHost.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        FragmentActivity host = HomeHost.host(new HomeFragment());
        tap(host.findViewById(R.id.enter_different_ui));
        MapView map = host.findViewById(R.id.location_map);
        // 蔡明 is 1.4 km away; 邓超 (9 km) and 周平 (other side of Suzhou) are outside the 5 km circle
        assertTrue(AppHost.waitFor(() -> marker(map, "蔡明") != null));
        assertNull(marker(map, "邓超"));
        assertNull(marker(map, "周平"));
        // Exactly one circle is drawn, centred on the shop at 31.38, 120.70, with a radius of 5000
        // metres.
        List<Circle> circles = map.getMap().getCircles();
        assertEquals(1, circles.size());
        assertEquals(31.38, circles.get(0).getCenter().latitude, 1e-9);
        assertEquals(120.70, circles.get(0).getCenter().longitude, 1e-9);
        assertEquals(5000, circles.get(0).getRadius(), 1e-9);

        // another merchant's window: his name as master; tapping it opens nothing
        marker(map, "蔡明").performClick();
        View window = map.getChildAt(map.getChildCount() - 1);
        assertEquals(Arrays.asList("蔡师傅"), AppHost.texts(window));
        // The window's single picture loads asynchronously, so the test waits for it.
        assertTrue(AppHost.waitFor(() -> AppHost.pictures(window) == 1));
        window.performClick();
        assertNull(shadowOf(host).getNextStartedActivity());

        // the shop's own window: the open orders of his city and trade, which open the order list
        marker(map, null).performClick();
        View own = map.getChildAt(map.getChildCount() - 1);
        // Two open orders are expected, in the count text and in the list adapter, and tapping the
        // window must open the order list.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(own).contains("附近订单2个")));
        assertEquals(2, ((RecyclerView) own.findViewById(R.id.loc_recycler)).getAdapter().getItemCount());
        own.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusedAnswersLeaveTheMapWithoutTheirPart() throws Exception {
        AppHost.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        for (String path : new String[]{"user/info", "order/merchantLoc", "order/receive"}) {
            // roundsAfter starts at -1, and the handler sets it to 0 when the refused path is
            // called. The wait then counts its own polls, so it passes only after more than ten
            // further rounds.
            int[] roundsAfter = {-1};
            try (AutoCloseable refused = AppHost.answer(path, req -> {
                roundsAfter[0] = 0;
                return stubserver.Answer.fail("登录已失效，请重新登录");
            })) {
                FragmentActivity host = HomeHost.host(new HomeFragment());
                tap(host.findViewById(R.id.enter_different_ui));
                MapView map = host.findViewById(R.id.location_map);
                // The order/receive request belongs to the shop's own window, so for that path the
                // shop's marker is clicked first.
                if (path.equals("order/receive")) {
                    assertTrue(AppHost.waitFor(() -> marker(map, null) != null));
                    marker(map, null).performClick();
                }
                // the answer is taken on the main looper some rounds after the server gave it
                assertTrue(AppHost.waitFor(() -> roundsAfter[0] >= 0 && roundsAfter[0]++ > 10));
                // The other merchants' markers appear only when order/receive is the refused path.
                // A refused user/info or order/merchantLoc leaves them out.
                assertEquals(path.equals("order/receive"), marker(map, "蔡明") != null);
            }
        }
    }

    /** The marker view of that merchant on the map (null name: the shop's own position). */
    private static View marker(MapView map, String name) {
        // Markers are ImageView children. A null name matches only a marker with no content
        // description, the shop's own; for a named search a missing description is compared as the
        // empty string.
        for (int i = 0; i < map.getChildCount(); i++) {
            View child = map.getChildAt(i);
            CharSequence description = child.getContentDescription();
            if (child instanceof ImageView && (name == null ? description == null : name.contentEquals(description == null ? "" : description))) {
                return child;
            }
        }
        return null;
    }
}
