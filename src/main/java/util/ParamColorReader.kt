/*
 * Returns the online configuration value under a key, or the given default when that value is null
 * or empty.
 */
package util

import android.content.Context
import com.evdanix.onlineconfig.api.OnlineConfigAgent

/**
 * Reads a colour ("#rrggbb") set in the online parameters; the default when none is set.
 */
object ParamColorReader {
    fun read(context: Context, key: String, default: String): String {
        val value = OnlineConfigAgent.getInstance().getConfigParams(context, key)
        return if (value.isNullOrEmpty()) default else value
    }
}
