/*
 * A Gson- and Serializable-mapped model of one question bank item. It maps short JSON keys onto
 * its fields and holds the question text, audio and video descriptions and analyses, options,
 * correct and user answers, knowledge points, scores, statistics and nested child titles. The
 * two-argument answer setters store the user's answers and, for types 0 and 2, recompute
 * titleState from them (5 once something is answered, -1 otherwise). The static nested classes
 * model the parts that appear as lists inside a title. Point implements
 * QBankAnalyzeView.AnalyzePoint so points can be handed to that view directly.
 */
package com.evdanix.qbankbase.bean;

import android.text.TextUtils;

import com.evdanix.qbankbase.utils.ListUtils;
import com.evdanix.qbankbase.view.analyze.QBankAnalyzeView;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Title implements Serializable {
    @SerializedName("s")
    private String allRightRate;
    @SerializedName("q")
    private int collect;
    private int currentProgress;
    @SerializedName("fs")
    private List<Title> dataTitles;
    @SerializedName("u")
    private int exerciseCount;
    private boolean isShowJiexi;
    @SerializedName("as")
    private List<Option> options;
    @SerializedName("hs")
    private List<ParagraphOption> paragraphOptions;
    @SerializedName("gs")
    private List<Point> points;
    @SerializedName("bs")
    private List<Answer> rightAnswers;
    /**
     * Group-structured answers are kept separately from the flat rightAnswers list; each
     * FenluGroup holds its own list of FenluAnswer entries.
     */
    @SerializedName("cs")
    private List<FenluGroup> rightFenluAnswers;
    @SerializedName("t")
    private String rightRate;
    @SerializedName("r")
    private int sign;
    @SerializedName("e")
    private String titleAnalyze;
    @SerializedName("f")
    private String titleAudioAnalyze;
    @SerializedName("c")
    private String titleAudioDes;
    @SerializedName("b")
    private String titleDes;
    @SerializedName("a")
    private int titleId;
    @SerializedName("k")
    private double titleScore;
    @SerializedName("j")
    private int titleTemplate;
    @SerializedName("w")
    private String titleTypeName;
    @SerializedName("g")
    private String titleVideoAnalyze;
    @SerializedName("d")
    private String titleVideoDes;
    private int totalTime;
    @SerializedName("ds")
    private List<Answer> userAnswers;
    @SerializedName("es")
    private List<FenluGroup> userFenluAnswers;
    /**
     * Starts at -1 and, since Gson builds the object through its no-argument constructor, stays -1
     * when the JSON has no "h" key; the two-argument answer setters overwrite it with -1 or 5.
     */
    @SerializedName("h")
    private int titleState = -1;
    /**
     * Initialised to -9999.0 so a missing "i" key is distinguishable from a real score of 0.
     */
    @SerializedName("i")
    private double userScore = -9999.0d;

    public int getTitleId() {
        return this.titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    /**
     * The stored text is raw; ListUtils.formatText is applied on every read, so setTitleDes
     * followed by getTitleDes may not return the same string.
     */
    public String getTitleDes() {
        return ListUtils.formatText(this.titleDes);
    }

    public void setTitleDes(String titleDes) {
        this.titleDes = titleDes;
    }

    public String getTitleAudioDes() {
        return this.titleAudioDes;
    }

    public void setTitleAudioDes(String titleAudioDes) {
        this.titleAudioDes = titleAudioDes;
    }

    public String getTitleVideoDes() {
        return this.titleVideoDes;
    }

    public void setTitleVideoDes(String titleVideoDes) {
        this.titleVideoDes = titleVideoDes;
    }

    public String getTitleAnalyze() {
        return this.titleAnalyze;
    }

    public void setTitleAnalyze(String titleAnalyze) {
        this.titleAnalyze = titleAnalyze;
    }

    public String getTitleAudioAnalyze() {
        return this.titleAudioAnalyze;
    }

    public void setTitleAudioAnalyze(String titleAudioAnalyze) {
        this.titleAudioAnalyze = titleAudioAnalyze;
    }

    public String getTitleVideoAnalyze() {
        return this.titleVideoAnalyze;
    }

    public void setTitleVideoAnalyze(String titleVideoAnalyze) {
        this.titleVideoAnalyze = titleVideoAnalyze;
    }

    public int getTitleState() {
        return this.titleState;
    }

    public void setTitleState(int titleState) {
        this.titleState = titleState;
    }

    public double getUserScore() {
        return this.userScore;
    }

    public void setUserScore(double userScore) {
        this.userScore = userScore;
    }

    public int getTitleTemplate() {
        return this.titleTemplate;
    }

    public void setTitleTemplate(int titleTemplate) {
        this.titleTemplate = titleTemplate;
    }

    public double getTitleScore() {
        return this.titleScore;
    }

    public void setTitleScore(double titleScore) {
        this.titleScore = titleScore;
    }

    public int getCollect() {
        return this.collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getSign() {
        return this.sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public String getAllRightRate() {
        return this.allRightRate;
    }

    public void setAllRightRate(String allRightRate) {
        this.allRightRate = allRightRate;
    }

    public String getRightRate() {
        return this.rightRate;
    }

    public void setRightRate(String rightRate) {
        this.rightRate = rightRate;
    }

    public int getExerciseCount() {
        return this.exerciseCount;
    }

    public void setExerciseCount(int exerciseCount) {
        this.exerciseCount = exerciseCount;
    }

    public String getTitleTypeName() {
        return this.titleTypeName;
    }

    public void setTitleTypeName(String titleTypeName) {
        this.titleTypeName = titleTypeName;
    }

    public List<Option> getOptions() {
        return this.options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public List<Answer> getRightAnswers() {
        return this.rightAnswers;
    }

    public void setRightAnswers(List<Answer> rightAnswers) {
        this.rightAnswers = rightAnswers;
    }

    public List<FenluGroup> getRightFenluAnswers() {
        return this.rightFenluAnswers;
    }

    public void setRightFenluAnswers(List<FenluGroup> rightFenluAnswers) {
        this.rightFenluAnswers = rightFenluAnswers;
    }

    public List<Answer> getUserAnswers() {
        return this.userAnswers;
    }

    public void setUserAnswers(List<Answer> userAnswers) {
        this.userAnswers = userAnswers;
    }

    /**
     * Stores the answers and, only when type is 0 or 2, derives titleState: -1 for a null or empty
     * list, otherwise 5, with template 9 needing at least one non-empty answer text. Example:
     * template 9 with answers "" and "B" gives 5; with "" and "" it stays -1. Any other type
     * leaves titleState untouched. The list is stored through the one-argument setter in every
     * case.
     */
    public void setUserAnswers(List<Answer> userAnswers, int type) {
        if (type == 0 || type == 2) {
            int state = -1;
            if (userAnswers != null && userAnswers.size() > 0) {
                // Template 9 counts as answered only when some answer is non-empty
                if (getTitleTemplate() == 9) {
                    // Answer.getAnswer turns a null text into "", so null answers count as empty
                    // here; the loop does not break early, but once state reaches 5 it cannot go
                    // back to -1.
                    for (Answer answer : userAnswers) {
                        if (!TextUtils.isEmpty(answer.getAnswer())) {
                            state = 5;
                        }
                    }
                } else {
                    state = 5;
                }
            }
            setTitleState(state);
        }
        setUserAnswers(userAnswers);
    }

    public List<FenluGroup> getUserFenluAnswers() {
        return this.userFenluAnswers;
    }

    public void setUserFenluAnswers(List<FenluGroup> userFenluAnswers) {
        this.userFenluAnswers = userFenluAnswers;
    }

    /**
     * Same state rule as setUserAnswers for types 0 and 2, except any non-empty group list gives 5
     * without looking at the groups' contents.
     */
    public void setUserFenluAnswers(List<FenluGroup> userFenluAnswers, int type) {
        if (type == 0 || type == 2) {
            setTitleState((userFenluAnswers == null || userFenluAnswers.size() <= 0) ? -1 : 5);
        }
        setUserFenluAnswers(userFenluAnswers);
    }

    public List<Title> getDataTitles() {
        return this.dataTitles;
    }

    public void setDataTitles(List<Title> dataTitles) {
        this.dataTitles = dataTitles;
    }

    public List<Point> getPoints() {
        return this.points;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public List<ParagraphOption> getParagraphOptions() {
        return this.paragraphOptions;
    }

    public void setParagraphOptions(List<ParagraphOption> paragraphOptions) {
        this.paragraphOptions = paragraphOptions;
    }

    public boolean isShowJiexi() {
        return this.isShowJiexi;
    }

    public void setShowJiexi(boolean showJiexi) {
        this.isShowJiexi = showJiexi;
    }

    public int getCurrentProgress() {
        return this.currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getTotalTime() {
        return this.totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * One selectable choice of a title, identified by optionId and described by optionDes.
     */
    public static class Option implements Serializable {
        @SerializedName("b")
        private String optionDes;
        @SerializedName("a")
        private int optionId;
        @SerializedName("c")
        private int fallibility;

        public int getOptionId() {
            return this.optionId;
        }

        public void setOptionId(int optionId) {
            this.optionId = optionId;
        }

        public String getOptionDes() {
            return this.optionDes;
        }

        public void setOptionDes(String optionDes) {
            this.optionDes = optionDes;
        }

        public int getFallibility() {
            return this.fallibility;
        }

        public void setFallibility(int fallibility) {
            this.fallibility = fallibility;
        }
    }

    /**
     * One answer entry, used for both the correct answers and the user's answers.
     */
    public static class Answer implements Serializable {
        @SerializedName("a")
        private String answer;

        public String getAnswer() {
            // Never returns null: a missing or null "a" value reads as "", which is what the
            // template 9 check in setUserAnswers relies on.
            return this.answer == null ? "" : this.answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }

    /**
     * A group identified by groupId that owns an ordered list of FenluAnswer entries.
     */
    public static class FenluGroup implements Serializable {
        @SerializedName("as")
        private List<FenluAnswer> fenluAnswers;
        @SerializedName("a")
        private int groupId;

        public int getGroupId() {
            return this.groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public List<FenluAnswer> getFenluAnswers() {
            return this.fenluAnswers;
        }

        public void setFenluAnswers(List<FenluAnswer> fenluAnswers) {
            this.fenluAnswers = fenluAnswers;
        }
    }

    public static class FenluAnswer implements Serializable {
        @SerializedName("a")
        private int fenluAnswerId;
        @SerializedName("c")
        private String fenluAnswerSubject;
        @SerializedName("b")
        private String fenluAnswerType;
        /**
         * Defaults to -9999.0 when the JSON omits "d", so an absent amount is not read as 0.
         */
        @SerializedName("d")
        private double fenluAnswerMoney = -9999.0d;

        public int getFenluAnswerId() {
            return this.fenluAnswerId;
        }

        public void setFenluAnswerId(int fenluAnswerId) {
            this.fenluAnswerId = fenluAnswerId;
        }

        public String getFenluAnswerType() {
            return this.fenluAnswerType;
        }

        public void setFenluAnswerType(String fenluAnswerType) {
            this.fenluAnswerType = fenluAnswerType;
        }

        public String getFenluAnswerSubject() {
            return this.fenluAnswerSubject;
        }

        public void setFenluAnswerSubject(String fenluAnswerSubject) {
            this.fenluAnswerSubject = fenluAnswerSubject;
        }

        public double getFenluAnswerMoney() {
            return this.fenluAnswerMoney;
        }

        public void setFenluAnswerMoney(double fenluAnswerMoney) {
            this.fenluAnswerMoney = fenluAnswerMoney;
        }
    }

    /**
     * Implements the analyze view's point contract, so getPoints() entries can be passed to
     * QBankAnalyzeView without conversion.
     */
    public static class Point implements QBankAnalyzeView.AnalyzePoint, Serializable {
        @SerializedName("a")
        private String pointName;
        @SerializedName("b")
        private int pointType;

        @Override // com.evdanix.qbankbase.view.analyze.QBankAnalyzeView.AnalyzePoint
        public String getPointName() {
            return this.pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        @Override // com.evdanix.qbankbase.view.analyze.QBankAnalyzeView.AnalyzePoint
        public int getPointType() {
            return this.pointType;
        }

        public void setPointType(int pointType) {
            this.pointType = pointType;
        }
    }

    /**
     * Wraps one string under JSON key "a"; a title holds a list of these in paragraphOptions.
     */
    public static class ParagraphOption implements Serializable {
        @SerializedName("a")
        private String paragraphOption;

        public String getParagraphOption() {
            return this.paragraphOption;
        }

        public void setParagraphOption(String paragraphOption) {
            this.paragraphOption = paragraphOption;
        }
    }
}
