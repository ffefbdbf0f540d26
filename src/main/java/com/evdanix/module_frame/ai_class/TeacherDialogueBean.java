/*
 * Holds one teacher-dialogue session as plain fields with getters and setters and no logic, so
 * every rule about which values belong together lives in the code that fills it. It is
 * Serializable and has only String and int fields, so Java's default mechanism serializes it
 * whole. No serialVersionUID is declared, so adding, removing or renaming any field changes the
 * derived id, and older serialized copies can no longer be read.
 */
package com.evdanix.module_frame.ai_class;

import java.io.Serializable;

/**
 * 老师对话（名师面对面）一节：直播间、回放视频、课件，以及预约与缓存状态
 */
public class TeacherDialogueBean implements Serializable {

    private int id;
    private int classId;
    private int skuId;
    private String className;
    private String name;
    private int orderNum;
    private int type;
    /**
     * ccRoomId, genseeId and videoId are independent identifiers. The bean neither chooses between
     * them nor requires any of them to be set.
     */
    private String ccRoomId;
    private String genseeId;
    private String videoId;
    private String pptUrl;
    /**
     * subscribeStatus and subscribCount are set separately, and changing one never updates the
     * other, so code that books a session must change both.
     */
    private int subscribeStatus;
    private int subscribCount;
    /**
     * downState and statePdf are separate ints with no shared rule here. One sits beside fileName
     * and filePath, the other beside pdf_down_url and pdf_file_path, and each local path stays
     * null until something sets it.
     */
    private int downState;
    private String fileName;
    private String filePath;
    private int statePdf;
    /**
     * The underscore names carry straight into the accessors (getPdf_down_url, setPdf_file_path).
     * Renaming either field also changes its Java serialization name.
     */
    private String pdf_down_url;
    private String pdf_file_path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCcRoomId() {
        return ccRoomId;
    }

    public void setCcRoomId(String ccRoomId) {
        this.ccRoomId = ccRoomId;
    }

    public String getGenseeId() {
        return genseeId;
    }

    public void setGenseeId(String genseeId) {
        this.genseeId = genseeId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getPptUrl() {
        return pptUrl;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public int getSubscribeStatus() {
        return subscribeStatus;
    }

    public void setSubscribeStatus(int subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }

    public int getSubscribCount() {
        return subscribCount;
    }

    public void setSubscribCount(int subscribCount) {
        this.subscribCount = subscribCount;
    }

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getStatePdf() {
        return statePdf;
    }

    public void setStatePdf(int statePdf) {
        this.statePdf = statePdf;
    }

    public String getPdf_down_url() {
        return pdf_down_url;
    }

    public void setPdf_down_url(String pdf_down_url) {
        this.pdf_down_url = pdf_down_url;
    }

    public String getPdf_file_path() {
        return pdf_file_path;
    }

    public void setPdf_file_path(String pdf_file_path) {
        this.pdf_file_path = pdf_file_path;
    }
}
