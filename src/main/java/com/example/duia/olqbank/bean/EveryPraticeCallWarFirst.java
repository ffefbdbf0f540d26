/*
 * Serializable entity that xUtils stores in the EveryPraticeCallWarFirst2 table, whose name
 * differs from the class name, with an id the caller supplies rather than one the database
 * generates. Every String field starts as an empty string and every number at zero. Values arrive
 * either one by one through the setters or through the 31-argument constructor, which overwrites
 * all of them. Only getDuName alters what it returns, substituting a fixed string when duName is
 * empty, while toString prints the raw fields.
 */
package com.example.duia.olqbank.bean;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.io.Serializable;

@Table(name = "EveryPraticeCallWarFirst2")
public class EveryPraticeCallWarFirst implements Serializable
{
    @NoAutoIncrement
    @Column(column = "id")
    private int id;
    /**
     * String fields start as empty strings, so a freshly built object holds no null text. This
     * lasts only until a setter or the full constructor passes null in.
     */
    @Column(column = "paperName")
    private String paperName = "";
    @Column(column = "pic_url")
    private String pic_url = "";
    @Column(column = "ansTimeHM")
    private String ansTimeHM = "";
    @Column(column = "ansTimeYMDHM")
    private String ansTimeYMDHM = "";
    @Column(column = "staTimeYMD")
    private String staTimeYMD = "";
    @Column(column = "staTimeYM")
    private String staTimeYM = "";
    @Column(column = "staTimeD")
    private String staTimeD = "";
    @Column(column = "staTimeYMDHM")
    private String staTimeYMDHM = "";
    @Column(column = "duName")
    private String duName = "";
    /**
     * The int columns from here on default to 0 under the no-arg constructor, so a stored 0 cannot
     * be told apart from a value that was never set.
     */
    @Column(column = "userId")
    private int userId;
    @Column(column = "vip")
    private int vip;
    @Column(column = "doNum")
    private int doNum;
    @Column(column = "groupId")
    private int groupId;
    @Column(column = "passed")
    private int passed;
    @Column(column = "waitNum")
    private int waitNum;
    @Column(column = "duId")
    private int duId;
    @Column(column = "duelId")
    private int duelId;
    @Column(column = "upId")
    private int upId;
    @Column(column = "userStatus")
    private int userStatus;
    @Column(column = "sortNum")
    private int sortNum;
    @Column(column = "win")
    private int win;
    @Column(column = "updId")
    private int updId;
    @Column(column = "upUseTime")
    private int upUseTime;
    @Column(column = "updUseTime")
    private int updUseTime;
    @Column(column = "appStatus")
    private int appStatus;
    @Column(column = "udId")
    private int udId;
    /**
     * upre is the only float column. setUpre accepts fractions, but the full constructor takes
     * upre as an int that is widened, so that path only yields whole values such as 3.0f.
     */
    @Column(column = "upre")
    private float upre;
    @Column(column = "dupre")
    private int dupre;
    /**
     * ansTime and staTime are longs, so values beyond the int range fit. They are stored
     * independently of the String time fields, and nothing here keeps the two forms in agreement.
     */
    @Column(column = "ansTime")
    private long ansTime;
    @Column(column = "staTime")
    private long staTime;

    /**
     * Leaves the field initialisers in force, so Strings are "" and numbers are 0. The
     * Boolean.FALSE branch never executes and only keeps a reference to AntilazyLoad.
     */
    public EveryPraticeCallWarFirst() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Copies all 31 arguments onto the fields without checks, replacing the empty-string defaults,
     * so a null String argument ends up stored as null. Runs of neighbouring ints and Strings
     * share a type, so the argument order must match the declaration exactly; a swap compiles
     * silently.
     */
    public EveryPraticeCallWarFirst(int id, String paperName, String pic_url, String ansTimeHM, String ansTimeYMDHM, String staTimeYMD, String staTimeYM, String staTimeD, String staTimeYMDHM, String duName, int userId, int vip, int doNum, int groupId, int passed, int waitNum, int duId, int duelId, int upId, int userStatus, int sortNum, int win, int updId, int upUseTime, int updUseTime, int appStatus, int udId, int upre, int dupre, long ansTime, long staTime) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.id = id;
        this.paperName = paperName;
        this.pic_url = pic_url;
        this.ansTimeHM = ansTimeHM;
        this.ansTimeYMDHM = ansTimeYMDHM;
        this.staTimeYMD = staTimeYMD;
        this.staTimeYM = staTimeYM;
        this.staTimeD = staTimeD;
        this.staTimeYMDHM = staTimeYMDHM;
        this.duName = duName;
        this.userId = userId;
        this.vip = vip;
        this.doNum = doNum;
        this.groupId = groupId;
        this.passed = passed;
        this.waitNum = waitNum;
        this.duId = duId;
        this.duelId = duelId;
        this.upId = upId;
        this.userStatus = userStatus;
        this.sortNum = sortNum;
        this.win = win;
        this.updId = updId;
        this.upUseTime = upUseTime;
        this.updUseTime = updUseTime;
        this.appStatus = appStatus;
        this.udId = udId;
        this.upre = upre;
        this.dupre = dupre;
        this.ansTime = ansTime;
        this.staTime = staTime;
    }

    /**
     * The accessors from here on, apart from getDuName, return or assign their field directly.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getAnsTimeHM() {
        return ansTimeHM;
    }

    public void setAnsTimeHM(String ansTimeHM) {
        this.ansTimeHM = ansTimeHM;
    }

    public String getAnsTimeYMDHM() {
        return ansTimeYMDHM;
    }

    public void setAnsTimeYMDHM(String ansTimeYMDHM) {
        this.ansTimeYMDHM = ansTimeYMDHM;
    }

    public String getStaTimeYMD() {
        return staTimeYMD;
    }

    public void setStaTimeYMD(String staTimeYMD) {
        this.staTimeYMD = staTimeYMD;
    }

    public String getStaTimeYM() {
        return staTimeYM;
    }

    public void setStaTimeYM(String staTimeYM) {
        this.staTimeYM = staTimeYM;
    }

    public String getStaTimeD() {
        return staTimeD;
    }

    public void setStaTimeD(String staTimeD) {
        this.staTimeD = staTimeD;
    }

    public String getStaTimeYMDHM() {
        return staTimeYMDHM;
    }

    public void setStaTimeYMDHM(String staTimeYMDHM) {
        this.staTimeYMDHM = staTimeYMDHM;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so an unset or cleared duName returns the fixed
     * string "103723" instead. Any non-empty value, even a single space, is returned unchanged.
     */
    public String getDuName() {
        return TextUtils.isEmpty(duName)?String.valueOf("103723"):duName;
    }

    /**
     * Stores the value as given, including null or "". The getter then falls back, but toString
     * still prints the raw value.
     */
    public void setDuName(String duName) {
        this.duName = duName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getDoNum() {
        return doNum;
    }

    public void setDoNum(int doNum) {
        this.doNum = doNum;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getPassed() {
        return passed;
    }

    public void setPassed(int passed) {
        this.passed = passed;
    }

    public int getWaitNum() {
        return waitNum;
    }

    public void setWaitNum(int waitNum) {
        this.waitNum = waitNum;
    }

    public int getDuId() {
        return duId;
    }

    public void setDuId(int duId) {
        this.duId = duId;
    }

    public int getDuelId() {
        return duelId;
    }

    public void setDuelId(int duelId) {
        this.duelId = duelId;
    }

    public int getUpId() {
        return upId;
    }

    public void setUpId(int upId) {
        this.upId = upId;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public int getWin() {
        return win;
    }

    public void setWin(int win) {
        this.win = win;
    }

    public int getUpdId() {
        return updId;
    }

    public void setUpdId(int updId) {
        this.updId = updId;
    }

    public int getUpUseTime() {
        return upUseTime;
    }

    public void setUpUseTime(int upUseTime) {
        this.upUseTime = upUseTime;
    }

    public int getUpdUseTime() {
        return updUseTime;
    }

    public void setUpdUseTime(int updUseTime) {
        this.updUseTime = updUseTime;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public int getUdId() {
        return udId;
    }

    public void setUdId(int udId) {
        this.udId = udId;
    }

    /**
     * Returns the float exactly as stored; a value set through the full constructor has no
     * fractional part.
     */
    public float getUpre() {
        return upre;
    }

    public void setUpre(float upre) {
        this.upre = upre;
    }

    public int getDupre() {
        return dupre;
    }

    public void setDupre(int dupre) {
        this.dupre = dupre;
    }

    public long getAnsTime() {
        return ansTime;
    }

    public void setAnsTime(long ansTime) {
        this.ansTime = ansTime;
    }

    public long getStaTime() {
        return staTime;
    }

    public void setStaTime(long staTime) {
        this.staTime = staTime;
    }

    /**
     * Prints the raw fields, so an empty duName shows as duName='' even though getDuName would
     * return the fallback string. Strings appear in single quotes and numbers bare.
     */
    @Override
    public String toString() {
        return "EveryPraticeCallWarFirst{" +
                "id=" + id +
                ", paperName='" + paperName + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", ansTimeHM='" + ansTimeHM + '\'' +
                ", ansTimeYMDHM='" + ansTimeYMDHM + '\'' +
                ", staTimeYMD='" + staTimeYMD + '\'' +
                ", staTimeYM='" + staTimeYM + '\'' +
                ", staTimeD='" + staTimeD + '\'' +
                ", staTimeYMDHM='" + staTimeYMDHM + '\'' +
                ", duName='" + duName + '\'' +
                ", userId=" + userId +
                ", vip=" + vip +
                ", doNum=" + doNum +
                ", groupId=" + groupId +
                ", passed=" + passed +
                ", waitNum=" + waitNum +
                ", duId=" + duId +
                ", duelId=" + duelId +
                ", upId=" + upId +
                ", userStatus=" + userStatus +
                ", sortNum=" + sortNum +
                ", win=" + win +
                ", updId=" + updId +
                ", upUseTime=" + upUseTime +
                ", updUseTime=" + updUseTime +
                ", appStatus=" + appStatus +
                ", udId=" + udId +
                ", upre=" + upre +
                ", dupre=" + dupre +
                ", ansTime=" + ansTime +
                ", staTime=" + staTime +
                '}';
    }
}
