// Stand-in for the Pangle ad SDK (can't be had here): an open-ad request.
package com.bytedance.sdk.openadsdk.api.open;

public class PAGAppOpenRequest {
    int timeout;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
