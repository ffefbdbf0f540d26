/*
 * A serializable question that holds both the reply data and the answer screens' working state.
 * Reply fields such as the stem, options, analysis, points and counts are read through getters.
 * Status, user answers, scores and the is... flags are set as the user works. Composite kinds nest
 * further TitleEntity objects of the same shape in childTitles, so code that walks a paper has to
 * look into childTitles as well.
 */
package com.evdanix.qbank.bean.answer;

import java.util.ArrayList;
import java.util.List;

/**
 * One question of a paper. typeModel is its kind (1 single choice, 2 multiple choice, 3 judgement, 4 composite
 * with childTitles, 6, 7 and 10 self-judged or graded, 7 and 8 with blanks in the stem, 9 split into one child per
 * option ...);
 * status -1 not done, 0 wrong, 1 right, 5 answered (to be graded); the is... flags are the page's own state.
 */
public class TitleEntity implements java.io.Serializable {
    /**
     * The same long id that CurrentTitleIdVo and SubmitEntity.TitleEntity carry.
     */
    private long titleId;
    private int typeModel;
    private String typeName;
    private String des;
    /**
     * desAudio has only a getter, so it comes only from the reply.
     */
    private String desAudio;
    private List<OptionEntity> options;
    /**
     * answers and userAnswers are separate string lists, so setting one never changes the other,
     * and comparing them means comparing strings element by element.
     */
    private List<String> answers;
    private java.util.List<String> userAnswers;
    private List<String> analyzeTexts;
    private String analyzeVoiceUrl;
    /**
     * Only a getter; left null unless filled from the reply.
     */
    private String letvVuId;
    private List<String> paragraphMatchs;
    private List<PointsEntity> points;
    /**
     * Only a getter, so the list arrives with the reply. Each child is a full TitleEntity and may
     * have children of its own.
     */
    private ArrayList<TitleEntity> childTitles;
    private String sortStr;
    /**
     * A newly built object starts at 0, not -1; not done must come from the reply or from
     * setStatus.
     */
    private int status;
    /**
     * score and userScore are separate doubles, both 0.0 until set.
     */
    private double score;
    private double userScore;
    /**
     * useTime and totalTime are longs, both 0 until set.
     */
    private long useTime;
    private long totalTime;
    /**
     * These are int flags, not booleans, and 0 until set.
     */
    private int hadCollected;
    private int hadMarked;
    private String tiJudge;
    private int diffcultyLevel;
    /**
     * errorCount and doCount are longs with only getters, so they come from the reply.
     */
    private long errorCount;
    private long doCount;
    private String didTime;
    /**
     * SubmitEntity.TitleEntity has no field like this one, so a submission does not carry it.
     */
    private int currentProgress;
    /**
     * The four booleans start false and exist only on this object; SubmitEntity.TitleEntity
     * carries none of them, so they are not part of a submission.
     */
    private boolean isRemove;
    private boolean isAnalysisState;
    private boolean isSpeechInputState;
    private boolean isDanTiSubmitState;

    public long getTitleId() {
        return titleId;
    }

    public void setTitleId(long titleId) {
        this.titleId = titleId;
    }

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

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getDesAudio() {
        return desAudio;
    }

    /**
     * The getters return the held lists themselves, so a caller's change to a list changes this
     * question.
     */
    public List<OptionEntity> getOptions() {
        return options;
    }

    public void setOptions(List<OptionEntity> options) {
        this.options = options;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    public java.util.List<String> getUserAnswers() {
        return userAnswers;
    }

    public void setUserAnswers(java.util.List<String> userAnswers) {
        this.userAnswers = userAnswers;
    }

    public List<String> getAnalyzeTexts() {
        return analyzeTexts;
    }

    public void setAnalyzeTexts(List<String> analyzeTexts) {
        this.analyzeTexts = analyzeTexts;
    }

    public String getAnalyzeVoiceUrl() {
        return analyzeVoiceUrl;
    }

    public void setAnalyzeVoiceUrl(String analyzeVoiceUrl) {
        this.analyzeVoiceUrl = analyzeVoiceUrl;
    }

    public String getLetvVuId() {
        return letvVuId;
    }

    public List<String> getParagraphMatchs() {
        return paragraphMatchs;
    }

    public void setParagraphMatchs(List<String> paragraphMatchs) {
        this.paragraphMatchs = paragraphMatchs;
    }

    public List<PointsEntity> getPoints() {
        return points;
    }

    public void setPoints(List<PointsEntity> points) {
        this.points = points;
    }

    public ArrayList<TitleEntity> getChildTitles() {
        return childTitles;
    }

    public String getSortStr() {
        return sortStr;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getUserScore() {
        return userScore;
    }

    public void setUserScore(double userScore) {
        this.userScore = userScore;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public int getHadCollected() {
        return hadCollected;
    }

    public void setHadCollected(int hadCollected) {
        this.hadCollected = hadCollected;
    }

    public int getHadMarked() {
        return hadMarked;
    }

    public void setHadMarked(int hadMarked) {
        this.hadMarked = hadMarked;
    }

    public String getTiJudge() {
        return tiJudge;
    }

    public void setTiJudge(String tiJudge) {
        this.tiJudge = tiJudge;
    }

    public int getDiffcultyLevel() {
        return diffcultyLevel;
    }

    public void setDiffcultyLevel(int diffcultyLevel) {
        this.diffcultyLevel = diffcultyLevel;
    }

    public long getErrorCount() {
        return errorCount;
    }

    public long getDoCount() {
        return doCount;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    /**
     * From Kotlin this reads as the property isRemove for both get and set, since the setter drops
     * the is prefix.
     */
    public boolean isRemove() {
        return isRemove;
    }

    public void setRemove(boolean isRemove) {
        this.isRemove = isRemove;
    }

    public boolean isAnalysisState() {
        return isAnalysisState;
    }

    public void setAnalysisState(boolean isAnalysisState) {
        this.isAnalysisState = isAnalysisState;
    }

    public boolean isSpeechInputState() {
        return isSpeechInputState;
    }

    public void setSpeechInputState(boolean isSpeechInputState) {
        this.isSpeechInputState = isSpeechInputState;
    }

    public boolean isDanTiSubmitState() {
        return isDanTiSubmitState;
    }

    public void setDanTiSubmitState(boolean isDanTiSubmitState) {
        this.isDanTiSubmitState = isDanTiSubmitState;
    }

    /** An option of a choice question: its letter and its text. */
    public static class OptionEntity implements java.io.Serializable {
        /**
         * Both fields have only getters, so an option is filled from the reply and is read-only to
         * the screens.
         */
        private String sortStr;
        private String optionContent;

        public String getSortStr() {
            return sortStr;
        }

        public String getOptionContent() {
            return optionContent;
        }
    }

    /** A testing point of a question, with its sub-points. */
    public static class PointsEntity implements java.io.Serializable {
        /**
         * PointsEntity nests itself through childrenPoints, so points form a tree of any depth,
         * and a leaf's list may be null.
         */
        private long id;
        private String epName;
        private List<PointsEntity> childrenPoints;
        /**
         * Only a getter, as for epName and childrenPoints; id is the only field with a setter.
         */
        private int frequence;

        public int getFrequence() {
            return frequence;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getEpName() {
            return epName;
        }

        public List<PointsEntity> getChildrenPoints() {
            return childrenPoints;
        }
    }

    /** When the user last did the question (the wrong and collection lists). */
    public String getDidTime() {
        // Returned as the raw string, unparsed.
        return didTime;
    }
}
