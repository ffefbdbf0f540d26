/*
 * Filled by Gson from the key userResult; null when the reply has no such key.
 */
package com.evdanix.duiba.everyday_exercise.entity;

import java.io.Serializable;

/** The answer of the score request: the user's result on a paper. */
public class UserScore implements Serializable {
	private UserResult userResult;

	public UserResult getUserResult() { return userResult; }
}
