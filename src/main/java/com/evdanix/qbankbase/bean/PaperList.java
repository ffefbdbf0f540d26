/*
 * Read-only Gson target: the answer's paperList array becomes PaperListItem entries. Each item
 * keeps a paper's number as a String, the same type the answer screen sends as c.
 */
package com.evdanix.qbankbase.bean;

import java.util.List;

/**
 * The papers of a subject's special practice or chapter tests.
 */
public class PaperList {
    private List<PaperListItem> paperList;

    public List<PaperListItem> getPaperList() {
        return paperList;
    }

    public static class PaperListItem {
        private String paperNumber;
        private String paperName;

        public String getPaperNumber() {
            return paperNumber;
        }

        public String getPaperName() {
            return paperName;
        }
    }
}
