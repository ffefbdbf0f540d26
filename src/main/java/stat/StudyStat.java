/*
 * Sends one Umeng event, study_download, whose attributes are the six arguments as strings.
 */
package stat;

import com.evdanix.tool_core.helper.AppContextHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 学习统计：课程视频加入离线缓存（auditType 0 正式班，1 审核班）。
 */
public class StudyStat {

    /**
     * Numbers are converted with String.valueOf. courseName goes in as given and is the only
     * attribute that can be null.
     */
    public static void reportDownload(int userId, int studentId, int classId, int courseId, String courseName, int auditType) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userId));
        map.put("studentId", String.valueOf(studentId));
        map.put("classId", String.valueOf(classId));
        map.put("courseId", String.valueOf(courseId));
        map.put("courseName", courseName);
        map.put("auditType", String.valueOf(auditType));
        MobclickAgent.onEvent(AppContextHelper.getContext(), "study_download", map);
    }
}
