/*
 * Models one practice question from replay static data, with nested types for answer options,
 * per-user rankings, per-option choice counts and overall statistics. Each type has an empty
 * constructor for setters and a JSON constructor that returns early on null and copies only the
 * keys has() finds, so absent keys keep Java defaults. The outer constructor builds the option and
 * ranking lists element by element and hands the statistic object to Statistic, which builds its
 * own OptionsStatistic list. toReplayPracticeList turns a JSON array string into these objects in
 * array order.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplayStaticPracticeMsg implements Serializable {

    /**
     * Static and shared by all instances; toString and toReplayPracticeList pass it to PatchProxy,
     * whose result replaces the normal return when the proxy reports support.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Pairs an option index with its correctness flag; one is built for each element of the
     * options array.
     */
    public static class Options  implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 索引
         */
        private int index;
        /**
         * 此答案是否正确 0 or 1
         */
        private int isCorrect;

        public int getIndex() {
            return index;
        }

        public int getIsCorrect() {
            return isCorrect;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setIsCorrect(int isCorrect) {
            this.isCorrect = isCorrect;
        }

        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1611, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return "Options{" +
                    "index=" + index +
                    ", isCorrect=" + isCorrect +
                    '}';
        }

        /**
         * A null object leaves both fields at 0, and optInt gives 0 for a present but non-numeric
         * value; {"index":"2","isCorrect":1} yields index 2 and isCorrect 1.
         */
        public Options(JSONObject jsonObject){
            if(jsonObject == null){
                return;
            }
            if(jsonObject.has("index")){
                this.index = jsonObject.optInt("index");
            }
            if(jsonObject.has("isCorrect")){
                this.isCorrect = jsonObject.optInt("isCorrect");
            }
        }
        public Options(){

        }
    }

    /**
     * One user's entry in the ranking list, holding how long that user took.
     */
    public static class Ranking  implements Serializable{
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 用时
         */
        private int costTime;
        /**
         * 用户id
         */
        private String userId;
        /**
         * 用户名称
         */
        private String userName;

        public int getCostTime() {
            return costTime;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setCostTime(int costTime) {
            this.costTime = costTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1613, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return "Ranking{" +
                    "userId='" + userId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", costTime=" + costTime +
                    '}';
        }
        /**
         * Copies each key only when present; optString turns a present non-string value into text,
         * so a numeric userId of 42 becomes "42".
         */
        public Ranking(JSONObject jsonObject){
            if(jsonObject == null){
                return;
            }
            if(jsonObject.has("costTime")){
                this.costTime = jsonObject.optInt("costTime");
            }
            if(jsonObject.has("userId")){
                this.userId = jsonObject.optString("userId");
            }
            if(jsonObject.has("userName")){
                this.userName = jsonObject.optString("userName");
            }
        }
        public Ranking(){

        }
    }

    /**
     * Per-option tally with the option index, the number of choosers and the share, which is kept
     * as text rather than a number.
     */
    public static class OptionsStatistic implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 索引
         */
        private int index;
        /***
         * 该选项选择数目
         */
        private int chooseCount;
        /**
         * 该选项选择数目百分比，比如 ”55.53%“
         */
        private String choosePercent;

        public int getChooseCount() {
            return chooseCount;
        }

        public String getChoosePercent() {
            return choosePercent;
        }

        public int getIndex() {
            return index;
        }

        public void setChooseCount(int chooseCount) {
            this.chooseCount = chooseCount;
        }

        public void setChoosePercent(String choosePercent) {
            this.choosePercent = choosePercent;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1612, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return "OptionsStatistic{" +
                    "index=" + index +
                    ", chooseCount=" + chooseCount +
                    ", choosePercent='" + choosePercent + '\'' +
                    '}';
        }
        /**
         * A null object leaves index and chooseCount at 0 and choosePercent null. choosePercent is
         * stored as received, with no parsing of the percent sign.
         */
        public OptionsStatistic(JSONObject jsonObject){
            if(jsonObject == null){
                return;
            }
            if(jsonObject.has("chooseCount")){
                this.chooseCount = jsonObject.optInt("chooseCount");
            }
            if(jsonObject.has("choosePercent")){
                this.choosePercent = jsonObject.optString("choosePercent");
            }
            if(jsonObject.has("index")) {
                this.index = jsonObject.optInt("index");
            }
        }
        public OptionsStatistic(){

        }
    }

    /**
     * Aggregate result of one practice: the totals plus one OptionsStatistic per element of the
     * optionsStatistic array.
     */
    public static class Statistic  implements Serializable{
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 总回答的人数
         */
        private int answerCount;
        /***
         * 回答正确的人数
         */
        private int correctCount;
        /**
         * 根据选项统计
         */
        private List<OptionsStatistic> optionsStatistic;

        public int getAnswerCount() {
            return answerCount;
        }

        public int getCorrectCount() {
            return correctCount;
        }

        public List<OptionsStatistic> getOptionsStatistic() {
            return optionsStatistic;
        }

        public void setAnswerCount(int answerCount) {
            this.answerCount = answerCount;
        }

        public void setCorrectCount(int correctCount) {
            this.correctCount = correctCount;
        }

        public void setOptionsStatistic(List<OptionsStatistic> optionsStatistic) {
            this.optionsStatistic = optionsStatistic;
        }

        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1614, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return "Statistic{" +
                    "answerCount=" + answerCount +
                    ", correctCount=" + correctCount +
                    ", optionsStatistic=" + optionsStatistic +
                    '}';
        }
        /**
         * Returns before the list is created when given null, so optionsStatistic stays null then.
         * For any non-null object the list exists and is empty when the key is missing.
         */
        public Statistic(JSONObject jsonObject){
            if(jsonObject == null){
                return;
            }
            if(jsonObject.has("answerCount")){
                this.answerCount = jsonObject.optInt("answerCount");
            }
            if(jsonObject.has("correctCount")){
                this.correctCount = jsonObject.optInt("correctCount");
            }
            this.optionsStatistic = new ArrayList<>();
            if(jsonObject.has("optionsStatistic")){
                // optJSONArray yields null when the value is not an array, and the check below
                // then skips the loop.
                JSONArray jsonArray = jsonObject.optJSONArray("optionsStatistic");
                if(jsonArray != null){
                    for(int i=0; i<jsonArray.length();i++){
                        JSONObject jsonObject1 = null;
                        // A JSONException on one element is printed and that element skipped; the
                        // loop goes on, so the list can be shorter than the array.
                        try {
                            jsonObject1 = (JSONObject) jsonArray.get(i);
                            this.optionsStatistic.add(new OptionsStatistic(jsonObject1));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

        }
        /**
         * Leaves optionsStatistic null, unlike the JSON constructor given a non-null object.
         */
        public Statistic(){

        }
    }
    /**
     * 关闭倒计时
     */
    private int closeTime;
    /**
     * 唯一标识 id
     */
    private String id;
    /***
     * 答案选项
     */
    private List<Options> options;
    /**
     * 发布时间
     */
    private String publishTime;
    /**
     * 名次
     */
    private List<Ranking> ranking;
    /**
     * 练习的统计信息
     */
    private Statistic statistic;
    /**
     * 停止时间
     */
    private int stopTime;
    /***
     * 问题发送时间
     */
    private int time;
    /**
     * 练习题的类型
     */
    private int type;

    public int getCloseTime() {
        return closeTime;
    }

    public String getId() {
        return id;
    }

    public List<Options> getOptions() {
        return options;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public List<Ranking> getRanking() {
        return ranking;
    }

    public Statistic getStatistic() {
        return statistic;
    }

    public int getStopTime() {
        return stopTime;
    }

    public int getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setCloseTime(int closeTime) {
        this.closeTime = closeTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOptions(List<Options> options) {
        this.options = options;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setRanking(List<Ranking> ranking) {
        this.ranking = ranking;
    }

    public void setStatistic(Statistic statistic) {
        this.statistic = statistic;
    }

    public void setStopTime(int stopTime) {
        this.stopTime = stopTime;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1610, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return "ReplayPracticeMsg{" +
                "closeTime=" + closeTime +
                ", id='" + id + '\'' +
                ", options=" + options +
                ", publishTime='" + publishTime + '\'' +
                ", ranking=" + ranking +
                ", statistic=" + statistic +
                ", stopTime=" + stopTime +
                ", time=" + time +
                ", type=" + type +
                '}';
    }

    /**
     * Returns at once on null, leaving options, ranking and statistic null and the numbers 0.
     * Example: {"id":"q1","closeTime":30} yields id q1, closeTime 30, empty options and ranking
     * lists, a null statistic and the other ints 0.
     */
    public ReplayStaticPracticeMsg(JSONObject jsonObject){
        if(jsonObject == null){
            return;
        }
        if(jsonObject.has("closeTime")){
            this.closeTime = jsonObject.optInt("closeTime");
        }
        if(jsonObject.has("id")){
            this.id = jsonObject.optString("id");
        }
        // Created before the has() check, so any non-null input gives a non-null list even without
        // an options key.
        this.options = new ArrayList<>();
        if(jsonObject.has("options")){
            JSONArray jsonArray = jsonObject.optJSONArray("options");
            JSONObject jsonObject1 = null;
            // The null test sits in the loop condition, so a non-array options value runs no
            // iterations and leaves the list empty.
            for(int i=0;jsonArray != null && i<jsonArray.length();i++){
                try {
                    jsonObject1 = (JSONObject) jsonArray.get(i);
                    this.options.add(new Options(jsonObject1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if(jsonObject.has("publishTime")){
            this.publishTime = jsonObject.optString("publishTime");
        }
        // Same rule as options: the list exists for any non-null input, and entries keep array
        // order.
        this.ranking = new ArrayList<>();
        if(jsonObject.has("ranking")){
            JSONArray jsonArray = jsonObject.optJSONArray("ranking");
            JSONObject jsonObject1 = null;
            for(int i=0;jsonArray != null && i<jsonArray.length();i++){
                try {
                    jsonObject1 = (JSONObject) jsonArray.get(i);
                    this.ranking.add(new Ranking(jsonObject1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        // Built whenever the key exists. If the value is not an object, optJSONObject gives null
        // and Statistic keeps its defaults, so statistic is still non-null with zero counts and a
        // null optionsStatistic.
        if(jsonObject.has("statistic")){
            this.statistic = new Statistic(jsonObject.optJSONObject("statistic"));
        }
        if(jsonObject.has("stopTime")){
            this.stopTime = jsonObject.optInt("stopTime");
        }
        if(jsonObject.has("time")){
            this.time = jsonObject.optInt("time");
        }
        if(jsonObject.has("type")){
            this.type = jsonObject.optInt("type");
        }
    }

    /**
     * Leaves both lists and statistic null, so their getters return null until the setters run.
     */
    public ReplayStaticPracticeMsg(){

    }

    /**
     * Parses the whole string as one JSON array. If the text is malformed or any element is not an
     * object, the JSONException propagates and no partial list is returned.
     */
    public static ArrayList<ReplayStaticPracticeMsg> toReplayPracticeList(String jsonString) throws JSONException {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jsonString}, null, changeQuickRedirect, true, 1609, new Class[]{String.class}, ArrayList.class);
        if (proxy.isSupported) {
            return (ArrayList<ReplayStaticPracticeMsg>) proxy.result;
        }

        JSONArray jsonArrary = new JSONArray(jsonString);
        ArrayList<ReplayStaticPracticeMsg> replayPracticeList = new ArrayList<ReplayStaticPracticeMsg>();
        JSONObject jsonObject;
        int length = jsonArrary.length();
        // Each element goes through the JSON constructor and is appended, so list order matches
        // array order and an empty array gives an empty list.
        for (int i = 0; i < length; i++) {
            jsonObject = jsonArrary.getJSONObject(i);
            ReplayStaticPracticeMsg replayPracticeMsg = new ReplayStaticPracticeMsg(jsonObject);
            replayPracticeList.add(replayPracticeMsg);
        }
        return replayPracticeList;
    }
}
