// Stand-in for the China Mobile one-key login SDK's SharedPreferences store (PrefsStore): reads the named
// preference file of the app.
package duia.cmic.sso.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.tool_core.helper.AppContextHelper;

public final class PrefsStore {

    private PrefsStore() {
    }

    private static SharedPreferences prefs(String name) {
        return AppContextHelper.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static int getInt(String name, String key, int def) {
        return prefs(name).getInt(key, def);
    }

    public static long getLong(String name, String key, long def) {
        return prefs(name).getLong(key, def);
    }

    public static String getString(String name, String key, String def) {
        return prefs(name).getString(key, def);
    }
}
