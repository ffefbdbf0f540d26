/*
 * Hands the lecture PDF at pptUrl to CourseDownHelper under download type 6, with the section id
 * as the record id. The file goes under the directory DownloadPathHelper picks, and progress is
 * reported through the given callback.
 */
package teacherdown;

import android.content.Context;

import com.evdanix.ai_class.ui.aiclass.other.CourseDownHelper;
import com.evdanix.ai_class.ui.aiclass.other.DownloadCallback;

import textdown.DownloadPathHelper;

/**
 * 老师对话的讲义缓存（记录的 downType 为 6，courseId 为对话一节的 id）。
 */
public class TeacherDownloader {

    public static void downloadPdf(Context context, String skuName, int classId, int id, int orderNum,
                                   String className, String name, String pptUrl, DownloadCallback callback) {
        CourseDownHelper.download(id, classId, 6, pptUrl, DownloadPathHelper.getPath(), name, callback);
    }
}
