/*
 * Drives the sign-in screens under Robolectric against the stub server that AppHost provides. Each
 * outcome is read from the latest toast, the activity started next or the server's stored state.
 * Small helpers type into fields, read trimmed text, find a view by its text and tap it, and pick
 * a row on a list screen that then closes itself. Activity results are passed back by hand with
 * receiveResult, so a test peeks at the started Intent before following it. Captchas come from the
 * server's record of what it sent.
 */
package com.garderio.repairmerchant.signin;

import static com.garderio.repairmerchant.AppHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.garderio.repairmerchant.AppHost;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.activity.BusinessScopeActivity;
import com.garderio.repairmerchant.activity.LoginActivity;
import com.garderio.repairmerchant.activity.MainActivity;
import com.garderio.repairmerchant.activity.RegisterActivity;
import com.garderio.repairmerchant.activity.RetrievePwdActivity;
import com.garderio.repairmerchant.activity.SplashActivity;
import com.garderio.repairmerchant.adapter.CityAreaAdapter;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.bean.AllType;
import com.garderio.repairmerchant.bean.CityAreaBean;
import com.google.gson.Gson;
import com.garderio.repairmerchant.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubserver.Answer;
import stubserver.Merchant;

/** Login, register (city, area, scope, agreement) and retrieve password through the screens, with their refusals. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Application context shared by all tests; AccountHelper, the preferences and the assets are
     * read through it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Called first so the stub server exists before any screen sends a request. The
        // permissions are granted up front so the screens find them already held.
        AppHost.server();
        AppHost.grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Taps a view between idle rounds (ButterKnife takes no second tap before the looper runs). */
    /** Taps and returns the toast that answers. */
    private static String toastAfter(Activity activity, int id) {
        // Cleared first, so the wait below can end only on a toast raised by this tap and not on
        // one left from an earlier step.
        ShadowToast.reset();
        click(activity, id);
        // The toast may follow a server answer, hence the wait. Its result is not checked, so a
        // tap that raises no toast returns null and the caller's assertEquals fails.
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        // Trimmed, so padding around a value on screen does not break the equality checks.
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    /**
     * Searches depth-first, a parent before its children and the children in order, so the first
     * view whose trimmed text matches wins; a tree without a match gives null.
     */
    private static View byText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        // The instanceof test sits in the loop condition, so a plain View skips the loop and
        // yields null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = byText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for a text on the screen and taps it (or the row holding it). */
    private static void tap(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        // Waits because list rows may only fill after a server answer; the text doubles as the
        // failure message.
        assertTrue(text, AppHost.waitFor(() -> byText(root, text) != null));
        View view = byText(root, text);
        // Row texts often carry no listener of their own, so the climb stops at the first ancestor
        // that has one. Such an ancestor must exist, because the root's parent is not a View.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static LoginActivity login(String phone, String code) {
        // A fresh screen on each call, so typing starts from empty fields; the caller then taps
        // captcha or login.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_number, phone);
        type(login, R.id.user_code, code);
        return login;
    }

    /**
     * select opens the list screen, name is the row tapped there, and shown is the register field
     * that must then show it. The pick reaches the register screen without receiveResult, unlike
     * the scope screen's result.
     */
    private static void pick(Activity register, int select, String name, int shown) {
        click(register, select);
        Activity list = AppHost.follow(register);
        tap(list, name);
        assertTrue(list.isFinishing());
        assertEquals(name, text(register, shown));
    }

    @Test
    public void captchaLoginOpensMain() throws Exception {
        LoginActivity login = login("13800000031", "");
        // An empty code is enough to ask for a captcha.
        assertEquals("获取成功,请注意查收！", toastAfter(login, R.id.get_captcha));
        // Success leaves the captcha button disabled.
        assertFalse(login.findViewById(R.id.get_captcha).isEnabled());
        // The code the server sent to this phone, taken from its record rather than from the
        // screen.
        String code = AppHost.server().lastCaptcha("13800000031");
        type(login, R.id.user_code, code);
        click(login, R.id.user_login);
        assertEquals(MainActivity.class, AppHost.follow(login).getClass());
        // Login saves the account, the captcha as the password, and user id 31.
        assertEquals(Arrays.asList("13800000031", code, 31), Arrays.asList(AccountHelper.getAccount(app, ""),
                AccountHelper.getPwd(app, ""), AccountHelper.getUserId(app, 0)));
        // the saved token is the server's: it opens the merchant's data
        assertEquals("赵刚", APIClient.getInstance().getAPIService().getUserInfo(AccountHelper.getToken(app, ""), 31)
                .execute().body().getData().getCustomerInfo().getReal_name());
    }

    @Test
    public void loginRefusals() {
        // Ten digits are refused, and the button stays enabled for another try.
        LoginActivity login = login("1380000003", "");
        assertEquals("手机号码输入长度不为11位", toastAfter(login, R.id.get_captcha));
        assertTrue(login.findViewById(R.id.get_captcha).isEnabled());
        login = login("13899999999", "");
        assertEquals("该手机号尚未注册", toastAfter(login, R.id.get_captcha));
        // The server refused the unknown number and recorded no captcha for it.
        assertNull(AppHost.server().lastCaptcha("13899999999"));
        login = login("13800000031", "000000x");
        assertEquals("密码或验证码错误", toastAfter(login, R.id.user_login));
        // A wrong code starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        login = login("13800000031", "");
        assertEquals("账号或密码不能为空", toastAfter(login, R.id.user_login));
    }

    @Test
    public void refusedAutoLoginGoesToLogin() {
        // Without this flag the splash goes on to GuideActivity, as SplashVersionTest shows; with
        // it and a saved account, the splash tries to log in.
        SPUtils.getInstance(app).putStringData("guide_enter", "1");
        AccountHelper.saveAccount(app, "13800000031");
        // A stored password the server refuses, so the automatic login fails.
        AccountHelper.savePwd(app, "wrong-password");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Activity next = AppHost.follow(splash);
        assertEquals(LoginActivity.class, next.getClass());
        assertEquals("密码或验证码错误", ShadowToast.getTextOfLatestToast());
        // The saved account is prefilled on the login screen.
        assertEquals("13800000031", text(next, R.id.user_number));
    }

    @Test
    public void registerThenLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.enter_register);
        // Peeked before follow so that this same Intent can later be given to receiveResult.
        Intent registerIntent = shadowOf(login).peekNextStartedActivity();
        Activity register = AppHost.follow(login);
        type(register, R.id.register_account, "13900000301");
        assertEquals("获取成功！", toastAfter(register, R.id.get_captcha));
        type(register, R.id.captcha_number, AppHost.server().lastCaptcha("13900000301"));
        type(register, R.id.register_user_pwd, "pw0301");
        type(register, R.id.register_user_name, "孙立");
        type(register, R.id.register_user_card_id, "330106199001010301");
        // City comes first because the area list needs it, as registerRefusals shows.
        pick(register, R.id.register_city_select, "杭州市", R.id.register_city_scope);
        pick(register, R.id.register_area_select, "西湖区", R.id.register_area_scope);

        // the city's business scope: ticked children come back to the register screen
        click(register, R.id.register_scope_select);
        Intent scopeIntent = shadowOf(register).peekNextStartedActivity();
        Activity scope = AppHost.follow(register);
        tap(scope, "空调");
        tap(scope, "水管");
        assertNull(byText(scope.getWindow().getDecorView(), "开锁")); // not offered in 杭州
        // The title bar's right button confirms the ticks and sets the result.
        click(scope, R.id.same_right_title);
        // Robolectric does not pass a finished activity's result back by itself, so it is handed
        // over here.
        shadowOf(register).receiveResult(scopeIntent, shadowOf(scope).getResultCode(), shadowOf(scope).getResultIntent());
        // Picked names are joined with two spaces.
        assertEquals("空调  水管", text(register, R.id.register_business_scope));

        // the agreement page shows the text that ships with the app
        click(register, R.id.register_agreement);
        Activity agreement = AppHost.follow(register);
        // The agreement loads from the app's own assets, not from the network.
        assertEquals("file:///android_asset/merchant_agreement.html",
                shadowOf((WebView) agreement.findViewById(R.id.web_help_center)).getLastLoadedUrl());
        // Reads the asset directly to prove that it ships and holds the agreement text.
        assertTrue(new String(app.getAssets().open("merchant_agreement.html").readAllBytes(), "UTF-8").contains("协议"));

        assertEquals("注册成功", toastAfter(register, R.id.user_register));
        assertTrue(register.isFinishing());
        // The server stored the picks as codes: province and city from 杭州市, area from 西湖区, and the
        // ticked scope as "11,21".
        Merchant m = AppHost.server().state().merchantByPhone("13900000301");
        assertEquals(Arrays.asList("330000", "330100", "330106", "11,21"),
                Arrays.asList(m.province_code, m.city_code, m.area_code, m.business_scope));

        // back on the login screen the new account is filled in and logs in
        shadowOf(login).receiveResult(registerIntent, Activity.RESULT_OK, null);
        // The result carries no data, so the filled number and the working login depend on what
        // the register screen saved.
        assertEquals("13900000301", text(login, R.id.user_number));
        click(login, R.id.user_login);
        assertEquals(MainActivity.class, AppHost.follow(login).getClass());
    }

    @Test
    public void cityIndexAndSearch() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(register, R.id.register_city_select);
        Activity cities = AppHost.follow(register);
        // Child 0 is the list, 1 the index bar and 2 the overlay that shows the touched letter, as
        // the assertions below use them.
        ViewGroup indexable = cities.findViewById(R.id.indexableLayout);
        View list = indexable.getChildAt(0);
        // sorted and grouped by pinyin initial (苏州市 is below the screen's end)
        List<String> top = Arrays.asList("B", "北京市", "H", "杭州市", "N", "宁波市", "南京市");
        // Only rows on screen are compared, so the full list may be longer.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(list).equals(top)));
        // touching "S" on the index bar scrolls to that group and shows the letter
        View bar = indexable.getChildAt(1);
        // The bar is taken to stack its four letters B, H, N and S centred, each min(18dp,
        // height/4) tall, so 3.5 items down is the middle of S. At density 1 with a 400 px bar:
        // item = 18 and y = (400 − 72)/2 + 63 = 227.
        float item = Math.min(18 * bar.getResources().getDisplayMetrics().density, bar.getHeight() / 4f);
        float y = (bar.getHeight() - item * 4) / 2 + item * 3.5f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        // Lets the scroll and the letter overlay settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> shown = AppHost.texts(list);
        // After the jump, S and 苏州市 are the last rows on screen.
        assertEquals(Arrays.asList("S", "苏州市"), shown.subList(shown.size() - 2, shown.size()));
        assertEquals(List.of("S"), AppHost.texts(indexable.getChildAt(2)));

        // search by pinyin; picking the result fills the register screen
        ((SearchView) cities.findViewById(R.id.searchview)).setQuery("su", false);
        View results = cities.findViewById(R.id.search_recycler);
        // The query was set without submitting, so typing alone must filter the results.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(results).equals(List.of("苏州市"))));
        tap(cities, "苏州市");
        assertTrue(cities.isFinishing());
        assertEquals("苏州市", text(register, R.id.register_city_scope));
    }

    @Test
    public void areaRowWithoutANameIsBlankAndTakesNoTap() {
        // The first row gets a name from JSON; the second bean stays without one.
        CityAreaBean named = new Gson().fromJson("{\"name\":\"西湖区\"}", CityAreaBean.class);
        CityAreaAdapter adapter = new CityAreaAdapter(app, Arrays.asList(named, new CityAreaBean()));
        // One holder is bound twice. The checks therefore show that binding the nameless row
        // clears the text and the listener the named row had set.
        CityAreaAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView).getText().toString());
        assertFalse(row.itemView.hasOnClickListeners());
    }

    @Test
    public void scopeByLocationFix() throws Exception {
        // The region codes ride in the fix's extras, where the location client in stubs reads
        // adCode and cityCode.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.30);
        fix.setLongitude(120.58);
        Bundle codes = new Bundle();
        codes.putString("adCode", "320505");
        codes.putString("cityCode", "320500");
        fix.setExtras(codes);
        LocationManager lm = app.getSystemService(LocationManager.class);
        // With the provider on and this fix as the last known one, the location client answers at
        // once. Location permission was granted in setUp.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Activity scope = Robolectric.buildActivity(BusinessScopeActivity.class).setup().get();
        tap(scope, "开锁"); // offered in 苏州 only
        // The second tap unticks it, leaving nothing ticked, which the confirm refuses.
        tap(scope, "开锁");
        assertEquals("您需要选择经营范围", toastAfter(scope, R.id.same_right_title));
        tap(scope, "换锁芯");
        click(scope, R.id.same_right_title);
        // The result is the whole type list with its ticks marked. Index 2 is the lock type, and
        // only its second child is ticked.
        @SuppressWarnings("unchecked")
        AllType locks = ((List<AllType>) shadowOf(scope).getResultIntent()
                .getSerializableExtra("business_select_data")).get(2);
        assertEquals("开锁换锁", locks.getType_name());
        assertFalse(locks.getChildrens().get(0).isSelect());
        assertTrue(locks.getChildrens().get(1).isSelect());

        // a refused province code still lists the types, by the code the fix gives
        try (AutoCloseable refused = AppHost.answer("region/provinceCode", req -> Answer.fail("城市不存在"))) {
            // The check is tap's own wait: it fails unless the lock type still appears.
            tap(Robolectric.buildActivity(BusinessScopeActivity.class).setup().get(), "开锁");
        }
    }

    @Test
    public void registerRefusals() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each submit shows the first missing field, in this order: phone, captcha, password,
        // city, area, name, ID number.
        assertEquals("请填写手机号", toastAfter(register, R.id.user_register));
        type(register, R.id.register_account, "13800000001");
        // The number is taken, so the captcha is refused. The typed number stays for the checks
        // that follow.
        assertEquals("该手机号已注册", toastAfter(register, R.id.get_captcha));
        assertEquals("请填写验证码", toastAfter(register, R.id.user_register));
        type(register, R.id.captcha_number, "123456");
        assertEquals("请填写密码", toastAfter(register, R.id.user_register));
        type(register, R.id.register_user_pwd, "pw");
        assertEquals("请选择所属城市", toastAfter(register, R.id.user_register));
        // The scope and area lists both need a city first.
        assertEquals("请选择所属城市!", toastAfter(register, R.id.register_scope_select));
        assertEquals("请先选择所属城市!", toastAfter(register, R.id.register_area_select));
        pick(register, R.id.register_city_select, "北京市", R.id.register_city_scope);
        assertEquals("请选择所属区域", toastAfter(register, R.id.user_register));
        pick(register, R.id.register_area_select, "朝阳区", R.id.register_area_scope);
        assertEquals("请输入姓名", toastAfter(register, R.id.user_register));
        type(register, R.id.register_user_name, "李四");
        assertEquals("请输入身份证号", toastAfter(register, R.id.user_register));
        type(register, R.id.register_user_card_id, "110105199001010000");
        // the server refuses a registered phone, and a code it never sent
        assertEquals("该手机号已注册", toastAfter(register, R.id.user_register));
        // A fresh number passes the taken check, but no code was ever sent to it.
        type(register, R.id.register_account, "13900000302");
        assertEquals("验证码错误", toastAfter(register, R.id.user_register));
        assertFalse(register.isFinishing());
        // Nothing was stored for the refused number.
        assertNull(AppHost.server().state().merchantByPhone("13900000302"));
    }

    private static void fill(Activity retrieve, String phone, String captcha, String pwd, String again) {
        type(retrieve, R.id.retrieve_account, phone);
        type(retrieve, R.id.captcha_number, captcha);
        type(retrieve, R.id.retrieve_pwd, pwd);
        type(retrieve, R.id.retrieve_once_pwd, again);
    }

    @Test
    public void retrievedPasswordWorksAtNextLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forget_pwd);
        // Peeked before follow for the same reason as the register Intent.
        Intent retrieveIntent = shadowOf(login).peekNextStartedActivity();
        Activity retrieve = AppHost.follow(login);
        type(retrieve, R.id.retrieve_account, "13800000032");
        click(retrieve, R.id.get_captcha);
        // No toast is checked here; the disabled button shows that the captcha request succeeded.
        assertTrue(AppHost.waitFor(() -> !retrieve.findViewById(R.id.get_captcha).isEnabled()));
        fill(retrieve, "13800000032", AppHost.server().lastCaptcha("13800000032"), "new0032", "new0032");
        assertEquals("密码修改成功", toastAfter(retrieve, R.id.user_retrieve));
        assertTrue(retrieve.isFinishing());

        // the login screen gets the new password and logs in with it; the old one no longer works
        shadowOf(login).receiveResult(retrieveIntent, Activity.RESULT_OK, null);
        // The login screen shows the new password in its code field.
        assertEquals("new0032", text(login, R.id.user_code));
        click(login, R.id.user_login);
        assertEquals(MainActivity.class, AppHost.follow(login).getClass());
        // A fresh login screen with the earlier password is refused.
        assertEquals("密码或验证码错误", toastAfter(login("13800000032", "320032"), R.id.user_login));
    }

    @Test
    public void retrieveRefusals() {
        Activity retrieve = Robolectric.buildActivity(RetrievePwdActivity.class).setup().get();
        // Checks run phone, captcha, password, then confirmation match, before anything reaches
        // the server.
        assertEquals("请输入手机号", toastAfter(retrieve, R.id.user_retrieve));
        type(retrieve, R.id.retrieve_account, "138000000");
        // The same eleven-digit length check as on login.
        assertEquals("手机号码输入长度不为11位", toastAfter(retrieve, R.id.get_captcha));
        fill(retrieve, "13800000031", "", "", "");
        assertEquals("请输入验证码", toastAfter(retrieve, R.id.user_retrieve));
        fill(retrieve, "13800000031", "123456", "abc123", "");
        // The new password is filled but the repeat is empty, and that draws this message.
        assertEquals("请输入密码", toastAfter(retrieve, R.id.user_retrieve));
        fill(retrieve, "13800000031", "123456", "abc123", "abc124");
        assertEquals("密码输入不一致", toastAfter(retrieve, R.id.user_retrieve));
        // the server refuses a code it never sent, and an unknown account
        fill(retrieve, "13800000031", "123456", "abc123", "abc123");
        assertEquals("验证码错误", toastAfter(retrieve, R.id.user_retrieve));
        fill(retrieve, "13899999998", "123456", "abc123", "abc123");
        assertEquals("该手机号尚未注册", toastAfter(retrieve, R.id.user_retrieve));
        assertFalse(retrieve.isFinishing());
        // The stored password is unchanged after all the refusals.
        assertEquals("310031", AppHost.server().state().merchantByPhone("13800000031").pwd);
    }
}
