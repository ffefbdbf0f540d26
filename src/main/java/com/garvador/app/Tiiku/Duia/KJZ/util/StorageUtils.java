/*
 * Gives the app's storage directory and avatar path, and caches home-page question-bank data per
 * project and subject in preferences as Gson JSON. The storage path comes from the app-wide
 * context. The cache keys join a prefix, the sku and the subject id with underscores, so each
 * project/subject pair has its own entry. Subject and sku reads forward to SkuUtils.
 */
package com.garvador.app.Tiiku.Duia.KJZ.util;

import android.content.Context;

import com.evdanix.qbankbase.bean.PaperList;
import com.evdanix.qbankbase.bean.UserSubjectStatistics;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.garvador.app.Tiiku.Duia.KJZ.bean.BigMainBean;
import com.garvador.app.Tiiku.Duia.KJZ.bean.SubjectVo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 随身学存放文件（头像等）的目录：应用的外部文件目录，没有时为内部文件目录；
 * 及首页各科目的题库缓存（专项或章节"papers_"、考试日期"statistics_"，按项目_科目存），没网时显示。
 */
public class StorageUtils {

    /**
     * getExternalFilesDir returns null when shared storage is not available, so the internal files
     * directory is used instead.
     */
    public static String getStorageDir() {
        Context context = AppContextHelper.getContext();
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /** 用户头像的本地副本 */
    public static String getUserPicPath(int userId) {
        // For example, userId 42 gives "<storage dir>/p42.jpg"; the file is not created here.
        return getStorageDir() + "/p" + userId + ".jpg";
    }

    /** 首页显示的科目（SkuUtils存的），没有时为空 */
    public static List<SubjectVo> getSubgectList(Context context) {
        // Wraps SkuUtils.getSubjectList so that a missing value becomes an empty list.
        List<SubjectVo> subjects = SkuUtils.getSubjectList(context);
        return subjects == null ? new ArrayList<SubjectVo>() : subjects;
    }

    /**
     * Returns the same value as SkuUtils.getSku.
     */
    public static BigMainBean getSku(Context context) {
        return SkuUtils.getSku(context);
    }

    public static void savePaperList(Context context, List<PaperList.PaperListItem> papers, int sku, int subjectId) {
        // The key is "papers_" + sku + "_" + subjectId, for example sku 1 and subject 5 give
        // "papers_1_5"; a new save overwrites the old one.
        PreferenceUtils.putString(context, "papers_" + sku + "_" + subjectId, new Gson().toJson(papers));
    }

    /** 没存过时为null */
    public static List<PaperList.PaperListItem> getPaperList(Context context, int sku, int subjectId) {
        // Reads the key made by savePaperList with the same sku and subjectId.
        return new Gson().fromJson(PreferenceUtils.getString(context, "papers_" + sku + "_" + subjectId, ""),
                new TypeToken<List<PaperList.PaperListItem>>() {}.getType());
    }

    public static void saveSubjectStatistics(Context context, UserSubjectStatistics statistics, int sku, int subjectId) {
        // The statistics use their own "statistics_" key for each sku and subject pair, for
        // example "statistics_1_5".
        PreferenceUtils.putString(context, "statistics_" + sku + "_" + subjectId, new Gson().toJson(statistics));
    }

    /** 没存过时为null */
    public static UserSubjectStatistics getSubjectStatistics(Context context, int sku, int subjectId) {
        // Parses straight into UserSubjectStatistics; it returns null when nothing is stored for
        // that pair.
        return new Gson().fromJson(PreferenceUtils.getString(context, "statistics_" + sku + "_" + subjectId, ""),
                UserSubjectStatistics.class);
    }
}
