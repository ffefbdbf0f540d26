/*
 * Course data parsed by Gson from the course-center lists; the server fields are read-only, while
 * selected, special, joined, payResult and teachers can be changed on the client after loading.
 */
package model;

import java.util.ArrayList;

/**
 * 课程中心的一门课（type 1 专题课, 0 系统班）；selected 表示用户已在这门课的班级中。
 */
public class CourseItem {
    /**
     * comId is the kind of id that CourseApi's promotion and order calls take.
     */
    private int id;
    private int comId;
    private int type;
    private int classTypeId;
    private String title;
    private String coverUrl;
    /**
     * selected, special and joined stay false until the JSON or a setter says otherwise.
     */
    private boolean selected;
    private boolean special;
    private boolean joined;
    /**
     * transient keeps Gson from reading or writing this field, so a sign-up result exists only on
     * the client and is null right after parsing.
     */
    private transient PayResult payResult;
    private int buyCount;
    private float price;
    private float originalPrice;
    private int chargeType;
    private int category;
    private long publishTime;
    private int status;
    private long startTime;
    private int issue;
    /**
     * Gson leaves this null when the JSON has no teachers field.
     */
    private ArrayList<Teacher> teachers;

    /** 授课老师 */
    public static class Teacher {
        private String name;
        private String avatar;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    public int getId() {
        return id;
    }

    public int getComId() {
        return comId;
    }

    public int getType() {
        return type;
    }

    public int getClassTypeId() {
        return classTypeId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Named getSelected rather than isSelected, so Kotlin callers see it as the property selected.
     */
    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public PayResult getPayResult() {
        return payResult;
    }

    /**
     * The only way payResult gets a value, since it never comes from JSON.
     */
    public void setPayResult(PayResult payResult) {
        this.payResult = payResult;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public float getPrice() {
        return price;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    /** 0 免费 */
    public int getChargeType() {
        return chargeType;
    }

    public int getCategory() {
        return category;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public int getStatus() {
        return status;
    }

    public long getStartTime() {
        return startTime;
    }

    /** 期数 */
    public int getIssue() {
        return issue;
    }

    public ArrayList<Teacher> getTeachers() {
        return teachers;
    }

    public void setTeachers(ArrayList<Teacher> teachers) {
        this.teachers = teachers;
    }
}
