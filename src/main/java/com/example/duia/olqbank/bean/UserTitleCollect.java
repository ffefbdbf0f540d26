/*
 * Stores one entry of a user's collected questions as a row of user_title_collect, keyed by an
 * application-assigned id. Each entry ties userid and title_id to the sku, subject, subject code,
 * paper and three exam-point ids, along with join time, sync fields, is_del, a description and a
 * source. The full constructor fills every column except id. getJoin_time substitutes the current
 * time from AppInfoUtils when no join time is stored.
 */
package com.example.duia.olqbank.bean;

import com.example.duia.olqbank.utils.AppInfoUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import io.github.bunnyblue.droidfix.AntilazyLoad;

@Table(name = "user_title_collect")
public class UserTitleCollect {
    /**
     * Lets the ORM or other callers create an empty instance to fill through setters. The
     * Boolean.FALSE guard keeps the println from ever running.
     */
    public UserTitleCollect() {
        // 热修复：引用补丁包中的类，防止本类被预校验
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Eighteen parameters mirror every column except id. Mixing up a String and an int fails to
     * compile, but reordering two ints such as exampoint3_id and exampoint1_id does not, so match
     * the field list carefully.
     */
    public UserTitleCollect(int sku_id, String subject, int subject_code, int paper_id,
                            int userid, int title_id, int title_type, int answer_id,
                            String join_time, String sync, String update_time, int is_del,
                            String sync_time, int exampoint3_id, int exampoint2_id, int exampoint1_id,
                            String title_des, String collect_source) {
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
        this.answer_id = answer_id;
        this.join_time = join_time;
        this.sync = sync;
        this.update_time = update_time;
        this.is_del = is_del;
        this.sync_time = sync_time;
        this.exampoint3_id = exampoint3_id;
        this.exampoint2_id = exampoint2_id;
        this.exampoint1_id = exampoint1_id;
        this.title_des = title_des;
        this.collect_source = collect_source;
    }

    @Column(column = "id")
    @NoAutoIncrement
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
    @Column(column = "title_id")
    private int title_id;
    @Column(column = "title_type")
    private int title_type;
    @Column(column = "answer_id")
    private int answer_id;
    @Column(column = "join_time")
    private String join_time;
    /**
     * sync is a String in this entity, while the paper-answer entities keep sync as an int, so
     * values here must be compared as text.
     */
    @Column(column = "sync")
    private String sync;
    @Column(column = "update_time")
    private String update_time;
    @Column(column = "is_del")
    private int is_del;
    @Column(column = "sync_time")
    private String sync_time;
    /**
     * The three exam-point levels are separate int columns. Any level that is never set reads as
     * 0, the int default.
     */
    @Column(column = "exampoint3_id")
    private int exampoint3_id;
    @Column(column = "exampoint2_id")
    private int exampoint2_id;
    @Column(column = "exampoint1_id")
    private int exampoint1_id;
    @Column(column = "title_des")
    private String title_des;
    @Column(column = "collect_source")
    private String collect_source;

    public String getTitle_des() {
        return title_des;
    }

    public void setTitle_des(String title_des) {
        this.title_des = title_des;
    }

    public String getCollect_source() {
        return collect_source;
    }

    public void setCollect_source(String collect_source) {
        this.collect_source = collect_source;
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

    public int getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(int answer_id) {
        this.answer_id = answer_id;
    }

    /**
     * When the field is null or empty, this returns AppInfoUtils.getCurrentTime() without storing
     * it. Repeated calls on an unset entry can therefore return different times, and the field
     * itself stays unset. For example, with join_time null the caller receives the current time,
     * while toString still shows join_time='null'.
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

    public String getSync() {
        return sync;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getIs_del() {
        return is_del;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    public String getSync_time() {
        return sync_time;
    }

    public void setSync_time(String sync_time) {
        this.sync_time = sync_time;
    }

    public int getExampoint3_id() {
        return exampoint3_id;
    }

    public void setExampoint3_id(int exampoint3_id) {
        this.exampoint3_id = exampoint3_id;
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

    /**
     * Reads join_time from the field directly rather than through getJoin_time, so an unset time
     * prints as null instead of the current time.
     */
    @Override
    public String toString() {
        return "UserTitleCollect{" +
                "id=" + id +
                ", sku_id=" + sku_id +
                ", subject='" + subject + '\'' +
                ", subject_code=" + subject_code +
                ", paper_id=" + paper_id +
                ", userid=" + userid +
                ", title_id=" + title_id +
                ", title_type=" + title_type +
                ", answer_id=" + answer_id +
                ", join_time='" + join_time + '\'' +
                ", sync='" + sync + '\'' +
                ", update_time='" + update_time + '\'' +
                ", is_del=" + is_del +
                ", sync_time='" + sync_time + '\'' +
                ", exampoint3_id=" + exampoint3_id +
                ", exampoint2_id=" + exampoint2_id +
                ", exampoint1_id=" + exampoint1_id +
                '}';
    }
}
