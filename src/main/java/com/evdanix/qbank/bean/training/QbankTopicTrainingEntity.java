/*
 * Holds a subject's question-type training: the id of the user's copy, overall counts and one
 * TitleTypeItem per question type. Everything is Serializable, so the whole list can be put into a
 * Bundle.
 */
package com.evdanix.qbank.bean.training;

import java.util.ArrayList;

/**
 * The question types of a subject for question-type training (subject/titleTypes).
 */
public class QbankTopicTrainingEntity implements java.io.Serializable {
    private String userPaperId;
    private int doCount;
    /**
     * totalCount is sent, not summed from titleTypes; e.g. types of 20, 30 and 10 titles add up to
     * 60 only if the server sends 60.
     */
    private int totalCount;
    private ArrayList<TitleTypeItem> titleTypes;

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public int getDoCount() {
        return doCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<TitleTypeItem> getTitleTypes() {
        return titleTypes;
    }

    public void setTitleTypes(ArrayList<TitleTypeItem> titleTypes) {
        this.titleTypes = titleTypes;
    }

    /** One question type and the user's progress in it. */
    public static class TitleTypeItem implements java.io.Serializable {
        private int typeModel;
        private String typeName;
        private int titleCount;
        /**
         * Has only a getter; e.g. 5 of titleCount 20 done, with nothing here keeping doCount at or
         * below titleCount.
         */
        private int doCount;

        public int getTypeModel() {
            return typeModel;
        }

        public void setTypeModel(int typeModel) {
            this.typeModel = typeModel;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public int getTitleCount() {
            return titleCount;
        }

        public void setTitleCount(int titleCount) {
            this.titleCount = titleCount;
        }

        public int getDoCount() {
            return doCount;
        }
    }
}
