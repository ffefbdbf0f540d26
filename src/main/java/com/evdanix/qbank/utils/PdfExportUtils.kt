/*
 * Opens the PDF's url with an ACTION_VIEW intent, so whichever app takes the address does the
 * download. A toast tells the user when there is no url or no app to open it.
 */
package com.evdanix.qbank.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.evdanix.qbank.bean.ExportPdfVo

/**
 * Hands the address of an exported PDF (pdf, pdf/homework) to the system, which downloads and
 * shows it; done runs once it was handed on.
 */
object PdfExportUtils {

    @JvmStatic
    fun export(context: Context, pdf: ExportPdfVo?, done: Runnable?) {
        if (pdf?.url.isNullOrEmpty()) {
            Toast.makeText(context, "导出失败", Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(pdf!!.url))
        // Starting an activity from a context that is not an activity needs a new task, otherwise
        // startActivity throws.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
            // done runs once the intent is accepted, not when the download finishes.
            done?.run()
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "没有可以打开PDF的应用", Toast.LENGTH_SHORT).show()
        }
    }
}
