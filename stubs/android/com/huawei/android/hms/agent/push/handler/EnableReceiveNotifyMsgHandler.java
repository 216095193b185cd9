// Stand-in for the Huawei HMS push agent's EnableReceiveNotifyMsgHandler callback (no Huawei Mobile Services here).
package com.huawei.android.hms.agent.push.handler;

public interface EnableReceiveNotifyMsgHandler {
    void onResult(int rst);
}
