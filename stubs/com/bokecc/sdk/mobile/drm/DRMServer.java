// Stand-in for the CC SDK's DRM proxy (com.bokecc.sdk.mobile.drm.DRMServer), a local server that decrypts protected media
// while it plays. It cannot decrypt here, so it starts no server and has no port (-1).
package com.bokecc.sdk.mobile.drm;

public class DRMServer {
    private int retryCount;

    public void setRequestRetryCount(int count) {
        retryCount = count;
    }

    public void resetLocalPlay() {
    }

    public void start() {
    }

    public int getPort() {
        return -1;
    }

    public void stop() {
    }
}
