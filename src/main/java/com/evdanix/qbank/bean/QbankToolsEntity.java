package com.evdanix.qbank.bean;

/**
 * A tool of the answer screen (subject/tools), such as the calculator.
 */
public class QbankToolsEntity implements java.io.Serializable {
    private int type;
    private String name;
    private int status;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
