/*
 * Holds a chapter tree in which each node has a long id, a name, progress counts, its sub-chapters
 * as the same class and its papers as PaperVoBean. Both levels carry difficulty and doCountString
 * read-only, as sent. Everything is Serializable, so a whole subtree with its papers can be put
 * into a Bundle in one piece.
 */
package com.evdanix.qbank.bean.chapter;

import java.util.ArrayList;

/**
 * A chapter of the chapter tests (papers/chapters), with its sub-chapters and papers.
 */
public class TestChapterEntity implements java.io.Serializable {
    private long id;
    private String name;
    /**
     * doCount and totalCount are kept as sent, e.g. 12 of 40 done, and nothing here keeps doCount
     * at or below totalCount.
     */
    private int totalCount;
    private int doCount;
    /**
     * Sub-chapters use this same class, so the tree can be any depth; the list has no initializer,
     * so a walk must stop on null as well as on empty.
     */
    private ArrayList<TestChapterEntity> chapters;
    private ArrayList<PaperVoBean> paperList;

    /** The difficulty (1-3) and how often the user did it ("3次"), as the lists show them. */
    private int difficulty;
    private String doCountString;

    public int getDifficulty() {
        return difficulty;
    }

    public String getDoCountString() {
        return doCountString;
    }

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

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getDoCount() {
        return doCount;
    }

    public ArrayList<TestChapterEntity> getChapters() {
        return chapters;
    }

    public void setChapters(ArrayList<TestChapterEntity> chapters) {
        this.chapters = chapters;
    }

    public ArrayList<PaperVoBean> getPaperList() {
        return paperList;
    }

    /** A paper of a chapter, with the state of the user's last attempt (lastDoStatus 100 finished). */
    public static class PaperVoBean implements java.io.Serializable {
        private long id;
        private String name;
        private int lastDoStatus;
        /**
         * A string id of the user's last copy of this paper, separate from the paper's own long
         * id.
         */
        private String lastDoUserPaperId;
        /**
         * A double kept as sent; this class applies no scale or rounding to it.
         */
        private double lastAccuracy;
        private int totalCount;
        private int doCount;

        /** The difficulty (1-3) and how often the user did it ("3次"), as the lists show them. */
        private int difficulty;
        private String doCountString;

        public int getDifficulty() {
            return difficulty;
        }

        public String getDoCountString() {
            return doCountString;
        }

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

        public int getLastDoStatus() {
            return lastDoStatus;
        }

        public String getLastDoUserPaperId() {
            return lastDoUserPaperId;
        }

        public double getLastAccuracy() {
            return lastAccuracy;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getDoCount() {
            return doCount;
        }
    }
}
