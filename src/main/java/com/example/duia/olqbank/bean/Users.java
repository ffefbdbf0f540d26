/*
 * Carries one user's account fields between the user server's reply and the Users table, with
 * xUtils annotations mapping each field to its column. Because id is marked NoAutoIncrement, the
 * id the user server gives is stored as the row key unchanged, so saving the same user again
 * through saveOrUpdate can match the existing row rather than add one. Every other field, the
 * registration date included, is kept as a string exactly as received.
 */
package com.example.duia.olqbank.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/** The signed-in user, as the user server answers it and as UserInfo_DB keeps it (one row). */
@Table(name = "Users")
public class Users implements Serializable {
    @Column(column = "id")
    @NoAutoIncrement
    private int id;
    @Column(column = "username")
    private String username;
    @Column(column = "password")
    private String password;
    @Column(column = "email")
    private String email;
    @Column(column = "mobile")
    private String mobile;
    @Column(column = "picUrl")
    private String picUrl;
    @Column(column = "vip")
    private String vip;
    /**
     * Stored as text with no parsing, so whatever format the server sends is kept unchanged.
     */
    @Column(column = "registDate")
    private String registDate;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
    public String getVip() { return vip; }
    public void setVip(String vip) { this.vip = vip; }
    public String getRegistDate() { return registDate; }
    public void setRegistDate(String registDate) { this.registDate = registDate; }
}
