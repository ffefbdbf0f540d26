/*
 * A serializable description of one tool: a code, a name and a status.
 */
package com.evdanix.qbank.bean;

/**
 * A tool of the answer screen (subject/tools), such as the calculator.
 */
public class QbankToolsEntity implements java.io.Serializable {
    /**
     * Has a getter but no setter, so it stays 0 unless filled by reflection, as a JSON parser
     * does.
     */
    private int toolsCoder;
    private String name;
    private int status;

    public int getToolsCoder() {
        return toolsCoder;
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
