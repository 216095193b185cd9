// Stand-in for the Huawei HMS agent (push service): no Huawei Mobile Services here; it answers every call on the main thread.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNormalMsgHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler;
import com.huawei.android.hms.agent.push.handler.GetPushStateHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {

    private static final String TAG = "HMSAgent";
    /** Result code of every call: the stand-in has nothing to fail on. */
    private static final int SUCCESS = 0;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HMSAgent() {
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        Log.i(TAG, "connect (stand-in)");
        if (handler != null) {
            MAIN.post(() -> handler.onConnect(SUCCESS));
        }
    }

    public static final class Push {

        private static boolean receiveNormalMsg = true;
        private static boolean receiveNotifyMsg = true;

        private Push() {
        }

        public static void getToken(final GetTokenHandler handler) {
            if (handler != null) {
                MAIN.post(() -> handler.onResult(SUCCESS));
            }
        }

        public static void getPushState(final GetPushStateHandler handler) {
            if (handler != null) {
                MAIN.post(() -> handler.onResult(SUCCESS));
            }
        }

        public static void enableReceiveNormalMsg(boolean enable, final EnableReceiveNormalMsgHandler handler) {
            receiveNormalMsg = enable;
            Log.i(TAG, "receive normal messages: " + receiveNormalMsg);
            if (handler != null) {
                MAIN.post(() -> handler.onResult(SUCCESS));
            }
        }

        public static void enableReceiveNotifyMsg(boolean enable, final EnableReceiveNotifyMsgHandler handler) {
            receiveNotifyMsg = enable;
            Log.i(TAG, "receive notify messages: " + receiveNotifyMsg);
            if (handler != null) {
                MAIN.post(() -> handler.onResult(SUCCESS));
            }
        }
    }
}
