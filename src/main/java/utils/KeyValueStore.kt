/*
 * Wraps one private preferences file, opened by name through the companion's open, as nullable
 * string values. Writes and clears use apply, so they reach the disk asynchronously while later
 * reads see them at once.
 */
package utils

import android.content.Context
import android.content.SharedPreferences

/**
 * 一个偏好文件里的字符串键值。
 */
class KeyValueStore private constructor(private val prefs: SharedPreferences) {
    fun put(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun get(key: String): String? = prefs.getString(key, null)

    fun clear() = prefs.edit().clear().apply()

    companion object {
        fun open(context: Context, name: String) = KeyValueStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))
    }
}
