/*
 * Opens the private preferences file of the given name once, in the constructor, and hands that
 * same SharedPreferences object to every caller.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 一个名字的偏好设置。
 */
public class SpUtils {

    private final SharedPreferences sp;

    public SpUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPreferences() {
        return sp;
    }
}
