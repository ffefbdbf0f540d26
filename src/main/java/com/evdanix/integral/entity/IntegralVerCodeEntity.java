/*
 * Mutable code and msg pair; an unset code is 0, which reads the same as the sent result.
 */
package com.evdanix.integral.entity;

/**
 * 发送短信验证码的结果：code 为 0 表示已发送。
 */
public class IntegralVerCodeEntity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
