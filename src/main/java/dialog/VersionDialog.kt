/*
 * Fills a fixed layout from the version data. Update starts DownLoadService with the download URL
 * as the "apkurl" extra.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.evdanix.onlineconfig.R
import com.evdanix.onlineconfig.bean.VersionBean
import com.evdanix.onlineconfig.service.DownLoadService

/**
 * 新版本提示：版本名与更新说明（"@"为换行），"立即更新"开始下载安装包，"以后再说"关闭。
 */
class VersionDialog(context: Context, versionBean: VersionBean?) : Dialog(context) {
    init {
        setContentView(R.layout.online_dialog_version)
        // A null bean leaves only the prefix in the title. A view missing from the layout throws
        // through !!.
        findViewById<TextView>(R.id.online_version_title)!!.text = "发现新版本 " + (versionBean?.version ?: "")
        // Each "@" becomes a line break, so "A@B" shows as two lines.
        findViewById<TextView>(R.id.online_version_content)!!.text = versionBean?.content?.replace("@", "\n")
        findViewById<TextView>(R.id.online_version_cancel)!!.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.online_version_update)!!.setOnClickListener {
            context.startService(Intent(context, DownLoadService::class.java).putExtra("apkurl", versionBean?.downloadUrl))
            dismiss()
        }
    }
}
