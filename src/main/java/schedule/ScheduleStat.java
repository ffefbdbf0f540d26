/*
 * Sends one Umeng event, schedule_pdf_download, with the four values as string attributes.
 */
package schedule;

import com.evdanix.tool_core.helper.AppContextHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 课表统计：讲义缓存（source 1 课表课节，2 其他课节）。
 */
public class ScheduleStat {

    /**
     * The uuids go into the map as they come, even if null. The ints are turned into strings
     * because the event attributes are strings.
     */
    public static void reportPdfDownload(String scheduleUuid, String courseUuid, int classScheduleId, int source) {
        Map<String, String> map = new HashMap<>();
        map.put("scheduleUuid", scheduleUuid);
        map.put("courseUuid", courseUuid);
        map.put("classScheduleId", String.valueOf(classScheduleId));
        map.put("source", String.valueOf(source));
        MobclickAgent.onEvent(AppContextHelper.getContext(), "schedule_pdf_download", map);
    }
}
