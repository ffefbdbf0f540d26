/*
 * Builds pages under the AI domain and opens them in NormalWebViewActivity with a title. Every
 * jump goes through open, which concatenates the path and query. The query values are added as
 * given, without URL-encoding.
 */
package com.evdanix.ai_class.hepler;

import android.content.Context;
import android.content.Intent;

import com.evdanix.tool_core.helper.UrlHelper;

import duia.duiaapp.login.core.view.NormalWebViewActivity;

/**
 * 班级相关的网页（AI班级域名下）：约课结果与约课列表、按类型的说明页、课程评价、投诉。
 */
public class UrlHostHelper {

    public static void jumpToAppointmentDetail(Context context, String classStudentId) {
        // For example, classStudentId "12" gives <AI domain>appointment/detail?classStudentId=12.
        open(context, "appointment/detail?classStudentId=" + classStudentId, "约课结果");
    }

    public static void jumpToAppointmentList(Context context, String classStudentId) {
        open(context, "appointment/list?classStudentId=" + classStudentId, "约课");
    }

    public static void jumpToWebByType(Context context, String type) {
        // An empty title is passed, so the web screen shows no fixed title.
        open(context, "web/page?type=" + type, "");
    }

    public static void jumpToPingjia(Context context, String classTypeId, String classId, String classStudentId) {
        open(context, "evaluate?classTypeId=" + classTypeId + "&classId=" + classId
                + "&classStudentId=" + classStudentId, "评价");
    }

    public static void jumpToComplaint(Context context, String classId) {
        open(context, "complaint?classId=" + classId, "投诉");
    }

    private static void open(Context context, String path, String title) {
        Intent intent = new Intent(context, NormalWebViewActivity.class);
        intent.putExtra("url", UrlHelper.getAiDomain() + path);
        intent.putExtra("title", title);
        // A non-Activity context, such as the application context, has no task to start into.
        // Without NEW_TASK, startActivity would throw.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
