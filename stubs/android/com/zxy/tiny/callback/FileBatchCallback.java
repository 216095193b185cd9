// Replacement for Tiny's batch compression callback.
package com.zxy.tiny.callback;

public interface FileBatchCallback {
    void callback(boolean isSuccess, String[] outfiles);
}
