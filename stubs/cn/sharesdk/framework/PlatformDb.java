// Stand-in for the ShareSDK framework's cn.sharesdk.framework.PlatformDb: the account a platform signed in with. Nothing
// signs in here, so it holds nothing.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getToken() {
        return get("token");
    }

    public String getUserIcon() {
        return get("icon");
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
