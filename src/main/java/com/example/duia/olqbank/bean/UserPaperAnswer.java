/*
 * Holds one answer to a single question inside a user's paper and persists it as a row of
 * user_paper_answer, one annotated field per column. Each record carries the question and paper
 * ids, the answer text, two correctness flags, timing strings and use_time, the score, exam-point
 * ids, subject code and sync bookkeeping. The long constructor fills every column except id, so
 * the key must be assigned with setId before the row is stored. toString prints every field for
 * logging.
 */
package com.example.duia.olqbank.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import io.github.bunnyblue.droidfix.AntilazyLoad;

/**
 * Description：用户试卷中单题的作答记录
 */
@Table(name = "user_paper_answer")
public class UserPaperAnswer {

    @Column(column = "id")
    @NoAutoIncrement
    private int       id;
    @Column(column = "user_paper_id")
    private int       user_paper_id;
    /**
     * title_id and title_type are plain ints, and this class does not check them against any
     * question table.
     */
    @Column(column = "title_id")
    private int       title_id;
    @Column(column = "title_type")
    private int       title_type;
    /**
     * The answer is stored as free text with no format imposed here, so whoever writes the row
     * decides how multi-part answers are laid out.
     */
    @Column(column = "answer")
    private String    answer;
    /**
     * is_right and second_is_right are ints rather than booleans, so the code that writes and
     * reads them fixes what each value means.
     */
    @Column(column = "is_right")
    private int       is_right;
    /**
     * The four time fields are strings, not parsed dates, so ordering or comparing them depends on
     * the caller's text format. use_time is a separate int and is not computed from begin_time and
     * end_time here.
     */
    @Column(column = "begin_time")
    private String    begin_time;
    @Column(column = "end_time")
    private String    end_time;
    @Column(column = "use_time")
    private int       use_time;
    /**
     * get_score is a double, so fractional marks such as 0.5 survive the round trip.
     */
    @Column(column = "get_score")
    private double    get_score;
    @Column(column = "sync")
    private int       sync;
    @Column(column = "update_time")
    private String    update_time;
    @Column(column = "sync_time")
    private String    sync_time;
    @Column(column = "diffculty_level")
    private int       diffculty_level;
    @Column(column = "exampoint_id")
    private int       exampoint_id;
    @Column(column = "answer_source")
    private String    answer_source;
    @Column(column = "first_exampoint_id")
    private int       first_exampoint_id;
    @Column(column = "second_is_right")
    private int       second_is_right;
    @Column(column = "subject_code")
    private int       subject_code;

    /**
     * Every int starts at 0 and every string at null until setters fill them. The Boolean.FALSE
     * guard keeps the println from ever running.
     */
    public UserPaperAnswer() {
        // 热修复：引用补丁包中的类，防止本类被预校验
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * The parameters follow field order without id, so id stays 0 afterwards. With many int
     * parameters in a row, swapping two of them still compiles, so check the order against the
     * field list.
     */
    public UserPaperAnswer(int user_paper_id, int title_id, int title_type, String answer, int is_right, String begin_time, String end_time, int use_time, double get_score, int sync, String update_time, String sync_time, int diffculty_level, int exampoint_id, String answer_source, int first_exampoint_id, int second_is_right, int subject_code) {
        // 热修复：引用补丁包中的类，防止本类被预校验
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.user_paper_id = user_paper_id;
        this.title_id = title_id;
        this.title_type = title_type;
        this.answer = answer;
        this.is_right = is_right;
        this.begin_time = begin_time;
        this.end_time = end_time;
        this.use_time = use_time;
        this.get_score = get_score;
        this.sync = sync;
        this.update_time = update_time;
        this.sync_time = sync_time;
        this.diffculty_level = diffculty_level;
        this.exampoint_id = exampoint_id;
        this.answer_source = answer_source;
        this.first_exampoint_id = first_exampoint_id;
        this.second_is_right = second_is_right;
        this.subject_code = subject_code;
    }

    @Override
    public String toString() {
        return "UserPaperAnswer{" +
                "id=" + id +
                ", user_paper_id=" + user_paper_id +
                ", title_id=" + title_id +
                ", title_type=" + title_type +
                ", answer='" + answer + '\'' +
                ", is_right=" + is_right +
                ", begin_time='" + begin_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", use_time=" + use_time +
                ", get_score=" + get_score +
                ", sync=" + sync +
                ", update_time='" + update_time + '\'' +
                ", sync_time='" + sync_time + '\'' +
                ", diffculty_level=" + diffculty_level +
                ", exampoint_id=" + exampoint_id +
                ", answer_source='" + answer_source + '\'' +
                ", first_exampoint_id=" + first_exampoint_id +
                ", second_is_right=" + second_is_right +
                ", subject_code=" + subject_code +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_paper_id() {
        return user_paper_id;
    }

    public void setUser_paper_id(int user_paper_id) {
        this.user_paper_id = user_paper_id;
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

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getIs_right() {
        return is_right;
    }

    public void setIs_right(int is_right) {
        this.is_right = is_right;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getUse_time() {
        return use_time;
    }

    public void setUse_time(int use_time) {
        this.use_time = use_time;
    }

    public double getGet_score() {
        return get_score;
    }

    public void setGet_score(double get_score) {
        this.get_score = get_score;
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

    public int getDiffculty_level() {
        return diffculty_level;
    }

    public void setDiffculty_level(int diffculty_level) {
        this.diffculty_level = diffculty_level;
    }

    public int getExampoint_id() {
        return exampoint_id;
    }

    public void setExampoint_id(int exampoint_id) {
        this.exampoint_id = exampoint_id;
    }

    public String getAnswer_source() {
        return answer_source;
    }

    public void setAnswer_source(String answer_source) {
        this.answer_source = answer_source;
    }

    public int getFirst_exampoint_id() {
        return first_exampoint_id;
    }

    public void setFirst_exampoint_id(int first_exampoint_id) {
        this.first_exampoint_id = first_exampoint_id;
    }

    public int getSecond_is_right() {
        return second_is_right;
    }

    public void setSecond_is_right(int second_is_right) {
        this.second_is_right = second_is_right;
    }

    public int getSubject_code() {
        return subject_code;
    }

    public void setSubject_code(int subject_code) {
        this.subject_code = subject_code;
    }
}
