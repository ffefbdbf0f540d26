/*
 * A serializable holder of an exported file's address and name; both are null until set or filled
 * from the reply, and neither is checked here.
 */
package com.evdanix.qbank.bean;

/**
 * The address of an exported PDF (pdf, pdf/homework).
 */
public class ExportPdfVo implements java.io.Serializable {
    private String url;
    private String fileName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
