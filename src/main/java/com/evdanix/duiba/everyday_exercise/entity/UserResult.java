/*
 * Built by Gson from the score and answer replies; id carries the paper's id and is kept as given
 * in the database. getUserKv turns the two millisecond times into display texts in place and
 * returns the same object, so a caller can chain it straight after reading the reply.
 */
package com.evdanix.duiba.everyday_exercise.entity;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The user's result on a paper (id = the paper's id): accuracy upre (%), seconds used (upUseTime,
 * the opponent's updUseTime), rank sortNum (0-based) among doNum users, passed 2 once the answers
 * are published, and the duel: duelId/duId, the opponent duName with picture pic_url, win.
 */
public class UserResult implements Serializable {
	@NoAutoIncrement
	private int id;
	private int groupId;
	private String paperName;
	private int upre;
	private int upUseTime;
	private int updUseTime;
	private int passed;
	private int duelId;
	private int duId;
	private String duName;
	private String pic_url;
	private int win;
	private int sortNum;
	private int doNum;
	private int appStatus;
	private long ansTime;
	private long staTime;
	private String ansTimeHM;
	private String staTimeYMD;

	/** Fills the texts kept beside the times: when answers are published (HH:mm) and the paper's day. */
	public UserResult getUserKv() {
		// Fills a text only while it is still null, and only from a time above 0, so ansTime 0
		// leaves ansTimeHM null and a text already filled is kept. Both texts use the device's
		// time zone.
		if (ansTimeHM == null && ansTime > 0) ansTimeHM = new SimpleDateFormat("HH:mm").format(new Date(ansTime));
		if (staTimeYMD == null && staTime > 0) staTimeYMD = new SimpleDateFormat("yyyy-MM-dd").format(new Date(staTime));
		return this;
	}

	public int getId() { return id; }
	public String getPaperName() { return paperName; }
	public int getUpre() { return upre; }
	public int getUpUseTime() { return upUseTime; }
	public int getUpdUseTime() { return updUseTime; }
	public int getPassed() { return passed; }
	public int getDuelId() { return duelId; }
	public int getDuId() { return duId; }
	public String getDuName() { return duName; }
	public String getPic_url() { return pic_url; }
	public int getWin() { return win; }
	public int getSortNum() { return sortNum; }
	public int getDoNum() { return doNum; }
	public int getAppStatus() { return appStatus; }
	public String getAnsTimeHM() { return ansTimeHM; }
	public String getStaTimeYMD() { return staTimeYMD; }
}
