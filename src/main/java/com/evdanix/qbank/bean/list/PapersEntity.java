/*
 * Holds one response of the paper lists: an overall total plus either a page of Papers or a list
 * of cities, depending on the request. Papers and cities are Serializable with it, so the whole
 * response can go into a Bundle.
 */
package com.evdanix.qbank.bean.list;

import java.util.ArrayList;

/**
 * A page of past or exam-prep papers (papers/list), or the cities that have papers (papers/cities).
 */
public class PapersEntity implements java.io.Serializable {
    /**
     * The count over all pages, not the size of papers; e.g. total 45 while papers holds one page,
     * so comparing it with the count loaded so far shows whether more pages remain.
     */
    private int total;
    private ArrayList<Papers> papers;
    /**
     * Left null when the response carries papers instead; callers of getCities and getPapers must
     * handle null.
     */
    private ArrayList<TerrainEntity> cities;

    public int getTotal() {
        return total;
    }

    public ArrayList<Papers> getPapers() {
        return papers;
    }

    public void setPapers(ArrayList<Papers> papers) {
        this.papers = papers;
    }

    public ArrayList<TerrainEntity> getCities() {
        return cities;
    }

    /** One paper of the list. */
    public static class Papers implements java.io.Serializable {
        private long id;
        private String name;
        private String title;
        private int difficulty;
        private String doCountString;
        private int lastDoStatus;
        private String lastDoUserPaperId;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(int difficulty) {
            this.difficulty = difficulty;
        }

        public String getDoCountString() {
            return doCountString;
        }

        public int getLastDoStatus() {
            return lastDoStatus;
        }

        public String getLastDoUserPaperId() {
            return lastDoUserPaperId;
        }
    }
}
