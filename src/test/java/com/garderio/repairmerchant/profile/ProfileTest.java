/*
 * Drives the merchant profile screen and its edit screens under Robolectric against a stub server,
 * checking both what the UI shows and what the server then holds. A helper signs in and opens the
 * profile with city and province codes, and another clicks a row and checks which screen it
 * starts. Each test checks the screen's local refusal toasts first, then confirms through direct
 * login calls or the server's merchant records that a refused edit changed nothing and a completed
 * one was stored. Each test uses its own account, so edits in one cannot affect another.
 */
package com.garderio.repairmerchant.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.garderio.repairmerchant.AppHost;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.activity.BindPayActivity;
import com.garderio.repairmerchant.activity.LoginActivity;
import com.garderio.repairmerchant.activity.LoginPwdActivity;
import com.garderio.repairmerchant.activity.ModifyNickActivity;
import com.garderio.repairmerchant.activity.ModifyPhoneActivity;
import com.garderio.repairmerchant.activity.ModifyScopeActivity;
import com.garderio.repairmerchant.activity.UserInfoActivity;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.view.RepairFlowLayout;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Merchant;

/** The profile page (fields, push switch, links, logout) and its edits: password, scope, nick, phone. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Signs in, then opens the profile with city and province codes; the scope screen is later
     * expected to receive these same codes.
     */
    static UserInfoActivity openProfile(String phone) {
        AppHost.signIn(phone, "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("cityCode", "330100").putExtra("proCode", "330000");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // The profile fills in after its load, so this waits until the phone row shows the
        // signed-in phone before any test reads fields.
        assertTrue(AppHost.waitFor(() -> AppHost.text(info, R.id.user_phone_info).equals(phone)));
        return info;
    }

    /**
     * Clicks a row and takes the activity it started, failing if it is another class; the intent
     * is returned so callers can check its extras or launch it.
     */
    private static Intent open(Activity activity, int id, Class<?> screen) {
        AppHost.click(activity, id);
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
        // next screen started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void profilePageShowsTheFieldsOpensItsScreensAndLogsOut() throws Exception {
        UserInfoActivity info = openProfile("13800000090");
        assertEquals("个人资料", AppHost.text(info, R.id.same_top_title));
        assertEquals("吴师傅", AppHost.text(info, R.id.user_nick_info));
        assertEquals("wu@alipay.example", AppHost.text(info, R.id.user_ali_number));

        ((Switch) info.findViewById(R.id.modify_user_message)).performClick();
        assertEquals("消息通知已关闭", ShadowToast.getTextOfLatestToast());
        assertTrue(JPushInterface.isPushStopped(info));
        assertFalse(AccountHelper.isMessageState(info, true));

        open(info, R.id.modify_user_pwd, LoginPwdActivity.class);
        Intent scope = open(info, R.id.modify_user_scope, ModifyScopeActivity.class);
        // The scope screen receives the account's service types as a comma list, plus the location
        // codes passed to openProfile.
        assertEquals("11,21", scope.getStringExtra("user_type"));
        assertEquals("330100", scope.getStringExtra("cityCode"));
        assertEquals("330000", scope.getStringExtra("proCode"));
        open(info, R.id.modify_binding_ali, BindPayActivity.class);

        // The token is read before logout, which clears the stored credentials, so it can be
        // checked against the server afterwards.
        String token = AccountHelper.getToken(info, "");
        AppHost.click(info, R.id.user_login_out);
        Activity login = AppHost.follow(info);
        assertTrue(login instanceof LoginActivity);
        assertTrue(info.isFinishing());
        assertEquals("", AccountHelper.getPwd(info, null));
        // The server must reject the old token, so logout ends the session on the server and not
        // only on the device.
        assertFalse(APIClient.getInstance().getAPIService().getUserInfo(token, 90).execute().body().isSuccess());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The toast a click shows at once (the screen's own refusals). */
    private static String refusal(Activity activity, int id) {
        // Toasts are cleared first so that a toast left by an earlier step cannot satisfy the
        // check.
        ShadowToast.reset();
        AppHost.click(activity, id);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Logs in through the API directly, bypassing the UI, to check which password the server
     * accepts.
     */
    private static boolean logsIn(String phone, String pwd) throws Exception {
        return APIClient.getInstance().getAPIService()
                .userLoginAndroid(phone, "1", pwd, "", "1.0", "", "", "", "1", "2").execute().body().isSuccess();
    }

    @Test
    public void newPasswordIsKeptAndRefusalsChangeNothing() throws Exception {
        AppHost.signIn("13800000091", "123456");
        Activity pwd = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        // Each click meets the next empty or wrong field in turn: the original password, the new
        // one, a wrong original, then a confirmation that differs.
        assertEquals("请输入原密码", refusal(pwd, R.id.affirm_modify_pwd));
        type(pwd, R.id.user_original_pwd, "000000");
        assertEquals("密码不能为空", refusal(pwd, R.id.affirm_modify_pwd));
        type(pwd, R.id.user_new_pwd, "abc123");
        type(pwd, R.id.user_once_pwd, "abc123");
        assertEquals("原密码错误", refusal(pwd, R.id.affirm_modify_pwd));
        type(pwd, R.id.user_original_pwd, "123456");
        type(pwd, R.id.user_once_pwd, "abc124");
        assertEquals("两次密码不一致", refusal(pwd, R.id.affirm_modify_pwd));
        // The old password still works, so none of the refused attempts reached the server.
        assertTrue(logsIn("13800000091", "123456"));

        type(pwd, R.id.user_once_pwd, "abc123");
        AppHost.click(pwd, R.id.affirm_modify_pwd);
        assertTrue(AppHost.waitFor(pwd::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn("13800000091", "abc123"));
        assertFalse(logsIn("13800000091", "123456"));
    }

    /** The scope tags by name: ticked (white text) or not. */
    private static Map<String, Boolean> tags(View view, Map<String, Boolean> out) {
        if (view instanceof TextView && view.getParent() instanceof RepairFlowLayout) {
            // A tag counts as ticked when its text is opaque white; a LinkedHashMap keeps the tags
            // in layout order so the maps compare as strings.
            out.put(((TextView) view).getText().toString(), ((TextView) view).getCurrentTextColor() == 0xFFFFFFFF);
        } else if (view instanceof ViewGroup) {
            // Descends into every ViewGroup, so tags are found at any depth below the recycler.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tags(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static Activity openScope() {
        Activity info = openProfile("13800000093");
        AppHost.click(info, R.id.modify_user_scope);
        Activity scope = AppHost.follow(info);
        assertTrue(scope instanceof ModifyScopeActivity);
        View list = scope.findViewById(R.id.business_scope_recycler);
        // The tags load asynchronously, so this waits until all five are on screen.
        assertTrue(AppHost.waitFor(() -> tags(list, new LinkedHashMap<>()).size() == 5));
        return scope;
    }

    private static void tap(Activity scope, String tag) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text case-insensitively and by containment, so the first match
        // is taken.
        scope.findViewById(R.id.business_scope_recycler).findViewsWithText(found, tag, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void scopeIsTickedFromTheAccountChangedAndKept() {
        Activity scope = openScope();
        // 330100 has the types of every city (no lock types); the account serves 11 空调 and 21 水管
        assertEquals("{空调=true, 洗衣机=false, 冰箱=false, 水管=true, 电路=false}",
                tags(scope.findViewById(R.id.business_scope_recycler), new LinkedHashMap<>()).toString());
        tap(scope, "空调");
        tap(scope, "水管");
        // With both ticks removed no type is selected, so saving is refused and the screen stays
        // open.
        assertEquals("您需要选择经营范围", refusal(scope, R.id.same_right_title));
        assertFalse(scope.isFinishing());

        tap(scope, "洗衣机");
        tap(scope, "电路");
        AppHost.click(scope, R.id.same_right_title);
        assertTrue(AppHost.waitFor(scope::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The two newly ticked types are stored as their codes, and reopening the screen must tick
        // them from the account.
        assertEquals("12,22", AppHost.server().state().merchant(93).business_scope);
        assertEquals("{空调=false, 洗衣机=true, 冰箱=false, 水管=false, 电路=true}",
                tags(openScope().findViewById(R.id.business_scope_recycler), new LinkedHashMap<>()).toString());
    }

    @Test
    public void nickAndPhoneAreChangedAndKeptButNotEmpty() throws Exception {
        UserInfoActivity info = openProfile("13800000092");
        // A reference to the server's record for this account, read after each edit to see what
        // the server stored.
        Merchant me = AppHost.server().state().merchant(92);
        Activity nick = AppHost.launch(open(info, R.id.user_nick_info, ModifyNickActivity.class));
        assertEquals("昵称不能为空", refusal(nick, R.id.affirm_modify_nick));
        type(nick, R.id.user_new_nick, "小冯");
        AppHost.click(nick, R.id.affirm_modify_nick);
        assertTrue(AppHost.waitFor(nick::isFinishing));
        assertEquals("小冯", me.nick_name);

        Activity phone = AppHost.launch(open(info, R.id.user_phone_info, ModifyPhoneActivity.class));
        assertEquals("13800000092", AppHost.text(phone, R.id.user_phone_number));
        AppHost.click(phone, R.id.get_captcha);
        // The button turns disabled once the code request is made, so this waits for that before
        // reading the code from the server.
        assertTrue(AppHost.waitFor(() -> !phone.findViewById(R.id.get_captcha).isEnabled()));
        String captcha = AppHost.server().lastCaptcha("13800000092");
        assertNotNull(captcha);
        assertEquals("请填写验证码", refusal(phone, R.id.ensure_modify));
        type(phone, R.id.user_captcha_number, captcha);
        assertEquals("请填写新手机号", refusal(phone, R.id.ensure_modify));
        // The refusals left the stored phone unchanged.
        assertEquals("13800000092", me.phone);

        type(phone, R.id.user_new_phone, "13800000098");
        AppHost.click(phone, R.id.ensure_modify);
        assertTrue(AppHost.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
        // The new phone logs in with the same password and the old one no longer does, so the
        // account was moved, not copied.
        assertTrue(logsIn("13800000098", "123456"));
        assertFalse(logsIn("13800000092", "123456"));
    }
}
