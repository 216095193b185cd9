// Stand-in for the Huawei HMS push agent's GetPushStateHandler callback (no Huawei Mobile Services here).
package com.huawei.android.hms.agent.push.handler;

public interface GetPushStateHandler {
    void onResult(int rst);
}
