// Stand-in for the QQ SDK (Tencent): no QQ client here, so a share reports an error on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Tencent {

    /** Error code reported when there is no QQ client to share through. */
    private static final int ERROR_NO_QQ = -1;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        Log.i("Tencent", "shareToQQ (stand-in, app " + appId + "): " + params);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> listener.onError(new UiError(ERROR_NO_QQ, "QQ is not installed", null)));
        }
    }
}
