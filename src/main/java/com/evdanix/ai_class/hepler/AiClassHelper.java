package com.evdanix.ai_class.hepler;

import com.evdanix.module_frame.ai_class.ClassListBean;

import java.util.HashMap;
import java.util.Map;

/**
 * AI班级的小工具：各班级课程缓存的有效天数（来自班级服务期信息）。
 */
public class AiClassHelper {

    private static final Map<Integer, Integer> DOWNLOAD_INTERVALS = new HashMap<>();

    /** 记下班级课程缓存的有效天数 */
    public static void handleDownloadInterval(ClassListBean classBean, int downloadInterval) {
        if (classBean != null) {
            DOWNLOAD_INTERVALS.put(classBean.getClassId(), downloadInterval);
        }
    }
}
