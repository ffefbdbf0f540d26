/*
 * Holds one row of exam information: a long id, the city name and the exam time as the server's
 * string, so no date parsing happens here.
 */
package com.evdanix.qbank.bean.home;

/**
 * An exam city and its exam date (subject/examinfos).
 */
public class HomeExamInfosEntity {
    private long id;
    private String cityName;
    private String examTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getExamTime() {
        return examTime;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }
}
