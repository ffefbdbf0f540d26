/*
 * Filled by Gson from upas: titleId names the question by its id, and answer holds the letters
 * chosen.
 */
package com.evdanix.duiba.everyday_exercise.entity;

import java.io.Serializable;

/** The user's answer to one question of a paper. */
public class UserResultInfo implements Serializable {
	private int titleId;
	private String answer;

	public int getTitleId() { return titleId; }
	public String getAnswer() { return answer; }
}
