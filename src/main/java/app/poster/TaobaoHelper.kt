/*
 * Copies a text to the clipboard and then launches the app package named here if it is installed,
 * or shows a toast if not. The copy happens in both cases.
 */
package app.poster

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.evdanix.tool_core.helper.ToastUtil

object TaobaoHelper {

    fun copyAndOpen(context: Context, kouling: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", kouling)
        clipboard.setPrimaryClip(clip)

        if (com.blankj.utilcode.util.AppUtils.isAppInstalled("com.taobao.taobao")) {
            context.startActivity(context.packageManager.getLaunchIntentForPackage("com.taobao.taobao"))
        } else {
            ToastUtil.showToast("请安装淘宝应用！")
        }
    }
}
