/*
 * Holds a server reply for adding a background: a state code, a state message and a nested
 * Background with an integer background value and a user name. Both constructors leave a
 * Background attached to the instance, and the second one builds it from a numeric string.
 */
package com.example.administrator.circle_of_friends.bean;

public class Cricle_addBg {

    private Integer state;
    private Background resInfo;
    private String stateInfo;

    public Cricle_addBg(Integer state, Background resInfo, String stateInfo) {
        this.state = state;
        this.resInfo = resInfo;
        this.stateInfo = stateInfo;
    }

    /**
     * Parses resInfo as a decimal int for appBg and sets userName to an empty string, so "3" gives
     * appBg 3. A null or non-numeric string makes the constructor throw NumberFormatException.
     */
    public Cricle_addBg(Integer state, String resInfo, String stateInfo) {
        this.state = state;
        this.resInfo = new Background(Integer.parseInt(resInfo), "");
        this.stateInfo = stateInfo;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Background getResInfo() {
        return resInfo;
    }

    public void setResInfo(Background resInfo) {
        this.resInfo = resInfo;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public void setStateInfo(String stateInfo) {
        this.stateInfo = stateInfo;
    }

    /**
     * Inner and not static, so each Background needs an enclosing Cricle_addBg instance to be
     * created.
     */
    public class Background {
        private int appBg;
        private String userName;

        public Background(int appBg, String userName) {
            this.appBg = appBg;
            this.userName = userName;
        }

        public Background() {
        }

        public int getAppBg() {
            return appBg;
        }

        public void setAppBg(int appBg) {
            this.appBg = appBg;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
