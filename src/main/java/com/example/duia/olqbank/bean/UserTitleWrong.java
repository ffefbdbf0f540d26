/*
 * Maps one row of user_title_wrong through xUtils annotations, linking userid and title_id to the
 * sku, subject, subject code, paper and two exam-point ids. Each row also holds a status, the
 * answer, an is_right flag, a source string, a join time and sync fields. The twelve-argument
 * constructor sets the identifying and content columns; id, is_right, join_time, sync, update_time
 * and sync_time are filled only through their setters. As in the collect entity, getJoin_time
 * returns the current time when none is stored.
 */
package com.example.duia.olqbank.bean;

import com.example.duia.olqbank.utils.AppInfoUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import io.github.bunnyblue.droidfix.AntilazyLoad;

/**
 * Description：错题实体
 */
@Table(name = "user_title_wrong")
public class UserTitleWrong {

    @Column(column = "id")
    @NoAutoIncrement
    private  int id;
    /**
     * is_right is not a constructor parameter, so it reads 0 after either constructor until
     * setIs_right is called.
     */
    @Column(column = "is_right")
    private int is_right;
    @Column(column = "sku_id")
    private   int sku_id;
    @Column(column = "subject")
    private   String subject;
    @Column(column = "subject_code")
    private   int subject_code;
    @Column(column = "paper_id")
    private   int paper_id;
    @Column(column = "userid")
    private   int userid;
    @Column(column = "title_id")
    private   int title_id;
    @Column(column = "title_type")
    private int title_type;
    @Column(column = "join_time")
    private   String join_time;
    @Column(column = "status")
    private   int status;
    /**
     * sync is an int here but a String in the collect entity, so code handling both tables must
     * convert one of them before comparing.
     */
    @Column(column = "sync")
    private int sync;
    @Column(column = "update_time")
    private   String update_time;
    @Column(column = "sync_time")
    private   String sync_time;
    @Column(column = "exampoint2_id")
    private   int exampoint2_id;
    @Column(column = "exampoint1_id")
    private   int exampoint1_id;
    @Column(column = "wrongtitle_source")
    private   String wrongtitle_source;
    @Column(column = "answer")
    private   String answer;

    public int getIs_right() {
        return is_right;
    }

    public void setIs_right(int is_right) {
        this.is_right = is_right;
    }

    /**
     * Gives an instance with every int at 0 and every string at null. Boolean.FALSE unboxes to
     * false, so the println never runs.
     */
    public UserTitleWrong() {
        // 热修复：引用补丁包中的类，防止本类被预校验
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Prints join_time from the field rather than through getJoin_time, so an unset time appears
     * as null here.
     */
    @Override
    public String toString() {
        return "UserTitleWrong{" +
                "id=" + id +
                ", sku_id=" + sku_id +
                ", subject='" + subject + '\'' +
                ", subject_code=" + subject_code +
                ", paper_id=" + paper_id +
                ", userid=" + userid +
                ", title_id=" + title_id +
                ", title_type=" + title_type +
                ", join_time='" + join_time + '\'' +
                ", status=" + status +
                ", sync=" + sync +
                ", update_time='" + update_time + '\'' +
                ", sync_time='" + sync_time + '\'' +
                ", exampoint2_id=" + exampoint2_id +
                ", exampoint1_id=" + exampoint1_id +
                ", wrongtitle_source='" + wrongtitle_source + '\'' +
                '}';
    }

    /**
     * Only the twelve parameters bring values in. join_time, sync, update_time and sync_time keep
     * their initial null or 0, and id and is_right stay 0, so set those through setters before
     * storing the row.
     */
    public UserTitleWrong(int sku_id, String subject, int subject_code, int paper_id, int userid, int title_id, int title_type, int status, int exampoint2_id, int exampoint1_id, String wrongtitle_source, String answer) {
        // 热修复：引用补丁包中的类，防止本类被预校验
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.sku_id = sku_id;
        this.subject = subject;
        this.subject_code = subject_code;
        this.paper_id = paper_id;
        this.userid = userid;
        this.title_id = title_id;
        this.title_type = title_type;
        this.join_time = join_time;
        this.status = status;
        this.sync = sync;
        this.update_time = update_time;
        this.sync_time = sync_time;
        this.exampoint2_id = exampoint2_id;
        this.exampoint1_id = exampoint1_id;
        this.wrongtitle_source = wrongtitle_source;
        this.answer=answer;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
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

    public int getTitle_id() {
        return title_id;
    }

    public void setTitle_id(int title_id) {
        this.title_id = title_id;
    }

    public int getTitle_type() {
        return title_type;
    }

    public void setTitle_type(int title_type) {
        this.title_type = title_type;
    }

    /**
     * If join_time is null or empty, this returns AppInfoUtils.getCurrentTime() without saving it,
     * so the stored field stays unset and each call may give a new time. For example, a row built
     * by the twelve-argument constructor has join_time null, and the caller gets the current time.
     */
    public String getJoin_time() {
        if(join_time==null || join_time.equals("")){
            return AppInfoUtils.getCurrentTime();
        }else{
            return join_time;
        }
    }

    public void setJoin_time(String join_time) {
        this.join_time = join_time;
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

    public int getExampoint2_id() {
        return exampoint2_id;
    }

    public void setExampoint2_id(int exampoint2_id) {
        this.exampoint2_id = exampoint2_id;
    }

    public int getExampoint1_id() {
        return exampoint1_id;
    }

    public void setExampoint1_id(int exampoint1_id) {
        this.exampoint1_id = exampoint1_id;
    }

    public String getWrongtitle_source() {
        return wrongtitle_source;
    }

    public void setWrongtitle_source(String wrongtitle_source) {
        this.wrongtitle_source = wrongtitle_source;
    }
}
