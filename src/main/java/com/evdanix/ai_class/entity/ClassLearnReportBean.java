/*
 * Carries a class learning report between components. It is Parcelable by writing the whole object
 * as one Gson JSON string and parsing it back, so every public field crosses the parcel without
 * per-field code.
 */
package com.evdanix.ai_class.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * 班级学习报告：班级平均进度、我的学习完成率（百分数），总学习时长与各类学习的时长（小时）。
 */
public class ClassLearnReportBean implements Parcelable {

    public int classAvg;
    public int myRateOfLearn;
    public float myTotalTime;
    /** 直播、回放、视频、音频课程 */
    public float myLRequiredCoursesTime;
    public float myRRequiredCoursesTime;
    public float myVRequiredCoursesTime;
    public float myMRequiredCoursesTime;
    /** 家庭作业、在线题库、在线视频 */
    public float myHomeTime;
    public float myTikuTime;
    public float myFreeVideoTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One string holds every field, so a new field needs no change here, and the write and
        // read order can never drift apart.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ClassLearnReportBean> CREATOR = new Creator<ClassLearnReportBean>() {
        @Override
        public ClassLearnReportBean createFromParcel(Parcel source) {
            // Fields missing from the JSON stay 0, for example {"classAvg":60} gives classAvg 60
            // and every time 0.
            return new Gson().fromJson(source.readString(), ClassLearnReportBean.class);
        }

        @Override
        public ClassLearnReportBean[] newArray(int size) {
            return new ClassLearnReportBean[size];
        }
    };
}
