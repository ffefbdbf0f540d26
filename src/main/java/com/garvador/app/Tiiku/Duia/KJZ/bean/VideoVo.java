/*
 * Read-only record for one video course of a project: course id, sku, subject id, title and cover
 * address.
 */
package com.garvador.app.Tiiku.Duia.KJZ.bean;

/**
 * 项目的一门视频课：课程id、所属科目、封面；userPermissionCode 2 为会员课。
 */
public class VideoVo {

    private int courseId;
    private int sku;
    private int appSubjectId;
    private String title;
    private String coverUrl;
    /**
     * Per the class comment, 2 marks a members-only course; the value is handed back unchanged.
     */
    private int userPermissionCode;

    public int getCourseId() {
        return courseId;
    }

    public int getSku() {
        return sku;
    }

    public int getAppSubjectId() {
        return appSubjectId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getUserPermissionCode() {
        return userPermissionCode;
    }
}
