/*
 * Runs each courseware download in three stages. On the calling thread it records the download in
 * the database, in downloadBeans and as a manager task, then calls onStart. A new thread then
 * fetches the whole file, and the main looper applies the outcome. downloadBeans is written on the
 * calling thread and later on the main thread, so it stays on one thread only when startDownload
 * itself runs on the main thread.
 */
package com.evdanix.mock.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.evdanix.mock.entity.ClassMockExamsBean
import com.evdanix.textdown.DownTaskEntity
import com.evdanix.textdown.TextDownBean
import com.evdanix.textdown.dao.TextDownBeanDao
import com.evdanix.tool_core.helper.ActivityTracker
import com.evdanix.tool_core.helper.ToastUtil
import com.evdanix.tool_core.helper.UrlHelper
import mockevent.ActionEvent
import okhttp3.OkHttpClient
import okhttp3.Request
import textdown.TextDownManager
import java.io.File
import java.io.IOException

/**
 * Downloads a mock exam's courseware (the PDF at its pptUrl) into the app's files: the download is
 * stored as a TextDownBean keyed by the exam id (downloadState 0 until done) and kept as a task of
 * TextDownManager while it runs; when it ends the task is removed and ActionEvent(0) is posted,
 * so the page marks it done and opens it. A failed download is forgotten again.
 */
class MockCourseWareDownloader(private val context: Context) {

    fun startDownload(
        exam: ClassMockExamsBean, dao: TextDownBeanDao?, fileName: String?, courseId: String, chapterName: String,
        downType: Int, userId: Int, downloadBeans: MutableMap<Long, TextDownBean>, manager: TextDownManager?,
        onStart: () -> Unit
    ) {
        val url = toDownloadUrl(exam.pptUrl)
        val dir = File(context.filesDir, "mock_courseware/$userId")
        dir.mkdirs()
        // One file per user and exam, e.g. user 5 and exam 37 give
        // filesDir/mock_courseware/5/37.pdf; downloading the same exam again overwrites that file.
        val file = File(dir, "${exam.id}.pdf")
        // A courseId that is not a number is stored as 0, e.g. "12" gives 12 but "abc" gives 0; a
        // null fileName falls back to chapterName.
        val bean = TextDownBean(
            null, exam.id.toLong(), courseId.toLongOrNull() ?: 0L, exam.classId, downType, 0, url,
            file.absolutePath, fileName ?: chapterName
        )
        dao?.insert(bean)
        downloadBeans[exam.id.toLong()] = bean
        val task = DownTaskEntity()
        task.downType = downType
        task.classId = exam.classId.toString()
        task.fileName = bean.fileName
        task.filePath = bean.filePath
        manager?.addTask(bean.filePath, task)
        onStart()
        Thread {
            val ok = try {
                // bytes() reads the whole body into memory before it is written; use closes the
                // response on every path, and a failed status or a missing body yields false.
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body()
                    if (!response.isSuccessful || body == null) return@use false
                    file.writeBytes(body.bytes())
                    true
                }
            } catch (e: IOException) {
                false
            }
            // The task is removed and ActionEvent(0) is posted on both outcomes, so listeners
            // learn that the download ended but not whether it worked.
            Handler(Looper.getMainLooper()).post {
                if (!ok) {
                    file.delete()
                    dao?.delete(bean)
                    downloadBeans.remove(exam.id.toLong())
                    ToastUtil.showMessage("课件下载失败")
                }
                manager?.removeTask(bean.filePath)
                ActivityTracker.post(ActionEvent(0))
            }
        }.start()
    }

    companion object {
        /** pptUrl as a full address (a path is put on the file host). */
        fun toDownloadUrl(pptUrl: String?): String = UrlHelper.getFullUrl(pptUrl)
    }
}
