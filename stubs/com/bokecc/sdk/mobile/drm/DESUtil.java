// Stand-in for the CC SDK's DRM key helper (com.bokecc.sdk.mobile.drm.DESUtil): holds the viewer's token; the media key it
// would derive from it belongs to CC's DRM, which is not here, so there is none ("").
package com.bokecc.sdk.mobile.drm;

public class DESUtil {
    public static String token;

    public static String getDecryptString(int type) {
        return "";
    }
}
