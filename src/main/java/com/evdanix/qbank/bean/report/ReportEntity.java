/*
 * Holds a finished paper's report as plain data: ids, name, times, counts, a score and several
 * rates, the curve of recent rates as Correc points, the answer sheet, two lists of testing points
 * and, for the mock contest, one grade and one point. Every field is set or read only through its
 * accessor, and none is derived from another. All nested types are Serializable, so the report can
 * be put into a Bundle whole, provided the answer-sheet entries are serializable too.
 */
package com.evdanix.qbank.bean.report;

import java.util.ArrayList;
import java.util.List;

/**
 * The report of a finished paper (reports/reports): times, counts, rates (correctArr the rates of the last papers),
 * the answer sheet and the testing points.
 */
public class ReportEntity implements java.io.Serializable {
    private String id;
    /**
     * A string, the same type as the lastDoUserPaperId fields of the list beans, so the two can be
     * compared with equals.
     */
    private String userPaperId;
    private String name;
    /**
     * recordTime and totleTime are raw longs; this class applies no unit or formatting, so a
     * screen must know the unit the server uses.
     */
    private long recordTime;
    private long totleTime;
    /**
     * totleNum, errorCount, rightCount and count are independent; e.g. errorCount is not computed
     * as count minus rightCount, so a screen shows each as sent.
     */
    private int totleNum;
    private int errorCount;
    private int rightCount;
    private int count;
    private double score;
    /**
     * The rates are doubles kept as sent; nothing here converts or rounds them.
     */
    private double correct;
    private double maxCorrect;
    private double avgCorrect;
    private double overcome;
    private int ranking;
    private int difficulty;
    private int pointCount;
    /**
     * Each Correc holds a float, narrower than the double rates above, so putting correct into one
     * needs an explicit cast, e.g. (float) correct.
     */
    private List<Correc> correctArr;
    /**
     * Serializing the report writes this list too, which requires AnswerCardEntity to be
     * Serializable, or a NotSerializableException is thrown.
     */
    private ArrayList<com.evdanix.qbank.bean.AnswerCardEntity> answerSheetList;
    private ArrayList<PointInfo> pointInfos;
    /**
     * A second list of the same type; setting one of the two lists leaves the other untouched.
     */
    private ArrayList<PointInfo> pointInfosForAi;
    /** The mock contest's grade of the testing points (1 good, else to improve) and its most error-prone point. */
    private int pointLevel;
    /**
     * Null unless the response fills it; getPointInfo returns it without a check.
     */
    private PointInfo pointInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public long getTotleTime() {
        return totleTime;
    }

    public void setTotleTime(long totleTime) {
        this.totleTime = totleTime;
    }

    public int getTotleNum() {
        return totleNum;
    }

    public void setTotleNum(int totleNum) {
        this.totleNum = totleNum;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getCorrect() {
        return correct;
    }

    public void setCorrect(double correct) {
        this.correct = correct;
    }

    public double getMaxCorrect() {
        return maxCorrect;
    }

    public void setMaxCorrect(double maxCorrect) {
        this.maxCorrect = maxCorrect;
    }

    public double getAvgCorrect() {
        return avgCorrect;
    }

    public void setAvgCorrect(double avgCorrect) {
        this.avgCorrect = avgCorrect;
    }

    public double getOvercome() {
        return overcome;
    }

    public void setOvercome(double overcome) {
        this.overcome = overcome;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public int getPointCount() {
        return pointCount;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public List<Correc> getCorrectArr() {
        return correctArr;
    }

    public void setCorrectArr(List<Correc> correctArr) {
        this.correctArr = correctArr;
    }

    public ArrayList<com.evdanix.qbank.bean.AnswerCardEntity> getAnswerSheetList() {
        return answerSheetList;
    }

    public void setAnswerSheetList(ArrayList<com.evdanix.qbank.bean.AnswerCardEntity> answerSheetList) {
        this.answerSheetList = answerSheetList;
    }

    public ArrayList<PointInfo> getPointInfos() {
        return pointInfos;
    }

    public void setPointInfos(ArrayList<PointInfo> pointInfos) {
        this.pointInfos = pointInfos;
    }

    public ArrayList<PointInfo> getPointInfosForAi() {
        return pointInfosForAi;
    }

    public void setPointInfosForAi(ArrayList<PointInfo> pointInfosForAi) {
        this.pointInfosForAi = pointInfosForAi;
    }

    /** A testing point of the report and how the user did in it. */
    public int getPointLevel() {
        return pointLevel;
    }

    public PointInfo getPointInfo() {
        return pointInfo;
    }

    /**
     * Holds one point's counts and two separate rates, correct and accuracy, plus the state of the
     * user's last practice copy.
     */
    public static class PointInfo implements java.io.Serializable {
        private long id;
        private String name;
        private int pointLevel;
        private int pointCount;
        /**
         * rightCount of count answered right, e.g. 3 of 4; correct is sent separately, not
         * computed from them.
         */
        private int count;
        private int rightCount;
        private double correct;
        /** The point's practice (source 22): its rate, the state of the user's last copy and that copy's id. */
        private double accuracy;
        private int lastDoStatus;
        private String lastDoUserPaperId;

        public double getAccuracy() {
            return accuracy;
        }

        public int getLastDoStatus() {
            return lastDoStatus;
        }

        public String getLastDoUserPaperId() {
            return lastDoUserPaperId;
        }

        // The mock contest report reads the name and the rate under these names.
        public String getPointName() {
            // Returns name, so setName changes both getPointName and getName.
            return name;
        }

        /**
         * Returns correct, not accuracy; getAccuracy reads the other field, so the two names can
         * give different values.
         */
        public double getAccuracRate() {
            return correct;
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

        public int getPointLevel() {
            return pointLevel;
        }

        public void setPointLevel(int pointLevel) {
            this.pointLevel = pointLevel;
        }

        public int getPointCount() {
            return pointCount;
        }

        public void setPointCount(int pointCount) {
            this.pointCount = pointCount;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getRightCount() {
            return rightCount;
        }

        public void setRightCount(int rightCount) {
            this.rightCount = rightCount;
        }

        public double getCorrect() {
            return correct;
        }

        public void setCorrect(double correct) {
            this.correct = correct;
        }
    }

    /** One point of the rate curve: the rate (or score) of one of the last papers. */
    public static class Correc implements java.io.Serializable {
        /**
         * A float, while ReportEntity.correct is a double; precision beyond a float is lost when a
         * double is stored here.
         */
        private float correct;

        public float getCorrect() {
            return correct;
        }

        public void setCorrect(float correct) {
            this.correct = correct;
        }
    }
}
