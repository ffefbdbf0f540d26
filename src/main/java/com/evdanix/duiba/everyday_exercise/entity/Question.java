/*
 * Carries a question from the server through the answer screens into the database. xUtils maps
 * each field to the column of the same name and takes id as given, so saveOrUpdate on a question
 * replaces its row. AnswerFragment reads typeCode, options and isSubmit and writes selectAnswer,
 * and the setters let callers stamp the group, day, time and handed-in flag before saving.
 */
package com.evdanix.duiba.everyday_exercise.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;
import java.util.List;

/**
 * A question of a daily paper, kept in the forum library's database with the user's answer:
 * typeCode 1 single choice, 2 multiple choice, 3 true or false (A true, B false). answer is the
 * right one ("A", or "A C" for several); isSubmit 1 once the paper is handed in; answerTime the
 * seconds spent on the whole paper; startTime the paper's day (yyyy-MM-dd).
 */
public class Question implements Serializable {
	/**
	 * The server's id, not one the database makes; saveOrUpdate matches rows on it.
	 */
	@NoAutoIncrement
	@Column(column = "id")
	private int id;
	@Column(column = "paperId")
	private int paperId;
	@Column(column = "typeCode")
	private int typeCode;
	@Column(column = "title")
	private String title;
	@Column(column = "options")
	private List<String> options;
	@Column(column = "answer")
	private String answer;
	@Column(column = "analysis")
	private String analysis;
	/**
	 * The letters the user chose, in option order with no separator, for example "BD"; empty or
	 * null when nothing is chosen.
	 */
	@Column(column = "selectAnswer")
	private String selectAnswer;
	/**
	 * Once this is 1, AnswerFragment disables every option.
	 */
	@Column(column = "isSubmit")
	private int isSubmit;
	@Column(column = "answerTime")
	private int answerTime;
	@Column(column = "groupId")
	private int groupId;
	@Column(column = "startTime")
	private String startTime;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getPaperId() { return paperId; }
	public int getTypeCode() { return typeCode; }
	public String getTitle() { return title; }
	public List<String> getOptions() { return options; }
	public String getAnswer() { return answer; }
	public String getAnalysis() { return analysis; }
	public String getSelectAnswer() { return selectAnswer; }
	public void setSelectAnswer(String selectAnswer) { this.selectAnswer = selectAnswer; }
	public int getIsSubmit() { return isSubmit; }
	public void setIsSubmit(int isSubmit) { this.isSubmit = isSubmit; }
	public int getAnswerTime() { return answerTime; }
	public void setAnswerTime(int answerTime) { this.answerTime = answerTime; }
	public int getGroupId() { return groupId; }
	public void setGroupId(int groupId) { this.groupId = groupId; }
	public String getStartTime() { return startTime; }
	public void setStartTime(String startTime) { this.startTime = startTime; }
}
