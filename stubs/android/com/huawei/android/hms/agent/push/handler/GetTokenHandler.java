// Stand-in for the Huawei HMS push agent's GetTokenHandler callback (no Huawei Mobile Services here).
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rst);
}
