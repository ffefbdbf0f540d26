/*
 * Receives JSON messages from web page script and acts on the "type" field. Type 35 takes an entry
 * by index from the poster's tbcode array, and type 36 uses the "data" string directly. Either
 * string then goes to TaobaoHelper.copyAndOpen. Any other type does nothing.
 */
package poster.js

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import app.poster.TaobaoHelper
import com.evdanix.posters.model.PosterBean
import org.json.JSONObject

/**
 * @description JS Bridge
 */
class PosterJsBridge(private val context: Context, private val poster: PosterBean? = null) {

    /**
     * 供 JS 调用的交互入口
     */
    @JavascriptInterface
    fun interactiveFun(json: String) {
        Log.e("poster", "interactiveFun :$json")
        // Input that is not valid JSON makes this constructor throw JSONException.
        val jsonObject = JSONObject(json)
        val type = jsonObject.optInt("type")
        var copy = ""
        when (type) {
            35 -> {
                // When "data" is missing, optInt returns 0, so the first tbcode entry is used.
                val data = jsonObject.optInt("data")
                if (poster != null) {
                    if (TextUtils.isEmpty(poster.jumpParam)) return
                    val jumpParam = JSONObject(poster.jumpParam!!)
                    // optJSONArray returns null when tbcode is absent, so copy then stays empty.
                    copy = jumpParam.optJSONArray("tbcode")?.optString(data) ?: ""
                }
                // Nothing is opened when the poster is null, has no jump parameter, or the index
                // finds no entry.
                if (!TextUtils.isEmpty(copy)) {
                    TaobaoHelper.copyAndOpen(context, copy)
                }
            }
            36 -> {
                // Unlike type 35, this string is passed on without an emptiness check.
                copy = jsonObject.optString("data")
                TaobaoHelper.copyAndOpen(context, copy)
            }
        }
    }
}
