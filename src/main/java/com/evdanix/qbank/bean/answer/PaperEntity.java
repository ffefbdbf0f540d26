/*
 * A serializable paper as the answer screens receive it: ids, name, status and kind, counts, score
 * and times, the last question done, and its sections of questions. The do and error counts, the
 * score and the section lines have only getters, so they come only from the reply. The ids, name,
 * status, kind, total count, times, last question and sections can also be set by the screens.
 */
package com.evdanix.qbank.bean.answer;

import java.util.ArrayList;

/**
 * A paper with its sections (titles/titles); status 100 is finished, userPaperId names the user's copy.
 */
public class PaperEntity implements java.io.Serializable {
    private long id;
    /**
     * A string key, while id is the paper's long id; the two are kept separately.
     */
    private String userPaperId;
    private String name;
    private int status;
    private int modelType;
    private int totalCount;
    /**
     * doCount and errorCount have getters only, while totalCount also has a setter.
     */
    private int doCount;
    private int errorCount;
    private double totalScore;
    private long useTime;
    private long totalTime;
    /**
     * A question id of type long, like TitleEntity.titleId; it is 0 when unset.
     */
    private long lastDoTitleId;
    /**
     * Each entry is a section. The setter keeps the caller's list itself and the getter returns
     * it, so both sides share one list.
     */
    private ArrayList<TitleTypeEntity> titleTypes;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getDoCount() {
        return doCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getLastDoTitleId() {
        return lastDoTitleId;
    }

    public void setLastDoTitleId(long lastDoTitleId) {
        this.lastDoTitleId = lastDoTitleId;
    }

    public ArrayList<TitleTypeEntity> getTitleTypes() {
        return titleTypes;
    }

    public void setTitleTypes(ArrayList<TitleTypeEntity> titleTypes) {
        this.titleTypes = titleTypes;
    }

    /** One line per section of the paper, as the introduction page lists them. */
    private java.util.List<String> typeScore;

    /**
     * Only a getter exists, so typeScore stays null unless it is filled from the reply.
     */
    public java.util.List<String> getTypeScore() {
        return typeScore;
    }
}
