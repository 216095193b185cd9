// Stand-in for the Xiaomi push client: no push service here; it keeps the paused state in preferences.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {

    private static final String PREFS = "mipush_stand_in";
    private static final String KEY_PAUSED = "push_paused";

    private MiPushClient() {
    }

    public static void pausePush(Context context, String category) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_PAUSED, true).apply();
    }

    public static void resumePush(Context context, String category) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_PAUSED, false).apply();
    }
}
