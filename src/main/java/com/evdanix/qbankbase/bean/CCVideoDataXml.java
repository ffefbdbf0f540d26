/*
 * A Serializable holder for a video's addresses. getList returns null until setList runs or the
 * response parser fills the list.
 */
package com.evdanix.qbankbase.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The video server's answer for one video id: its addresses, the first the one to play. An unknown id has
 * none.
 */
public class CCVideoDataXml implements Serializable {
    private List<CCVideoXml> list;

    public List<CCVideoXml> getList() {
        return this.list;
    }

    public void setList(List<CCVideoXml> list) {
        this.list = list;
    }
}
