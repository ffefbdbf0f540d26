/*
 * Holds one user's record of a paper attempt as a row of the Userpaper table, with each field
 * mapped by the xUtils Column annotation to the column of the same name. Callers fill it through
 * the setters or the full constructor and hand it to the xUtils database layer to save or load.
 * Besides the ids, it carries timing, scoring, status and sync fields. Only getBegin_time does
 * more than return its field: while no start time is set, it falls back to the current clock.
 */
package com.example.duia.olqbank.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import io.github.bunnyblue.droidfix.AntilazyLoad;

@Table(name = "Userpaper")
public class Userpaper {
    /**
     * The id column is not auto-incremented, so the id set on the object is the key that gets
     * stored; an id never set stays at the Java default of 0.
     */
    @NoAutoIncrement
    @Column(column = "id")
    private int id;
    @Column(column = "sku_id")
    private int sku_id;
    @Column(column = "subject")
    private String subject;
    @Column(column = "subject_code")
    private int subject_code;
    @Column(column = "paper_id")
    private int paper_id;
    @Column(column = "userid")
    private int userid;
    @Column(column = "begin_time")
    private long begin_time;
    @Column(column = "end_time")
    private long end_time;
    /**
     * Stored as a long. The full constructor, though, accepts the elapsed time as an int (useTime)
     * and widens it, so values passed that way are limited to the int range.
     */
    @Column(column = "use_time")
    private long use_time;
    @Column(column = "allScore")
    private double allScore;
    @Column(column = "allTitlesNumber")
    private int allTitlesNumber;
    @Column(column = "getScore")
    private double getScore;
    @Column(column = "score_rate")
    private double score_rate;
    @Column(column = "right_titles_number")
    private int right_titles_number;
    @Column(column = "status")
    private int status;
    @Column(column = "sync")
    private int sync;
    @Column(column = "update_time")
    private String update_time;
    @Column(column = "sync_time")
    private String sync_time;
    @Column(column = "userpaper_source")
    private String userpaper_source;


    public String getUserpaper_source() {
        return userpaper_source;
    }

    public void setUserpaper_source(String userpaper_source) {
        this.userpaper_source = userpaper_source;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSku_id() {
        return sku_id;
    }

    public void setSku_id(int sku_id) {
        this.sku_id = sku_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getSubject_code() {
        return subject_code;
    }

    public void setSubject_code(int subject_code) {
        this.subject_code = subject_code;
    }

    public int getPaper_id() {
        return paper_id;
    }

    public void setPaper_id(int paper_id) {
        this.paper_id = paper_id;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    /**
     * A stored value of 0 or below counts as unset, and the current time in milliseconds is
     * returned without being written back. For example, with begin_time 0, two calls a second
     * apart return values about 1000 apart while the field stays 0. Only a positive value set
     * through the setter or constructor is returned as stored.
     */
    public long getBegin_time() {
        return begin_time <= 0 ? System.currentTimeMillis() : begin_time;
    }

    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getUse_time() {
        return use_time;
    }

    public void setUse_time(long use_time) {
        this.use_time = use_time;
    }

    public double getAllScore() {
        return allScore;
    }

    public void setAllScore(double allScore) {
        this.allScore = allScore;
    }

    public int getAllTitlesNumber() {
        return allTitlesNumber;
    }

    public void setAllTitlesNumber(int allTitlesNumber) {
        this.allTitlesNumber = allTitlesNumber;
    }

    public double getGetScore() {
        return getScore;
    }

    public void setGetScore(double getScore) {
        this.getScore = getScore;
    }

    public double getScore_rate() {
        return score_rate;
    }

    public void setScore_rate(double score_rate) {
        this.score_rate = score_rate;
    }

    public int getRight_titles_number() {
        return right_titles_number;
    }

    public void setRight_titles_number(int right_titles_number) {
        this.right_titles_number = right_titles_number;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getSync_time() {
        return sync_time;
    }

    public void setSync_time(String sync_time) {
        this.sync_time = sync_time;
    }

    /**
     * Boolean.FALSE unboxes to false, so the print never executes; the branch only places a
     * reference to AntilazyLoad in the constructor. This constructor leaves every field at its
     * Java default so the database layer can fill them.
     */
    public Userpaper() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Copies all nineteen arguments into their fields in order, with no checks. A begin_time of 0
     * or less passed here still reads back as the current time through getBegin_time.
     */
    public Userpaper(int id, int sku_id, String subject, int subject_code, int paper_id, int userid, long begin_time, long end_time, int useTime, double allScore, int allTitlesNumber, double getScore, double score_rate, int right_titles_number, int status, int sync, String update_time, String sync_time, String userpaper_source) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.id = id;
        this.sku_id = sku_id;
        this.subject = subject;
        this.subject_code = subject_code;
        this.paper_id = paper_id;
        this.userid = userid;
        this.begin_time = begin_time;
        this.end_time = end_time;
        this.use_time = useTime;
        this.allScore = allScore;
        this.allTitlesNumber = allTitlesNumber;
        this.getScore = getScore;
        this.score_rate = score_rate;
        this.right_titles_number = right_titles_number;
        this.status = status;
        this.sync = sync;
        this.update_time = update_time;
        this.sync_time = sync_time;
        this.userpaper_source = userpaper_source;
    }
}
