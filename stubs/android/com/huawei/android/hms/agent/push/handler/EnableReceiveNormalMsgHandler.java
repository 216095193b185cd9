// Stand-in for the Huawei HMS push agent's EnableReceiveNormalMsgHandler callback (no Huawei Mobile Services here).
package com.huawei.android.hms.agent.push.handler;

public interface EnableReceiveNormalMsgHandler {
    void onResult(int rst);
}
