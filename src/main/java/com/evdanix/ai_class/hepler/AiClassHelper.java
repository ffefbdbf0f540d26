/*
 * Static utilities for the AI class screens, kept in one class. A static map records each class's
 * cache validity in days, fed from the class service information. The schedule response is
 * enriched so that every course knows its class, chapter and chapter position. A lesson's extra
 * JSON is parsed into a NoteBean without throwing. None of these methods needs to be called in a
 * particular order.
 */
package com.evdanix.ai_class.hepler;

import android.content.Context;
import android.content.Intent;

import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.entity.ChapterListEntity;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.NoteBean;
import com.evdanix.ai_class.ui.home.ClassChangeWebActivity;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.tool_core.helper.UrlHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AI班级的小工具：各班级课程缓存的有效天数（来自班级服务期信息），整理课表接口的数据，打开兑换课程的网页。
 */
public class AiClassHelper {

    /**
     * Keyed by classId and held in memory for the life of the process. It is never cleared, so a
     * later call for the same class overwrites the earlier value.
     */
    private static final Map<Integer, Integer> DOWNLOAD_INTERVALS = new HashMap<>();

    /** 兑换课程的网页 */
    public static void jumpClassChangeActivity(Context context) {
        Intent intent = new Intent(context, ClassChangeWebActivity.class);
        intent.putExtra("url", UrlHelper.getAiDomain() + "class/change");
        context.startActivity(intent);
    }

    /** 记下班级课程缓存的有效天数 */
    public static void handleDownloadInterval(ClassListBean classBean, int downloadInterval) {
        if (classBean != null) {
            // A null class is ignored silently, so no interval is recorded for it.
            DOWNLOAD_INTERVALS.put(classBean.getClassId(), downloadInterval);
        }
    }

    /** 课表接口的各章：给每节课记下班级、所在章与章的顺序，按顺序返回各章 */
    public static List<ChapterBean> handleChapterData(ChapterListEntity entity, int classId) {
        // Returns null rather than an empty list when the data is missing. A chapter with a null
        // course list is skipped but still returned.
        if (entity == null || entity.getChapters() == null) return null;
        ArrayList<ChapterBean> chapters = entity.getChapters();
        for (int i = 0; i < chapters.size(); i++) {
            ChapterBean chapter = chapters.get(i);
            if (chapter.getCourseList() == null) continue;
            for (CourseBean course : chapter.getCourseList()) {
                course.setClassId(classId);
                course.setChapterId(chapter.getChapterId());
                course.setChapterName(chapter.getChapterName());
                course.setChapterIsBuy(chapter.getChapterIsBuy());
                // The order is the chapter's index in the response list. For example, every course
                // in the third chapter gets 2.
                course.setChapterOrder(i);
            }
        }
        return chapters;
    }

    /** 课节 extra（json）里的视频信息，没有或读不出时为 null */
    public static NoteBean getVideoBean(String extra) {
        if (extra == null || extra.isEmpty()) return null;
        try {
            // A new Gson is created on each call. Malformed JSON throws a runtime exception
            // (JsonSyntaxException), which becomes null just like empty input.
            return new Gson().fromJson(extra, NoteBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
