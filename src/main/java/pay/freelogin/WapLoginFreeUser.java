/*
 * Plain data that Gson writes by field name into the page address, so these field names are the
 * JSON keys the page reads. A fresh instance, with every field null, comes out as {}.
 */
package pay.freelogin;

/**
 * The logged-in user that the host app hands to the wap pay pages (CallBack.getWapUserInfo()), so that they
 * open without a second login: it goes into the page URL as JSON.
 */
public class WapLoginFreeUser {

    private String userId;
    private String mobile;
    private String psw;
    private String deviceId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPsw() {
        return psw;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
