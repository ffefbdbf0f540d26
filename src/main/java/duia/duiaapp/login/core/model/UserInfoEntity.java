/*
 * A plain bean filled two ways: Gson builds it from the login answers, and LoginUserInfoHelper
 * builds it from the session. Gson maps JSON keys to field names, so renaming a field changes
 * which key it reads. It is Serializable, so it can be put into a Bundle or Intent.
 */
package duia.duiaapp.login.core.model;

import java.io.Serializable;

/**
 * 登录接口返回的用户。
 */
public class UserInfoEntity implements Serializable {

    /**
     * The id is an int, while the session keeps a long that LoginUserInfoHelper casts to int when
     * copying.
     */
    private int id;
    /**
     * This field is public as well as having accessors, so code can change it without going
     * through setUsername.
     */
    public String username;
    private String mobile;
    /**
     * email, studentName and password are never written to UserSession, so the entity that
     * getUserInfo rebuilds from the session has them null.
     */
    private String email;
    private String studentName;
    private String picUrl;
    private String password;
    private String token;
    /**
     * A value of 0 or below means no student number, and getSid turns it into an empty string.
     */
    private int studentId;
    /**
     * This value reaches the session through its own UserSession.setRegistDate call in
     * LoginHelper.saveUserInfo, not through login(...).
     */
    private long registDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public long getRegistDate() {
        return registDate;
    }

    public void setRegistDate(long registDate) {
        this.registDate = registDate;
    }
}
