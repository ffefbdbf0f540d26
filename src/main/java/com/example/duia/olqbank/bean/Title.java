/*
 * A ti_title row mapped through xUtils annotations and exposed only through getters. It is
 * Serializable, so a whole title can travel in an Intent extra or a Bundle.
 */
package com.example.duia.olqbank.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A question of the question bank (ti_title): its type, stem (des, html), the four choices, the
 * key and score, the analysis and its video.
 */
@Table(name = "ti_title")
public class Title implements Serializable {
    /**
     * The stored key, not generated; paper_id and parent_id below are plain ints with no mapped
     * relation behind them.
     */
    @Column(column = "id")
    @NoAutoIncrement
    private int id;
    @Column(column = "paper_id")
    private int paper_id;
    @Column(column = "parent_id")
    private int parent_id;
    @Column(column = "type_code")
    private int type_code;
    @Column(column = "des")
    private String des;
    @Column(column = "itemA")
    private String itemA;
    @Column(column = "itemB")
    private String itemB;
    @Column(column = "itemC")
    private String itemC;
    @Column(column = "itemD")
    private String itemD;
    @Column(column = "answer")
    private String answer;
    /**
     * A double, so fractional marks are kept.
     */
    @Column(column = "score")
    private double score;
    @Column(column = "analysis")
    private String analysis;
    /**
     * The analysis video is described by this URL column and the two id columns after it, all kept
     * as Strings.
     */
    @Column(column = "analyze_video_url")
    private String analyze_video_url;
    @Column(column = "letv_uu_id")
    private String letv_uu_id;
    @Column(column = "letv_vu_id")
    private String letv_vu_id;

    public int getId() { return id; }
    public int getPaper_id() { return paper_id; }
    public int getParent_id() { return parent_id; }
    public int getType_code() { return type_code; }
    public String getDes() { return des; }
    public String getItemA() { return itemA; }
    public String getItemB() { return itemB; }
    public String getItemC() { return itemC; }
    public String getItemD() { return itemD; }
    public String getAnswer() { return answer; }
    public double getScore() { return score; }
    public String getAnalysis() { return analysis; }
    public String getAnalyze_video_url() { return analyze_video_url; }
    public String getLetv_uu_id() { return letv_uu_id; }
    public String getLetv_vu_id() { return letv_vu_id; }
}
