/*
 * The reply of the paper-answers calls, read through getters only; Gson fills each field from the
 * reply key of the same name: up, upas, paper and titles.
 */
package com.evdanix.duiba.everyday_exercise.entity;

import java.io.Serializable;
import java.util.List;

/** A paper with its questions, the user's answers and, once handed in, the user's result. */
public class AnswerResInfo implements Serializable {
	private UserResult up;
	private List<UserResultInfo> upas;
	private Paper paper;
	private List<Question> titles;

	public UserResult getUp() { return up; }
	public List<UserResultInfo> getUpas() { return upas; }
	public Paper getPaper() { return paper; }
	public List<Question> getTitles() { return titles; }
}
