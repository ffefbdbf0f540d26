/*
 * Holds one address. With no setter, only the response parser fills it, and it is Serializable so
 * it can travel in a Bundle.
 */
package com.evdanix.qbankbase.bean;

import java.io.Serializable;

/**
 * One address of a question's analysis video, as the video server's api/mobile call answers it.
 */
public class CCVideoXml implements Serializable {
    /** The playable address of the video. */
    private String copy;

    public String getCopy() {
        return this.copy;
    }
}
