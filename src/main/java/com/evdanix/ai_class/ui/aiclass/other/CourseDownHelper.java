/*
 * Downloads a course handout or a courseware PDF into a given directory and keeps the
 * text-download tables in step with it. download inserts the record and the task on the calling
 * thread and reports the task to the callback at once. It then fetches the whole file on a new
 * thread. The result is posted back to the main thread, where the database is updated and the
 * DownloadEvent is sent. The two public entry points only map their arguments onto download.
 */
package com.evdanix.ai_class.ui.aiclass.other;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.DaoSession;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.tool_core.helper.ActivityTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import app.utils.StringUtils2;
import downevent.DownloadEvent;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import textdown.TextDownDbHelper;

/**
 * 课程讲义（PDF）缓存：记下下载记录（TextDownBean，downState 0）与进行中的任务（TextDownTaskInfo，downState 1），
 * 在后台下载到缓存目录。下载完成时记录记为 1、任务删除并发出 DownloadEvent(0)；失败时任务记为 4 并发出 DownloadEvent(1)。
 */
public class CourseDownHelper {

    /** 一节课的讲义（courseId 为课节 id，downType 0） */
    public static void downloadCoursePdf(Context context, CourseBean course, String chapterName, int chapterId, String skuName,
                                         String className, String classNo, String classImg, int classTypeId, int classId,
                                         String planId, String path, DownloadCallback callback) {
        // Of these many arguments, only the course, classId, path and callback are used.
        download(course.getCourseId(), classId, 0, course.getPdfUrl(), path, course.getCourseName(), callback);
    }

    /** 大班课的一份课件（courseId 为课件 id，downType 0） */
    public static void downloadCourseware(Context context, long id, String filename, String url, String chapterName,
                                          int chapterId, String skuName, String className, String classNo, String classImg,
                                          int classTypeId, int classId, String planId, String path, DownloadCallback callback) {
        download(id, classId, 0, url, path, filename, callback);
    }

    public static void download(long courseId, int classId, int downType, String url, String dir, String fileName,
                                DownloadCallback callback) {
        String downUrl = StringUtils2.formatUrl(url);
        // For example, downType 0, class 12 and course 345 give 0_12_345.pdf. A repeat download of
        // the same item therefore writes to the same file.
        File file = new File(dir, downType + "_" + classId + "_" + courseId + ".pdf");
        DaoSession session = TextDownDbHelper.getInstance().getDaoSession();
        // courseId fills both id slots of the record. It is inserted with state 0 before any
        // network call, so the record exists even if the download fails.
        TextDownBean record = new TextDownBean(null, courseId, courseId, classId, downType, 0, downUrl,
                file.getAbsolutePath(), fileName);
        session.getTextDownBeanDao().insert(record);
        TextDownTaskInfo task = new TextDownTaskInfo();
        task.setCourseId(courseId);
        task.setClassId(classId);
        task.setDownType(downType);
        task.setDownState(1);
        task.setDownUrl(downUrl);
        task.setFilePath(file.getAbsolutePath());
        session.getTextDownTaskInfoDao().insert(task);
        // This fires straight after the inserts, before any bytes are fetched. It means the task
        // is queued, not that the file is finished.
        if (callback != null) callback.onSuccess(task);
        new Thread(() -> {
            boolean ok = false;
            // Each download uses a new thread and a new OkHttpClient. body.bytes() loads the whole
            // file into memory before it is written.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(downUrl).build()).execute()) {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    // The directory is created on demand, so the path may point to a folder that
                    // does not exist yet.
                    file.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(body.bytes());
                    }
                    ok = true;
                }
            } catch (IOException | IllegalArgumentException e) {
                ok = false;
            }
            // Copied into an effectively final local so that the posted lambda can capture it.
            boolean done = ok;
            // The database writes and the event post run on the main thread. They reuse the record
            // and task inserted above, whose keys were filled in by the insert.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (done) {
                    record.setDownState(1);
                    session.getTextDownBeanDao().update(record);
                    session.getTextDownTaskInfoDao().delete(task);
                    ActivityTracker.post(new DownloadEvent(0, task, Collections.emptyList()));
                } else {
                    // On failure the record stays at state 0 and the task is kept, marked 4. The
                    // event then carries no task.
                    task.setDownState(4);
                    session.getTextDownTaskInfoDao().update(task);
                    ActivityTracker.post(new DownloadEvent(1, null, Collections.emptyList()));
                }
            });
        }).start();
    }
}
