/*
 * Stores the logged-in merchant's account data in the private SharedPreferences file named by
 * PREFS_NAME, using static calls keyed by fixed strings. Every call looks the preferences up again
 * through getPreferences, so callers only pass a Context and need no instance or set-up order.
 * Writes go through edit().apply(), which updates the in-memory values at once and writes to disk
 * in the background, so a read right after a save already sees the new value. Reads return the
 * caller's default when a key was never written; for example, getToken(ctx, "") before any login
 * returns "".
 */
package com.garderio.repairmerchant.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * des:登录账户信息的本地存储（SharedPreferences "account_info"）。每个 getter 在没有存值时返回调用方给的默认值。
 */
public class AccountHelper {

    /**
     * One file holds every key below, and MODE_PRIVATE limits access to this app.
     */
    private static final String PREFS_NAME = "account_info";

    /**
     * Key strings must stay unique in the file and stable across app updates, because values saved
     * under an old name cannot be read once a key is renamed.
     */
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PWD = "pwd";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NICK = "user_nick";
    private static final String KEY_USER_HEAD = "user_head";
    private static final String KEY_ADDRESS_ID = "address_id";
    private static final String KEY_ALI_NUMBER = "ali_number";
    /**
     * Kept as a String rather than a number, so readers must parse it themselves.
     */
    private static final String KEY_MAX_DISTANCE = "max_distance";
    private static final String KEY_MESSAGE_STATE = "message_state";
    private static final String KEY_PHONE_BRAND = "phone_brand";
    private static final String KEY_PUSH_MARK = "push_mark";

    /**
     * The platform caches the SharedPreferences instance per file name, so repeated lookups return
     * the same object and stay cheap.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void saveString(Context context, String key, String value) {
        // apply does not wait for the disk write and does not report a failed write to the caller.
        getPreferences(context).edit().putString(key, value).apply();
    }

    private static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    //登录账号（手机号）
    public static void saveAccount(Context context, String account) {
        saveString(context, KEY_ACCOUNT, account);
    }

    public static String getAccount(Context context, String defValue) {
        return getString(context, KEY_ACCOUNT, defValue);
    }

    //登录密码（验证码登录时为验证码）
    public static void savePwd(Context context, String pwd) {
        saveString(context, KEY_PWD, pwd);
    }

    public static String getPwd(Context context, String defValue) {
        return getString(context, KEY_PWD, defValue);
    }

    //用户标识
    public static void saveToken(Context context, String token) {
        saveString(context, KEY_TOKEN, token);
    }

    public static String getToken(Context context, String defValue) {
        return getString(context, KEY_TOKEN, defValue);
    }

    //用户id
    public static void saveUserId(Context context, int userId) {
        // Written with putInt, so it must be read with getInt; reading this key as a String throws
        // ClassCastException.
        getPreferences(context).edit().putInt(KEY_USER_ID, userId).apply();
    }

    public static int getUserId(Context context, int defValue) {
        return getPreferences(context).getInt(KEY_USER_ID, defValue);
    }

    public static void saveUserNick(Context context, String nick) {
        saveString(context, KEY_USER_NICK, nick);
    }

    public static void saveUserHead(Context context, String head) {
        saveString(context, KEY_USER_HEAD, head);
    }

    //默认地址id
    public static void saveAddressId(Context context, String addressId) {
        saveString(context, KEY_ADDRESS_ID, addressId);
    }

    //支付宝账号
    public static void saveAliNumber(Context context, String aliNumber) {
        saveString(context, KEY_ALI_NUMBER, aliNumber);
    }

    //最大接单距离（米）
    public static void saveMaxDistance(Context context, String maxDistance) {
        saveString(context, KEY_MAX_DISTANCE, maxDistance);
    }

    public static String getMaxDistance(Context context, String defValue) {
        return getString(context, KEY_MAX_DISTANCE, defValue);
    }

    //消息推送开关
    public static void saveMessageState(Context context, boolean open) {
        // Stored as a boolean, so the key must not also be written as another type, or the typed
        // getter throws ClassCastException.
        getPreferences(context).edit().putBoolean(KEY_MESSAGE_STATE, open).apply();
    }

    public static boolean isMessageState(Context context, boolean defValue) {
        return getPreferences(context).getBoolean(KEY_MESSAGE_STATE, defValue);
    }

    //手机品牌、推送标识（登录时上报）
    public static String getPhoneBrand(Context context, String defValue) {
        return getString(context, KEY_PHONE_BRAND, defValue);
    }

    public static String getPushMark(Context context, String defValue) {
        return getString(context, KEY_PUSH_MARK, defValue);
    }
}
