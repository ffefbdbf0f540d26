/*
 * Describes one question as shown inside a user's paper and is stored as a row of
 * user_paper_answer_item through xUtils column annotations. Each row holds the question's order,
 * direction, stem, content and full mark, plus the user's answer, the score obtained and sync
 * state. user_paper_id ties every row to its paper. The id key is not generated by the database,
 * so it has to be set with setId. The class has no toString of its own, so logging an instance
 * prints only the default Object identity.
 */
package com.example.duia.olqbank.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import io.github.bunnyblue.droidfix.AntilazyLoad;

/**
 * Description：用户的做题信息（题目、答案、得分等）
 */
@Table(name = "user_paper_answer_item")
public class UserPaperAnswerItem {
    /**
     * Neither constructor assigns this application-supplied key, so it is 0 until setId runs.
     */
    @Column(column = "id")
    @NoAutoIncrement
    private int    id;
    @Column(column = "answer_type")
    private int    answer_type;   //题目类型
    @Column(column = "answer_id")
    private int    answer_id;      //答案ID
    @Column(column = "title_order")
    private int    title_order;   //序号
    @Column(column = "direction")
    private String direction;     //问题导向
    @Column(column = "subject_name")
    private String subject_name;  //题干
    @Column(column = "subject_info")
    private String subject_info;  //题目内容
    /**
     * money is the full mark and get_score is what the user earned, both doubles. Nothing here
     * keeps get_score between 0 and money.
     */
    @Column(column = "money")
    private double money;         //分数
    @Column(column = "answer")
    private String answer;
    @Column(column = "get_score")
    private double get_score;     //得分
    /**
     * This sync flag starts at 0 after the no-argument constructor, and no method in this class
     * changes it when other fields are edited.
     */
    @Column(column = "sync")
    private int    sync;           //与服务器是否同步
    @Column(column = "update_time")
    private String update_time;
    @Column(column = "sync_time")
    private String sync_time;
    /**
     * Links this item to its owning paper. The class does not check that the paper exists.
     */
    @Column(column = "user_paper_id")
    private int    user_paper_id ;
    public String getSubject_info() {
        return subject_info;
    }
    public void setSubject_info(String subject_info) {
        this.subject_info = subject_info;
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAnswer_type() {
        return answer_type;
    }

    public void setAnswer_type(int answer_type) {
        this.answer_type = answer_type;
    }

    public int getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(int answer_id) {
        this.answer_id = answer_id;
    }

    public int getTitle_order() {
        return title_order;
    }

    public void setTitle_order(int title_order) {
        this.title_order = title_order;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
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

    public int getUser_paper_id() {
        return user_paper_id;
    }

    public void setUser_paper_id(int user_paper_id) {
        this.user_paper_id = user_paper_id;
    }


    /**
     * Serves code that builds an empty instance and then fills it through setters. Boolean.FALSE
     * unboxes to false, so nothing prints.
     */
    public UserPaperAnswerItem() {
        // 热修复：引用补丁包中的类，防止本类被预校验
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }


    /**
     * Thirteen parameters follow field order but skip id, so an item built this way keeps id 0
     * until setId is called. Two adjacent int or double arguments can be swapped without any
     * compile error.
     */
    public UserPaperAnswerItem(int answer_type, int answer_id, int title_order, String direction, String subject_name, String subject_info, double money, String answer, double get_score, int sync, String update_time, String sync_time, int user_paper_id) {
        // 热修复：引用补丁包中的类，防止本类被预校验
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.answer_type = answer_type;
        this.answer_id = answer_id;
        this.title_order = title_order;
        this.direction = direction;
        this.subject_name = subject_name;
        this.subject_info = subject_info;
        this.money = money;
        this.answer = answer;
        this.get_score = get_score;
        this.sync = sync;
        this.update_time = update_time;
        this.sync_time = sync_time;
        this.user_paper_id = user_paper_id;
    }}
